/*
 * Indexes recipients in a synchronized hash map keyed by their RecipientId, so get relies on
 * RecipientId.equals and hashCode.
 */
package com.zenbevex.jce.cms;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RecipientInformationStore
{
	private Map recipientMap = Collections.synchronizedMap(new HashMap());

	public RecipientInformationStore(Collection recipients)
	{
		Iterator it = recipients.iterator();

		while (it.hasNext())
		{
			RecipientInformation recipient = (RecipientInformation)it.next();

			// A later recipient with an equal id replaces an earlier one, so size can be smaller
			// than the input collection.
			this.recipientMap.put(recipient.getRID(), recipient);
		}
	}

	public RecipientInformation get(RecipientId selector)
	{
		return (RecipientInformation)this.recipientMap.get(selector);
	}

	public int size()
	{
		return this.recipientMap.size();
	}

	public Collection getRecipients()
	{
		// Returns the map's live values view rather than a copy.
		return this.recipientMap.values();
	}
}
