/*
 * Certificate selector that also holds a key identifier and serves as the map key for CMS
 * recipients. hashCode XORs the key identifier bytes with the hashes of the serial number and
 * issuer string, and equals compares the same three values.
 */
package com.zenbevex.jce.cms;

import java.security.cert.X509CertSelector;

public class RecipientId extends X509CertSelector
{
	private byte[] keyIdentifier = null;

	public void setKeyIdentifier(byte[] keyIdentifier)
	{
		this.keyIdentifier = keyIdentifier;
	}

	public byte[] getKeyIdentifier()
	{
		return this.keyIdentifier;
	}

	@Override
	public int hashCode()
	{
		int hashRID = 0;

		if (this.keyIdentifier != null) {
			for (int i = 0; i != this.keyIdentifier.length; i++) {
				// Each byte is shifted left by its index mod 4 before XOR; for example, the byte
				// at index 5 is shifted by 1 bit.
				hashRID ^= this.keyIdentifier[i] << i % 4;
			}
		}

		if (this.getSerialNumber() != null) {
			hashRID ^= this.getSerialNumber().hashCode();
		}

		if (this.getIssuerAsString() != null) {
			hashRID ^= this.getIssuerAsString().hashCode();
		}

		return hashRID;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof RecipientId))
		{
			return false;
		} else {
			RecipientId id = (RecipientId)o;

			// A field is compared only when it is set on the argument, so an argument with only a
			// serial number matches any id that has that serial.
			if (id.keyIdentifier != null) {
				if (this.keyIdentifier.length != id.keyIdentifier.length) {
					return false;
				}

				for (int i = 0; i != this.keyIdentifier.length; i++)
				{
					if (this.keyIdentifier[i] != id.keyIdentifier[i]) {
						return false;
					}
				}
			}

			if (id.getSerialNumber() != null && !id.getSerialNumber().equals(this.getSerialNumber())) {
				return false;
			}

			if (id.getIssuerAsString() != null && !id.getIssuerAsString().equals(this.getIssuerAsString())) {
				return false;
			}

			return true;
		}
	}
}
