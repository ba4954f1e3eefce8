package com.zenbevex.asn1.ucpid;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;

/**
 * Information on the CP's requesting module, a SEQUENCE inside UCPIDRequestInfo. The library reads
 * none of its fields, so the decoded sequence is kept and encoded again as it came.
 */
public class ModuleInfo extends ASN1Encodable {
	private ASN1Sequence moduleInfo;

	private ModuleInfo(ASN1Sequence seq) {
		this.moduleInfo = seq;
	}

	public static ModuleInfo getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof ModuleInfo) {
			return (ModuleInfo)o;
		}

		if (o instanceof ASN1Sequence) {
			return new ModuleInfo((ASN1Sequence)o);
		}

		throw new ASN1DecodingException("invalid ModuleInfo object: " + o.getClass().getName());
	}

	public DERObject getDERObject() {
		return moduleInfo;
	}
}
