package com.zenbevex.asn1.cmp;

import com.zenbevex.asn1.DERBitString;

/**
 * <pre>
 * PKIFailureInfo ::= BIT STRING {
 *     badAlg (0), badMessageCheck (1), badRequest (2), badTime (3), badCertId (4),
 *     badDataFormat (5), wrongAuthority (6), incorrectData (7), missingTimeStamp (8),
 *     badPOP (9), ..., timeNotAvailable (14), unacceptedPolicy (15),
 *     unacceptedExtension (16), addInfoNotAvailable (17), ..., systemFailure (25), ... }
 * </pre>
 * The int form holds bit n of the string at bit 7 - n%8 of byte n/8, byte 0 being the low byte
 * (badAlg = 128, badRequest = 32, systemFailure = 0x40000000).
 */
public class PKIFailureInfo
    extends DERBitString
{
    public PKIFailureInfo(int info)
    {
        super(getBytes(info), getPadBits(info));
    }

    PKIFailureInfo(DERBitString info)
    {
        super(info.getBytes(), info.getPadBits());
    }

    /**
     * The int form of the failure bits.
     */
    public int intValue()
    {
        return (int)longValue();
    }
}
