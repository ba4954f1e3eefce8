/*
 * Holds the extended key usage purpose OIDs as shared constants, each built by appending its last
 * arc to the id-kp prefix. The constructor is private, so no further purposes can be created
 * through this class.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.DERObjectIdentifier;

/**
 * <pre>
 * KeyPurposeId ::= OBJECT IDENTIFIER   -- of the ExtendedKeyUsage extension
 * id-kp ::= { iso(1) identified-organization(3) dod(6) internet(1) security(5) mechanisms(5) pkix(7) 3 }
 * </pre>
 */
public class KeyPurposeId
    extends DERObjectIdentifier
{
    private static final String id_kp = "1.3.6.1.5.5.7.3";

    /**
     * For example, id_kp plus ".1" gives 1.3.6.1.5.5.7.3.1.
     */
    public static final KeyPurposeId id_kp_serverAuth = new KeyPurposeId(id_kp + ".1");
    public static final KeyPurposeId id_kp_clientAuth = new KeyPurposeId(id_kp + ".2");
    public static final KeyPurposeId id_kp_codeSigning = new KeyPurposeId(id_kp + ".3");
    public static final KeyPurposeId id_kp_emailProtection = new KeyPurposeId(id_kp + ".4");
    public static final KeyPurposeId id_kp_timeStamping = new KeyPurposeId(id_kp + ".8");
    public static final KeyPurposeId id_kp_OCSPSigning = new KeyPurposeId(id_kp + ".9");

    private KeyPurposeId(String id)
    {
        super(id);
    }
}
