/*
 * Registers the provider, lets one CertManager generate self-signed certificates and keys, and
 * lets a second CertManager load them back. The first test encrypts the signing key two ways and
 * checks that each form loads under its password, that a wrong password gives error 401, and that
 * only the saved file returns the random value. The second saves both certificates and keys, reads
 * them back and matches them, then replaces the key-management pair and checks the signing key is
 * unchanged.
 */
package com.zenbevex.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zenbevex.jce.provider.zenbevexProvider;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The user's NPKI private key (signPri.key: encrypted PKCS #8) loaded under its password; the
 * certificates and keys a CertManager makes, saved as files and read back.
 */
class CertManagerTest
{
    @Test
    void npkiPrivateKeyLoadsUnderItsPasswordOnly(@TempDir Path dir)
        throws Exception
    {
        zenbevexProvider.addZenbevexProvider();
        CertManager owner = new CertManager();
        owner.generateSsCert(1);
        // A fixed value lets the test compare it byte for byte after the round trip.
        byte[] random = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
        owner.setIdentifyRandom(random);
        RSAPrivateCrtKey key = (RSAPrivateCrtKey)owner.getSignPriOrg();

        // SEED-CBC under the KISA PBE (seedCBCWithSHA1), without the owner's random value
        byte[] seedSha1 = owner.getEncSignPriOrg("pass1234").getEncoded();
        // PBES2 with SEED-CBC, as the key is saved in the NPKI folder, the random value inside
        owner.savePriKey(dir + File.separator, "pass1234");
        // The file savePriKey wrote is found through zenbevexGEnv's name and extension constants.
        byte[] pbes2 = Files.readAllBytes(dir.resolve(zenbevexGEnv.SignPriKeyName + "." + zenbevexGEnv.PriKeyExtName));

        CertManager user = new CertManager();
        user.setSignCert(owner.getSignCert().getEncoded());
        user.setSignPri(seedSha1, "pass1234");
        assertEquals(key.getModulus(), ((RSAPrivateCrtKey)user.getSignPriOrg()).getModulus());
        assertEquals(key.getPrivateExponent(), ((RSAPrivateCrtKey)user.getSignPriOrg()).getPrivateExponent());
        assertNull(user.getIdentifyRandom());

        // Loading the saved file replaces the key loaded before and brings back the value given to
        // setIdentifyRandom.
        user.setSignPri(pbes2, "pass1234".toCharArray());
        assertEquals(key.getPrivateExponent(), ((RSAPrivateCrtKey)user.getSignPriOrg()).getPrivateExponent());
        assertArrayEquals(random, user.getIdentifyRandom());

        // a wrong password is reported as such (401), under either scheme
        assertEquals(401, assertThrows(CertManagerException.class, () -> user.setSignPri(seedSha1, "pass1235")).getErrCode());
        assertEquals(401, assertThrows(CertManagerException.class, () -> user.setSignPri(pbes2, "pass1235")).getErrCode());
    }

    @Test
    void generatedCertificatesAndKeysAreSavedAndReadBack(@TempDir Path dir)
        throws Exception
    {
        zenbevexProvider.addZenbevexProvider();
        CertManager owner = new CertManager();
        owner.generateSsCert(1);
        owner.generateSsCert(2);
        String folder = dir + File.separator;
        owner.saveCert(folder);
        owner.savePriKey(folder, "pass1234");

        CertManager back = new CertManager();
        back.setSignCert(Files.readAllBytes(dir.resolve("signCert.der")));
        back.setKmCert(Files.readAllBytes(dir.resolve("kmCert.der")));
        back.setSignPri(Files.readAllBytes(dir.resolve("signPri.key")), "pass1234");
        back.setKmPri(Files.readAllBytes(dir.resolve("kmPri.key")), "pass1234");
        // Each certificate read from its DER file must equal the original, and each private key's
        // modulus must match its certificate's public key.
        assertEquals(owner.getSignCert(), back.getSignCert());
        assertEquals(owner.getKmCert(), back.getKmCert());
        assertEquals(((RSAPublicKey)back.getSignCert().getPublicKey()).getModulus(), ((RSAPrivateCrtKey)back.getSignPriOrg()).getModulus());
        assertEquals(((RSAPublicKey)back.getKmCert().getPublicKey()).getModulus(), ((RSAPrivateCrtKey)back.getKmPri()).getModulus());

        // a new key-management pair replaces the old key only
        owner.generateKeyPair(1024, 2);
        // The new pair is 1024 bits, and its private key matches the new public key.
        assertEquals(1024, owner.getKmPubKey().getModulus().bitLength());
        assertEquals(owner.getKmPubKey().getModulus(), ((RSAPrivateCrtKey)owner.getKmPri()).getModulus());
        // The signing key is compared with the copy read back before the new pair was made.
        assertEquals(((RSAPrivateCrtKey)back.getSignPriOrg()).getPrivateExponent(), ((RSAPrivateCrtKey)owner.getSignPriOrg()).getPrivateExponent());
    }
}
