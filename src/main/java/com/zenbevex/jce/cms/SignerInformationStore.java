package com.zenbevex.jce.cms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 전자서명문의 서명자 정보 목록
 */
public class SignerInformationStore
{
	private List signers;

	public SignerInformationStore(Collection signerInfos)
	{
		this.signers = new ArrayList(signerInfos);
	}

	/**
	 * 서명자 정보(SignerInformation) 목록, 전자서명문에 들어 있는 순서
	 */
	public Collection getSigners()
	{
		return new ArrayList(signers);
	}
}
