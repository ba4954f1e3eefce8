/*
 * Contract for encryption: the entity methods work on the SaleebillEntity passed in and return
 * nothing, while the string methods return the converted text.
 */
package com.branotra.agent.crypto;

import com.fendetra.documents.bill.entity.SaleebillEntity;

public interface Crypto {

    public void encrypt(SaleebillEntity saleEBillEntity) throws Exception;
    public void decrypt(SaleebillEntity saleEBillEntity) throws Exception;
    public String encrypt(String jsonData) throws Exception;
    public String decrypt(String jsonData) throws Exception;
}
