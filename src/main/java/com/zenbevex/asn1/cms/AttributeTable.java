package com.zenbevex.asn1.cms;

import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DERObjectIdentifier;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * The attributes of a SET OF Attribute, looked up by type. When a type occurs more than once,
 * the first attribute of that type is kept.
 */
public class AttributeTable
{
    private final Hashtable attributes = new Hashtable();

    public AttributeTable(ASN1Set attrs)
    {
        for (Iterator it = attrs.getObjects(); it.hasNext(); )
        {
            Attribute a = Attribute.getInstance(it.next());
            if (!attributes.containsKey(a.getAttrType()))
                attributes.put(a.getAttrType(), a);
        }
    }

    /**
     * The attribute of the given type, or null.
     */
    public Attribute get(DERObjectIdentifier oid)
    {
        return (Attribute)attributes.get(oid);
    }

    /**
     * A copy of the table, keyed by attribute type (DERObjectIdentifier) with Attribute values.
     */
    public Hashtable toHashtable()
    {
        return new Hashtable(attributes);
    }
}
