/*
 * Carries an R value and tax invoice bytes between callers. The setters store the given arrays and
 * the getters return them without copying.
 */
package com.zenbevex.api;

/**
 * R 값과 세금계산서 데이터를 전달하는 클래스
 * 
 */
public class TaxInvoiceData
{
    private byte[] rValue;
    private byte[] taxInvoice;

    public TaxInvoiceData()
    {
    }
    
    public void setRvalue(byte[] rValue)
    {
        this.rValue = rValue;
    }
    
    public void setTaxInvoiceList(byte[] taxInvoice)
    {
        this.taxInvoice = taxInvoice;
    }

    public byte[] getRvalue()
    {
        return rValue;
    }
    
    public byte[] getTaxInvoice()
    {
        return taxInvoice;
    }
}
