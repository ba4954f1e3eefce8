package com.zenbevex.asn1;

import java.io.OutputStream;

/**
 * Output stream for ASN.1 objects; everything is written in DER, which every BER reader accepts.
 */
public class ASN1OutputStream
    extends DEROutputStream
{
    public ASN1OutputStream(OutputStream os)
    {
        super(os);
    }
}
