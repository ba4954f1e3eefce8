/*
 * Holds a signer R value and an invoice body, both octet strings, and converts between that pair
 * and a two-element DER SEQUENCE. getInstance decodes through the private constructor, and
 * getDERObject writes the fields back in the same order.
 */
package com.zenbevex.asn1.tax;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;

/**
 * <pre>
 * TaxInvoiceData ::= SEQUENCE  {
 *		signerRvalue OCTET STRING,
 *		taxInvoice OCTET STRING
 * }
 * </pre>
 */
public class TaxInvoiceData extends ASN1Encodable 
{
    private ASN1OctetString  signerRvalue; 
    private ASN1OctetString  taxInvoice;

    public TaxInvoiceData(ASN1OctetString signerRvalue, ASN1OctetString taxInvoice) {
        this.signerRvalue = signerRvalue;
        this.taxInvoice = taxInvoice;
    }
    
    private TaxInvoiceData(ASN1Sequence seq)
    {
    	// Elements are taken by position and cast, R value first and invoice second; a wrong type
    	// throws ClassCastException, which getInstance rewraps, and elements past index 1 are not
    	// read.
    	this.signerRvalue = (ASN1OctetString)seq.getObjectAt(0);
        this.taxInvoice = (ASN1OctetString)seq.getObjectAt(1);
    }


    public static TaxInvoiceData getInstance(Object o) throws ASN1DecodingException {
    	
        // A null argument yields null and an existing instance comes back unchanged, so raw and
        // decoded values can both be passed.
        if (o == null || o instanceof TaxInvoiceData) {
            return (TaxInvoiceData)o;
        }
        
        if (o instanceof ASN1Sequence)
        {
        	try {
        		return new TaxInvoiceData((ASN1Sequence)o);

        	} catch(Exception e) {
        		throw new ASN1DecodingException("invalid TaxInvoiceData sequence : " + e.getMessage());
        	}
        }
        
        throw new ASN1DecodingException("invalid TaxInvoiceData object: " + o.getClass().getName());
    }

    @Override
    public DERObject getDERObject() {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(this.signerRvalue);
        v.add(this.taxInvoice);
        return new DERSequence(v);
    }

	public ASN1OctetString getSignerRvalue() {
		return signerRvalue;
	}

	public ASN1OctetString getTaxInvoice() {
		return taxInvoice;
	}  
}
