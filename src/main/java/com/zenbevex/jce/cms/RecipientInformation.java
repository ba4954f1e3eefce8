/*
 * Base type for one recipient: it exposes the recipient's identifier and decrypts the content,
 * given a key and a provider name.
 */
package com.zenbevex.jce.cms;

import java.security.Key;
import java.security.NoSuchProviderException;

public abstract class RecipientInformation
{
	protected RecipientId recipientId = new RecipientId();

	public RecipientId getRID()
	{
		return this.recipientId;
	}

	public abstract byte[] getContent(Key key, String providerName) throws CMSException, NoSuchProviderException;
}
