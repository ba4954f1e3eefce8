/*
 * Holds a versioned pair of octet strings, cipher text first and its HMAC second. getInstance
 * decodes it from a three-element SEQUENCE, and getDERObject encodes it back in the same order.
 * Fields are read and written by position, so the private constructor and getDERObject must keep
 * index 0 as version, 1 as encrypted value and 2 as HMAC in step. Every decoding failure in
 * getInstance surfaces as ASN1DecodingException.
 */
package com.zenbevex.asn1.kisa;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;

/**
 * Session-key encrypted data with the HMAC of the cipher text, in that order after the version.
 */
public class KFTCAuthEncryptedData
    extends ASN1Encodable
{
    private DERInteger version;
    private ASN1OctetString encryptedValue;
    private ASN1OctetString hmacValue;

    /**
     * The byte arrays are wrapped as DER OCTET STRINGs and the int as a DER INTEGER, ready for
     * getDERObject.
     */
    public KFTCAuthEncryptedData(int version, byte[] encryptedValue, byte[] hmacValue)
    {
	this.version = new DERInteger(version);
	this.encryptedValue = new DEROctetString(encryptedValue);
	this.hmacValue = new DEROctetString(hmacValue);
    }

    /**
     * Reads strictly by index, and any elements after index 2 are not looked at.
     */
    private KFTCAuthEncryptedData(ASN1Sequence seq)
    {
	this.version = DERInteger.getInstance(seq.getObjectAt(0));
	this.encryptedValue = ASN1OctetString.getInstance(seq.getObjectAt(1));
	this.hmacValue = ASN1OctetString.getInstance(seq.getObjectAt(2));
    }

    public static KFTCAuthEncryptedData getInstance(Object obj)
	throws ASN1DecodingException
    {
	// null is returned as null, so callers must check the result before use.
	if (obj == null || obj instanceof KFTCAuthEncryptedData)
	    return (KFTCAuthEncryptedData)obj;

	if (obj instanceof ASN1Sequence)
	{
	    // Any exception the constructor raises, such as for a wrong element type at some index, is
	    // rethrown as ASN1DecodingException with only its message kept.
	    try
	    {
		return new KFTCAuthEncryptedData((ASN1Sequence)obj);
	    }
	    catch (Exception e)
	    {
		throw new ASN1DecodingException("invalid KFTCAuthEncryptedData sequence : " + e.getMessage());
	    }
	}

	// A non-SEQUENCE input also fails with ASN1DecodingException, not IllegalArgumentException.
	throw new ASN1DecodingException("invalid KFTCAuthEncryptedData object: " + obj.getClass().getName());
    }

    public byte[] getEncryptedValue()
    {
	return encryptedValue.getOctets();
    }

    public byte[] getHmacValue()
    {
	return hmacValue.getOctets();
    }

    /**
     * <pre>
     * KFTCAuthEncryptedData ::= SEQUENCE {
     * 	version INTEGER,
     * 	encryptedValue OCTET STRING,
     * 	hmacValue OCTET STRING
     * }
     * </pre>
     */
    public DERObject getDERObject()
    {
	ASN1EncodableArray v = new ASN1EncodableArray();

	// The order must match the indices the private constructor reads, or a decoded object would
	// not read back the same.
	v.add(version);
	v.add(encryptedValue);
	v.add(hmacValue);

	return new DERSequence(v);
    }
}
