/*
 * Checks two KISA structures. The first test builds a VID from a double SHA-256 hash, embeds it in
 * a real certificate's subjectAltName via keytool, then walks extension, GeneralNames, otherName,
 * KISAIdentifyData and AttributeTypeAndValue down to KISAVId and recomputes the hash. The second
 * test parses ZenbevexIndirectData with and without its optional tagged field and checks that each
 * form re-encodes to its input.
 */
package com.zenbevex.asn1.kisa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.cms.AttributeTypeAndValue;
import com.zenbevex.asn1.cms.CMSObjectIdentifiers;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.GeneralNames;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The KISA VID that CertManager checks a resident number against, in the subjectAltName of a
 * certificate, and the indirect data that SignedDataManager reads out of a signed message.
 */
class KisaVidAndIndirectDataTest
{
    private static final HexFormat HEX = HexFormat.of();
    private static final String HASH = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"; // SHA-256("abc")

    /**
     * Spaces in the hex literals are only for reading and are stripped before parsing.
     */
    private static byte[] hex(String s)
    {
        return HEX.parseHex(s.replace(" ", ""));
    }

    /**
     * A self-signed certificate with this subjectAltName value, made by the JDK's keytool.
     */
    private static X509Certificate certificate(Path dir, byte[] subjectAltName)
        throws Exception
    {
        File ks = dir.resolve("user.p12").toFile();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
            "-keystore", ks.getPath(), "-storepass", "changeit", "-alias", "user", "-keyalg", "EC", "-dname", "CN=User,C=KR",
            "-ext", "2.5.29.17=" + HEX.formatHex(subjectAltName)).inheritIO().start();
        // A non-zero exit status means no keystore was written, so the test stops here rather than
        // failing later on a missing file.
        assertEquals(0, keytool.waitFor());
        // The type-detecting KeyStore.getInstance(File, char[]) opens the PKCS#12 file with the
        // same password keytool was given.
        return (X509Certificate)KeyStore.getInstance(ks, "changeit".toCharArray()).getCertificate("user");
    }

    @Test
    void vidInACertificateIsReadAndMatchesTheNumber(@TempDir Path dir)
        throws Exception
    {
        // the VID input, SEQUENCE { PrintableString idn, BIT STRING random }, and VID = h(h(input))
        byte[] input = hex("3026 130d" + HEX.formatHex("8001011234567".getBytes()) + "0315 00" + "11".repeat(20));
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        // digest() resets the MessageDigest, so one instance can compute the inner hash and then
        // the outer hash of those 32 bytes.
        byte[] vid = sha256.digest(sha256.digest(input));
        byte[] vidEncoded = new KISAVId(new AlgorithmIdentifier(CMSObjectIdentifiers.sha256), vid).getEncoded();
        // VID ::= SEQUENCE { hashAlg AlgorithmIdentifier, virtualID [0] EXPLICIT OCTET STRING }
        assertArrayEquals(hex("3031 300b 0609608648016503040201 a022 0420" + HEX.formatHex(vid)), vidEncoded);

        // GeneralNames { otherName [0] { kisa-identifyData, [0] EXPLICIT { realName, userInfo { { kisa-vid, VID } } } } }
        X509Certificate cert = certificate(dir, hex("305f a05d 06092a831a8c9a440a0101 a050 304e 0c09ed998deab8b8eb8f99 3041 303f 060a2a831a8c9a440a010101"
            + HEX.formatHex(vidEncoded)));

        // read as CertManager reads it (the extension through zenbevexManager.getX509ExtObject)
        byte[] ext = cert.getExtensionValue("2.5.29.17");
        GeneralNames gns = GeneralNames.getInstance(ASN1Sequence.getInstance(((ASN1OctetString)ASN1Sequence.getInstance(ext)).getOctets()));
        // The subjectAltName holds one GeneralName, so index 0 is the otherName, whose value is
        // the SEQUENCE of type OID and explicit [0] content.
        ASN1Sequence otherName = (ASN1Sequence)gns.getGeneralName(0).getName();
        assertEquals(KISAObjectIdentifiers.kisa_identifyData, otherName.getObjectAt(0));
        KISAIdentifyData kid = KISAIdentifyData.getInstance(((DERTaggedObject)otherName.getObjectAt(1)).getObject());
        AttributeTypeAndValue atv = AttributeTypeAndValue.getInstance(kid.getUserInfo().getObjects().next());
        assertEquals(KISAObjectIdentifiers.kisa_vid, atv.getAttrType());
        KISAVId kvid = KISAVId.getInstance(atv.getAttrValues());
        // The hash is chosen from the OID stored in the VID, which the JDK resolves to SHA-256, so
        // the check follows the certificate rather than a fixed algorithm.
        MessageDigest md = MessageDigest.getInstance(kvid.getHashAlgorithm().getObjectId().getId());
        // Recomputing h(h(input)) and comparing with the stored virtual ID is the match of an
        // identity number against the certificate.
        assertArrayEquals(md.digest(md.digest(input)), kvid.getVitualID());
    }

    @Test
    void indirectDataIsReadWithAndWithoutFreeData()
        throws Exception
    {
        String digestInfo = "3031 300d 0609608648016503040201 0500 0420" + HASH;
        // SEQUENCE { version 1, [0] EXPLICIT OCTET STRING "abc", DigestInfo { sha256, HASH } }
        byte[] withFree = hex("303d 020101 a005 0403616263" + digestInfo);
        ZenbevexIndirectData data = ZenbevexIndirectData.getInstance(ASN1Sequence.getInstance(withFree));
        assertEquals(1, data.getVersion().getValue().intValue());
        assertArrayEquals("abc".getBytes(), data.getFreeData().getOctets());
        assertEquals(CMSObjectIdentifiers.sha256, data.getMessageDigest().getAlgorithmId().getObjectId());
        assertArrayEquals(hex(HASH), data.getMessageDigest().getDigest());
        assertArrayEquals(withFree, data.getDEREncoded());

        // Dropping the 7-byte a005 0403616263 field shrinks the SEQUENCE length from 0x3d (61) to
        // 0x36 (54).
        byte[] withoutFree = hex("3036 020101" + digestInfo);
        data = ZenbevexIndirectData.getInstance(ASN1Sequence.getInstance(withoutFree));
        // An absent optional [0] field is reported as null, and the remaining fields still parse
        // in order.
        assertNull(data.getFreeData());
        assertArrayEquals(withoutFree, data.getDEREncoded());
    }
}
