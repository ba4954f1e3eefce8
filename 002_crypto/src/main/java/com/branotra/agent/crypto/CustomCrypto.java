/*
 * Replaces the inherited AES scheme with SecureDB field-level calls under the key name
 * DBSEC.KEY.RRNO. The entity methods leave the supplier registration number untouched, and the
 * string methods use the same key name.
 */
package com.branotra.agent.crypto;

import com.fendetra.documents.bill.entity.SaleebillEntity;
import com.ksign.securedb.api.SDBCrypto;

public class CustomCrypto extends DefaultCrypto{

    SDBCrypto crypto = null;

    /**
     * Building SDBCrypto can throw, and the exception propagates to the caller; the superclass is
     * constructed first, so it still reads the AES key from Config.
     */
    public CustomCrypto() throws Exception{
        crypto = new SDBCrypto();
    }

    // Only the recipient registration number is handled by SecureDB
    @Override
    public void encrypt(SaleebillEntity entity) throws Exception{
		entity.setReccoregno(SDBCrypto.encryptFL("DBSEC.KEY.RRNO", entity.getReccoregno()));
    }

    @Override
    public void decrypt(SaleebillEntity entity) throws Exception{
		entity.setReccoregno(SDBCrypto.decryptFL("DBSEC.KEY.RRNO", entity.getReccoregno()));
    }

    @Override
    public String encrypt(String src) throws Exception{
		return SDBCrypto.encryptFL("DBSEC.KEY.RRNO", src);
    }

    @Override
    public String decrypt(String src) throws Exception{
		return SDBCrypto.decryptFL("DBSEC.KEY.RRNO", src);
    } 
}
