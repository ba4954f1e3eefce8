/*
 * Holds one LDAP protocol message: a message number, an application-tagged operation and an
 * optional controls sequence. It also converts between this object and its ASN.1 SEQUENCE form.
 * Instances come from the field-wise constructor or, when decoding, from getInstance, which wraps
 * a parsed ASN1Sequence. getDERObject rebuilds the sequence in the same element order that the
 * sequence constructor reads.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERApplicationSpecific;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;

import java.io.IOException;

/*
LDAPMessage ::= SEQUENCE {
	messageID MessageID,
	protocolOp CHOICE {
		bindRequest [APPLICATION 0] BindRequest,
		bindResponse [APPLICATION 1] BindResponse,
		unbindRequest [APPLICATION 2] UnbindRequest,
		searchRequest [APPLICATION 3] SearchRequest,
		searchResEntry [APPLICATION 4] SearchResultEntry,
		searchResDone [APPLICATION 5] SearchResultDone,
		searchResRef [APPLICATION 19] SearchResultReference
		addRequest [APPLICATION 8] AddRequest,
		addResponse [APPLICATION 9] AddResponse,
		...
	}
	controls [0] Controls OPTIONAL
}
*/
public class LDAPMessage
	extends ASN1Encodable
{
	private DERInteger					messageID;
	private DERApplicationSpecific		protocolOp;
	private ASN1Sequence		controls;

	public LDAPMessage(int messageID, DERApplicationSpecific protocolOp, ASN1Sequence controls) throws IOException {
		
		// A message number of zero is refused with an IOException before any field is assigned.
		if (messageID == 0)
		{
			throw new IOException("LDAPMessage messageID is not zero.");
		}
		
		this.messageID = new DERInteger(messageID);
		this.protocolOp = protocolOp;
		this.controls = controls;
	}
	
	public LDAPMessage(
		ASN1Sequence  		seq)
	{
		// Elements are read by position: element 0 is the number and element 1 the operation, and
		// anything after them is optional.
		messageID = DERInteger.getInstance(seq.getObjectAt(0));
		protocolOp = DERApplicationSpecific.getInstance(seq.getObjectAt(1));
		if (seq.size() > 2)
		{
			ASN1TaggedObject t = ASN1TaggedObject.getInstance(seq.getObjectAt(2));
			// A third element whose tag number is not 0 is skipped, which leaves controls null.
			if (t.getTagNo() == 0)
				controls = ASN1Sequence.getInstance(t.getObject());
		}
	}
	
	public static LDAPMessage getInstance(
		ASN1TaggedObject obj,
		boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static LDAPMessage getInstance(
		Object	obj)
	{
		// Null comes back as null and an existing instance comes back unchanged, so callers can
		// pass values that are already decoded.
		if(obj == null || obj instanceof LDAPMessage)
		{
			return (LDAPMessage)obj;
		}
		
		if(obj instanceof ASN1Sequence)
		{
			return new LDAPMessage((ASN1Sequence)obj);
		}
		
		throw new IllegalArgumentException(
				"invalid LDAPMessage object: " + obj.getClass().getName());
	}
	
	public DERInteger getMessageID()
	{
		return messageID;
	}
	
	public DERApplicationSpecific	getProtocolOp()
	{
		return protocolOp;
	}
	
	public DEREncodable	getControls()
	{
		return controls;
	}
	
	@Override
	public DERObject getDERObject()
	{
		ASN1EncodableArray v = new ASN1EncodableArray();
		
		v.add(messageID);
		v.add(protocolOp);
		// Controls go in under context tag 0, the tag the sequence constructor looks for, and only
		// when present; a message without them encodes as a two-element sequence.
		if (controls != null)
		{
			v.add(new DERTaggedObject(false, 0, controls));
		}

		return new DERSequence(v);
	}

}
