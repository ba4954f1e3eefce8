/*
 * Models a time accuracy of up to three optional integers: seconds is untagged, and millis and
 * micros carry context tags 0 and 1. Decoding walks the sequence with a cursor and fills only the
 * fields it finds, leaving the rest null. Encoding emits only non-null fields, so a value with
 * only micros set encodes to a one-element sequence.
 */
package com.zenbevex.asn1.tsa;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;

/**
 * <pre>
 * Accuracy ::= SEQUENCE {
 *				seconds				INTEGER OPTIONAL,
 *				millis		[0] 	INTEGER OPTIONAL,	--시간의 정확도 단위 : 밀리
 *				micros		[1]		INTEGER OPTIONAL	--시간의 정확도 단위 : 마이크로
 * }
 * </pre>
 */
public class Accuracy extends ASN1Encodable 
{
    private DERInteger seconds;
    private DERInteger millis;//TAG[0]
    private DERInteger micros;//TAG[1]

    public Accuracy(DERInteger seconds, DERInteger millis, DERInteger micros) 
    {
        this.seconds = seconds;
        this.millis = millis;
        this.micros = micros;
    }
    
    private Accuracy(ASN1Sequence seq) throws ASN1DecodingException
    {
        // Index of the first element not yet consumed. Each optional field is tried in schema
        // order and advances next only on a match, so an absent field leaves later checks looking
        // at the same element.
        int next = 0;
        
        if (next < seq.size() && seq.getObjectAt(next) instanceof DERInteger)
        {
            seconds = DERInteger.getInstance(seq.getObjectAt(next));
            next++;
        }

        if (next < seq.size() && seq.getObjectAt(next) instanceof ASN1TaggedObject)
        {
            ASN1TaggedObject tObj = (ASN1TaggedObject)seq.getObjectAt(next);
            
            // A tagged element with any other number is not consumed. For example, with [seconds,
            // [1]], next is still 1 after this check, so the block below reads that element as
            // micros.
            if (tObj.getTagNo() == 0)
            {
                millis = DERInteger.getInstance(tObj);
                next++;
            }
        }

        if (next < seq.size() && seq.getObjectAt(next) instanceof ASN1TaggedObject)
        {
           	ASN1TaggedObject tObj = (ASN1TaggedObject)seq.getObjectAt(next);
            
            if (tObj.getTagNo() == 1)
            {
                // No increment follows because micros is the last field, and any further elements
                // are left unread.
                micros = DERInteger.getInstance(tObj);
            }
        }
    }

    public static Accuracy getInstance(Object o) throws ASN1DecodingException {
    	
        if (o == null || o instanceof Accuracy) {
            return (Accuracy)o;
        }
        
        if (o instanceof ASN1Sequence)
        {
        	try {
        		return new Accuracy((ASN1Sequence)o);

        	} catch(Exception e) {
        		throw new ASN1DecodingException("invalid Accuracy sequence : " + e.getMessage());
        	}
        }
        
        throw new ASN1DecodingException("invalid Accuracy object: " + o.getClass().getName());
    }

    @Override
    public DERObject getDERObject() {
        ASN1EncodableArray v = new ASN1EncodableArray();
        
        if (this.seconds != null) {
        	v.add(this.seconds);
        }
        
        if (this.millis != null) {
            // false asks for an implicit tag, and tag number 0 is the one the decoder checks for
            // millis; micros uses tag 1 the same way.
            v.add(new DERTaggedObject(false, 0, millis));
        }
        
        if (this.micros != null) {
            v.add(new DERTaggedObject(false, 1, micros));
        }
        
        return new DERSequence(v);       
    }

    public DERInteger getSeconds() {
		return seconds;
	}

	public DERInteger getMillis() {
		return millis;
	}

	public DERInteger getMicros() {
		return micros;
	}    
}
