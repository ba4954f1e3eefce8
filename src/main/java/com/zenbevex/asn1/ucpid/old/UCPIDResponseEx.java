/*
 * Wraps a UCPIDResponse in an outer six-element DER SEQUENCE that adds a version number, an outer
 * status, a nonce, a CA key hash and a CA request number, following the ASN.1 form given below.
 * Encoding through getDERObject and decoding through getInstance use the same fixed positions 0 to
 * 5 and have no optional elements, so both sides must change together if the layout changes. The
 * nested response is decoded by UCPIDResponse.getInstance, so its own optional user information
 * follows that class's rules.
 */
package com.zenbevex.asn1.ucpid.old;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;

// asn1 form

// UCPIDResponseEx ::= SEQUENCE {
// 		version			INTEGER,
//		status			UCPIDStatus,
//		nonce			OCTET STRING,
//		caKeyHash		OCTET STRING,
//		caRequestNumber PrintableString,
//		content			UCPIDResponse
//		}
public class UCPIDResponseEx extends ASN1Encodable {
	
	private DERInteger version;
	private UCPIDStatus status;
	private ASN1OctetString nonce;
	private ASN1OctetString caKeyHash;
	private DERPrintableString caRequestNumber;
	private UCPIDResponse contentUCPIDResponse;
	
	/**
	 * UCPID Response 정보 생성자
	 * 
	 * @param version
	 * @param status
	 * @param nonce
	 * @param caKeyHash
	 * @param caRequestNumber
	 * @param content
	 */
	public UCPIDResponseEx(int version, UCPIDStatus status, byte[] nonce, byte[] caKeyHash, String caRequestNumber, UCPIDResponse content) {
		this.version = new DERInteger(version);
		this.status = status;
		this.nonce = new DEROctetString(nonce);
		this.caKeyHash = new DEROctetString(caKeyHash);
		this.caRequestNumber = new DERPrintableString(caRequestNumber);
		this.contentUCPIDResponse = content;
	}
	
	/**
	 * Every position from 0 to 5 is read unconditionally, so unlike UCPIDResponse this class
	 * accepts no shorter form.
	 */
	private UCPIDResponseEx(ASN1Sequence as) throws ASN1DecodingException {
		version = DERInteger.getInstance(as.getObjectAt(0));
		status = UCPIDStatus.getInstance(as.getObjectAt(1));
		nonce = DEROctetString.getInstance(as.getObjectAt(2));
		caKeyHash = DEROctetString.getInstance(as.getObjectAt(3));
		caRequestNumber = DERPrintableString.getInstance(as.getObjectAt(4));
		// The inner element must itself be a UCPIDResponse sequence, and it is parsed with that
		// class's positional rules, including its optional third element.
		contentUCPIDResponse = UCPIDResponse.getInstance(as.getObjectAt(5));
	}
	
	public static UCPIDResponseEx getInstance(Object o) throws ASN1DecodingException {
		if(o == null || o instanceof UCPIDResponseEx)
			return (UCPIDResponseEx) o;
		else if(o instanceof ASN1Sequence)
			try {
				return new UCPIDResponseEx((ASN1Sequence) o);
			} catch (Exception e) {
				throw new ASN1DecodingException("invalid UCPIDResponseEx sequence : " + e.getMessage());
			}
		else
			throw new ASN1DecodingException("invalid UCPIDResponseEx object: " + o.getClass().getName());
	}

	/**
	 * @return the version
	 */
	public int getVersion() {
		return version.getValue().intValue();
	}

	/**
	 * @return the status
	 */
	public UCPIDStatus getStatus() {
		return status;
	}

	/**
	 * @return the nonce
	 */
	public byte[] getNonce() {
		// Returns the octets of the stored nonce rather than the ASN1OctetString, unlike
		// getCaKeyHash, which returns the wrapper object.
		return nonce.getOctets();
	}

	/**
	 * @return the caKeyHash
	 */
	public ASN1OctetString getCaKeyHash() {
		return caKeyHash;
	}

	/**
	 * @return the caRequestNumber
	 */
	public String getCaRequestNumber() {
		return caRequestNumber.getString();
	}
	
	/**
	 * @return the content
	 */
	public UCPIDResponse getContentUCPIDResponse() {
		return contentUCPIDResponse;
	}

	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();
		// The element order here must match the indices used by the decoding constructor, or
		// encoded responses will not decode back.
		v.add(version);
		v.add(status);
		v.add(nonce);
		v.add(caKeyHash);
		v.add(caRequestNumber);
		v.add(contentUCPIDResponse);
		
		return new DERSequence(v);
	}
}
