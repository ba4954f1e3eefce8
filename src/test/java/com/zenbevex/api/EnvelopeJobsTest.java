package com.zenbevex.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Signed and enveloped messages from agent1 to the server (its key-management certificate fetched
 * from the stand-in directory by its DN), opened with the server's key and checked there.
 */
class EnvelopeJobsTest
{
    @Test
    void messagesToTheDirectorysRecipientOpenWithItsKeyAndNameTheirSigner()
        throws Exception
    {
        CertManager server = StandinPki.withKm(new CertManager());
        String dn = server.getKmCert().getSubjectX500Principal().getName();
        CmsManager client = new CmsManager(StandinPki.user("agent1", "cert1pw"));
        client.setRecipientCertDN(dn);
        assertEquals(server.getKmCert(), client.getRecipientCert());
        // kept where the next call looks first
        assertTrue(new File(zenbevexGEnv.CertDir + dn + File.separator + "kmCert.der").isFile());

        byte[] plain = "<TaxInvoice>2</TaxInvoice>".getBytes("UTF-8");
        CmsManager opener = new CmsManager(server);

        // CMS SignedData in EnvelopedData, with the signer's VID proof
        assertArrayEquals(plain, opener.openEnvAndVerify(client.makeSignAndEnvelopedData(plain, "1234567891")));
        X509Certificate agent1 = StandinPki.user("agent1", "cert1pw").getSignCert();
        assertEquals(agent1, opener.getSignedDataManager().getSignerCert());
        assertEquals("1234567891", opener.getSignedDataManager().getVerifiedSSN());

        // PKCS #7 SignedAndEnvelopedData, the VID proof encrypted under the content key
        assertArrayEquals(plain, opener.openPKCS7SignedAndEnvelopedData(client.makePKCS7SEData(plain, "1234567891")));
        assertEquals(agent1, opener.getPKCS7SEDataSignerCert());
        assertEquals("1234567891", opener.getPKCS7SEDataVerifiedSSN());
        // another number is refused, and the message's own number still verifies after it
        assertEquals(37, assertThrows(VerifyOwnerException.class, () -> opener.verifyPKCS7SECertOwner("2208112341")).getErrCode());
        opener.verifyPKCS7SECertOwner(null);
        assertEquals("1234567891", opener.getPKCS7SEDataVerifiedSSN());

        // the tax invoice package
        TaxInvoiceData invoice = new TaxInvoiceData();
        invoice.setRvalue(new byte[] { 7, 7 });
        invoice.setTaxInvoiceList(plain);
        List opened = opener.openEnvelopedTaxInvoicePackage(client.makeEnvelopedTaxInvoicePackage(List.of(invoice)));
        assertEquals(1, opened.size());
        assertArrayEquals(new byte[] { 7, 7 }, ((TaxInvoiceData)opened.get(0)).getRvalue());
        assertArrayEquals(plain, ((TaxInvoiceData)opened.get(0)).getTaxInvoice());
    }
}
