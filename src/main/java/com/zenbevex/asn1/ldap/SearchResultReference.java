package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;

import java.io.IOException;

/*
SearchResultReference ::=   SEQUENCE OF uri URI

URI ::= LDAPString
*/
public class SearchResultReference		extends ASN1Encodable
{
	private ASN1Sequence uris;
	
	/**
	 * The given sequence is taken as the URI sequence; each element is one URI.
	 */
	public SearchResultReference(
			ASN1Sequence  		seq)
	{
		uris = seq;
	}
	
	public static SearchResultReference getInstance(
		ASN1TaggedObject obj,
		boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static SearchResultReference getInstance(
		Object	obj)
	{
		if(obj == null || obj instanceof SearchResultReference)
		{
			return (SearchResultReference)obj;
		}
		
		if(obj instanceof ASN1Sequence)
		{
			return new SearchResultReference((ASN1Sequence)obj);
		}
		
		throw new IllegalArgumentException(
				"invalid SearchResultReference object: " + obj.getClass().getName());
	}
	
	/**
	 * Parses raw content octets, rethrowing an IOException as IllegalArgumentException with its
	 * message.
	 */
	public static SearchResultReference generateApplication(byte[] octets)
	{
		try
		{
			return getInstance(ApplicationUtil.generateSequence(octets));
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("invalid SearchResultReference object content: " + e.getMessage());
		}
	}

	public ASN1Sequence getURIs()
	{
		return uris;
	}
	
	@Override
	public DERObject getDERObject()
	{
		ASN1EncodableArray v = new ASN1EncodableArray();
		// Each URI is a direct element of the SEQUENCE, which is the same shape the constructor
		// reads back.
		for (int i = 0; i < uris.size(); i++)
		{
			v.add(uris.getObjectAt(i));
		}
		
		return new DERSequence(v);
	}
}
