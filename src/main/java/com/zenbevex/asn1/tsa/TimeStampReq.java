/*
 * Represents a time-stamp request. A version and a message imprint come first, then an optional
 * policy identifier, nonce, certificate flag and extensions under implicit tag 0. Decoding reads
 * the two leading fields by position, then matches each optional field by type in schema order,
 * advancing a shared cursor only on a match. getDERObject emits the fields in that same order and
 * omits null optionals, so decoding and encoding agree on layout.
 */
package com.zenbevex.asn1.tsa;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERBoolean;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.x509.X509Extensions;

/**
 * <pre>
 * TimeStampReq ::= SEQUENCE {
 *		version INTEGER ,
 *		messageImprint MessageImprint ,				--MUST NOT BE OMITTED
 *		reqPolicy OBJECT IDENTIFIER OPTIONAL,
 *		nonce INTEGER OPTIONAL,
 *		certReq BOOLEAN DEFAULT FALSE ,
 *		extensions [0 ] IMPLICIT Extensions OPTIONAL
 * }
 * </pre>
 */
public class TimeStampReq extends ASN1Encodable 
{
    private DERInteger version;
    private MessageImprint messageImprint;
    private DERObjectIdentifier reqPolicy;
    private DERInteger nonce;
    private DERBoolean certReq;
    private X509Extensions extensions;

    /**
     * Any of reqPolicy, nonce, certReq and extensions may be null to leave it out of the encoding;
     * version and messageImprint are always written.
     */
    public TimeStampReq(DERInteger version, MessageImprint messageImprint, DERObjectIdentifier reqPolicy, 
    																		DERInteger nonce, DERBoolean certReq, X509Extensions extensions) 
    {
        this.version = version;
        this.messageImprint = messageImprint;
        this.reqPolicy = reqPolicy;
        this.nonce = nonce;
        this.certReq = certReq;
        this.extensions = extensions;
    }
    
    private TimeStampReq(ASN1Sequence seq) throws ASN1DecodingException 
    {
        int next = 0;
        
        // These two reads assume both elements exist and come first; getInstance rewraps whatever
        // exception a missing or mistyped element causes.
        version = DERInteger.getInstance(seq.getObjectAt(next++));
        messageImprint = MessageImprint.getInstance(seq.getObjectAt(next++));

        if (next < seq.size() && seq.getObjectAt(next) instanceof DERObjectIdentifier)
        {
        	reqPolicy = DERObjectIdentifier.getInstance(seq.getObjectAt(next++));
        }

        // Each optional is recognised by its runtime type alone. With version, imprint and an
        // INTEGER at index 2, the policy check fails, next stays 2, and the INTEGER becomes nonce.
        if (next < seq.size() && seq.getObjectAt(next) instanceof DERInteger)
        {
        	nonce = DERInteger.getInstance(seq.getObjectAt(next++));
        }

        if (next < seq.size() && seq.getObjectAt(next) instanceof DERBoolean)
        {
        	certReq = DERBoolean.getInstance(seq.getObjectAt(next++));
        }

        if (next < seq.size() && seq.getObjectAt(next) instanceof ASN1TaggedObject)
        {
        	ASN1TaggedObject tObj = (ASN1TaggedObject)seq.getObjectAt(next);
         
            // Tagged elements numbered other than 0 are passed over without error, and any
            // elements after this position are never inspected.
            if(tObj.getTagNo() == 0)
            {
            	extensions = X509Extensions.getInstance(tObj);
            }
        }
    }

    public static TimeStampReq getInstance(Object o) throws ASN1DecodingException {
    	
        // null yields null and an existing request is returned as is; anything that is neither
        // this type nor an ASN1Sequence is rejected with its class name.
        if (o == null || o instanceof TimeStampReq) {
            return (TimeStampReq)o;
        }
        
        if (o instanceof ASN1Sequence)
        {
        	try {
        		return new TimeStampReq((ASN1Sequence)o);

        	} catch(Exception e) {
        		throw new ASN1DecodingException("invalid TimeStampReq sequence : " + e.getMessage());
        	}
        }
        
        throw new ASN1DecodingException("invalid TimeStampReq object: " + o.getClass().getName());
    }

    @Override
    public DERObject getDERObject() {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(this.version);
        v.add(this.messageImprint);
        
        if (this.reqPolicy != null) {
        	v.add(this.reqPolicy);
        }

        if (this.nonce != null) {
            v.add(this.nonce);
        }

        if (this.certReq != null) {
            v.add(this.certReq);
        }

        if (this.extensions != null) {
            // false makes the [0] tag implicit, as the schema's IMPLICIT Extensions states, and
            // the decoder above looks for tag number 0 to read it back.
            v.add(new DERTaggedObject(false, 0, extensions));
        }

        return new DERSequence(v);
    }

	public DERInteger getVersion() {
		return version;
	}

	public MessageImprint getMessageImprint() {
		return messageImprint;
	}

	public DERObjectIdentifier getReqPolicy() {
		return reqPolicy;
	}

	public DERInteger getNonce() {
		return nonce;
	}

	public DERBoolean getCertReq() {
		return certReq;
	}

	public X509Extensions getExtensions() {
		return extensions;
	}	
    
}
