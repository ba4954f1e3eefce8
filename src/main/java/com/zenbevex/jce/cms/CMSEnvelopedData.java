package com.zenbevex.jce.cms;

import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.cms.EncryptedContentInfo;
import com.zenbevex.asn1.cms.KeyTransRecipientInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CMS EnvelopedData(RFC 5652) 전자봉투문
 * <pre>
 * EnvelopedData ::= SEQUENCE {
 *     version CMSVersion,
 *     originatorInfo [0] IMPLICIT OriginatorInfo OPTIONAL,
 *     recipientInfos RecipientInfos,
 *     encryptedContentInfo EncryptedContentInfo,
 *     unprotectedAttrs [1] IMPLICIT UnprotectedAttributes OPTIONAL }
 * </pre>
 */
public class CMSEnvelopedData
{
	private ContentInfo contentInfo;
	private ASN1Set recipientInfos;
	private EncryptedContentInfo encryptedContentInfo;
	private byte[] secretKey;

	public CMSEnvelopedData(ContentInfo contentInfo)
	{
		this.contentInfo = contentInfo;

		ASN1Sequence seq = ASN1Sequence.getInstance(contentInfo.getContent());
		int next = seq.getObjectAt(1) instanceof ASN1TaggedObject ? 2 : 1;

		this.recipientInfos = ASN1Set.getInstance(seq.getObjectAt(next));
		this.encryptedContentInfo = EncryptedContentInfo.getInstance(seq.getObjectAt(next + 1));
	}

	CMSEnvelopedData(ContentInfo contentInfo, byte[] secretKey)
	{
		this(contentInfo);
		this.secretKey = secretKey;
	}

	/**
	 * 수신자 정보 목록. 키 전송(KeyTransRecipientInfo) 수신자만 담는다.
	 */
	public RecipientInformationStore getRecipientInfos()
	{
		return getRecipientInfos(recipientInfos, encryptedContentInfo);
	}

	/**
	 * 수신자 정보 집합의 키 전송 수신자들, PKCS#7 SignedAndEnvelopedData도 쓴다.
	 */
	public static RecipientInformationStore getRecipientInfos(ASN1Set recipientInfos, EncryptedContentInfo encryptedContentInfo)
	{
		List recipients = new ArrayList();

		for (Iterator it = recipientInfos.getObjects(); it.hasNext(); ) {
			DERObject o = ((DEREncodable)it.next()).getDERObject();
			// 다른 종류의 수신자 정보는 태그된 선택
			if (o instanceof ASN1Sequence) {
				recipients.add(new KeyTransRecipientInformation(KeyTransRecipientInfo.getInstance(o), encryptedContentInfo));
			}
		}
		return new RecipientInformationStore(recipients);
	}

	public EncryptedContentInfo getEncryptedContentInfo()
	{
		return encryptedContentInfo;
	}

	/**
	 * 생성할 때 쓴 대칭키, 해석한 전자봉투문이면 null
	 */
	public byte[] getSecretKey()
	{
		return secretKey;
	}

	/**
	 * ContentInfo로 감싼 DER 인코딩
	 */
	public byte[] encodeGeneralSyntax() throws IOException
	{
		return contentInfo.getEncoded();
	}

	/**
	 * ContentInfo 없는 EnvelopedData의 DER 인코딩
	 */
	public byte[] encodeNonGeneralSyntax() throws IOException
	{
		return contentInfo.getContent().getDERObject().getEncoded();
	}
}
