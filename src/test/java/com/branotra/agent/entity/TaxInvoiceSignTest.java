/*
 * Signs a small tax-invoice XML with ZenbeVexUtil.xmlSign using agent1's credentials, then checks
 * the result with the JDK's XML-DSig API against the public key of agent1's signing certificate.
 * Each check parses the signed bytes into its own DOM, finds the ds:Signature element by namespace
 * and runs core validation through validates. The test asserts where the signature is placed and
 * that only edits inside the covered part make validation fail.
 */
package com.branotra.agent.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendetra.util.ZenbeVexUtil;
import com.zenbevex.api.StandinPki;
import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A tax invoice signed by ZenbeVexUtil.xmlSign with the user's certificate and key as the agent
 * finds them in the certificate folder (the stand-in CA's user agent1, its VID of BIZ_REGNO),
 * then validated with the JDK's XML-DSig.
 */
class TaxInvoiceSignTest
{
    private static final String NS = "urn:kr:or:kec:standard:Tax:ReusableAggregateBusinessInformationEntitySchemaModule:1:0";
    /** agent1's CorpNo in UserInfo.xml, as its VID holds it. */
    private static final String BIZ_REGNO = "1234567891";

    @Test
    void signedInvoiceValidatesAndOnlyItsSignedPartIsProtected()
        throws Exception
    {
        // The certificate is fetched apart from the signed output so that validation uses this key
        // directly rather than anything the signature itself carries.
        X509Certificate user = StandinPki.user("agent1", "cert1pw").getSignCert();

        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><TaxInvoice xmlns=\"" + NS + "\">"
            + "<ExchangedDocument><ID>P001</ID></ExchangedDocument>"
            + "<TaxInvoiceDocument><IssueID>2024031541000000ABCDEFGH</IssueID><TypeCode>0101</TypeCode></TaxInvoiceDocument>"
            + "<TaxInvoiceTradeSettlement><TaxTotalAmount>1000</TaxTotalAmount></TaxInvoiceTradeSettlement></TaxInvoice>";
        // The bytes are encoded as UTF-8 to match the encoding the XML declaration names.
        byte[] signed = ZenbeVexUtil.xmlSign("agent1", "cert1pw", BIZ_REGNO, "", xml.getBytes("UTF-8"));

        Document doc = parse(signed);
        // item(0) takes the first Signature in document order; if signing added none it is null
        // and the next line throws.
        Element sig = (Element)doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
        // The signature is expected as a child of TaxInvoiceDocument, not of the root.
        assertEquals("TaxInvoiceDocument", sig.getParentNode().getLocalName());
        assertTrue(validates(doc, user.getPublicKey()));

        // the management number (ExchangedDocument) is left out of the signature; the amounts are not
        Document exchanged = parse(signed);
        // Invoice elements sit in the default namespace NS, so they must be looked up with it.
        exchanged.getElementsByTagNameNS(NS, "ID").item(0).setTextContent("P002");
        assertTrue(validates(exchanged, user.getPublicKey()));
        Document amount = parse(signed);
        amount.getElementsByTagNameNS(NS, "TaxTotalAmount").item(0).setTextContent("9000");
        // Raising the amount from 1000 to 9000 must break a reference digest, so core validation
        // returns false instead of throwing.
        assertFalse(validates(amount, user.getPublicKey()));
    }

    private static Document parse(byte[] xml)
        throws Exception
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getElementsByTagNameNS finds nothing and getLocalName
        // returns null, so every lookup here depends on this setting.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static boolean validates(Document doc, PublicKey key)
        throws Exception
    {
        Element sig = (Element)doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        // DOMValidateContext is given the key directly, so no KeySelector is consulted; validate
        // checks the signature value and each reference digest.
        return fac.unmarshalXMLSignature(new DOMValidateContext(key, sig)).validate(new DOMValidateContext(key, sig));
    }
}
