package com.zenbevex.api;

import com.zenbevex.asn1.ocsp.OCSPObjectIdentifiers;
import com.zenbevex.asn1.ocsp.OCSPRequest;
import com.zenbevex.asn1.ocsp.OCSPResponse;
import com.zenbevex.ocsp.BasicOCSPRespObj;
import com.zenbevex.ocsp.OCSPException;
import com.zenbevex.ocsp.OCSPReqObj;
import com.zenbevex.ocsp.OCSPRespObj;
import com.zenbevex.ocsp.SingleRespObj;

import java.io.IOException;
import java.security.cert.X509Certificate;

public class OCSPServer {
	/**
	 * OCSP Request를 전달하기 위한 메시지를 생성
	 * 
	 * @param request OCSP 요청 객체
	 * @return OCSP 요청 메시지의 OCSPRequest 객체 바이트열
	 * @throws MessageHandlerException 인코딩 오류
	 */
	public byte[] makeRequest(OCSPRequest request) throws MessageHandlerException {
		try {
			return request.getEncoded();
		} catch (IOException e) {
			throw new MessageHandlerException("전달된 OCSPRequest 객체 인코딩 실패: " + e.getMessage(), 11);
		}
	}

	/**
	 * OCSP Request를 처리
	 * 
	 * @param encodedRequestObj OCSP 요청 메시지의 OCSPRequest 객체 바이트열
	 * @return OCSP 요청 객체
	 * @throws MessageHandlerException 구문처리 오류
	 */
	public OCSPReqObj processRequest(byte[] encodedRequestObj) throws MessageHandlerException {
		OCSPReqObj ocspReqObj = null;
		X509Certificate[] certs = null;

		try {
			ocspReqObj = new OCSPReqObj(encodedRequestObj);
		} catch (IOException e) {
			throw new MessageHandlerException("OCSP 구문처리 실패 : 객체 생성 실패");
		}

		if (ocspReqObj.getVersion() != 1) {
			throw new MessageHandlerException("OCSP 구문처리 실패 : 버전이 1로 설정되어 있지 않음");
		}

		if (ocspReqObj.isSigned() == true) {
			if (ocspReqObj.getRequestorName() == null) {
				throw new MessageHandlerException("OCSP 구문처리 실패 : RequestorName이 설정되어 있지 않음");
			}

			// 요청자 인증서 확인
			try {
				certs = ocspReqObj.getCerts();
				if (certs.length == 0) {
					throw new MessageHandlerException("OCSP 구문처리 실패 : 요청자 인증서가 존재하지 않음");
				}

				if (ocspReqObj.verify(certs[0].getPublicKey()) == false) {
					throw new MessageHandlerException("OCSP 구문처리 실패 : 전자서명문 검증 실패");
				}
			} catch (OCSPException e) {
				throw new MessageHandlerException("OCSP 구문처리 실패 : 요청자 인증서 가져오기 실패");
			}
		}
		return ocspReqObj;
	}

	/**
	 * OCSP Response를 전달하기 위한 메시지를 생성
	 * 
	 * @param response OCSP 응답 객체
	 * @return OCSP 응답 메시지의 OCSPResponse 객체 바이트열
	 * @throws CertOCSPException 인코딩 오류
	 */
	public byte[] makeResponse(OCSPResponse response) throws CertOCSPException {
		try {
			return response.getEncoded();
		} catch (IOException e) {
			throw new CertOCSPException("전달된 OCSPResponse 객체 인코딩 실패: " + e.getMessage(), 11, e);
		}
	}

	/**
	 * OCSP Response를 처리
	 * 
	 * @param encodedResponseObj OCSP 응답 메시지의 OCSPResponse 객체 바이트열
	 * @return OCSP 응답 객체
	 * @throws MessageHandlerException 구문처리 오류
	 */
	public OCSPRespObj processResponse(byte[] encodedResponseObj) throws MessageHandlerException {
		OCSPRespObj ocspRespObj = null;
		int status = 0;

		try {
			ocspRespObj = new OCSPRespObj(encodedResponseObj);
		} catch (Exception e) {
			throw new MessageHandlerException("OCSP 구문처리 실패 : OCSPResponse 디코딩 실패 : " + e.getMessage(), 43);
		}

		status = ocspRespObj.getStatus();
		switch (status) {
		case 0:
			if (ocspRespObj.getResponseType().equals(OCSPObjectIdentifiers.id_pkix_ocsp_basic) == false) {
				throw new MessageHandlerException("OCSP 구문처리 실패 : OCSP response type is not BasicOCSPResponse", 43);
			}
			else {
				try {
					// 서버 인증서 확인
					BasicOCSPRespObj basicRespObj = (BasicOCSPRespObj) ocspRespObj.getResponseObject();
					SingleRespObj[] singleRespObjs = basicRespObj.getResponses();

					if (singleRespObjs == null || singleRespObjs.length != 1) {
						throw new MessageHandlerException("OCSP 구문처리 실패 : OCSP response singleResponse의 개수가 1이 아님", 43);
					}

					X509Certificate[] certs = basicRespObj.getCerts();

					if (certs == null || certs.length == 0) {
						throw new MessageHandlerException("OCSP 구문처리 실패 : OCSP response 인증서 개수가 1이 아님", 43);
					}

					if (!basicRespObj.verify(certs[0].getPublicKey())) {
						throw new MessageHandlerException("OCSP 구문처리 실패 : OCSP 서버의 전자서명값이 올바르지 않음", 43);
					}
					CertVerifier.verifyOcspSignerCert(certs, null);
				} catch (Exception e) {
					throw new MessageHandlerException("OCSP 구문처리 실패 : response 처리 실패 : " + e.getMessage(), 43);
				}

				return ocspRespObj;
			}
		case 2:
			throw new MessageHandlerException("OCSP 응답상태 오류 : OCSP response status is internalError", 44);
		case 1:
			throw new MessageHandlerException("OCSP 응답상태 오류 : OCSP response status is malformedRequest", 44);
		case 5:
			throw new MessageHandlerException("OCSP 응답상태 오류 : OCSP response status is sigRequired", 44);
		case 3:
			throw new MessageHandlerException("OCSP 응답상태 오류 : OCSP response status is tryLater", 44);
		case 6:
			throw new MessageHandlerException("OCSP 응답상태 오류 : OCSP response status is unauthorized", 44);
		default:
			throw new MessageHandlerException("OCSP 응답상태 오류 : OCSP response status is unknown", 44);
		}
	}
}
