/*
 * Represents the outcome part of an LDAP response: a result code, the matched name, a diagnostic
 * text and an optional referral sequence. Raw bytes go through generateLDAPResult, which parses
 * them into an ASN1Sequence and passes that through getInstance to the sequence constructor.
 * getDERObject writes the same fields back in schema order and adds the referral only when one was
 * decoded.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREnumerated;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;

import java.io.IOException;

/*
LDAPResult ::= SEQUENCE {
	resultCode	ENUMERATED, {
		success	(0),
		operationsError	(1),
		protocolError	(2),
		timeLimitExceeded	(3),
		sizeLimitExceeded	(4),
		compareFalse	(5),
		compareTrue	(6),
		authMethodNotSupported	(7),
		strongAuthRequired	(8)
		... ,
		referral	(10),
		adminLimitExceeded	(11),
		unavailableCriticalExtension	(12),
		confidentialityRequired	(13),
		saslBindInProgress	(14),
		noSuchAttribute	(16),
		undefinedAttributeType	(17),
		inappropriateMatching	(18),
		constraintViolation	(19),
		attributeOrValueExists	(20),
		invalidAttributeSyntax	(21),
		noSuchObject	(32),
		aliasProblem	(33),
		invalidDNSyntax	(34
		aliasDereferencingProblem	(36),
		inappropriateAuthentication	(48),
		invalidCredentials	(49),
		insufficientAccessRights	(50),
		busy	(51),
		unavailable	(52),
		unwillingToPerform	(53),
		loopDetect	(54),
		namingViolation	(64)
		objectClassViolation	(65),
		notAllowedOnNonLeaf	(66),
		notAllowedOnRDN	(67),
		entryAlreadyExists	(68),
		objectClassModsProhibited	(69),
		affectsMultipleDSAs	(71),
		other	(80),
		... },
	matchedDN	LDAPDN,
	diagnosticMessage	LDAPString,
	referral	[3] Referral OPTIONAL
}
*/
public class LDAPResult
		extends ASN1Encodable
{
	private DEREnumerated			resultCode;
	private ASN1OctetString matchedDN;
	private ASN1OctetString diagnosticMessage;
	private ASN1Sequence	referral;

	public LDAPResult(
		ASN1Sequence  	seq)
	{
		// The first three elements are taken by position with no size check, so they must appear
		// in exactly this order.
		resultCode	= DEREnumerated.getInstance(seq.getObjectAt(0));
		matchedDN = ASN1OctetString.getInstance(seq.getObjectAt(1));
		diagnosticMessage = ASN1OctetString.getInstance(seq.getObjectAt(2));
		
		if (seq.size() > 3)
		{
			ASN1TaggedObject o = ASN1TaggedObject.getInstance(seq.getObjectAt(3));
			// Only context tag 3 is taken as the referral; a fourth element with any other tag is
			// ignored and referral stays null.
			if (o.getTagNo() == 3)
			{
				referral = ASN1Sequence.getInstance(o.getObject());
			}
		}
	}
	
	public static LDAPResult getInstance(
		ASN1TaggedObject obj,
		boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	public static LDAPResult getInstance(
		Object	obj)
	{
		// Null returns null instead of throwing, so an absent element decodes to a null result.
		if(obj == null || obj instanceof LDAPResult)
		{
			return (LDAPResult)obj;
		}
		
		if(obj instanceof ASN1Sequence)
		{
			return new LDAPResult((ASN1Sequence)obj);
		}
		
		throw new IllegalArgumentException(
				"invalid LDAPResult object: " + obj.getClass().getName());
	}
	
	public static LDAPResult generateLDAPResult(byte[] octets)
	{
		try
		{
			// An IOException raised while parsing the bytes is rethrown as an
			// IllegalArgumentException that keeps the original message, so callers need no
			// checked-exception handling.
			return getInstance(ApplicationUtil.generateSequence(octets));
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("invalid LDAPResult object content : " + e.getMessage());
		}
	}

	public DEREnumerated getResultCode()
	{
		return resultCode;
	}
	
	public ASN1OctetString getMatchedDN()
	{
		return matchedDN;
	}
	
	public ASN1OctetString getDiagnosticMessage()
	{
		return diagnosticMessage;
	}
	
	public ASN1Sequence getReferral()
	{
		return referral;
	}
	
	@Override
	public DERObject getDERObject()
	{
		ASN1EncodableArray v = new ASN1EncodableArray();
		
		v.add(resultCode);
		v.add(matchedDN);
		v.add(diagnosticMessage);
		// Without a referral the encoding has exactly three elements; with one, it is appended
		// under tag 3, the tag the sequence constructor checks for.
		if (referral != null)
		{
			v.add(new DERTaggedObject(false, 3, referral));
		}
		
		return new DERSequence(v);
	}
}
