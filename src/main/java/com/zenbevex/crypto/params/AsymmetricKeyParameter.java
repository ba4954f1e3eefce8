package com.zenbevex.crypto.params;

import com.zenbevex.crypto.CipherParameters;

/**
 * Base of the public and private key parameters that the signers take.
 */
public abstract class AsymmetricKeyParameter implements CipherParameters {
}
