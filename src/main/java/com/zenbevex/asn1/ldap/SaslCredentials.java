/*
 * Carries a SASL mechanism name with optional credential bytes. Instances are built either from
 * two strings or from a decoded SEQUENCE, and are encoded back as one or two octet strings.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;

/*
SaslCredentials ::= SEQUENCE {
	mechanism	LDAPString,
	credentials	OCTET STRING OPTIONAL
}
*/
public class SaslCredentials	extends ASN1Encodable
{
	private ASN1OctetString mechanism;
	private ASN1OctetString credentials;
	
	public SaslCredentials(String mechanism, String credentials)
	{
		// String.getBytes() uses the platform default charset, so the bytes produced depend on
		// that setting.
		this.mechanism = new DEROctetString(mechanism.getBytes());
		// A null credentials string leaves the field null, and getDERObject then writes only the
		// mechanism.
		if (credentials != null)
			this.credentials = new DEROctetString(credentials.getBytes());
	}
	
	public SaslCredentials(
			ASN1Sequence  seq)
	{
		mechanism = ASN1OctetString.getInstance(seq.getObjectAt(0));
		// A second element, when present, is taken as the credentials by position with no tag
		// check; anything beyond it is ignored.
		if (seq.size() > 1)
			credentials = ASN1OctetString.getInstance(seq.getObjectAt(1));
	}
	
	public static SaslCredentials getInstance(
		ASN1TaggedObject obj,
		boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static SaslCredentials getInstance(
		Object	obj)
	{
		if(obj == null || obj instanceof SaslCredentials)
		{
			return (SaslCredentials)obj;
		}
		
		if(obj instanceof ASN1Sequence)
		{
			return new SaslCredentials((ASN1Sequence)obj);
		}
		
		throw new IllegalArgumentException(
				"invalid SaslCredentials object: " + obj.getClass().getName());
	}
	
	@Override
	public DERObject getDERObject()
	{
		ASN1EncodableArray v = new ASN1EncodableArray();
		
		v.add(mechanism);
		if (credentials != null)
			v.add(credentials);
		
		return new DERSequence(v);
	}
}
