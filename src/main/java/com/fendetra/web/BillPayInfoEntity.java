/*
 * Holds a bill's payment summary: three amount strings plus a growing list of per-method payment
 * entries. Each entry is an instance of the inner class bound to this object. Entries are appended
 * one at a time and read back through the live list. main builds two entries and prints them.
 */
package com.fendetra.web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillPayInfoEntity
    implements Serializable
{
	private static final long serialVersionUID = 3470945762313856116L;
	/**
     * 지불수단별 결제정보
     */
    private ArrayList paymethodList = new ArrayList();
    
    
    /**
     * Amounts are kept as text with no parsing. Nothing here computes the grand total from the
     * other two or checks that they agree, so callers must keep them consistent.
     */
    private String chargeTotal_amount = ""; //총 공급가액
    private String totalTax_amount = ""; //총 세금
    private String grandTotal_amount = ""; //총 금액(총 공급가 + 총 세금)
    
    
    
    public String getChargeTotalAmount(){ return (null != chargeTotal_amount ? chargeTotal_amount : ""); }
    public String getTotalTaxAmount(){ return (null != totalTax_amount ? totalTax_amount : ""); }
    public String getGrandTotalAmount(){ return (null != grandTotal_amount ? grandTotal_amount : ""); }
    /**
     * Returns the internal list itself, not a copy, so entries a caller adds or removes through it
     * change this object's state.
     */
    public List getPaymethodInfo(){ return paymethodList; }
    
    
    
    /**
     * setter methods ..............................
     */
    public void setChargeTotalAmount(String chargeTotal_amount){ this.chargeTotal_amount = chargeTotal_amount; }
    public void setTotalTaxAmount(String totalTax_amount){  this.totalTax_amount = totalTax_amount; }
    public void setGrandTotalAmount(String grandTotal_amount){ this.grandTotal_amount = grandTotal_amount; }
    /**
     * Appends rather than replaces, so two calls leave two entries in call order. ArrayList also
     * accepts and stores null.
     */
    public void setPaymethodInfo(PaymentMeansdEntiry paymentMeansdEntiry){ this.paymethodList.add(paymentMeansdEntiry); }
    
    
    
    /**
     * This is a non-static inner class, so each instance must be created through an outer one, as
     * in payEntity.new PaymentMeansdEntiry(). Each instance holds a reference to that outer
     * object.
     */
    public class PaymentMeansdEntiry
        implements Serializable
    {
        /**
         * 지불수단별 결제정보 객체
         * paymentMeansType_code    지불수단
         * paid_amount              결제금액
         */
        private String paymentMeansType_code = "";
        private String paid_amount = "";
                
        
        /**
         * getter methods
         */
        public String getPaidAmount(){ return (null != paid_amount ? paid_amount : ""); }
        public String getPaymentMeansTypeCode(){ return (null != paymentMeansType_code ? paymentMeansType_code : ""); }
        
        
        /**
         * setting methods ................................
         */
        public void setPaymentMeansTypeCode(String paymentMeansType_code){  this.paymentMeansType_code = paymentMeansType_code; }
        public void setPaidAmount(String paid_amount){  this.paid_amount = paid_amount; }
    }
    
    
    public static void main(String[] args) throws Exception
    {
        BillPayInfoEntity payEntity = new BillPayInfoEntity();
        PaymentMeansdEntiry payment = payEntity.new PaymentMeansdEntiry();

        payEntity.setChargeTotalAmount("");
        payEntity.setTotalTaxAmount("");
        payEntity.setGrandTotalAmount("");
        payment.setPaymentMeansTypeCode("10");
        payment.setPaidAmount("10000");
        payEntity.setPaymethodInfo(payment);
        
        // A fresh instance is needed here because the list holds a reference to the first entry.
        // Reusing that entry and calling the setters again would turn both list entries into 20
        // and 30000.
        payment = payEntity.new PaymentMeansdEntiry();
        payment.setPaymentMeansTypeCode("20");
        payment.setPaidAmount("30000");
        payEntity.setPaymethodInfo(payment);
        List list = payEntity.getPaymethodInfo();
        PaymentMeansdEntiry paymentMeans = null;
        // Prints 10, 10000, 20 and 30000 on four lines, in insertion order.
        for(int i=0;i<list.size();i++){
            paymentMeans = (PaymentMeansdEntiry)list.get(i);
            System.out.println(paymentMeans.getPaymentMeansTypeCode());
            System.out.println(paymentMeans.getPaidAmount());
        }
    }
}
