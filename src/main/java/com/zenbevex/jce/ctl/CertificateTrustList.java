package com.zenbevex.jce.ctl;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERGeneralizedTime;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERUTCTime;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.Time;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Iterator;

/**
 * 인증서 신뢰목록(CTL), CMS SignedData(컨텐츠 타입 1.3.6.1.4.1.311.10.1)의 서명된 컨텐츠
 * <pre>
 * CertificateTrustList ::= SEQUENCE {
 *     version CTLVersion DEFAULT v1,  -- v1(0)
 *     subjectUsage SubjectUsage,  -- SEQUENCE OF OBJECT IDENTIFIER
 *     listIdentifier ListIdentifier OPTIONAL,  -- OCTET STRING
 *     sequenceNumber INTEGER OPTIONAL,
 *     ctlThisUpdate Time,
 *     ctlNextUpdate Time OPTIONAL,
 *     subjectAlgorithm AlgorithmIdentifier,
 *     trustedSubjects TrustedSubjects OPTIONAL,
 *     ctlExtensions [0] EXPLICIT Extensions OPTIONAL }
 *
 * TrustedSubject ::= SEQUENCE {
 *     subjectIdentifier OCTET STRING,  -- subjectAlgorithm으로 계산한 인증서 해쉬값
 *     subjectAttributes Attributes OPTIONAL }
 * </pre>
 */
public class CertificateTrustList
{
	private int version = 1;
	private ASN1Sequence subjectUsage;
	private Date thisUpdate;
	private Date nextUpdate;
	private AlgorithmIdentifier subjectAlgorithm;
	private ASN1Sequence trustedSubjects;

	private CertificateTrustList(ASN1Sequence seq)
	{
		int next = 0;
		if (seq.getObjectAt(next) instanceof DERInteger) {
			version = ((DERInteger)seq.getObjectAt(next++)).getValue().intValue() + 1;
		}
		subjectUsage = ASN1Sequence.getInstance(seq.getObjectAt(next++));
		if (seq.getObjectAt(next) instanceof ASN1OctetString) {
			next++;	// listIdentifier
		}
		if (seq.getObjectAt(next) instanceof DERInteger) {
			next++;	// sequenceNumber
		}
		thisUpdate = Time.getInstance(seq.getObjectAt(next++)).getDate();
		DEREncodable o = seq.getObjectAt(next);
		if (o instanceof DERUTCTime || o instanceof DERGeneralizedTime) {
			nextUpdate = Time.getInstance(o).getDate();
			next++;
		}
		subjectAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(next++));
		if (next < seq.size() && seq.getObjectAt(next) instanceof ASN1Sequence) {
			trustedSubjects = (ASN1Sequence)seq.getObjectAt(next);
		}
	}

	/**
	 * DER 인코딩된 CTL을 해석한다.
	 */
	public static CertificateTrustList getInstance(byte[] encoded) throws IOException
	{
		try
		{
			return new CertificateTrustList(ASN1Sequence.getInstance(encoded));
		}
		catch (RuntimeException e)
		{
			throw new IOException("CertificateTrustList 해석 실패 : " + e.getMessage(), e);
		}
	}

	/**
	 * 버전 번호(v1은 1)
	 */
	public int getVersion()
	{
		return version;
	}

	public Date getThisUpdate()
	{
		return thisUpdate;
	}

	/**
	 * 다음 발행일, 없으면 null
	 */
	public Date getNextUpdate()
	{
		return nextUpdate;
	}

	/**
	 * 이용범위(subjectUsage)에 oid가 있는지 확인
	 */
	public boolean isSubjectUsage(DERObjectIdentifier oid)
	{
		for (Iterator it = subjectUsage.getObjects(); it.hasNext(); ) {
			if (oid.equals(it.next())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 인증서의 해쉬값(subjectAlgorithm)이 신뢰목록에 있는지 확인
	 */
	public boolean existTrust(X509Certificate cert) throws NoSuchAlgorithmException, CertificateEncodingException
	{
		if (trustedSubjects == null) {
			return false;
		}
		byte[] hash = MessageDigest.getInstance(subjectAlgorithm.getObjectId().getAlgName()).digest(cert.getEncoded());

		for (Iterator it = trustedSubjects.getObjects(); it.hasNext(); ) {
			ASN1Sequence subject = ASN1Sequence.getInstance(it.next());
			if (MessageDigest.isEqual(hash, ASN1OctetString.getInstance(subject.getObjectAt(0)).getOctets())) {
				return true;
			}
		}
		return false;
	}
}
