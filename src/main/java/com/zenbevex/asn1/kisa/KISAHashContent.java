package com.zenbevex.asn1.kisa;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;

/**
 * The identification number and the private key's random value from which a VID is computed:
 * VID = H(H(DER of this sequence)).
 */
public class KISAHashContent
    extends ASN1Encodable
{
    private DERPrintableString idn;
    private DERBitString randomNum;

    public KISAHashContent(String idn, byte[] randomNum)
    {
	this.idn = new DERPrintableString(idn);
	this.randomNum = new DERBitString(randomNum);
    }

    private KISAHashContent(ASN1Sequence seq)
    {
	this.idn = DERPrintableString.getInstance(seq.getObjectAt(0));
	this.randomNum = DERBitString.getInstance(seq.getObjectAt(1));
    }

    public static KISAHashContent getInstance(Object obj)
	throws ASN1DecodingException
    {
	if (obj == null || obj instanceof KISAHashContent)
	    return (KISAHashContent)obj;

	if (obj instanceof ASN1Sequence)
	{
	    try
	    {
		return new KISAHashContent((ASN1Sequence)obj);
	    }
	    catch (Exception e)
	    {
		throw new ASN1DecodingException("invalid KISAHashContent sequence : " + e.getMessage());
	    }
    }

	throw new ASN1DecodingException("invalid KISAHashContent object: " + obj.getClass().getName());
    }

    public String getIdn()
    {
	return idn.getString();
    }

    /**
     * Replaces the identification number, so the VID is recomputed for another number.
     */
    public void setIdn(String idn)
    {
	this.idn = new DERPrintableString(idn);
    }

    /**
     * <pre>
     * HashContent ::= SEQUENCE {
     * 	idn PrintableString,
     * 	randomNum BIT STRING
     * }
     * </pre>
     */
    public DERObject getDERObject()
    {
	ASN1EncodableArray v = new ASN1EncodableArray();

	v.add(idn);
	v.add(randomNum);

	return new DERSequence(v);
    }
}
