/*
 * Pairs an attribute type name with its set of values, read from and written back to a two-element
 * SEQUENCE in the same order. SearchResultEntry.getAttributeUnit builds one of these for each
 * element of an entry's attribute list.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;

/*
PartialAttribute ::= SEQUENCE {
	type AttributeType,
	vals SET OF value AttributeValue
}

AttributeType ::= LDAPString
AttributeValue ::= OCTET STRING
*/
public class PartialAttribute
	extends ASN1Encodable
{
	private ASN1OctetString type;
	private ASN1Set vals;
	
	public PartialAttribute(
		ASN1Sequence  seq)
	{
		// The type is element 0 and the value set is element 1; any further elements are ignored,
		// and a round trip drops them.
		type = ASN1OctetString.getInstance(seq.getObjectAt(0));
		vals = ASN1Set.getInstance(seq.getObjectAt(1));
	}
	
	public static PartialAttribute getInstance(
		ASN1TaggedObject obj,
		boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static PartialAttribute getInstance(
		Object	obj)
	{
		if(obj == null || obj instanceof PartialAttribute)
		{
			return (PartialAttribute)obj;
		}
		
		if(obj instanceof ASN1Sequence)
		{
			return new PartialAttribute((ASN1Sequence)obj);
		}
		
		throw new IllegalArgumentException(
				"invalid PartialAttribute object: " + obj.getClass().getName());
	}
	
	public ASN1OctetString getType()
	{
		return type;
	}
	
	public ASN1Set getVals()
	{
		return vals;
	}

	@Override
	public DERObject getDERObject()
	{
		ASN1EncodableArray v = new ASN1EncodableArray();
		v.add(type);
		v.add(vals);
		
		return new DERSequence(v);
	}
}
