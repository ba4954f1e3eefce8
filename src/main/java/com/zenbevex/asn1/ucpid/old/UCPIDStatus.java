/*
 * Holds a status as a DER SEQUENCE of a BIT STRING code and an optional PKIFreeText message. The
 * public constructor builds the code from a long bit mask through UCPIDStatusCode and builds the
 * message from a Java string. getInstance rebuilds a status from a decoded sequence, and
 * getDERObject writes the message only when one is set.
 */
package com.zenbevex.asn1.ucpid.old;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERUTF8String;
import com.zenbevex.asn1.cmp.PKIFreeText;

// asn1 form

// UCPIDStatus ::= SEQUENCE {
//		statusCode		BIT STRING,
//		statusString	PKIFreeText OPTIONAL
//		}
public class UCPIDStatus extends ASN1Encodable {

	private DERBitString statusCode;
	private PKIFreeText statusString;

	/**
	 * 
	 * @param statusCode
	 * @param statusString
	 */
	public UCPIDStatus(long statusCode, String statusString) {
		// The long is a mask of UCPIDStatusCode constants; for example, badRequest | tooBusy is 96
		// (0x60), which sets mask 1 << 6 and mask 1 << 5 in data[0], named bits 1 and 2.
		this.statusCode = new UCPIDStatusCode(statusCode);

		if (statusString != null) {
			// A null message leaves statusString null, so the encoded sequence then has only one
			// element.
			DERUTF8String utf8 = new DERUTF8String(statusString);
			this.statusString = new PKIFreeText(utf8);
		}
	}

    private UCPIDStatus(
        ASN1Sequence    seq)
    {
        // After decoding, the code is a plain DERBitString; wrap it with new
        // UCPIDStatusCode(bitString) to get the toString that lists the named bits.
        statusCode = DERBitString.getInstance(seq.getObjectAt(0));

        if (seq.size() > 1)
        {
        	statusString = PKIFreeText.getInstance(seq.getObjectAt(1));
        }
    }

    public static UCPIDStatus getInstance(
        Object   o)
        throws ASN1DecodingException
    {
        if (o == null || o instanceof UCPIDStatus)
        {
            return (UCPIDStatus)o;
        }

        if (o instanceof ASN1Sequence)
        {
        	try {
				return new UCPIDStatus((ASN1Sequence)o);
			} catch (Exception e) {
				throw new ASN1DecodingException("invalid UCPIDStatus sequence : " + e.getMessage());
			}
        }

        throw new ASN1DecodingException("invalid UCPIDStatus object: " + o.getClass().getName());
    }

    public DERBitString getStatusCode()
    {
        return statusCode;
    }

    public PKIFreeText getStatusString()
    {
    	if(statusString != null)
    		return statusString;
    	else
    		return null;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray  v = new ASN1EncodableArray();

        v.add(statusCode);
        if (statusString != null)
        {
            v.add(statusString);
        }

        return new DERSequence(v);
    }
}
