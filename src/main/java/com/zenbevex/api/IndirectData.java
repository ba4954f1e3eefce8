package com.zenbevex.api;

public class IndirectData {

	/**
	 * 전자서명 생성을 위한 다이제스트 생성 시 사용할 메시지 다이제스트 알고리즘의 종류 - SHA-1
	 */
	public static final int ALG_SHA1 = 1;

	/**
	 * 전자서명 생성을 위한 다이제스트 생성 시 사용할 메시지 다이제스트 알고리즘의 종류 - SHA-256
	 */
	public static final int ALG_SHA256 = 2;

	/**
	 * 전자서명 생성을 위한 다이제스트 생성 시 사용할 메시지 다이제스트 알고리즘의 종류 - SHA-384
	 */
	public static final int ALG_SHA384 = 3;

	/**
	 * 전자서명 생성을 위한 다이제스트 생성 시 사용할 메시지 다이제스트 알고리즘의 종류 - SHA-512
	 */
	public static final int ALG_SHA512 = 4;

	/**
	 * FreeData 필드 값
	 */
	private byte[] freeData;

	/**
	 * DigestAlgorithm 필드 값
	 */
	private int digestAlgorithm;

	/**
	 * Digest 필드 값
	 */
	private byte[] digest;

	/**
	 * FreeData 필드 값 Get
	 * 
	 * @return 없을 경우 null 리턴
	 */
	public byte[] getFreeData() {
		if (this.freeData != null)
			return this.freeData.clone();
		else
			return null;
	}

	/**
	 * FreeData 필드 값 Set
	 * 
	 * @param freeData FreeData 필드 값
	 */
	public void setFreeData(byte[] freeData) {
		if (freeData != null)
			this.freeData = freeData.clone();
		else
			this.freeData = null;
	}

	/**
	 * DigestAlgorithm 필드 값(SHA의 종류) Get
	 * 
	 * @return DigestAlgorithm 필드 값
	 */
	public int getDigestAlgorithm() {
		return this.digestAlgorithm;
	}

	/**
	 * DigestAlgorithm 필드 값(SHA의 종류) Set
	 * 
	 * @param intendedDigestAlgorithm DigestAlgorithm 필드 값
	 */
	public void setDigestAlgorithm(int intendedDigestAlgorithm) {
		this.digestAlgorithm = intendedDigestAlgorithm;
	}

	/**
	 * Digest 값 Get
	 * 
	 * @return 없을 경우 null 리턴
	 */
	public byte[] getDigest() {
		if (this.digest != null)
			return this.digest.clone();
		else
			return null;
	}

	/**
	 * Digest 필드 값 Set
	 * 
	 * @param digest Digest 필드 값
	 */
	public void setDigest(byte[] digest) {
		if (digest != null)
			this.digest = digest.clone();
		else
			this.digest = null;
	}
}
