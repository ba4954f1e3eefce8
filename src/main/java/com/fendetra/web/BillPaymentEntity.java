/*
 * Holds a bill's payment summary as text fields, and can carry a list of further BillPaymentEntity
 * records beneath it. Every text field starts as an empty string. Setters store whatever they
 * receive, including null, while each string getter turns a null field into an empty string, so
 * reads through getters never yield null. Child records are collected through
 * addBillPaymentEntityList, which creates the list on first use; until then
 * getBillPaymentEntityList returns null. toString prints the nine text fields but not the child
 * list.
 */
package com.fendetra.web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillPaymentEntity implements Serializable {
	
	/**
	 * Fixed serialization id: serialized instances stay readable while it is unchanged, and
	 * changing it makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 3689573192463340953L;
	
	/**
	 * Codes, amounts and quantities are all kept as raw text; nothing here parses or checks them,
	 * so a value such as "1,000" is stored and returned unchanged.
	 */
	private String paymentMethod_code					= "";	// 결제수단 구분코드
	
	private String domesticCurrency_amount				= "";	// 내국화폐 지불금액
      
	private String foreignCurrency_amount               = "";	// 외화로 지불된 금액
       
	private String foreignCurrency_amount_currency      = "";	// 외화로 지불된 금액 통화코드
      
	private String charge_amount                        = "";	// 수수료  금액
       
	private String totalTax_amount                      = "";	// 과세면세 합계금액
       
	private String totalForeignCharge_amount            = "";	// 수수료 합계금액
       
	private String total_quantity                       = "";	// 총 구매(거래) 수량
       
	private String total_amount                         = "";	// 총 구매(거래) 물품금액
	
	// 전자세금계산서 하위 거래내역
	List billPaymentEntityList;
	
	public String getChargeAmount() {
		return null != charge_amount? charge_amount : "";
	}
	
	public String getDomesticCurrencyAmount() {
		return null != domesticCurrency_amount? domesticCurrency_amount : "";
	}	
	
	public String getForeignCurrencyAmount() {
		return null != foreignCurrency_amount? foreignCurrency_amount : "";
	}
	
	public String getForeignCurrencyAmountCurrency() {
		return null != foreignCurrency_amount_currency? foreignCurrency_amount_currency : "";
	}

	public String getPaymentMethodCode() {
		return null != paymentMethod_code? paymentMethod_code : "";
	}
	
	public String getTotalAmount() {
		return null != total_amount? total_amount : "";
	}
		
	public String getTotalQuantity() {
		return null != total_quantity? total_quantity : "";
	}
	
	public String getTotalForeignChargeAmount() {
		return null != totalForeignCharge_amount? totalForeignCharge_amount : "";
	}

	public String getTotalTaxAmount() {
		return null != totalTax_amount? totalTax_amount : "";
	}	
		
	
	/**
	 * Like the other setters, stores the argument as given with no null check; a stored null still
	 * reads back as "" through the getter.
	 */
	public void setChargeAmount(String charge_amount) {
		this.charge_amount = charge_amount;
	}		
	
	public void setDomesticCurrencyAmount(String domesticcurrency_amount) {
		this.domesticCurrency_amount = domesticcurrency_amount;
	}
	
	public void setForeignCurrencyAmount(String foreigncurrency_amount) {
		this.foreignCurrency_amount = foreigncurrency_amount;
	}
	
	public void setForeignCurrencyAmountCurrency(String foreigncurrency_amount_currency) {
		this.foreignCurrency_amount_currency = foreigncurrency_amount_currency;
	}
	
	public void setPaymentMethodCode(String paymentmethod_code) {
		this.paymentMethod_code = paymentmethod_code;
	}
	
	public void setTotalAmount(String total_amount) {
		this.total_amount = total_amount;
	}
	
	public void setTotalQuantity(String total_quantity) {
		this.total_quantity = total_quantity;
	}
	
	public void setTotalForeignChargeAmount(String totalforeigncharge_amount) {
		this.totalForeignCharge_amount = totalforeigncharge_amount;
	}
	
	public void setTotalTaxAmount(String totaltax_amount) {
		this.totalTax_amount = totaltax_amount;
	}
	
	public void addBillPaymentEntityList(BillPaymentEntity billPaymentEntity) {
	
		// Lazy creation: the list exists only after the first call, so callers must null-check
		// getBillPaymentEntityList when no child has been added.
		if(this.billPaymentEntityList == null) {
			this.billPaymentEntityList =  new ArrayList();
		}
		
		// ArrayList accepts null and repeats, so a record added twice appears twice.
		this.billPaymentEntityList.add(billPaymentEntity);
		
	}
	
	public List getBillPaymentEntityList() {
		return this.billPaymentEntityList;
	}
	
	/**
	 * Reads the fields directly rather than through the getters, so a field set to null prints as
	 * "null", not blank.
	 */
	public String toString() {
		
		StringBuffer sb = new StringBuffer();			
		sb.append("paymentmethod_code              : " + paymentMethod_code + "\n");
		sb.append("domesticcurrency_amount         : " + domesticCurrency_amount + "\n");
		sb.append("foreigncurrency_amount          : " + foreignCurrency_amount + "\n");
		sb.append("foreigncurrency_amount_currency : " + foreignCurrency_amount_currency + "\n");
		sb.append("charge_amount                   : " + charge_amount + "\n");
		sb.append("totaltax_amount                 : " + totalTax_amount + "\n");
		sb.append("totalforeigncharge_amount       : " + totalForeignCharge_amount + "\n");
		sb.append("total_quantity                  : " + total_quantity + "\n");
		sb.append("total_amount                    : " + total_amount + "\n");
						
		return sb.toString();
	}	
	
}
