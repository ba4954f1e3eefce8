package com.zenbevex.asn1.cms;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;

/**
 * <pre>
 * KEKRecipientInfo ::= SEQUENCE {
 *     version CMSVersion,  -- always set to 4
 *     kekid KEKIdentifier,
 *     keyEncryptionAlgorithm KeyEncryptionAlgorithmIdentifier,
 *     encryptedKey EncryptedKey }
 * </pre>
 */
public class KEKRecipientInfo
    extends ASN1Encodable
{
    private ASN1Sequence kekid;
    private AlgorithmIdentifier keyEncryptionAlgorithm;
    private ASN1OctetString encryptedKey;

    /**
     * kekid is the KEKIdentifier SEQUENCE (keyIdentifier, optional date and other attribute).
     */
    public KEKRecipientInfo(ASN1Sequence kekid, AlgorithmIdentifier keyEncryptionAlgorithm, ASN1OctetString encryptedKey)
    {
        this.kekid = kekid;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(new DERInteger(4));
        v.add(kekid);
        v.add(keyEncryptionAlgorithm);
        v.add(encryptedKey);
        return new DERSequence(v);
    }
}
