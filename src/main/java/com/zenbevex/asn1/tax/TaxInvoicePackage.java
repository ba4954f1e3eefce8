/*
 * Wraps a count and a SET of invoice entries in a two-element DER SEQUENCE. getInstance decodes an
 * ASN1Sequence through the private constructor, and getDERObject encodes the fields back in the
 * same order.
 */
package com.zenbevex.asn1.tax;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;

/**
 * <pre>
 * TaxInvoicePackage ::= SEQUENCE  {
 *		count INTEGER ,							-- number of invoices
 *		taxInvoiceSet SET OF  TaxInvoiceData	-- a set of invoices
 * }
 * </pre>
 */
public class TaxInvoicePackage extends ASN1Encodable 
{
    private DERInteger count;
    private ASN1Set taxInvoiceSet;

    /**
     * The count is kept exactly as supplied; nothing here compares it with the number of entries
     * in the set.
     */
    public TaxInvoicePackage(DERInteger count, ASN1Set taxInvoiceSet) 
    {
        this.count = count;
        this.taxInvoiceSet = taxInvoiceSet;
    }

    private TaxInvoicePackage(ASN1Sequence seq)
    {
    	this.count = (DERInteger)seq.getObjectAt(0);
    	// Elements are cast by position, count first and set second; a mismatch throws
    	// ClassCastException, which getInstance rewraps with its message. Set members are left
    	// undecoded here.
    	this.taxInvoiceSet = (ASN1Set)seq.getObjectAt(1);
    }


    public static TaxInvoicePackage getInstance(Object o) throws ASN1DecodingException {
    	
        // A null argument yields null and an existing instance is returned unchanged, so callers
        // can pass either raw or already decoded values.
        if (o == null || o instanceof TaxInvoicePackage) {
            return (TaxInvoicePackage)o;
        }
        
        if (o instanceof ASN1Sequence)
        {
        	try {
        		return new TaxInvoicePackage((ASN1Sequence)o);

        	} catch(Exception e) {
        		throw new ASN1DecodingException("invalid TaxInvoicePackage sequence : " + e.getMessage());
        	}
        }
        
        throw new ASN1DecodingException("invalid TaxInvoicePackage object: " + o.getClass().getName());
    }

    @Override
    public DERObject getDERObject() {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(this.count);
        v.add(this.taxInvoiceSet);        
        return new DERSequence(v);
    }

	public DERInteger getCount() {
		return count;
	}

	public ASN1Set getTaxInvoiceSet() {
		return taxInvoiceSet;
	}    
}
