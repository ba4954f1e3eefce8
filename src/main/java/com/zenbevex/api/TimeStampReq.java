/*
 * Carries the inputs of a time-stamp request: a nonce, an integer hash algorithm code and a hashed
 * message. The array accessors clone on both set and get. Later changes to a caller's array, or to
 * a returned array, therefore never alter the stored values, and null passes through as null.
 * toString prints the algorithm code and the hex forms of the hash and nonce.
 */
package com.zenbevex.api;

import com.zenbevex.util.Hex;

/**
 * TimeStamp 요청
 *
 * 
 */
public class TimeStampReq
{

    /**
     * 요청 논스
     */
    private byte[] nonce;

    /**
     * 해쉬 알고리즘.
     */
    private int hashAlgorithm;

    /**
     * 해쉬된 메시지
     */
    private byte[] hashMessage;

    public byte[] getNonce()
    {
        if (this.nonce != null)
        {
            return this.nonce.clone();
        } else
        {
            return null;
        }
    }

    public void setNonce(byte[] value)
    {
        if (value != null)
        {
            this.nonce = value.clone();
        } else
        {
            this.nonce = null;
        }
    }

    /**
     * An int field, so it reads 0 until setHashAlgorithm is called.
     */
    public int getHashAlgorithm()
    {
        return hashAlgorithm;
    }

    public void setHashAlgorithm(int value)
    {
        this.hashAlgorithm = value;
    }

    public byte[] getHashMessage()
    {
        if (this.hashMessage != null)
        {
            return this.hashMessage.clone();
        } else
        {
            return null;
        }
    }

    public void setHashMessage(byte[] value)
    {
        if (value != null)
        {
            this.hashMessage = value.clone();
        } else
        {
            this.hashMessage = null;
        }
    }

    @Override
    public String toString()
    {
        // Fields are listed in a fixed order: the algorithm code, then the hash, then the nonce,
        // each on its own indented line.
        StringBuffer sb = new StringBuffer();

        sb.append("TimeStampReq\n");
        sb.append("  hashAlgorithm : ");
        sb.append(hashAlgorithm);
        sb.append("\n");
        sb.append("  hashMessage : ");
        sb.append(Hex.encodeStr(hashMessage));
        sb.append("\n");
        sb.append("  nonce : ");
        sb.append(Hex.encodeStr(nonce));
        sb.append("\n");

        return sb.toString();
    }

}
