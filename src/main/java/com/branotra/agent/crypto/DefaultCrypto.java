/*
 * Implements Crypto with AES, applying one configured key to standalone strings and in place to
 * both registration numbers of a SaleebillEntity; decrypt expects values produced by encrypt under
 * the same key.
 */
package com.branotra.agent.crypto;

import com.fendetra.documents.bill.entity.SaleebillEntity;
import com.branotra.agent.util.AES;
import com.branotra.agent.util.Config;

/**
 * Encrypts both the supplier and recipient registration numbers under one AES key, the
 * DataSetConfig.xml setting DBTableCryptoInfo/Key.
 */
public class DefaultCrypto implements Crypto{

    /**
     * Read once per instance at construction from the Config singleton, so a later key change in
     * Config affects only instances created afterwards.
     */
    private final String key = Config.getInstance().DSDBTableCryptoKey;

    @Override
    public void encrypt(SaleebillEntity entity) throws Exception{
        entity.setCoregno(AES.encrypt(key, entity.getCoregno()));
        entity.setReccoregno(AES.encrypt(key, entity.getReccoregno()));
    }

    @Override
    public void decrypt(SaleebillEntity entity) throws Exception{
        entity.setCoregno(AES.decrypt(key, entity.getCoregno()));
        entity.setReccoregno(AES.decrypt(key, entity.getReccoregno()));
    }

    @Override
    public String encrypt(String src) throws Exception{
        return AES.encrypt(key, src);
    }

    @Override
    public String decrypt(String src) throws Exception{
        return AES.decrypt(key, src);
    } 
}
