/*
 * Represents one search result entry: the entry's name and its list of attributes.
 * generateApplication turns raw bytes into an instance through ApplicationUtil.generateSequence
 * and getInstance. getAttributeUnit then converts each list element into a PartialAttribute on
 * demand, while getDERObject writes back the stored sequence itself.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;

import java.io.IOException;

/*
SearchResultEntry ::= SEQUENCE {
	objectName	LDAPDN,
	attributes	PartialAttributeList
}

PartialAttributeList ::=
SEQUENCE OF partialAttribute PartialAttribute
*/
public class SearchResultEntry		extends ASN1Encodable
{
	private ASN1OctetString objectName;
	private ASN1Sequence attributes;
	
	public SearchResultEntry(
			ASN1Sequence  		seq)
	{
		objectName = ASN1OctetString.getInstance(seq.getObjectAt(0));
		attributes = ASN1Sequence.getInstance(seq.getObjectAt(1));
	}
	
	public static SearchResultEntry getInstance(
		ASN1TaggedObject obj,
		boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static SearchResultEntry getInstance(
		Object	obj)
	{
		if(obj == null || obj instanceof SearchResultEntry)
		{
			return (SearchResultEntry)obj;
		}
		
		if(obj instanceof ASN1Sequence)
		{
			return new SearchResultEntry((ASN1Sequence)obj);
		}
		
		throw new IllegalArgumentException(
				"invalid SearchResultEntry object: " + obj.getClass().getName());
	}
	
	public static SearchResultEntry generateApplication(byte[] octets)
	{
		try
		{
			// A parse IOException becomes an IllegalArgumentException carrying the original
			// message.
			return getInstance(ApplicationUtil.generateSequence(octets));
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("invalid SearchResultEntry object content : " + e.getMessage());
		}
	}
	
	public ASN1OctetString getObjectName()
	{
		return objectName;
	}
	
	public ASN1Sequence getAttributes()
	{
		return attributes;
	}
	
	/**
	 * Builds a new array on each call, with one PartialAttribute per list element in list order.
	 * For example, a list of three attributes yields an array of length three, and a null list
	 * yields an empty array rather than null.
	 */
	public PartialAttribute[] getAttributeUnit()
	{
		PartialAttribute[] unit;
		
		if (attributes == null)
			unit = new PartialAttribute[0];
		else
		{
			unit = new PartialAttribute[attributes.size()];
			for (int i = 0; i < attributes.size(); i++)
			{
				unit[i] = PartialAttribute.getInstance(attributes.getObjectAt(i));
			}
		}
		
		return unit;
	}
	
	@Override
	public DERObject getDERObject()
	{
		ASN1EncodableArray v = new ASN1EncodableArray();
		v.add(objectName);
		v.add(attributes);
		
		return new DERSequence(v);
	}

}
