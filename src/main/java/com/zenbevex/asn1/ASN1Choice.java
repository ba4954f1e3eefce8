package com.zenbevex.asn1;

/**
 * Marks a CHOICE type. A tag put on a CHOICE is always written explicitly, since the chosen
 * alternative's own tag must stay visible.
 */
public interface ASN1Choice
{
}
