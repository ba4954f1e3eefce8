package com.zenbevex.api;

/**
 * 세금계산서 구조 클래스
 * 
 */
public class TaxInvoiceData {

    /**
     * 리밸류
     */
    private byte[] rValue;
    
    /**
     * 세금계산서
     */
    private byte[] taxInvoice;
    
    /**
     * 리밸류 설정
     * @param rValue r value
     */
    public void setRvalue(byte[] rValue) {
        // The array is kept by reference, not copied, so later changes by the caller show through
        // getRvalue; the invoice bytes are kept the same way.
        this.rValue = rValue;
    }
    
    /**
     * 세금계산서 설정
     * @param taxInvoice 세금계산서
     */
    public void setTaxInvoiceList(byte[] taxInvoice) {
        this.taxInvoice = taxInvoice;
    }
    
    /**
     * 리밸류 반환
     * @return r value
     */
    public byte[] getRvalue() {
        return this.rValue;
    }
    
    /**
     * 세금계산서 반환
     * @return 세금계산서
     */
    public byte[] getTaxInvoice() {
        return this.taxInvoice;
    }
}
