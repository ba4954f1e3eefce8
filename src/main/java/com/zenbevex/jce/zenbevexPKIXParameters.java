package com.zenbevex.jce;

import com.zenbevex.api.zenbevexGEnv;

import java.security.InvalidAlgorithmParameterException;
import java.security.cert.PKIXParameters;
import java.util.Set;

/**
 * PKIX parameters with the library's validation type (zenbevexGEnv.VD_CRL, VD_OCSP, ...): under
 * VD_OCSP the validator leaves the end entity's revocation to OCSP, under VD_NOCRL_NOVALIDITY it
 * skips the validity periods.
 */
public class zenbevexPKIXParameters
    extends PKIXParameters
{
    private int validationType;

    public zenbevexPKIXParameters(Set trustAnchors)
        throws InvalidAlgorithmParameterException
    {
        super(trustAnchors);
    }

    public int getValidationType()
    {
        return validationType;
    }

    public void setValidationType(int validationType)
    {
        this.validationType = validationType;
    }

    /**
     * True when the validity periods are skipped: the global Validation mode, or the validation
     * type of params, is VD_NOCRL_NOVALIDITY.
     */
    public static boolean skipsValidity(PKIXParameters params)
    {
        return zenbevexGEnv.Validation == zenbevexGEnv.VD_NOCRL_NOVALIDITY
            || params instanceof zenbevexPKIXParameters && ((zenbevexPKIXParameters)params).getValidationType() == zenbevexGEnv.VD_NOCRL_NOVALIDITY;
    }
}
