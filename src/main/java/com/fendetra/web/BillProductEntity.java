/*
 * Holds one bill line item as eighteen text fields: identifiers, names, quantity, unit price,
 * amount with its currency code, tax, charges, exchange rate, and the matching subtotal fields.
 * Every field starts as an empty string. Setters store their argument unchanged, including null,
 * and each getter returns "" in place of null. No method computes or checks a value, so subtotals
 * are not derived from the line values and must be set like any other field. toString lists every
 * field under a header line.
 */
package com.fendetra.web;

import java.io.Serializable;

public class BillProductEntity  implements Serializable {
	
	/**
	 * Fixed serialization id: serialized instances stay readable while it is unchanged, and
	 * changing it makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1240827297217505369L;
	
	/**
	 * Starting at "" means a fresh instance answers every getter with an empty string, and
	 * toString prints blanks rather than "null" until a setter stores null.
	 */
	private String line_number 							= "";	// 항목일련번호
      
	/**
	 * Date and time are plain text; no format is enforced, so whatever the caller supplies is
	 * returned as is.
	 */
	private String transaction_datetime   				= "";	// 거래일시
      
	private String item_identifier          			= "";	// 품목식별자      
      
	private String class_identifier       				= "";	// 항목 부호체계(분류체계정의)
      
	private String item_name               				= "";	// 품목명
      
	private String definition_text          			= "";	// 항목 정의
      
	private String line_description_text  				= "";	// 비고
      
	/**
	 * The per-line quantity and the subtotal field below are independent: setting this one does
	 * not change subTotalItem_quantity.
	 */
	private String line_item_quantity     			    = "";	// 수량
      
	private String subTotalItem_quantity  				= "";	// 소계수량
      
	/**
	 * Unit price, line amount and tax are separate strings with no link between them; for example,
	 * a quantity of "3" and a unit price of "100" do not make getItemAmount return "300" unless
	 * setItemAmount is called with it.
	 */
	private String item_basis_amount     				= "";	// 단가
      
	/**
	 * Nothing converts amounts with exchangeCurrency_rate_numeric; the currency code and the rate
	 * are only stored.
	 */
	private String item_amount_currency  				= "";	// 표시금액 통화코드
      
	private String item_amount            			    = "";	// 금액
      
	private String subTotalItem_amount  				= "";	// 거래금액합계
      
	private String tax_amount             				= "";	// 세액
      
	private String subTotalTax_amount    				= "";	// 세액합계
      
	private String foreignCharge_amount  				= "";	// 관세(수수료)금액
      
	private String subTotalForeignCharge_amount     		= "";	// 관세(할증)금액합계
      
	/**
	 * The rate is kept as text despite the name, so callers must parse it themselves if they need
	 * a number.
	 */
	private String exchangeCurrency_rate_numeric    	= "";	// 환율
    
   
	/**
	 * Each getter follows the same rule: a stored null comes back as "", and any other value is
	 * returned unchanged, so empty and null cannot be told apart through getters.
	 */
	public String getLineNumber() {
		return null != line_number? line_number : "";
	}	

	public String getTransactionDatetime() {
		return null != transaction_datetime? transaction_datetime : "";
	}

	public String getItemIdentifier() {
		return null != item_identifier? item_identifier : "";
	}

	public String getClassIdentifier() {
		return null != class_identifier? class_identifier : "";
	}
	
	public String getItemName() {
		return null != item_name? item_name : "";
	}

	public String getDefinitionText() {
		return null != definition_text? definition_text : "";
	}

	public String getLineDescriptionText() {
		return null != line_description_text? line_description_text : "";
	}

	public String getLineItemQuantity() {
		return null != line_item_quantity? line_item_quantity : "";
	}

	public String getSubTotalItemQuantity() {
		return null != subTotalItem_quantity? subTotalItem_quantity : "";
	}

	public String getItemBasisAmount() {
		return null != item_basis_amount? item_basis_amount : "";
	}

	public String getItemAmountCurrency() {
		return null != item_amount_currency? item_amount_currency : "";
	}

	public String getItemAmount() {
		return null != item_amount? item_amount : "";
	}

	public String getSubTotalItemAmount() {
		return null != subTotalItem_amount? subTotalItem_amount : "";
	}

	public String getTaxAmount() {
		return null != tax_amount? tax_amount : "";
	}

	public String getSubTotalTaxAmount() {
		return null != subTotalTax_amount? subTotalTax_amount : "";
	}

	public String getForeignChargeAmount() {
		return null != foreignCharge_amount? foreignCharge_amount : "";
	}

	public String getSubTotalForeignChargeAmount() {
		return null != subTotalForeignCharge_amount? subTotalForeignCharge_amount : "";
	}

	public String getExchangeCurrencyRateNumeric() {
		return null != exchangeCurrency_rate_numeric? exchangeCurrency_rate_numeric : "";
	}
	
	
	
	/**
	 * Setters assign without validation or trimming; a null argument is accepted and later reads
	 * as "" through the getter but as "null" in toString.
	 */
	public void setLineNumber(String line_number) {
		this.line_number = line_number;
	}	

	public void setTransactionDatetime(String transaction_datetime)  {
		this.transaction_datetime = transaction_datetime;
	}

	
	public void setItemIdentifier(String item_identifier)  {
		this.item_identifier = item_identifier;
	}
	
	public void setClassIdentifier(String class_identifier)  {
		this.class_identifier = class_identifier;
	}
	
	public void setItemName(String item_name)  {
		this.item_name = item_name;
	}

	public void setDefinitionText(String definition_text) {
		this.definition_text = definition_text;
	}

	public void setLineDescriptionText(String line_description_text) {
		this.line_description_text = line_description_text;
	}

	public void setLineItemQuantity(String line_item_quantity) {
		this.line_item_quantity = line_item_quantity;
	}

	public void setSubTotalItemQuantity(String subtotalitem_quantity) {
		this.subTotalItem_quantity = subtotalitem_quantity;
	}

	public void setItemBasisAmount(String item_basis_amount) {
		this.item_basis_amount = item_basis_amount;
	}
	
	public void setItemAmountCurrency(String item_amount_currency) {
		this.item_amount_currency = item_amount_currency;
	}
	
	public void setItemAmount(String item_amount) {
		this.item_amount = item_amount;
	}
	
	public void setSubTotalItemAmount(String subtotalitem_amount) {
		this.subTotalItem_amount = subtotalitem_amount;
	}
	
	public void setTaxAmount(String tax_amount) {
		this.tax_amount = tax_amount;
	}
	
	public void setSubTotalTaxAmount(String subTotaltax_amount) {
		this.subTotalTax_amount = subTotaltax_amount;
	}
	
	public void setForeignChargeAmount(String foreigncharge_amount) {
		this.foreignCharge_amount = foreigncharge_amount;
	}
	
	public void setSubTotalForeignChargeAmount(String subtotalforeigncharge_amount) {
		this.subTotalForeignCharge_amount = subtotalforeigncharge_amount;
	}
	
	public void setExchangeCurrencyRateNumeric(String exchangecurrency_rate_numeric) {
		this.exchangeCurrency_rate_numeric = exchangecurrency_rate_numeric;
	}
	
	
	/**
	 * Builds the text in a StringBuffer from the raw fields, one "name : value" line per field in
	 * declaration order after a header. For example, after setItemName(null) it prints "item_name
	 * : null" while getItemName() returns "".
	 */
	public String toString() {
		
		StringBuffer sb = new StringBuffer();
		sb.append("ProductEntity                                                        \n");
		sb.append("line_number                   : " + line_number + "\n");
		sb.append("transaction_datetime          : " + transaction_datetime + "\n");
		sb.append("item_identifier               : " + item_identifier + "\n");
		sb.append("class_identifier              : " + class_identifier + "\n");
		sb.append("item_name                     : " + item_name + "\n");
		sb.append("definition_text               : " + definition_text + "\n");
		sb.append("line_description_text         : " + line_description_text + "\n");
		sb.append("line_item_quantity            : " + line_item_quantity + "\n");
		sb.append("subtotalitem_quantity         : " + subTotalItem_quantity + "\n");
		sb.append("item_basis_amount             : " + item_basis_amount + "\n");
		sb.append("item_amount_currency          : " + item_amount_currency + "\n");
		sb.append("item_amount                   : " + item_amount + "\n");
		sb.append("subtotalitem_amount           : " + subTotalItem_amount + "\n");
		sb.append("tax_amount                    : " + tax_amount + "\n");
		sb.append("subtotaltax_amount            : " + subTotalTax_amount + "\n");
		sb.append("foreigncharge_amount          : " + foreignCharge_amount + "\n");
		sb.append("subtotalforeigncharge_amount  : " + subTotalForeignCharge_amount + "\n");
		sb.append("exchangecurrency_rate_numeric : " + exchangeCurrency_rate_numeric + "\n");
		
		return sb.toString();
		
	}
	
}
