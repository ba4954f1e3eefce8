package com.zenbevex.asn1.kisa;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;

import java.math.BigInteger;

/**
 * KCDSA domain parameters P, Q, G and J as carried in the algorithm parameters of a KCDSA key.
 */
public class KCDSAParameter
    extends ASN1Encodable
{
    private DERInteger p;
    private DERInteger q;
    private DERInteger g;
    private DERInteger j;

    public KCDSAParameter(BigInteger p, BigInteger q, BigInteger g, BigInteger j)
    {
	this.p = new DERInteger(p);
	this.q = new DERInteger(q);
	this.g = new DERInteger(g);
	if (j != null)
	    this.j = new DERInteger(j);
    }

    /**
     * Reads P, Q and G from indices 0 to 2, and J from index 3 when there is one.
     */
    public KCDSAParameter(ASN1Sequence seq)
    {
	this.p = DERInteger.getInstance(seq.getObjectAt(0));
	this.q = DERInteger.getInstance(seq.getObjectAt(1));
	this.g = DERInteger.getInstance(seq.getObjectAt(2));
	if (seq.size() > 3)
	    this.j = DERInteger.getInstance(seq.getObjectAt(3));
    }

    public BigInteger getP()
    {
	return p.getValue();
    }

    public BigInteger getQ()
    {
	return q.getValue();
    }

    public BigInteger getG()
    {
	return g.getValue();
    }

    public BigInteger getJ()
    {
	return j == null ? null : j.getValue();
    }

    /**
     * <pre>
     * KCDSAParameter ::= SEQUENCE {
     * 	p INTEGER,
     * 	q INTEGER,
     * 	g INTEGER,
     * 	j INTEGER OPTIONAL
     * }
     * </pre>
     */
    public DERObject getDERObject()
    {
	ASN1EncodableArray v = new ASN1EncodableArray();

	v.add(p);
	v.add(q);
	v.add(g);
	if (j != null)
	    v.add(j);

	return new DERSequence(v);
    }
}
