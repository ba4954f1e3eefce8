/*
 * Holds a bill's basic header data as string properties and renders them as text. Each accessor
 * stores or returns its value unchanged, with no null handling. Three fields start as null
 * (issue_id, admend_status, org_issue_id); the rest start as empty strings. toString lists every
 * declared field by reflection, with names aligned. toStirng prints a fixed, hand-written subset
 * of the fields. main prints a new, empty instance to show the toString layout.
 */
package com.fendetra.web;

import com.branotra.agent.util.Util;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * [Description]<br>
 * 계산서 기본정보 정보객체<br><br>
 */
public class BillBasicEntity
    implements Serializable
{
    /**
     * Fields start as empty strings, so a new instance prints blank values rather than null. A
     * setter given null replaces that default, and the matching getter then returns null.
     */
    private String management_identifier = "";
    private String document_datetime = "";
    private String blank_number = "";
    private String taxInvoice_type_code = "";
    private String tax_demand_indicator = "";
    private String volume_identifier = "";
    private String issue_identifier = "";
    private String sequence_identifier = "";
    private String pu_document_identifier = "";
    private String pu_document_datetime = "";
    private String in_document_identifier = "";
    private String in_document_datetime = "";
    private String ot_document_identifier = "";
    private String description_text = "";
    private String description_text2 = "";
    private String description_text3 = "";
    private String importDeclaration_identifier = "";
    private String batchIssueStart_datetime = "";
    private String batchIssueEnd_datetime = "";
    private String totalImport_quantity = "";
    private String creation_datetime = "";
    private String signature = "";
    private String serviceId_identifier = "";
    private String applicationArea_extension = "";
    private String supplier_party_image = "";
    private String broker_party_image = "";
    
    /**
     * colorStr and typeStr have package access, so any class in com.fendetra.web can read or
     * write them without the accessors.
     */
    String colorStr ="";
    String typeStr ="";
    /**
     * These three start as null, not empty, so toString prints the text null for them until they
     * are set. They share the package access of the two fields above. issue_id is a separate field
     * from issue_identifier and is reached only through getIssueId and setIssueId.
     */
    String issue_id =null;
    String admend_status =null;
    String org_issue_id =null;

	public String getIssueId() { return this.issue_id; }
	public void setIssueId(String newValue) { this.issue_id = newValue; }
	
	/**
	 * org_issue_id is read and written only through this pair; nothing in this class links it to
	 * issue_id.
	 */
	public String getOrgIssueId() { return this.org_issue_id; }
	public void setOrgIssueId(String newValue) { this.org_issue_id = newValue; }
          
    
    /**
     * Getter
     */
    public String getBatchIssueEndDatetime() { return this.batchIssueEnd_datetime; }
    public String getBatchIssueStartDatetime() { return this.batchIssueStart_datetime; }
    public String getBlankNumber() { return this.blank_number; }
    public String getDescriptionText() { return this.description_text; }
    public String getDescriptionText2() { return this.description_text2; }
    public String getDescriptionText3() { return this.description_text3; }
    public String getDocumentDatetime() { return this.document_datetime; }
    public String getImportDeclarationIdentifier() { return this.importDeclaration_identifier; }
    public String getInDocumentDatetime() { return this.in_document_datetime; }
    public String getInDocumentIdentifier() { return this.in_document_identifier; }
    public String getIssueIdentifier() { return this.issue_identifier; }
    public String getManagementIdentifier() { return this.management_identifier; }
    public String getOtDocumentIdentifier() { return this.ot_document_identifier; }
    public String getPuDocumentDatetime() { return this.pu_document_datetime; }
    public String getPuDocumentIdentifier() { return this.pu_document_identifier; }
    public String getSequenceIdentifier() { return this.sequence_identifier; }
    public String getTaxDemandIndicator() { return this.tax_demand_indicator; }
    public String getTaxInvoiceTypeCode() { return this.taxInvoice_type_code; }
    public String getTotalImportQuantity() { return this.totalImport_quantity; }
    public String getVolumeIdentifier() { return this.volume_identifier; }
    public String getApplicationAreaExtension() { return this.applicationArea_extension; }
    public String getCreationDatetime() { return this.creation_datetime; }
    public String getServiceIdIdentifier() { return this.serviceId_identifier; }
    public String getSignature() { return this.signature; }
    public String getSupplierPartyImage() { return this.supplier_party_image; }
    public String getBrokerPartyImage() { return this.broker_party_image;}
    /**
     * Returns admend_status, which starts as null. This getter and its setter use the underscore
     * spelling, unlike the camel-case accessors around them.
     */
    public String getAdmend_status() { return this.admend_status; }

    
    /**
     * Setter
     */
    public void setBatchIssueEndDatetime(String newValue)       { this.batchIssueEnd_datetime = newValue; }
    public void setBatchIssueStartDatetime(String newValue)     { this.batchIssueStart_datetime = newValue; }
    public void setBlankNumber(String newValue)                 { this.blank_number = newValue; }
    public void setDescriptionText(String newValue)             { this.description_text = newValue; }
    public void setDescriptionText2(String newValue)            { this.description_text2 = newValue; }
    public void setDescriptionText3(String newValue)            { this.description_text3 = newValue; }
    public void setDocumentDatetime(String newValue)            { this.document_datetime = newValue; }
    /**
     * Callers must use this exact method name. This class has no setter named
     * setImportDeclarationIdentifier, although the getter is getImportDeclarationIdentifier.
     */
    public void setImportdDeclarationIdentifier(String newValue){ this.importDeclaration_identifier = newValue; }
    public void setInDocumentDatetime(String newValue)          { this.in_document_datetime = newValue; }
    public void setInDocumentIdentifier(String newValue)        { this.in_document_identifier = newValue; }
    public void setIssueIdentifier(String newValue)             { this.issue_identifier = newValue; }
    public void setManagementIdentifier(String newValue)        { this.management_identifier = newValue; }
    public void setOtDocumentIdentifier(String newValue)        { this.ot_document_identifier = newValue; }
    public void setPuDocumentDatetime(String newValue)          { this.pu_document_datetime = newValue; }
    public void setPuDocumentIdentifier(String newValue)        { this.pu_document_identifier = newValue; }
    public void setSequenceIdentifier(String newValue)          { this.sequence_identifier = newValue; }
    public void setTaxDemandIndicator(String newValue)          { this.tax_demand_indicator = newValue; }
    public void setTaxInvoiceTypeCode(String newValue)          { this.taxInvoice_type_code = newValue; }
    public void setTotalImportQuantity(String newValue)         { this.totalImport_quantity = newValue; }
    public void setVolumeIdentifier(String newValue)            { this.volume_identifier = newValue; }
    public void setApplicationAreaExtension(String newValue)    { this.applicationArea_extension = newValue; }
    public void setCreationDatetime(String newValue)            { this.creation_datetime = newValue; }
    public void setServiceIdIdentifier(String newValue)         { this.serviceId_identifier = newValue; }
    public void setSignature(String newValue)                   { this.signature = newValue; }
    public void setSupplierPartyImage(String newValue)          { this.supplier_party_image = newValue; }
    public void setBrokerPartyImage(String newValue)            { this.broker_party_image = newValue; }
    public void setAdmend_status(String admendStatus){ this.admend_status = admendStatus; }
        
    /**
     * Builds a fixed-order dump with hand-aligned labels for 24 fields. It leaves out
     * description_text2, description_text3, colorStr, typeStr, issue_id, admend_status and
     * org_issue_id. A field added to the class appears here only if a line is added by hand,
     * unlike in toString.
     */
    public String toStirng(){
    	StringBuffer sb = new StringBuffer();
    
    	sb.append("management_identifier        : "+this.management_identifier+"\n");
    	sb.append("document_datetime            : "+this.document_datetime+"\n");
    	sb.append("blank_number                 : "+this.blank_number+"\n");
    	sb.append("taxinvoice_type_code         : "+this.taxInvoice_type_code+"\n");
    	sb.append("tax_demand_indicator         : "+this.tax_demand_indicator+"\n");
    	sb.append("volume_identifier            : "+this.volume_identifier+"\n");
    	sb.append("issue_identifier             : "+this.issue_identifier+"\n");
    	sb.append("sequence_identifier          : "+this.sequence_identifier+"\n");
    	sb.append("pu_document_identifier       : "+this.pu_document_identifier+"\n");
    	sb.append("pu_document_datetime         : "+this.pu_document_datetime+"\n");
    	sb.append("in_document_identifier       : "+this.in_document_identifier+"\n");
    	sb.append("in_document_datetime         : "+this.in_document_datetime+"\n");
    	sb.append("ot_document_identifier       : "+this.ot_document_identifier+"\n");
    	sb.append("description_text             : "+this.description_text+"\n");
    	// Labels are lowercase forms of the field names, such as importdeclaration_identifier
    	// here, so text searches over this output must use the label spelling.
    	sb.append("importdeclaration_identifier : "+this.importDeclaration_identifier+"\n");
    	sb.append("batchissuestart_datetime     : "+this.batchIssueStart_datetime+"\n");
    	sb.append("batchissueend_datetime       : "+this.batchIssueEnd_datetime+"\n");
    	sb.append("totalimport_quantity         : "+this.totalImport_quantity+"\n");
    	sb.append("creation_datetime            : "+this.creation_datetime+"\n");
    	sb.append("signature                    : "+this.signature+"\n");
    	sb.append("serviceId_identifier         : "+this.serviceId_identifier+"\n");
    	sb.append("applicationArea_extension    : "+this.applicationArea_extension+"\n");
    	sb.append("supplier_party_image         : "+this.supplier_party_image+"\n");
    	sb.append("broker_party_image           : "+this.broker_party_image+"\n");
    	    	
    	return sb.toString();
    }
    
    
    /**
     * Returns colorStr as stored. It starts as an empty string and is included by toString but not
     * by toStirng.
     */
    public String getColorStr() {
		return colorStr;
	}
	public void setColorStr(String colorStr) {
		this.colorStr = colorStr;
	}

	public String getTypeStr() {
		return typeStr;
	}
	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}
    
    /**
     * 선언된 모든 필드를 리플렉션으로 읽어 "이름 : 값" 형태로 출력한다.
     */
    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
    	// getDeclaredFields returns every field this runtime class declares, private ones
    	// included, but not inherited ones. The JDK promises no particular order, so output lines
    	// may not follow declaration order.
    	Field [] fields = this.getClass().getDeclaredFields();
    	
    	// maxLen ends as the length of the longest field name. Here that is
    	// importDeclaration_identifier at 28 characters, which sets the width of every line.
    	int maxLen = 0;
    	// 제일 긴 속성길이를 구한다.
    	for(int i=0;i<fields.length;i++)
    	{
    		if(fields[i].getName().length()>maxLen)
    			maxLen = fields[i].getName().length();
    	}
    	
    	// pad names to the same length
    	for(int i=0;i<fields.length;i++)
    	{
	    	try {
				// For signature (9 characters) the padding call receives 28 - 9 = 19, so each " :
				// " lines up after column 28. Private fields can be read here without
				// setAccessible because the calling class is the declaring class. The (String)
				// cast needs every declared field to be a String. A field of another type would
				// throw ClassCastException, which neither catch below handles, so the whole call
				// would fail. A null value prints as null.
				sb.append(fields[i].getName() + Util.fillToSpace("", maxLen-fields[i].getName().length()) + " : " + (String)fields[i].get(this) + "\n");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
    	}
    			
    	return sb.toString();
    }
    
    /**
     * Prints toString of a fresh instance: empty values for most fields and null for the three
     * fields that start as null.
     */
    public static void main(String[] args) {
		BillBasicEntity bbe = new BillBasicEntity();
		try
		{
			System.out.println(bbe.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
