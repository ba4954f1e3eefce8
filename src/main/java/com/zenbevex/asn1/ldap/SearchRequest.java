/*
 * Models an LDAP search request: the base name, the scope, alias handling, size and time limits, a
 * names-only flag, the filter and the requested attribute list. It can be built from plain Java
 * values for sending or decoded from an eight-element SEQUENCE. getDERObject emits the fields in
 * the same fixed order the sequence constructor reads them, so a decoded request re-encodes with
 * the same layout.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERBoolean;
import com.zenbevex.asn1.DEREnumerated;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;

/*
SearchRequest ::= SEQUENCE {
	baseObject	LDAPDN,
	scope	ENUMERATED {
		baseObject	(0),
		singleLevel	(1),
		wholeSubtree	(2),
		... },
	derefAliases	ENUMERATED {
		neverDerefAliases	(0),
		derefInSearching	(1),
		derefFindingBaseObj	(2),
		derefAlways	(3) },
	sizeLimit	INTEGER (0 .. maxInt),
	timeLimit	INTEGER (0 .. maxInt),
	typesOnly	BOOLEAN,
	filter	Filter,
	attributes	AttributeSelection
}

AttributeSelection ::= SEQUENCE OF selector LDAPString
*/
public class SearchRequest	extends ASN1Encodable
{
	
	/**
	 * Values for the scope argument of the value constructor, matching the scope enumeration in
	 * the schema above.
	 */
	public static final int TAG_SCOPE_BASEOBJECT 	= 0x00;
	public static final int TAG_SCOPE_SINGLELEVEL = 0x01;
	public static final int TAG_SCOPE_WHOLESUBTREE 	= 0x02;
	
	/**
	 * Values for derefAliases, 0 to 3, as in the schema's derefAliases enumeration.
	 */
	public static final int TAG_DEREF_NEVERALIASES = 0x00;
	public static final int TAG_DEREF_INSEARCHING = 0x01;
	public static final int TAG_DEREF_FINDINGBASEOBJ = 0x02;
	public static final int TAG_DEREF_ALWAYS = 0x03;
	
	private ASN1OctetString baseObject;
	private DEREnumerated scope;
	private DEREnumerated derefAliases;

	private DERInteger sizeLimit;
	private DERInteger timeLimit;
	private DERBoolean typesOnly;
	private Filter filter;
	private ASN1Sequence attributes;
	
	/**
	 * The ints are wrapped as given with no range checks, so a scope of 5 or a negative sizeLimit
	 * is encoded unchanged; filter and attributes are stored by reference.
	 */
	public SearchRequest(byte[] baseObject, int scope, int derefAliases,
			int sizeLimit, int timeLimit, boolean typesOnly,
			Filter filter, ASN1Sequence attributes)
	{
		this.baseObject = new DEROctetString(baseObject);
		this.scope = new DEREnumerated(scope);
		this.derefAliases = new DEREnumerated(derefAliases);
		this.sizeLimit = new DERInteger(sizeLimit);
		this.timeLimit = new DERInteger(timeLimit);
		this.typesOnly = new DERBoolean(typesOnly);
		this.filter = filter;
		this.attributes = attributes;
	}
	
	public SearchRequest(
			ASN1Sequence  seq)
	{
		// Each element is read at a fixed position from 0 to 7 with no size check, so the sequence
		// must follow the schema order exactly.
		baseObject = ASN1OctetString.getInstance(seq.getObjectAt(0));
		scope = DEREnumerated.getInstance(seq.getObjectAt(1));
		derefAliases = DEREnumerated.getInstance(seq.getObjectAt(2));
		sizeLimit = DERInteger.getInstance(seq.getObjectAt(3));
		timeLimit = DERInteger.getInstance(seq.getObjectAt(4));
		typesOnly = DERBoolean.getInstance(seq.getObjectAt(5));
		// The seventh element is handed to Filter.getInstance to produce the Filter type.
		filter = Filter.getInstance(seq.getObjectAt(6));
		attributes = ASN1Sequence.getInstance(seq.getObjectAt(7));
	}
	
	public static SearchRequest getInstance(
		ASN1TaggedObject obj,
		boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static SearchRequest getInstance(
		Object	obj)
	{
		if(obj == null || obj instanceof SearchRequest)
		{
			return (SearchRequest)obj;
		}
		
		if(obj instanceof ASN1Sequence)
		{
			return new SearchRequest((ASN1Sequence)obj);
		}
		
		throw new IllegalArgumentException(
				"invalid SearchRequest object: " + obj.getClass().getName());
	}

	@Override
	public DERObject getDERObject()
	{
		ASN1EncodableArray v = new ASN1EncodableArray();
		
		v.add(baseObject);
		v.add(scope);
		v.add(derefAliases);
		v.add(sizeLimit);
		v.add(timeLimit);
		v.add(typesOnly);
		v.add(filter);
		v.add(attributes);
			
		return new DERSequence(v);
	}
}
