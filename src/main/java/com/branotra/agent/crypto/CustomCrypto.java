/*
 * Wraps a Crypto implementation chosen at runtime by class name and passes each call straight to
 * it.
 */
package com.branotra.agent.crypto;

import com.fendetra.documents.bill.entity.SaleebillEntity;

public class CustomCrypto {

    Crypto crypto = null;

    /**
     * The named class needs an accessible no-argument constructor, and a class that does not
     * implement Crypto fails the cast with ClassCastException.
     */
    public CustomCrypto(String cryptoSaleEBill) throws Exception {
        Class<?> clazz = Class.forName(cryptoSaleEBill);
        crypto = (Crypto) clazz.newInstance();
    }

    public void encrypt(SaleebillEntity saleEBillEntity) throws Exception {
        crypto.encrypt(saleEBillEntity);
    }

    public void decrypt(SaleebillEntity saleEBillEntity) throws Exception {
        crypto.decrypt(saleEBillEntity);
    }

    public String encrypt(String jsonData) throws Exception {
        return crypto.encrypt(jsonData);
    }

    public String decrypt(String jsonData) throws Exception {
        return crypto.decrypt(jsonData);
    }
}
