/*
 * Holds a substring match: the attribute type plus a sequence of initial, any and final pieces,
 * each a context-tagged assertion value. The pieces are kept as one ASN1Sequence without their
 * elements being inspected, so reading and writing treat them as a unit and keep their order.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;

/*
SubstringFilter ::= SEQUENCE {
	type AttributeType,
	substrings SEQUENCE OF substring CHOICE {
		initial [0] AssertionValue,
		any [1] AssertionValue,
		final [2] AssertionValue } }
*/
public class SubstringFilter	extends ASN1Encodable
{
	private ASN1OctetString type;
	private ASN1Sequence substrings; 
	
	public SubstringFilter(
			ASN1Sequence  seq)
	{
		// The type and the pieces are taken from positions 0 and 1; the tags inside the pieces
		// sequence are not checked here.
		type = ASN1OctetString.getInstance(seq.getObjectAt(0));
		substrings = ASN1Sequence.getInstance(seq.getObjectAt(1));
	}
	
	public static SubstringFilter getInstance(
		ASN1TaggedObject obj,
		boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static SubstringFilter getInstance(
		Object	obj)
	{
		if(obj == null || obj instanceof SubstringFilter)
		{
			return (SubstringFilter)obj;
		}
		
		if(obj instanceof ASN1Sequence)
		{
			return new SubstringFilter((ASN1Sequence)obj);
		}
		
		throw new IllegalArgumentException(
				"invalid Control object: " + obj.getClass().getName());
	}

	@Override
	public DERObject getDERObject()
	{
		ASN1EncodableArray v = new ASN1EncodableArray();
		
		v.add(type);
		v.add(substrings);
			
		return new DERSequence(v);
	}
	
}
