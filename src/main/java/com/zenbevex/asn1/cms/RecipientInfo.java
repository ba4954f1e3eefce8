/*
 * Wraps one of two recipient kinds for CMS enveloped data and encodes whichever one was given.
 */
package com.zenbevex.asn1.cms;

import com.zenbevex.asn1.ASN1Choice;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERTaggedObject;

/**
 * <pre>
 * RecipientInfo ::= CHOICE {
 *     ktri KeyTransRecipientInfo,
 *     kari [1] KeyAgreeRecipientInfo,
 *     kekri [2] KEKRecipientInfo,
 *     pwri [3] PasswordRecipientinfo,
 *     ori [4] OtherRecipientInfo }
 * </pre>
 */
public class RecipientInfo
    extends ASN1Encodable
    implements ASN1Choice
{
    private DEREncodable info;

    public RecipientInfo(KeyTransRecipientInfo info)
    {
        this.info = info;
    }

    public RecipientInfo(KEKRecipientInfo info)
    {
        // Implicit tag 2 takes the place of the SEQUENCE tag, which distinguishes the kekri
        // alternative from the untagged ktri one.
        this.info = new DERTaggedObject(false, 2, info);
    }

    public DERObject getDERObject()
    {
        return info.getDERObject();
    }
}
