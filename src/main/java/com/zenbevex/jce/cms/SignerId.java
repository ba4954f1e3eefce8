/*
 * Certificate selector that identifies a signer by issuer and serial number. hashCode XORs the
 * hashes of those two values. equals compares only the values that are set on the argument, so a
 * partially filled id matches more broadly.
 */
package com.zenbevex.jce.cms;

import java.security.cert.X509CertSelector;

public class SignerId extends X509CertSelector
{
	@Override
	public int hashCode()
	{
		int hashRID = 0;

		if (getSerialNumber() != null) {
			hashRID ^= getSerialNumber().hashCode();
		}

		if (getIssuerAsString() != null) {
			hashRID ^= getIssuerAsString().hashCode();
		}

		return hashRID;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof SignerId))
		{
			return false;
		} else {
			SignerId id = (SignerId)o;

			if (id.getSerialNumber() != null && !id.getSerialNumber().equals(getSerialNumber())) {
				return false;
			}

			if (id.getIssuerAsString() != null && !id.getIssuerAsString().equals(getIssuerAsString())) {
				return false;
			}

			return true;
		}
	}
}
