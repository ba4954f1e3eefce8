/*
 * Wraps a SEQUENCE holding a UTF8String and then an optional nested SEQUENCE. It is decoded
 * through getInstance or the sequence constructor and re-encoded by getDERObject with the elements
 * in the same order.
 */
package com.zenbevex.asn1.kisa;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERUTF8String;

public class KISAIdentifyData
    extends ASN1Encodable
{
    private DERUTF8String realName;
    private ASN1Sequence  userInfo = null;
    
    public static KISAIdentifyData getInstance(Object obj)
    {
	if (obj instanceof KISAIdentifyData)
	{
	    return (KISAIdentifyData)obj;
	}
	else if (obj instanceof ASN1Sequence)
	{
	    return new KISAIdentifyData((ASN1Sequence)obj);
	}

	throw new IllegalArgumentException("unknown object in factory");
    }
    
    public KISAIdentifyData(ASN1Sequence seq)
    {
	this.realName = DERUTF8String.getInstance(seq.getObjectAt(0));
	
	// Element 0 must be present. When the sequence has only one element, userInfo stays null and
	// getDERObject then writes just realName.
	if (seq.size() > 1)
	    userInfo = ASN1Sequence.getInstance(seq.getObjectAt(1));
    }
    
    public String getRealName()
    {
	return this.realName.getString();
    }

    public ASN1Sequence getUserInfo()
    {
	return this.userInfo;
    }

    public DERObject getDERObject()
    {
    	ASN1EncodableArray v = new ASN1EncodableArray();
	
	v.add(this.realName);
	
	if (userInfo != null)
	    v.add(this.userInfo);
	
	return new DERSequence(v);
    }

}
