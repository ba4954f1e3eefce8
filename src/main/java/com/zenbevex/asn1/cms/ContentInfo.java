package com.zenbevex.asn1.cms;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;

/**
 * <pre>
 * ContentInfo ::= SEQUENCE {
 *     contentType ContentType,
 *     content [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL }
 * </pre>
 * Also the EncapsulatedContentInfo of SignedData, whose content is the eContent OCTET STRING.
 */
public class ContentInfo
    extends ASN1Encodable
{
    private DERObjectIdentifier contentType;
    private DEREncodable content;

    /**
     * content may be null (detached content) and is then left out.
     */
    public ContentInfo(DERObjectIdentifier contentType, DEREncodable content)
    {
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * null and a ContentInfo pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static ContentInfo getInstance(Object o)
    {
        if (o == null || o instanceof ContentInfo)
            return (ContentInfo)o;
        if (o instanceof ASN1Sequence)
        {
            ASN1Sequence seq = (ASN1Sequence)o;
            DEREncodable content = null;
            if (seq.size() > 1)
                content = ((ASN1TaggedObject)seq.getObjectAt(1)).getObject();
            return new ContentInfo(DERObjectIdentifier.getInstance(seq.getObjectAt(0)), content);
        }

        throw new IllegalArgumentException("unknown object in ContentInfo factory: " + o.getClass().getName());
    }

    public DERObjectIdentifier getContentType()
    {
        return contentType;
    }

    /**
     * The content inside the [0] tag, or null when there is none.
     */
    public DEREncodable getContent()
    {
        return content;
    }

    public void setContent(DEREncodable content)
    {
        this.content = content;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(contentType);
        if (content != null)
            v.add(new DERTaggedObject(true, 0, content));
        return new DERSequence(v);
    }
}
