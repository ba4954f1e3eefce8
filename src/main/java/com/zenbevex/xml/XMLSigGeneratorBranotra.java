package com.zenbevex.xml;

import com.zenbevex.api.CertManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.XPathFilterParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XML 전자서명(XML-DSig) 생성기 - 전자세금계산서용.<br>
 * The work is done by the JDK's javax.xml.crypto.dsig: one reference to the whole document
 * (URI ""), filtered by the caller's XPath expression (prefix "ds" bound to the XML-DSig
 * namespace), SHA-256 digest, inclusive C14N, RSA-SHA256 with the CertManager's signing key, and
 * the signing certificate in KeyInfo/X509Data. The ds:Signature element is appended to the
 * document (enveloped), so the filter must leave it out, as ancestor-or-self::ds:Signature does.
 */
public class XMLSigGeneratorBranotra {

	/** RSA-SHA256 (RFC 6931); SignatureMethod names it only from Java 11 */
	private static final String RSA_SHA256 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";

	/** 서명용 인증서와 개인키 */
	private CertManager certMgr = null;

	public XMLSigGeneratorBranotra() {
	}

	/**
	 * 서명에 사용할 인증서 관리 객체 설정
	 * @param certMgr 서명용 인증서와 개인키가 설정된 CertManager
	 */
	public void setCertMgr(CertManager certMgr) {
		this.certMgr = certMgr;
	}

	/**
	 * XML 문서에 전자서명하여 서명이 포함된 문서를 리턴한다.<br>
	 * The ds:Signature becomes the last child of the first element whose name is
	 * signatureParentName, or of the document element when there is none (a fragment such as a
	 * DataArea). The result is the whole document, serialized in the encoding it declares (UTF-8
	 * when it declares none).
	 *
	 * @param xml 서명할 XML 문서
	 * @param xpathFilter 서명 대상을 고르는 XPath 필터 식
	 * @param signatureParentName 서명 요소를 넣을 요소 이름
	 * @param bizRegNo not used here: the caller has already matched it against the certificate
	 * @return 서명된 XML 문서
	 * @throws Exception 파싱, 서명, 직렬화 실패
	 */
	public byte[] signXMLDetachedForBranotra(byte[] xml, String xpathFilter, String signatureParentName, String bizRegNo) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));

		NodeList parents = doc.getElementsByTagName(signatureParentName);
		Element parent = parents.getLength() > 0 ? (Element) parents.item(0) : doc.getDocumentElement();

		XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
		Transform filter = fac.newTransform(Transform.XPATH,
				new XPathFilterParameterSpec(xpathFilter, Collections.singletonMap("ds", XMLSignature.XMLNS)));
		Reference ref = fac.newReference("", fac.newDigestMethod(DigestMethod.SHA256, null),
				Collections.singletonList(filter), null, null);
		SignedInfo si = fac.newSignedInfo(
				fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
				fac.newSignatureMethod(RSA_SHA256, null), Collections.singletonList(ref));

		KeyInfoFactory kif = fac.getKeyInfoFactory();
		KeyInfo ki = kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(certMgr.getSignCert()))));

		DOMSignContext ctx = new DOMSignContext(certMgr.getSignPriOrg(), parent);
		ctx.setDefaultNamespacePrefix("ds");
		fac.newXMLSignature(si, ki).sign(ctx);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out.toByteArray();
	}
}
