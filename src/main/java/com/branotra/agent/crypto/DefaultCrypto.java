package com.branotra.agent.crypto;

import com.fendetra.documents.bill.entity.SaleebillEntity;
import com.branotra.agent.util.AES;

/**
 * Encrypts both the supplier and recipient registration numbers under one AES key.
 */
public class DefaultCrypto implements Crypto{

    @Override
    public void encrypt(SaleebillEntity entity) throws Exception{
        entity.setCoregno(AES.encrypt("AES_KEY_16_BYTES", entity.getCoregno()));
        entity.setReccoregno(AES.encrypt("AES_KEY_16_BYTES", entity.getReccoregno()));
    }

    @Override
    public void decrypt(SaleebillEntity entity) throws Exception{
        // Must use the same key and the same field set as encrypt, or stored values will not
        // decrypt.
        entity.setCoregno(AES.decrypt("AES_KEY_16_BYTES", entity.getCoregno()));
        entity.setReccoregno(AES.decrypt("AES_KEY_16_BYTES", entity.getReccoregno()));
    }

    @Override
    public String encrypt(String src) throws Exception{
        return AES.encrypt("AES_KEY_16_BYTES", src);
    }

    @Override
    public String decrypt(String src) throws Exception{
        return AES.decrypt("AES_KEY_16_BYTES", src);
    } 
}
