package com.zenbevex.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zenbevex.jce.provider.zenbevexProvider;
import java.math.BigInteger;
import java.util.Date;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/**
 * A signed message (CMS SignedData) made by CmsManager and opened by SignedDataManager; the
 * certificate is not validated here (that needs the trust roots).
 */
class CmsSignTest
{
    @Test
    void signedDataVerifiesAndGivesBackItsContentUnlessChanged()
        throws Exception
    {
        zenbevexProvider.addZenbevexProvider();
        CertManager certManager = new CertManager();
        certManager.generateKeyPair(1024, 1);
        Date now = new Date();
        X500Name name = new X500Name("CN=홍길동,OU=personal,O=zenbevex,C=KR");
        JcaX509v3CertificateBuilder cert = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(7), now,
            new Date(now.getTime() + 86400000L), name, certManager.getSignPubKey());
        cert.addExtension(Extension.certificatePolicies, false,
            new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("1.2.410.200004.5.2.1.2"))));
        certManager.setSignCert(cert.build(new JcaContentSignerBuilder("SHA256withRSA").build(certManager.getSignPriOrg())).getEncoded());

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
