/*
 * Pairs a hash algorithm identifier with a hash value and decodes from, or encodes to, a
 * two-element DER SEQUENCE in that order. TSTInfo and TimeStampReq decode their imprint through
 * getInstance here, so a failure here reaches them as an ASN1DecodingException inside their own
 * decoding.
 */
package com.zenbevex.asn1.tsa;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;

/**
 * <pre>
 * MessageImprint ::= SEQUENCE  {
 *		hashAlgorithm AlgorithmIdentifier,
 *		hashMessage OCTET STRING }
 * </pre>
 */
public class MessageImprint extends ASN1Encodable 
{
    private AlgorithmIdentifier  hashAlgorithm; 
    private ASN1OctetString  hashMessage;

    public MessageImprint(AlgorithmIdentifier hashAlgorithm, ASN1OctetString hashMessage) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashMessage = hashMessage;
    }
    
    private MessageImprint(ASN1Sequence seq)
    {
    	// The algorithm goes through AlgorithmIdentifier.getInstance while the hash is only cast;
    	// getInstance wraps any exception from either step, keeping its message.
    	this.hashAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
        this.hashMessage = (ASN1OctetString)seq.getObjectAt(1);
    }


    public static MessageImprint getInstance(Object o) throws ASN1DecodingException {
    	
        // Returns null for null and the same object for an existing instance, so the method can be
        // called on fields that are already decoded.
        if (o == null || o instanceof MessageImprint) {
            return (MessageImprint)o;
        }
        
        if (o instanceof ASN1Sequence)
        {
        	try {
        		return new MessageImprint((ASN1Sequence)o);

        	} catch(Exception e) {
        		throw new ASN1DecodingException("invalid MessageImprint sequence : " + e.getMessage());
        	}
        }
        
        throw new ASN1DecodingException("invalid MessageImprint object: " + o.getClass().getName());
    }


    @Override
    public DERObject getDERObject() {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(this.hashAlgorithm);
        v.add(this.hashMessage);
        
        return new DERSequence(v);
    }


	public AlgorithmIdentifier getHashAlgorithm() {
		return hashAlgorithm;
	}


	public ASN1OctetString getHashMessage() {
		return hashMessage;
	}  
}
