/*
 * Holds object identifiers as interface constants, built by appending dotted arcs to the string
 * roots id_korea, id_kisa and id_zenbevex. Each DERObjectIdentifier is created once, when the
 * interface is initialized, and is shared by any code that references or implements it.
 */
package com.zenbevex.asn1.kisa;

import com.zenbevex.asn1.DERObjectIdentifier;

/**
 * KISA
 */
public interface KISAObjectIdentifiers
{
    // { iso(1) member-body(2) korea(410) }
    public static final String    id_korea                 = "1.2.410";

    /**
     * Concatenation yields "1.2.410.200004", so kcdsa below becomes "1.2.410.200004.1.1" and
     * has160 becomes "1.2.410.200004.1.2".
     */
    public static final String    id_kisa                  = id_korea + ".200004";
    public static final DERObjectIdentifier kcdsa                    = new DERObjectIdentifier(id_kisa + ".1.1");

    public static final DERObjectIdentifier has160                   = new DERObjectIdentifier(id_kisa + ".1.2");

    public static final DERObjectIdentifier seedECB                  = new DERObjectIdentifier(id_kisa + ".1.3");

    public static final DERObjectIdentifier seedCBC             = new DERObjectIdentifier(id_kisa + ".1.4");

    /**
     * Sits one arc below seedCBC, resolving to "1.2.410.200004.1.4.1".
     */
    public static final DERObjectIdentifier pbeSeedCBC          = new DERObjectIdentifier(id_kisa + ".1.4.1");

    public static final DERObjectIdentifier seedCBCWithSHA1     = new DERObjectIdentifier(id_kisa + ".1.15");

    public static final DERObjectIdentifier kisa_civil_usage    = new DERObjectIdentifier(id_kisa + ".8.1.1.1");
  
    public static final DERObjectIdentifier kisa_identifyData   = new DERObjectIdentifier(id_kisa + ".10.1.1");
    /**
     * kisa_vid, kisa_encryptedVID and kisa_random sit one arc under kisa_identifyData, so
     * kisa_random, for example, resolves to "1.2.410.200004.10.1.1.3".
     */
    public static final DERObjectIdentifier kisa_vid            = new DERObjectIdentifier(id_kisa + ".10.1.1.1");
    public static final DERObjectIdentifier kisa_encryptedVID   = new DERObjectIdentifier(id_kisa + ".10.1.1.2");
    public static final DERObjectIdentifier kisa_random         = new DERObjectIdentifier(id_kisa + ".10.1.1.3");
    
    public static final DERObjectIdentifier kisa_HSM            = new DERObjectIdentifier(id_kisa + ".10.1.2");
    
    /**
     * Built from the literal "1.2.410" instead of id_korea, which gives the same result as
     * id_korea + ".200005.1", namely "1.2.410.200005.1".
     */
    public static final String    id_zenbevex               = "1.2.410" + ".200005.1";

    public static final DERObjectIdentifier zenbevex_hashcontent         = new DERObjectIdentifier(id_zenbevex + ".10.1");
    public static final DERObjectIdentifier zenbevex_enc_hashcontent     = new DERObjectIdentifier(id_zenbevex + ".10.2");
    public static final DERObjectIdentifier zenbevex_KftcVID             = new DERObjectIdentifier(id_zenbevex + ".10.5");

    public static final DERObjectIdentifier zenbevex_indirectData        = new DERObjectIdentifier(id_zenbevex + ".12.1");
    /**
     * Listed after the .12 arc but numbered under .11, resolving to "1.2.410.200005.1.11.2", so
     * the order of declarations here does not follow numeric order.
     */
    public static final DERObjectIdentifier zenbevex_tsaProofTST         = new DERObjectIdentifier(id_zenbevex + ".11.2");
}
