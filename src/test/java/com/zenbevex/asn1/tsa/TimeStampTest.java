package com.zenbevex.asn1.tsa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.x509.X509Extension;
import com.zenbevex.asn1.x509.X509Name;
import java.time.Instant;
import java.util.Collections;
import java.util.HexFormat;
import javax.security.auth.x500.X500Principal;
import org.junit.jupiter.api.Test;

/**
 * The TSTInfo that TsaManager reads out of a time-stamp token, with the fields that the TSA
 * stand-in's tokens leave out (accuracy, the TSA's name, extensions), against an encoding worked
 * out from the DER rules.
 */
class TimeStampTest
{
    private static final String HASH = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"; // SHA-256("abc")
    /** MessageImprint { AlgorithmIdentifier { sha256, NULL }, OCTET STRING HASH } */
    private static final String IMPRINT = "3031 300d 0609608648016503040201 0500 0420" + HASH;

    private static byte[] hex(String s)
    {
        return HexFormat.of().parseHex(s.replace(" ", ""));
    }

    @Test
    void tstInfoOfATokenIsReadWithAccuracyNonceTsaNameAndExtensions()
        throws Exception
    {
        // the name CN=TSA, SEQUENCE { SET { SEQUENCE { id-at-commonName, PrintableString "TSA" } } }
        String name = "300e 310c 300a 0603550403 1303545341";
        // SEQUENCE { version 1, policy 1.2.3.4, messageImprint, serialNumber 256, genTime, accuracy { 1 s, [0] 500 ms },
        //            nonce, tsa [0] EXPLICIT directoryName [4], [1] IMPLICIT { { 1.2.3.5, critical, 00 }, { 1.2.3.6, 07 } } }
        byte[] encoded = hex("308190 020101 06032a0304" + IMPRINT + "02020100 180f" + HexFormat.of().formatHex("20240102030405Z".getBytes())
            + "3007 020101 800201f4 0208 0102030405060708 a012 a410" + name + "a117 300b 06032a0305 0101ff 040100 3008 06032a0306 040107");

        TSTInfo info = TSTInfo.getInstance(ASN1Sequence.getInstance(encoded));
        assertEquals(256, info.getSerialNumber().getValue().intValue());
        assertEquals(Instant.parse("2024-01-02T03:04:05Z"), info.getGenTime().getDate().toInstant());
        assertArrayEquals(hex(HASH), info.getMessageImprint().getHashMessage().getObjectBytes());
        assertEquals(500, info.getAccuracy().getMillis().getValue().intValue());
        assertNull(info.getOrdering());
        assertEquals(0x0102030405060708L, info.getNonce().getValue().longValue());
        assertEquals(4, info.getTsa().getTagNo());
        assertEquals(new X500Principal(hex(name)).getName(), ((X509Name)info.getTsa().getName()).toString());
        assertEquals("[1.2.3.5, 1.2.3.6]", Collections.list(info.getExtensions().oids()).toString());
        assertTrue(info.getExtensions().getExtension(new DERObjectIdentifier("1.2.3.5")).isCritical());
        X509Extension second = info.getExtensions().getExtension(new DERObjectIdentifier("1.2.3.6"));
        assertFalse(second.isCritical());
        assertArrayEquals(hex("07"), second.getValue().getOctets());
        assertArrayEquals(encoded, info.getDEREncoded());
    }
}
