/*
 * Holds a request-information SEQUENCE of version, nonce, person-information request, module
 * information and a UTF8 string, plus an optional trailing value under an explicit [0] tag.
 * getDERObject writes the five fixed elements and adds the tagged element only when extraInfo is
 * set. The private constructor walks the sequence with an iterator in that same order and unwraps
 * the tag again, so the optional part round-trips as the bare inner object.
 */
package com.zenbevex.asn1.ucpid;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.DERUTF8String;

import java.util.Iterator;

public class UCPIDRequestInfo extends ASN1Encodable {
	private DERInteger version;
	private ASN1OctetString nonce;
	private PersonInfoReq personInfoReq;
	private ModuleInfo moduleInfo;
	private DERUTF8String ispUrlInfo;
	private DEREncodable extraInfo;
	
	/**
	 * Declares ASN1DecodingException because the person and module arguments are routed through
	 * the getInstance methods of their types.
	 */
	public UCPIDRequestInfo(int version, byte[] nonce, PersonInfoReq personInfoReq, ModuleInfo moduleInfo, String ispUrlInfo, DEREncodable extraInfo) throws ASN1DecodingException {

		this.version = new DERInteger(version);
		this.nonce = new DEROctetString(nonce);
		this.personInfoReq = PersonInfoReq.getInstance(personInfoReq);
		this.moduleInfo = ModuleInfo.getInstance(moduleInfo);
		this.ispUrlInfo = new DERUTF8String(ispUrlInfo);
		this.extraInfo = extraInfo;
	}

	private UCPIDRequestInfo(ASN1Sequence seq) throws ASN1DecodingException {
		Iterator e = seq.getObjects();
		// With more than one element, the five fixed fields are read in order. A sequence of two
		// to four elements runs the iterator dry, and getInstance turns the resulting exception
		// into an ASN1DecodingException. With exactly one element, the fixed fields stay null and
		// that element is taken as the tagged extraInfo below.
		if (seq.size()>1) {
			version = DERInteger.getInstance(e.next());
			nonce = DEROctetString.getInstance(e.next());
			personInfoReq = PersonInfoReq.getInstance(e.next());
			moduleInfo = ModuleInfo.getInstance(e.next());
			ispUrlInfo = DERUTF8String.getInstance(e.next());
		}

		if (e.hasNext()) {
			// The element must be a DERTaggedObject, or the cast fails and getInstance reports it.
			// getObject strips the [0] wrapper that getDERObject adds.
			extraInfo = ((DERTaggedObject)e.next()).getObject();
		}
	}
	
	public static UCPIDRequestInfo getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof UCPIDRequestInfo) {
			return (UCPIDRequestInfo)o;
		}

		if (o instanceof ASN1Sequence) {
			try {
				return new UCPIDRequestInfo((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid UCPIDRequestInfo sequence : " + e.getMessage());
			}
		} else {
			throw new ASN1DecodingException("invalid UCPIDRequestInfo object: " + o.getClass().getName());
		}		
	}
	
	public int getVersion() {
		return version.getValue().intValue();
	}

	public byte[] getNonce() {
		return nonce.getOctets();
	}

	public PersonInfoReq getPersonInfoReq() {
		return personInfoReq;
	}

	public ModuleInfo getModuleInfo() {
		return moduleInfo;
	}

	public String getIspUrlInfo() {
		return ispUrlInfo.getString();
	}

	
	/**
	 * Produce an object suitable for an ASN1OutputStream.
	 * <pre>
	 * UCPIDRequestInfo ::= SEQUENCE {
	 * 	version INTEGER,
	 * 	nonce OCTET STRING,
	 * 	personInfoReq PersonInfoReq,
	 * 	moduleInfo ModuleInfo,
	 * 	ispUrlInfo UTF8String,
	 * 	extraInfo [0] EXPLICIT ANY OPTIONAL
	 * }
	 * </pre>
	 */
	
	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();

		v.add(version);
		v.add(nonce);
		v.add(personInfoReq);
		v.add(moduleInfo);
		v.add(ispUrlInfo);

		if (extraInfo != null) {
			v.add(new DERTaggedObject(true, 0, extraInfo));
		}

		return new DERSequence(v);
	}
}
