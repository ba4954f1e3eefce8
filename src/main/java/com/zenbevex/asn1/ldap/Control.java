/*
 * Holds an LDAP control: a type octet string, a criticality flag that defaults to false, and an
 * optional value. The sequence constructor tells the optional elements apart by count and type.
 * getDERObject writes the criticality unconditionally, even when false, and adds the value only
 * when it is set.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERBoolean;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;

public class Control
    extends ASN1Encodable
{
    private ASN1OctetString controlType; // LDAPOID
    /**
     * Initialized here so that a decoded control without a BOOLEAN still has false to encode.
     */
    private DERBoolean      criticality = new DERBoolean(false);
    private ASN1OctetString controlValue;

    public Control(String type, boolean crit, String val)
    {
        this.controlType = new DEROctetString(type.getBytes());
        this.criticality = new DERBoolean(crit);
        this.controlValue = new DEROctetString(val.getBytes());
    }

    public Control(ASN1Sequence seq)
    {
        this.controlType = ASN1OctetString.getInstance(seq.getObjectAt(0));

        // With two elements, a BOOLEAN is taken as the criticality and anything else as the value,
        // so (type, "x") leaves criticality false. Three elements must come as type, BOOLEAN,
        // value in that order. A sequence longer than three matches neither branch and keeps only
        // the type.
        if (seq.size() == 2)
        {
            DEREncodable optional = seq.getObjectAt(1);
            if (optional instanceof DERBoolean)
                this.criticality = DERBoolean.getInstance(optional);
            else
                this.controlValue = ASN1OctetString.getInstance(optional);
        }
        else if (seq.size() == 3)
        {
            this.criticality = DERBoolean.getInstance(seq.getObjectAt(1));
            this.controlValue = ASN1OctetString.getInstance(seq.getObjectAt(2));
        }
    }

    public static Control getInstance(ASN1TaggedObject obj, boolean explicit)
    {
        return getInstance(ASN1Sequence.getInstance(obj, explicit));
    }

    public static Control getInstance(Object obj)
    {
        if ((obj == null) || obj instanceof Control)
            return (Control)obj;

        if (obj instanceof ASN1Sequence)
            return new Control((ASN1Sequence)obj);
        
        throw new IllegalArgumentException("invalid Control object: "
            + obj.getClass().getName());
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();

        v.add(this.controlType);
        v.add(this.criticality);
        if (this.controlValue != null)
            v.add(this.controlValue);

        return new DERSequence(v);
    }
}
