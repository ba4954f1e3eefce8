/*
 * Decodes an issuing distribution point by walking its tagged elements and picking out the point
 * name and three of the boolean flags. The original sequence is kept and returned by getDERObject,
 * so encoding matches the input. A field that is absent keeps its Java default: null for the name
 * and false for each flag, which agrees with the DEFAULT FALSE of the syntax.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERBoolean;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * IssuingDistributionPoint ::= SEQUENCE {
 *      distributionPoint          [0] DistributionPointName OPTIONAL,
 *      onlyContainsUserCerts      [1] BOOLEAN DEFAULT FALSE,
 *      onlyContainsCACerts        [2] BOOLEAN DEFAULT FALSE,
 *      onlySomeReasons            [3] ReasonFlags OPTIONAL,
 *      indirectCRL                [4] BOOLEAN DEFAULT FALSE,
 *      onlyContainsAttributeCerts [5] BOOLEAN DEFAULT FALSE }
 * </pre>
 * [0] is explicit, DistributionPointName being a CHOICE; the others are implicit.
 */
public class IssuingDistributionPoint
    extends ASN1Encodable
{
    private final ASN1Sequence seq;
    private DistributionPointName distributionPoint;
    private boolean onlyContainsUserCerts;
    private boolean onlyContainsCACerts;
    private boolean onlyContainsAttributeCerts;

    public IssuingDistributionPoint(ASN1Sequence seq)
    {
        this.seq = seq;
        // Elements are dispatched by tag number rather than by position, because every field is
        // optional and any of them may be missing.
        for (int i = 0; i < seq.size(); i++)
        {
            // Every field in the syntax carries a context tag, so each element is read as a tagged
            // object.
            ASN1TaggedObject o = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
            switch (o.getTagNo())
            {
            case 0:
                // The explicit tag wraps a CHOICE, so the inner object is passed on as it stands.
                distributionPoint = DistributionPointName.getInstance(o.getObject());
                break;
            case 1:
                // If a tag were repeated, the later element would overwrite the earlier value,
                // since the last one read wins.
                onlyContainsUserCerts = DERBoolean.getInstance(o).isTrue();
                break;
            case 2:
                onlyContainsCACerts = DERBoolean.getInstance(o).isTrue();
                break;
            case 5:
                onlyContainsAttributeCerts = DERBoolean.getInstance(o).isTrue();
                break;
            default:
                // onlySomeReasons and indirectCRL are not read
                break;
            }
        }
    }

    /**
     * Null and an already decoded instance pass through unchanged; anything else must be
     * acceptable to ASN1Sequence.getInstance.
     */
    public static IssuingDistributionPoint getInstance(Object obj)
    {
        if (obj == null || obj instanceof IssuingDistributionPoint)
            return (IssuingDistributionPoint)obj;

        return new IssuingDistributionPoint(ASN1Sequence.getInstance(obj));
    }

    /**
     * The point's name, or null.
     */
    public DistributionPointName getDistributionPoint()
    {
        return distributionPoint;
    }

    public boolean onlyContainsUserCerts()
    {
        return onlyContainsUserCerts;
    }

    public boolean onlyContainsCACerts()
    {
        return onlyContainsCACerts;
    }

    public boolean onlyContainsAttributeCerts()
    {
        return onlyContainsAttributeCerts;
    }

    public DERObject getDERObject()
    {
        return seq;
    }

    public String toString()
    {
        // The name is printed only when present; the three flags are always printed.
        return "IssuingDistributionPoint: [" + (distributionPoint != null ? distributionPoint + ", " : "")
            + "onlyContainsUserCerts: " + onlyContainsUserCerts
            + ", onlyContainsCACerts: " + onlyContainsCACerts
            + ", onlyContainsAttributeCerts: " + onlyContainsAttributeCerts + "]";
    }
}
