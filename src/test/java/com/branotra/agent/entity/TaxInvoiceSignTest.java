package com.branotra.agent.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendetra.util.ZenbeVexUtil;
import com.zenbevex.api.CertManager;
import com.zenbevex.api.zenbevexGEnv;
import com.zenbevex.jce.provider.zenbevexProvider;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Date;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A tax invoice signed by ZenbeVexUtil.xmlSign with the user's certificate and key as the agent
 * finds them in the certificate folder, then validated with the JDK's XML-DSig.
 */
class TaxInvoiceSignTest
{
    private static final String NS = "urn:kr:or:kec:standard:Tax:ReusableAggregateBusinessInformationEntitySchemaModule:1:0";
    private static final String POLICY = "1.2.410.200004.5.2.1.2";
    private static final String BIZ_REGNO = "1234567890";

    private final boolean wasSet = zenbevexGEnv.isSet;
    private final String certDir = zenbevexGEnv.CertDir;
    private final int validation = zenbevexGEnv.Validation;
    private static TrustAnchor anchor;

    @AfterEach
    void restore()
    {
        zenbevexGEnv.isSet = wasSet;
        zenbevexGEnv.CertDir = certDir;
        zenbevexGEnv.Validation = validation;
        zenbevexGEnv.trust.remove(anchor);
        zenbevexGEnv.Policy.remove(POLICY);
    }

    @Test
    void signedInvoiceValidatesAndOnlyItsSignedPartIsProtected(@TempDir Path dir)
        throws Exception
    {
        X509Certificate user = setUpUserCertificate(dir, "cn=user1", "pass1234");

        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><TaxInvoice xmlns=\"" + NS + "\">"
            + "<ExchangedDocument><ID>P001</ID></ExchangedDocument>"
            + "<TaxInvoiceDocument><IssueID>2024031541000000ABCDEFGH</IssueID><TypeCode>0101</TypeCode></TaxInvoiceDocument>"
            + "<TaxInvoiceTradeSettlement><TaxTotalAmount>1000</TaxTotalAmount></TaxInvoiceTradeSettlement></TaxInvoice>";
        byte[] signed = ZenbeVexUtil.xmlSign("cn=user1", "pass1234", BIZ_REGNO, "", xml.getBytes("UTF-8"));

        Document doc = parse(signed);
        Element sig = (Element)doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
        assertEquals("TaxInvoiceDocument", sig.getParentNode().getLocalName());
        assertTrue(validates(doc, user.getPublicKey()));

        // the management number (ExchangedDocument) is left out of the signature; the amounts are not
        Document exchanged = parse(signed);
        exchanged.getElementsByTagNameNS(NS, "ID").item(0).setTextContent("P002");
        assertTrue(validates(exchanged, user.getPublicKey()));
        Document amount = parse(signed);
        amount.getElementsByTagNameNS(NS, "TaxTotalAmount").item(0).setTextContent("9000");
        assertFalse(validates(amount, user.getPublicKey()));
    }

    private static Document parse(byte[] xml)
        throws Exception
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static boolean validates(Document doc, PublicKey key)
        throws Exception
    {
        Element sig = (Element)doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        return fac.unmarshalXMLSignature(new DOMValidateContext(key, sig)).validate(new DOMValidateContext(key, sig));
    }

    /**
     * A CA and a signing certificate under it with the owner's VID for BIZ_REGNO, stored as the
     * agent's certificate folder holds them (CertDir/certDn/signCert.der, signPri.key); the CA
     * is the trust root, CRLs are not checked.
     */
    private static X509Certificate setUpUserCertificate(Path dir, String certDn, String password)
        throws Exception
    {
        zenbevexProvider.addZenbevexProvider();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair ca = kpg.generateKeyPair();
        Date now = new Date();
        Date later = new Date(now.getTime() + 86400000L);
        X500Name caName = new X500Name("CN=Test CA,O=zenbevex,C=KR");
        JcaX509v3CertificateBuilder caCert = new JcaX509v3CertificateBuilder(caName, BigInteger.ONE, now, later, caName, ca.getPublic());
        JcaX509ExtensionUtils ext = new JcaX509ExtensionUtils();
        caCert.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        caCert.addExtension(Extension.subjectKeyIdentifier, false, ext.createSubjectKeyIdentifier(ca.getPublic()));
        caCert.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        // read by the library's own certificate factory, as it reads its trust roots
        X509Certificate root = (X509Certificate)CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER).generateCertificate(
            new ByteArrayInputStream(caCert.build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())).getEncoded()));

        CertManager owner = new CertManager();
        owner.generateKeyPair(2048, 1);
        byte[] random = new byte[20];
        new java.security.SecureRandom().nextBytes(random);

        // VID = SHA-256(SHA-256(DER SEQUENCE { PrintableString regno, BIT STRING random }))
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] vid = sha.digest(sha.digest(new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
            new DERPrintableString(BIZ_REGNO), new DERBitString(random) }).getEncoded()));
        DERSequence kisaVid = new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
            new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), new DERTaggedObject(true, 0, new DEROctetString(vid)) });
        DERSequence identifyData = new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
            new DERUTF8String("홍길동"),
            new DERSequence(new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
                new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.1"), kisaVid })) });
        GeneralName otherName = new GeneralName(GeneralName.otherName, new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
            new ASN1ObjectIdentifier("1.2.410.200004.10.1.1"), new DERTaggedObject(true, 0, identifyData) }));

        X500Name userName = new X500Name("CN=user1,O=zenbevex,C=KR");
        JcaX509v3CertificateBuilder userCert = new JcaX509v3CertificateBuilder(caName, BigInteger.TEN, now, later, userName, owner.getSignPubKey());
        userCert.addExtension(Extension.authorityKeyIdentifier, false, ext.createAuthorityKeyIdentifier(ca.getPublic()));
        userCert.addExtension(Extension.subjectKeyIdentifier, false, ext.createSubjectKeyIdentifier(owner.getSignPubKey()));
        userCert.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        userCert.addExtension(Extension.certificatePolicies, false,
            new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(POLICY))));
        userCert.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(otherName));
        byte[] der = userCert.build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())).getEncoded();

        owner.setSignCert(der);
        owner.setIdentifyRandom(random);
        Path folder = Files.createDirectories(dir.resolve(certDn));
        Files.write(folder.resolve(zenbevexGEnv.SignCertName + "." + zenbevexGEnv.CertExtName), der);
        owner.savePriKey(folder + File.separator, password);

        zenbevexGEnv.isSet = true;
        zenbevexGEnv.CertDir = dir + File.separator;
        zenbevexGEnv.Validation = zenbevexGEnv.VD_NOCRL;
        anchor = new TrustAnchor(root, null);
        zenbevexGEnv.trust.add(anchor);
        zenbevexGEnv.Policy.add(POLICY);
        return owner.getSignCert();
    }
}
