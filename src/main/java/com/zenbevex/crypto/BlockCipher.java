package com.zenbevex.crypto;

/**
 * A block cipher engine that works one block at a time (the modes such as CfbMacCipher sit on
 * top of it).
 */
public interface BlockCipher {
    void init(boolean forEncryption, CipherParameters params) throws IllegalArgumentException;

    String getAlgorithmName();

    /** The block size in bytes. */
    int getBlockSize();

    /** Processes one block from in at inOff into out at outOff and returns the bytes written. */
    int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataLengthException, IllegalStateException;

    void reset();
}
