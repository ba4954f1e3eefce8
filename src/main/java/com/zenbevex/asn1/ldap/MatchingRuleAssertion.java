/*
 * Holds an extensible-match assertion in which every field is a context-tagged element, so
 * decoding identifies each field by tag number rather than by position. The sequence constructor
 * fills whichever fields appear. getDERObject writes them back in tag order 1 to 4 and leaves out
 * the absent optional ones.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERBoolean;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;

/*
MatchingRuleAssertion ::= SEQUENCE {
	ruleId [1]	MatchingRuleId OPTIONAL,
	type [2] AttributeDescription OPTIONAL,
	matchValue [3] AssertionValue,
	dnAttributes [4] BOOLEAN DEFAULT FALSE
}

MatchingRuleId ::= LDAPString
AttributeDescription ::= LDAPString
AssertionValue ::= OCTET STRING
*/
public class MatchingRuleAssertion	extends ASN1Encodable
{
	private ASN1OctetString ruleId;
	private ASN1OctetString type;
	private ASN1OctetString matchValue;
	/**
	 * Starts as false so that a decoded sequence without tag 4 still reports the schema default.
	 */
	private DERBoolean dnAttributes = new DERBoolean(false);
	
	public MatchingRuleAssertion(
		ASN1Sequence  seq)
	{
		// Elements may come in any order; a repeated tag overwrites the earlier value.
		for (int i = 0; i < seq.size(); i++)
		{
			ASN1TaggedObject obj = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
			// A tag outside 1 to 4 matches no case, so that element is silently dropped and is not
			// re-encoded.
			switch (obj.getTagNo())
			{
			case 1:
				ruleId = ASN1OctetString.getInstance(obj.getObject());
				break;
				
			case 2:
				type = ASN1OctetString.getInstance(obj.getObject());
				break;
				
			case 3:
				matchValue = ASN1OctetString.getInstance(obj.getObject());
				break;
				
			case 4:
				dnAttributes = DERBoolean.getInstance(obj.getObject());
				break;
			}
		}
	}
	
	public static MatchingRuleAssertion getInstance(
		ASN1TaggedObject obj,
		boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static MatchingRuleAssertion getInstance(
		Object	obj)
	{
		if(obj == null || obj instanceof MatchingRuleAssertion)
		{
			return (MatchingRuleAssertion)obj;
		}
		
		if(obj instanceof ASN1Sequence)
		{
			return new MatchingRuleAssertion((ASN1Sequence)obj);
		}
		
		throw new IllegalArgumentException(
				"invalid Control object: " + obj.getClass().getName());
	}

	@Override
	public DERObject getDERObject()
	{
		ASN1EncodableArray v = new ASN1EncodableArray();
		// ruleId and type are optional, so each is written only when it was decoded.
		if (ruleId != null)
			v.add(new DERTaggedObject(false, 1, ruleId));
		if (type != null)
			v.add(new DERTaggedObject(false, 2, type));

		v.add(new DERTaggedObject(false, 3, matchValue));
		// dnAttributes is written only when it differs from the default false.
		if (dnAttributes.isTrue())
			v.add(new DERTaggedObject(false, 4, dnAttributes));
		
		return new DERSequence(v);
	}
}
