/*
 * Parses a hand-built otherName DER value the way the certificate check does: the outer SEQUENCE
 * yields the type OID, and the object inside the explicit [0] is handed to KISAIdentifyData, whose
 * realName, first userInfo entry and re-encoding are then checked against the input.
 */
package com.zenbevex.asn1.kisa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERTaggedObject;
import java.util.HexFormat;
import java.util.Iterator;
import org.junit.jupiter.api.Test;

/**
 * The identification data in a certificate's subjectAltName otherName, which the owner (VID)
 * check reads: SEQUENCE { kisa-identifyData OID, [0] EXPLICIT KISAIdentifyData }.
 */
class KISAIdentifyDataTest
{
    @Test
    void identifyDataIsReadFromOtherName()
        throws Exception
    {
        byte[] otherName = HexFormat.of().parseHex(("302a 06092a831a8c9a440a0101 a01d"
            + " 301b 0c09ed998deab8b8eb8f99 300e 300c 060a2a831a8c9a440a010101").replace(" ", ""));

        // read as CertManager reads it
        ASN1Sequence seq = ASN1Sequence.getInstance(otherName);
        DERObjectIdentifier oid = (DERObjectIdentifier)seq.getObjectAt(0);
        assertEquals(KISAObjectIdentifiers.kisa_identifyData, oid);
        KISAIdentifyData kid = KISAIdentifyData.getInstance(((DERTaggedObject)seq.getObjectAt(1)).getObject());

        assertEquals("\uD64D\uAE38\uB3D9", kid.getRealName());
        Iterator it = kid.getUserInfo().getObjects();
        assertEquals(KISAObjectIdentifiers.kisa_vid, ASN1Sequence.getInstance(it.next()).getObjectAt(0));
        // Offset 15 skips the 2-byte outer SEQUENCE header, the 11-byte OID and the 2-byte [0]
        // header, so the remaining bytes are exactly the KISAIdentifyData SEQUENCE, and equality
        // shows that re-encoding reproduces the input byte for byte.
        assertArrayEquals(java.util.Arrays.copyOfRange(otherName, 15, otherName.length), kid.getDEREncoded());
    }
}
