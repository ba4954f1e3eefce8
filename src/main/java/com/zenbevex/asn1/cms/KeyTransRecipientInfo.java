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
 * KeyTransRecipientInfo ::= SEQUENCE {
 *     version CMSVersion,  -- always set to 0 or 2
 *     rid RecipientIdentifier,
 *     keyEncryptionAlgorithm KeyEncryptionAlgorithmIdentifier,
 *     encryptedKey EncryptedKey }
 * </pre>
 */
public class KeyTransRecipientInfo
    extends ASN1Encodable
{
    private DERInteger version;
    private RecipientIdentifier rid;
    private AlgorithmIdentifier keyEncryptionAlgorithm;
    private ASN1OctetString encryptedKey;

    /**
     * The version is 0 for a recipient named by issuer and serial number, 2 for one named by
     * subject key identifier.
     */
    public KeyTransRecipientInfo(RecipientIdentifier rid, AlgorithmIdentifier keyEncryptionAlgorithm,
                                 ASN1OctetString encryptedKey)
    {
        this.version = new DERInteger(rid.isTagged() ? 2 : 0);
        this.rid = rid;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    private KeyTransRecipientInfo(ASN1Sequence seq)
    {
        version = DERInteger.getInstance(seq.getObjectAt(0));
        rid = RecipientIdentifier.getInstance(seq.getObjectAt(1));
        keyEncryptionAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(2));
        encryptedKey = ASN1OctetString.getInstance(seq.getObjectAt(3));
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static KeyTransRecipientInfo getInstance(Object o)
    {
        if (o == null || o instanceof KeyTransRecipientInfo)
            return (KeyTransRecipientInfo)o;
        if (o instanceof ASN1Sequence)
            return new KeyTransRecipientInfo((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in KeyTransRecipientInfo factory: " + o.getClass().getName());
    }

    public RecipientIdentifier getRecipientIdentifier()
    {
        return rid;
    }

    public AlgorithmIdentifier getKeyEncryptionAlgorithm()
    {
        return keyEncryptionAlgorithm;
    }

    public ASN1OctetString getEncryptedKey()
    {
        return encryptedKey;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(version);
        v.add(rid);
        v.add(keyEncryptionAlgorithm);
        v.add(encryptedKey);
        return new DERSequence(v);
    }
}
