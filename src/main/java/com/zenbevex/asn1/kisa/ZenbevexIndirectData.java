/*
 * Models a SEQUENCE of an INTEGER version, an optional octet string under context tag [0] and a
 * DigestInfo. getInstance checks the input type and reports any parsing failure as
 * ASN1DecodingException, while the private constructor does the positional parsing. getDERObject
 * writes the same fields back and leaves out [0] when freeData is null.
 */
package com.zenbevex.asn1.kisa;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.x509.DigestInfo;

public class ZenbevexIndirectData
    extends ASN1Encodable
{
    private DERInteger version;
    private ASN1OctetString freeData;
    private DigestInfo messageDigest;

    public ZenbevexIndirectData(
	DERInteger version,
	ASN1OctetString freeData,
	DigestInfo messageDigest)
    {
	this.version = version;
	this.freeData = freeData;
	this.messageDigest = messageDigest;
    }

    private ZenbevexIndirectData(ASN1Sequence seq)
	throws ASN1DecodingException
    {
	// idx advances past each consumed element, so the digest is read at index 1 when there is no
	// freeData and at index 2 when there is.
	int idx = 0;
	this.version = DERInteger.getInstance(seq.getObjectAt(idx++));
	ASN1TaggedObject tagObj = null;
	if(seq.getObjectAt(idx) instanceof ASN1TaggedObject)
	{
	    tagObj = (ASN1TaggedObject)seq.getObjectAt(idx);
	    // A tagged element with any number other than 0 is not consumed, so DigestInfo.getInstance
	    // is then handed that tagged object at the same index.
	    if(tagObj.getTagNo() == 0)
	    {
		this.freeData = (ASN1OctetString)tagObj.getObject();
		idx++;
	    }
	}
	this.messageDigest = DigestInfo.getInstance(seq.getObjectAt(idx));
    }

    public static ZenbevexIndirectData getInstance(Object obj)
	throws ASN1DecodingException
    {
	// A null input is returned as null rather than rejected.
	if ((obj == null) || obj instanceof ZenbevexIndirectData)
	{
            return (ZenbevexIndirectData)obj;
	}

	if (obj instanceof ASN1Sequence)
	{
	    try
	    {
	        return new ZenbevexIndirectData((ASN1Sequence)obj);
	    }
	    catch (Exception e)
	    {
	    	// Any exception from parsing, such as a failed cast or a missing element, is rethrown
	    	// as ASN1DecodingException carrying only the cause's message.
	    	throw new ASN1DecodingException("invalid YessionIndirectData sequence : "
		    + e.getMessage());
	    }
	}

	throw new ASN1DecodingException("invalid YessionIndirectData object: "
		+ obj.getClass().getName());
    }

    public DERObject getDERObject()
    {
	ASN1EncodableArray v = new ASN1EncodableArray();
        
	v.add(this.version);
	
	if(this.freeData != null)
	    v.add(new DERTaggedObject(true, 0, this.freeData));
	
	v.add(this.messageDigest);
        
	return new DERSequence(v);
    }
    
    public DERInteger getVersion()
    {
	return this.version;
    }
    
    public ASN1OctetString getFreeData()
    {
	return this.freeData;
    }
    
    public DigestInfo getMessageDigest()
    {
	return this.messageDigest;
    }
}
