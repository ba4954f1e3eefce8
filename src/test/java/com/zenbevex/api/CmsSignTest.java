package com.zenbevex.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * A signed message (CMS SignedData) made by CmsManager, with the stand-in CA's user agent1, and
 * opened by SignedDataManager; the certificate is not validated here.
 */
class CmsSignTest
{
    @Test
    void signedDataVerifiesAndGivesBackItsContentUnlessChanged()
        throws Exception
    {
        CertManager certManager = StandinPki.user("agent1", "cert1pw");

        byte[] content = "<TaxInvoice>1</TaxInvoice>".getBytes("UTF-8");
        byte[] signed = new CmsManager(certManager).makeSignedData(content);

        SignedDataManager verifier = new SignedDataManager();
        verifier.setVerifyCert(false);
        assertArrayEquals(content, verifier.verifySignedData(signed));
        assertEquals(certManager.getSignCert().getSerialNumber(), verifier.getSignerCert().getSerialNumber());

        byte[] changed = signed.clone();
        for (int i = 0; i + 3 < changed.length; i++)
            if (changed[i] == '<' && changed[i + 1] == 'T' && changed[i + 2] == 'a')
                changed[i + 1] = 'X';
        assertEquals(33, assertThrows(SignedDataException.class, () -> verifier.verifySignedData(changed)).getErrCode());
    }
}
