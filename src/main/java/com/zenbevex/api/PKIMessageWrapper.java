package com.zenbevex.api;

import com.zenbevex.asn1.cmp.GenMsgContent;
import com.zenbevex.asn1.cmp.PKIConfirmContent;
import com.zenbevex.asn1.cmp.PKIMessage;
import com.zenbevex.asn1.crmf.CertReqMessages;

import java.util.Objects;

public class PKIMessageWrapper {
	private PKIMessage message;
	private String messageType;

	/**
	 * @param message PKIMessage
	 */
	public PKIMessageWrapper(PKIMessage message) {
		this.message = message;
		int tagNo = this.message.getBody().getTagNo();
		String[] types = { "ir", "ip", "cr", "cp", "p10cr", "popdecc", "popdecr", "kur", "kup", "krr", "krp", "rr", "rp", "ccr", "ccp", "ckuann", "cann", "rann", "crlann", "conf", "nested", "genm", "genp", "error", "certConf", "pollReq", "pollRep" };
		this.messageType = types[tagNo];
	}

	/**
	 * @return PKIMessage
	 */
	public PKIMessage getMessage() {
		return message;
	}

	/**
	 * @return PKI 메시지 body의 유형<br>
	 *         ir, ip, cr, cp, p10cr, popdecc, popdecr, kur, kup, krr, krp, rr, rp, ccr, ccp, ckuann, cann, rann, crlann, conf, nested, genm, genp, error, certConf, pollReq, pollRep가 리턴
	 */
	public String getMessageType() {
		return messageType;
	}

	/** 
	 * @return PKIMessage body가 CertReqMessages 타입일 경우 캐스팅된 CertReqMessages
	 * @throws MessageHandlerException body가 CertReqMessages이 아닐 경우
	 */
	public CertReqMessages getIr() throws MessageHandlerException {
		if (!Objects.equals(messageType, "ir"))
			throw new MessageHandlerException("ir 메시지가 아님");
		else
			return CertReqMessages.getInstance(message.getBody().getBody());
	}

	/** 
	 * @return PKIMessage body가 CertReqMessages 타입일 경우 캐스팅된 CertReqMessages
	 * @throws MessageHandlerException body가 CertReqMessages이 아닐 경우
	 */
	public CertReqMessages getKur() throws MessageHandlerException {
		if (!Objects.equals(messageType, "kur"))
			throw new MessageHandlerException("kur 메시지가 아님");
		else
			return CertReqMessages.getInstance(message.getBody().getBody());
	}

	/** 
	 * @return PKIMessage body가 GenMsgContent 타입일 경우 캐스팅된 GenMsgContent
	 * @throws MessageHandlerException body가 GenMsgContent 아닐 경우
	 */
	public GenMsgContent getGenM() throws MessageHandlerException {
		if (!Objects.equals(messageType, "genm"))
			throw new MessageHandlerException("genm 메시지가 아님");
		else
			return GenMsgContent.getInstance(message.getBody().getBody());
	}

	/** 
	 * @return PKIMessage body가 PKIConfirmContent인 경우 캐스팅된 PKIConfirmContent 리턴
	 * @throws MessageHandlerException body가 PKIConfirmContent 아닐 경우 
	 */
	public PKIConfirmContent getConf() throws MessageHandlerException {
		if (!Objects.equals(messageType, "conf"))
			throw new MessageHandlerException("conf 메시지가 아님");
		else
			return PKIConfirmContent.getInstance(message.getBody().getBody());
	}
}
