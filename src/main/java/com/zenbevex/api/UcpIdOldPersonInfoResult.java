package com.zenbevex.api;

import com.zenbevex.asn1.ucpid.old.PersonInfo;

/**
 * UCP-ID 실명인증 결과 (구 버전 PersonInfo)
 */
public class UcpIdOldPersonInfoResult {
	private PersonInfo personInfo = null;

	public UcpIdOldPersonInfoResult(PersonInfo personInfo) {
		this.personInfo = personInfo;
	}
}
