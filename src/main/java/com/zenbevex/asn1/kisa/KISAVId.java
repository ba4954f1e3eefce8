/*
 * Holds a hash AlgorithmIdentifier together with an octet-string value. It is parsed from a
 * two-element SEQUENCE or built from raw bytes, and encoded back as a SEQUENCE whose second
 * element sits inside an explicit tag [0].
 */
package com.zenbevex.asn1.kisa;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;

public class KISAVId
    extends ASN1Encodable
{
    private AlgorithmIdentifier	hashAlgorithm;
    private DEROctetString	    virtualId;
    
    public static KISAVId getInstance(Object obj)
    {
	if (obj instanceof KISAVId)
	{
	    return (KISAVId)obj;
	}
	else if (obj instanceof ASN1Sequence)
	{
	    return new KISAVId((ASN1Sequence)obj);
	}

	throw new IllegalArgumentException("unknown object in factory");
    }
    
    public KISAVId(ASN1Sequence seq)
    {
	this.hashAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
	// Both elements are required: element 0 becomes the algorithm, and element 1 is the value that
	// getVitualID returns as bytes.
	this.virtualId = (DEROctetString)DEROctetString.getInstance(seq.getObjectAt(1));
    }
    
    public KISAVId(AlgorithmIdentifier hashAlgorithm, byte[] vid)
    {
	this.virtualId = new DEROctetString(vid);
	this.hashAlgorithm = hashAlgorithm;
    }
    
    public AlgorithmIdentifier getHashAlgorithm()
    {
	    return this.hashAlgorithm;
    }

    public byte[] getVitualID()
    {
	    return this.virtualId.getOctets();
    }

    public DERObject getDERObject()
    {
	    ASN1EncodableArray v = new ASN1EncodableArray();

	    v.add(this.hashAlgorithm);
	
	    // The true flag makes the [0] tag explicit, so the octet string keeps its own header
	    // nested inside the tagged wrapper.
	    v.add(new DERTaggedObject(true, 0, this.virtualId));
	
	    return new DERSequence(v);
    }
    
}
