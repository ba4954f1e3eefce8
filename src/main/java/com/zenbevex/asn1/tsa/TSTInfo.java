/*
 * Represents time-stamp token information. It has five mandatory fields, then an optional
 * accuracy, an ordering flag, a nonce, an issuer name under tag 0 and extensions under tag 1. The
 * private constructor reads the mandatory fields by position, then probes each optional field in
 * schema order with a shared cursor; getInstance wraps any exception from that pass in
 * ASN1DecodingException. getDERObject writes the fields back in the same order and skips null
 * optionals.
 */
package com.zenbevex.asn1.tsa;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERBoolean;
import com.zenbevex.asn1.DERGeneralizedTime;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.x509.GeneralName;
import com.zenbevex.asn1.x509.X509Extensions;

/**
 * <pre>
 * TSTInfo ::= SEQUENCE  {
 *		version INTEGER,   --Version number for this syntax
 *		policy OBJECT IDENTIFIER,			--MUST NOT BE OMITTED
 *		messageImprint MessageImprint,		--MUST NOT BE OMITTED
 *		serialNumber INTEGER,				--MUST NOT BE OMITTED
 *		genTime GeneralizedTime,			--MUST NOT BE OMITTED
 *		accuracy Accuracy OPTIONAL,
 *		ordering BOOLEAN DEFAULT FALSE,
 *		nonce INTEGER OPTIONAL,
 *		tsa [0] EXPLICIT GeneralName OPTIONAL,
 *		extensions [1] IMPLICIT Extensions OPTIONAL
 * }
 * </pre>
 */
public class TSTInfo extends ASN1Encodable 
{
    private DERInteger version;
    private DERObjectIdentifier policy;
    private MessageImprint messageImprint;
    private DERInteger serialNumber;
    private DERGeneralizedTime genTime;
    private Accuracy accuracy;
    private DERBoolean ordering;
    private DERInteger nonce;
    private GeneralName tsa;
    private X509Extensions extensions;

    /**
     * Optional arguments may be null and are then left out by getDERObject; the five mandatory
     * ones are stored without checks.
     */
    public TSTInfo(DERInteger version, DERObjectIdentifier policy, MessageImprint messageImprint,
						DERInteger serialNumber, DERGeneralizedTime genTime, Accuracy accuracy,
						DERBoolean ordering, DERInteger nonce, GeneralName tsa, X509Extensions extensions) 
    {
        this.version = version;
        this.policy = policy;
        this.messageImprint = messageImprint;
        this.serialNumber = serialNumber;
        this.genTime = genTime;
        this.accuracy = accuracy;
        this.ordering = ordering;
        this.nonce = nonce;
        this.tsa = tsa;
        this.extensions = extensions;
    }
    
    private TSTInfo(ASN1Sequence seq) throws ASN1DecodingException
    {
        int next = 0;
        
        // The first five elements are read by position with no size check, so they must be present
        // in exactly this order; nested types decode through their own getInstance.
        version = DERInteger.getInstance(seq.getObjectAt(next++));
        policy = DERObjectIdentifier.getInstance(seq.getObjectAt(next++));
        messageImprint = MessageImprint.getInstance(seq.getObjectAt(next++));
        serialNumber = DERInteger.getInstance(seq.getObjectAt(next++));
        genTime = DERGeneralizedTime.getInstance(seq.getObjectAt(next++));

        // a decoded accuracy arrives as a plain sequence
        if (next < seq.size() && seq.getObjectAt(next) instanceof ASN1Sequence)
        {
        	accuracy = Accuracy.getInstance(seq.getObjectAt(next++));
        }

        // Each probe runs only when the element at next has the expected type, so an absent
        // optional leaves next unchanged. For example, with six elements where index 5 is an
        // INTEGER, the accuracy and ordering checks fail and nonce is read from index 5.
        if (next < seq.size() && seq.getObjectAt(next) instanceof DERBoolean)
        {
        	ordering =  DERBoolean.getInstance(seq.getObjectAt(next++));
        }

        if (next < seq.size() && seq.getObjectAt(next) instanceof DERInteger)
        {
        	nonce = DERInteger.getInstance(seq.getObjectAt(next++));
        }

        if (next < seq.size() && seq.getObjectAt(next) instanceof ASN1TaggedObject)
        {
           	ASN1TaggedObject tObj = (ASN1TaggedObject)seq.getObjectAt(next);
           	
            // A tagged element with another number is not consumed, so the extensions check below
            // inspects that same element again.
            if (tObj.getTagNo() == 0)
            {
            	tsa = GeneralName.getInstance(tObj);
            	next++;
            }
        }

        if (next < seq.size() && seq.getObjectAt(next) instanceof ASN1TaggedObject)
        {
           	ASN1TaggedObject tObj = (ASN1TaggedObject)seq.getObjectAt(next);

            if (tObj.getTagNo() == 1)
            {
            	// next is not advanced after extensions, the last field, so elements beyond it are
            	// not read.
            	extensions = X509Extensions.getInstance(tObj);
            }
        }
    }

    public static TSTInfo getInstance(Object o) throws ASN1DecodingException {
    	
        if (o == null || o instanceof TSTInfo) {
            return (TSTInfo)o;
        }
        
        if (o instanceof ASN1Sequence)
        {
        	try {
        		return new TSTInfo((ASN1Sequence)o);

        	} catch(Exception e) {
        		throw new ASN1DecodingException("invalid TSTInfo sequence : " + e.getMessage());
        	}
        }
        
        throw new ASN1DecodingException("invalid TSTInfo object: " + o.getClass().getName());
    }

    @Override
    public DERObject getDERObject() {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(this.version);
        v.add(this.policy);
        v.add(this.messageImprint);
        v.add(this.serialNumber);
        v.add(this.genTime);
        
        if (this.accuracy != null) {
            v.add(this.accuracy);
        }
        
        // ordering is written only when set, so a token decoded without the BOOLEAN re-encodes
        // without it as well.
        if (this.ordering != null) {
            v.add(this.ordering);
        }
        
        if (this.nonce != null) {
            v.add(this.nonce);
        }
        
        if (this.tsa != null) {
            // true asks for an explicit [0] around the GeneralName, and false below asks for an
            // implicit [1] on extensions, following the schema's EXPLICIT and IMPLICIT markers.
            v.add(new DERTaggedObject(true, 0, tsa));
        }
        
        if (this.extensions != null) {
            v.add(new DERTaggedObject(false, 1, extensions));
        }

        return new DERSequence(v);        
    }

	public DERInteger getVersion() {
		return version;
	}

	public DERObjectIdentifier getPolicy() {
		return policy;
	}

	public MessageImprint getMessageImprint() {
		return messageImprint;
	}

	public DERInteger getSerialNumber() {
		return serialNumber;
	}

	public DERGeneralizedTime getGenTime() {
		return genTime;
	}

	public Accuracy getAccuracy() {
		return accuracy;
	}

	public DERBoolean getOrdering() {
		return ordering;
	}

	public DERInteger getNonce() {
		return nonce;
	}

	public GeneralName getTsa() {
		return tsa;
	}

	public X509Extensions getExtensions() {
		return extensions;
	}	
}
