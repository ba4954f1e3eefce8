package com.zenbevex.asn1.tsa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBoolean;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.X509Extension;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.asn1.x509.X509Name;
import java.time.Instant;
import java.util.Collections;
import java.util.Hashtable;
import java.util.HexFormat;
import java.util.Vector;
import javax.security.auth.x500.X500Principal;
import org.junit.jupiter.api.Test;

/**
 * The RFC 3161 request that TsaManager makes and parses, and the TSTInfo that it reads out of a
 * time-stamp token, against encodings worked out from the DER rules.
 */
class TimeStampTest
{
    private static final String HASH = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"; // SHA-256("abc")
    /** MessageImprint { AlgorithmIdentifier { sha256, NULL }, OCTET STRING HASH } */
    private static final String IMPRINT = "3031 300d 0609608648016503040201 0500 0420" + HASH;
    private static final DERObjectIdentifier SHA256 = new DERObjectIdentifier("2.16.840.1.101.3.4.2.1");

    private static byte[] hex(String s)
    {
        return HexFormat.of().parseHex(s.replace(" ", ""));
    }

    private static TimeStampReq request(DERObjectIdentifier policy, DERInteger nonce, DERBoolean certReq, X509Extensions exts)
    {
        MessageImprint imprint = new MessageImprint(new AlgorithmIdentifier(SHA256, new DERNull()), new DEROctetString(hex(HASH)));
        return new TimeStampReq(new DERInteger(1), imprint, policy, nonce, certReq, exts);
    }

    @Test
    void requestIsEncodedAsTsaManagerMakesItAndReadBack()
        throws Exception
    {
        byte[] encoded = request(null, new DERInteger(hex("0102030405060708")), new DERBoolean(true), null).getDEREncoded();
        // SEQUENCE { version 1, messageImprint, nonce, certReq TRUE }
        assertArrayEquals(hex("3043 020101" + IMPRINT + "0208 0102030405060708 0101ff"), encoded);

        TimeStampReq req = TimeStampReq.getInstance(ASN1Sequence.getInstance(encoded));
        assertArrayEquals(hex("0102030405060708"), req.getNonce().getObjectBytes());
        assertEquals(SHA256.getId(), req.getMessageImprint().getHashAlgorithm().getObjectId().getId());
        assertArrayEquals(hex(HASH), req.getMessageImprint().getHashMessage().getObjectBytes());
        assertTrue(req.getCertReq().isTrue());
        assertNull(req.getReqPolicy());
        assertNull(req.getExtensions());
    }

    @Test
    void requestPolicyAndOneExtensionUnderImplicitTagZero()
        throws Exception
    {
        DERObjectIdentifier org = X509Extensions.KftcOrganizationIdentifier;
        X509Extensions exts = new X509Extensions(new Vector<Object>(Collections.singletonList(org)), new Hashtable<Object, Object>(
            Collections.singletonMap(org, new X509Extension(false, new DEROctetString(new DERPrintableString("ORG"))))));
        byte[] encoded = request(new DERObjectIdentifier("1.2.3.4"), null, null, exts).getDEREncoded();
        // ..., reqPolicy 1.2.3.4, [0] IMPLICIT { Extension { 1.2.410.200005.1.11.1, OCTET STRING { "ORG" } } }
        assertArrayEquals(hex("3051 020101" + IMPRINT + "06032a0304 a014 3012 06092a831a8c9a45010b01 0405 13034f5247"), encoded);

        // read back, a constructed [0] with one element inside is read as explicit around it
        TimeStampReq req = TimeStampReq.getInstance(ASN1Sequence.getInstance(encoded));
        assertEquals("1.2.3.4", req.getReqPolicy().getId());
        assertNull(req.getNonce());
        assertNull(req.getCertReq());
        X509Extension read = req.getExtensions().getExtension(org);
        assertFalse(read.isCritical());
        assertArrayEquals(hex("13034f5247"), read.getValue().getOctets());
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
