/*
 * Carries the registration and contact details of the parties on a bill. The s_ fields hold the
 * supplier, the by_ fields the receiving party (with a second contact in the fields ending in 2),
 * and the br_ fields the trustee business. Setters store plain strings without checks. Each getter
 * turns a null field into an empty string, so the accessors never return null. toString prints a
 * fixed, hand-written list of labelled lines that covers most but not all of the fields.
 */
package com.fendetra.web;

import java.io.Serializable;

/**
 * [Description]<br>
 * 참여자정보 객체<br><br>
 */
public class BillPartyEntity
implements Serializable
{
	/**
	 * An explicit serialVersionUID stops the JVM from deriving one from the class's structure.
	 * Adding or removing a field therefore does not by itself make earlier serialized instances
	 * unreadable; changing this number does.
	 */
	private static final long serialVersionUID = -5112880293515767985L;
	
    /**
     * s_party_identifier                 공급자 단체식별기호
     * s_organization_identifier          공급자 사업자번호
     * s_organization_name                공급자 상호
     * s_party_name                       공급자 대표자 성명
     * s_address_line1_text               공급자 주소
     * s_businesstype_name                공급자 업태
     * s_businessclassification_name      공급자 업종
     * s_department_name                  공급자 부서명
     * s_person_name                      공급자 담당자명
     * s_telephone_text                   공급자 전화번호
     * s_email_text                       공급자 이메일
     */
    private String s_party_identifier = "";
    /**
     * Supplier fields start as empty strings. A setter may still store null, which the getters
     * hide as an empty string but toString prints as null.
     */
    private String s_organization_identifier = "";
    private String s_organization_name = "";
    private String s_party_name = "";
    private String s_address_line1_text = "";
    private String s_businessType_name = "";
    private String s_businessClassification_name = "";
    private String s_department_name = "";
    private String s_person_name = "";
    private String s_telephone_text = "";
    /**
     * The supplier group has eleven fields, and each one has its own getter, setter and toString
     * line.
     */
    private String s_email_text = "";
    
    
    /**
     * by_party_identifier                 공급받는자 단체식별기호
     * by_party_identifier_type            공급받는자 단체식별기호 구분자 
     * by_organization_identifier          공급받는자 사업자번호
     * by_organization_name                공급받는자 상호
     * by_party_name                       공급받는자 대표자 성명
     * by_address_line1_text               공급받는자 주소
     * by_businesstype_name                공급받는자 업태
     * by_businessclassfication_name       공급받는자 업종
     * by_department_name                  공급받는자 부서 담당자 부서명
     * by_person_name                      공급받는자 부서 담당자 성명
     * by_telephone_text                   공급받는자 부서 담당자 전화번호
     * by_email_text                       공급받는자 부서 담당자 이메일
     * by_department_name2                 공급받는자 영수 담당자 부서명
     * by_person_name2                     공급받는자 영수 담당자 성명
     * by_telephone_text2                  공급받는자 영수 담당자 전화번호
     * by_email_text2                      공급받는자 영수 담당자 전자우편
     */
    private String by_party_identifier = "";
    /**
     * by_party_identifier_type has a getter and a setter but no line in toString, so it never
     * appears in that dump.
     */
    private String by_party_identifier_type = "";
    private String by_organization_identifier = "";
    private String by_organization_name = "";
    private String by_party_name = "";
    private String by_address_line1_text = "";
    private String by_businessType_name = "";
    private String by_businessClassification_name = "";
    private String by_department_name = "";
    private String by_person_name = "";
    private String by_telephone_text = "";
    private String by_email_text = "";
    /**
     * These four fields hold the receiving party's second contact, as the comment above describes.
     * None of them is printed by toString, so its output cannot show whether they were filled.
     */
    private String by_department_name2 = "";
    private String by_person_name2 = "";
    private String by_telephone_text2 = "";
    private String by_email_text2 = "";
    
    
    /**
     * br_party_identifier                 수탁사업자 단체식별기호
     * br_organization_identifier          수탁사업자 사업자번호
     * br_organization_name                수탁사업자 상호
     * br_party_name                       수탁사업자 대표자 성명
     * br_address_line1_text               수탁사업자 주소
     * br_businesstype_name                수탁사업자 업태
     * br_businessclassification_name      수탁사업자 업종
     * br_department_name                  수탁사업자 담당자 부서명
     * br_person_name                      수탁사업자 담당자 성명
     * br_telephone_text                   수탁사업자 담당자 전화번호
     * br_email_text                       수탁사업자 담당자 이메일
     */
    private String br_party_identifier = "";
    /**
     * The trustee group matches the supplier group field for field, with the same eleven names
     * under the br_ prefix.
     */
    private String br_organization_identifier = "";
    private String br_organization_name = "";
    private String br_party_name = "";
    private String br_address_line1_text = "";
    private String br_businessType_name = "";
    private String br_businessClassification_name = "";
    private String br_department_name = "";
    private String br_person_name = "";
    private String br_telephone_text = "";
    private String br_email_text = "";

    
    /*** GETTER ***/
    public String getSPartyIdentifier()              { return (null != s_party_identifier ? s_party_identifier : ""); }
    /**
     * Returns the stored value, or an empty string when it is null. For example, after
     * setSOrganizationIdentifier(null) this returns an empty string, while toString shows null for
     * the same field.
     */
    public String getSOrganizationIdentifier()       { return (null != s_organization_identifier ? s_organization_identifier : ""); }
    public String getSOrganizationName()             { return (null != s_organization_name ? s_organization_name : ""); }
    public String getSPartyName()                    { return (null != s_party_name ? s_party_name : ""); }
    public String getSAddressLine1Text()             { return (null != s_address_line1_text ? s_address_line1_text : ""); }
    public String getSBusinessTypeName()             { return (null != s_businessType_name ? s_businessType_name : ""); }
    public String getSBusinessClassificationName()   { return (null != s_businessClassification_name ? s_businessClassification_name : ""); }
    public String getSDepartmentName()               { return (null != s_department_name ? s_department_name : ""); }
    public String getSPersonName()                   { return (null != s_person_name ? s_person_name : ""); }
    public String getSTelephoneText()                { return (null != s_telephone_text ? s_telephone_text : ""); }
    public String getSEmailText()                    { return (null != s_email_text ? s_email_text : ""); }
    
    /**
     * The identifier-type getter comes before the identifier getter but reads a separate field;
     * swapping the two calls would swap the values a caller receives.
     */
    public String getByPartyIdentifierType()                { return (null != by_party_identifier_type ? by_party_identifier_type : ""); }
    public String getByPartyIdentifier()                    { return (null != by_party_identifier ? by_party_identifier : ""); }
    public String getByOrganizationIdentifier()             { return (null != by_organization_identifier ? by_organization_identifier : ""); }
    public String getByOrganizationName()                   { return (null != by_organization_name ? by_organization_name : ""); }
    public String getByPartyName()                          { return (null != by_party_name ? by_party_name : ""); }
    public String getByAddressLine1Text()                   { return (null != by_address_line1_text ? by_address_line1_text : ""); }
    public String getByBusinessTypeName()                   { return (null != by_businessType_name ? by_businessType_name : ""); }
    public String getByBusinessClassificationName()         { return (null != by_businessClassification_name ? by_businessClassification_name : ""); }
    public String getByDepartmentName()                     { return (null != by_department_name ? by_department_name : ""); }
    public String getByPersonName()                         { return (null != by_person_name ? by_person_name : ""); }
    public String getByTelephoneText()                      { return (null != by_telephone_text ? by_telephone_text : ""); }
    public String getByEmailText()                          { return (null != by_email_text ? by_email_text : ""); }
    public String getByDepartmentName2()                    { return (null != by_department_name2 ? by_department_name2 : ""); }
    public String getByPersonName2()                        { return (null != by_person_name2 ? by_person_name2 : ""); }
    public String getByTelephoneText2()                     { return (null != by_telephone_text2 ? by_telephone_text2 : ""); }
    public String getByEmailText2()                         { return (null != by_email_text2 ? by_email_text2 : ""); }
    
    /**
     * Trustee getters follow the same null-to-empty rule. A caller cannot tell from them whether a
     * value was never set, set to an empty string or set to null.
     */
    public String getBrPartyIdentifier()                { return (null != br_party_identifier ? br_party_identifier : ""); }
    public String getBrOrganizationIdentifier()         { return (null != br_organization_identifier ? br_organization_identifier : ""); }
    public String getBrOrganizationName()               { return (null != br_organization_name ? br_organization_name : ""); }
    public String getBrPartyName()                      { return (null != br_party_name ? br_party_name : ""); }
    public String getBrAddressLine1Text()               { return (null != br_address_line1_text ? br_address_line1_text : ""); }
    public String getBrBusinessTypeName()               { return (null != br_businessType_name ? br_businessType_name : ""); }
    public String getBrBusinessClassificationName()     { return (null != br_businessClassification_name ? br_businessClassification_name : ""); }
    public String getBrDepartmentName()                 { return (null != br_department_name ? br_department_name : ""); }
    public String getBrPersonName()                     { return (null != br_person_name ? br_person_name : ""); }
    public String getBrTelephoneText()                  { return (null != br_telephone_text ? br_telephone_text : ""); }
    public String getBrEmailText()                      { return (null != br_email_text ? br_email_text : ""); }


    
    /*** SETTER ***/
    public void setSPartyIdentifier(String s_party_identifier) { this.s_party_identifier = s_party_identifier; }
    /**
     * Setters store the argument as given, with no trimming, length check or null check. Any
     * validation has to happen before the call.
     */
    public void setSOrganizationIdentifier(String s_organization_identifier) { this.s_organization_identifier = s_organization_identifier; }
    public void setSOrganizationName(String s_organization_name) { this.s_organization_name = s_organization_name; }
    public void setSPartyName(String s_party_name) { this.s_party_name = s_party_name; }
    public void setSAddressLine1Text(String s_address_line1_text) { this.s_address_line1_text = s_address_line1_text; }
    /**
     * The parameter's spelling differs in case from the field's, but the assignment targets
     * s_businessType_name, which getSBusinessTypeName returns.
     */
    public void setSBusinessTypeName(String s_businesstype_name) { this.s_businessType_name = s_businesstype_name; }
    public void setSBusinessClassificationName(String s_businessclassification_name) { this.s_businessClassification_name = s_businessclassification_name; }
    public void setSDepartmentName(String s_department_name) { this.s_department_name = s_department_name; }
    public void setSPersonName(String s_person_name) { this.s_person_name = s_person_name; }
    public void setSTelephoneText(String s_telephone_text) { this.s_telephone_text = s_telephone_text; }
    public void setSEmailText(String s_email_text) { this.s_email_text = s_email_text; }
    
    /**
     * Receiving-party setters follow the field order. Each one overwrites the previous value, so
     * the last call wins.
     */
    public void setByPartyIdentifierType(String by_party_identifier_type) { this.by_party_identifier_type = by_party_identifier_type; }
    public void setByPartyIdentifier(String by_party_identifier) { this.by_party_identifier = by_party_identifier; }
    public void setByOrganizationIdentifier(String by_organization_identifier) { this.by_organization_identifier = by_organization_identifier; }
    public void setByOrganizationName(String by_organization_name) { this.by_organization_name = by_organization_name; }
    public void setByPartyName(String by_party_name) { this.by_party_name = by_party_name; }
    public void setByAddressLine1Text(String by_address_line1_text) { this.by_address_line1_text = by_address_line1_text; }
    public void setByBusinessTypeName(String by_businesstype_name) { this.by_businessType_name = by_businesstype_name; }
    public void setByBusinessClassificationName(String by_businessclassfication_name) { this.by_businessClassification_name = by_businessclassfication_name; }
    public void setByDepartmentName(String by_department_name) { this.by_department_name = by_department_name; }
    public void setByPersonName(String by_person_name) { this.by_person_name = by_person_name; }
    public void setByTelephoneText(String by_telephone_text) { this.by_telephone_text = by_telephone_text; }
    public void setByEmailText(String by_email_text) { this.by_email_text = by_email_text; }
    /**
     * Second-contact setters: the values they store come back from the getters ending in 2 but are
     * left out of toString.
     */
    public void setByDepartmentName2(String by_department_name2) { this.by_department_name2 = by_department_name2; }
    public void setByPersonName2(String by_person_name2) { this.by_person_name2 = by_person_name2; }
    public void setByTelephoneText2(String by_telephone_text2) { this.by_telephone_text2 = by_telephone_text2; }
    public void setByEmailText2(String by_email_text2) { this.by_email_text2 = by_email_text2; }

    /**
     * Trustee setters: as with the others, passing null leaves the getter returning an empty
     * string.
     */
    public void setBrPartyIdentifier(String br_party_identifier) { this.br_party_identifier = br_party_identifier; }
    public void setBrOrganizationIdentifier(String br_organization_identifier) { this.br_organization_identifier = br_organization_identifier; }
    public void setBrOrganizationName(String br_organization_name) { this.br_organization_name = br_organization_name; }
    public void setBrPartyName(String br_party_name) { this.br_party_name = br_party_name; }
    public void setBrAddressLine1Text(String br_address_line1_text) { this.br_address_line1_text = br_address_line1_text; }
    public void setBrBusinessTypeName(String br_businesstype_name) { this.br_businessType_name = br_businesstype_name; }
    public void setBrBusinessClassificationName(String br_businessclassification_name) { this.br_businessClassification_name = br_businessclassification_name; }
    public void setBrDepartmentName(String br_department_name) { this.br_department_name = br_department_name; }
    public void setBrPersonName(String br_person_name) { this.br_person_name = br_person_name; }
    public void setBrTelephoneText(String br_telephone_text) { this.br_telephone_text = br_telephone_text; }
    public void setBrEmailText(String br_email_text) { this.br_email_text = br_email_text; }

    /**
     * Prints 33 labelled lines in supplier, receiving-party, trustee order: one for each of the 38
     * fields except the identifier type and the four second-contact fields. Unlike the getters, it
     * reads the fields directly, so a stored null shows as the text null.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        // Each label is padded to 30 characters before the colon. For example, s_party_identifier
        // (18 characters) is followed by 12 spaces, so all values start in the same column.
        sb.append("s_party_identifier            : "+this.s_party_identifier+"\n");
        sb.append("s_organization_identifier     : "+this.s_organization_identifier+"\n");
        sb.append("s_organization_name           : "+this.s_organization_name+"\n");
        sb.append("s_party_name                  : "+this.s_party_name+"\n");
        sb.append("s_address_line1_text          : "+this.s_address_line1_text+"\n");
        sb.append("s_businesstype_name           : "+this.s_businessType_name+"\n");
        sb.append("s_businessclassification_name : "+this.s_businessClassification_name+"\n");
        sb.append("s_department_name             : "+this.s_department_name+"\n");
        sb.append("s_person_name                 : "+this.s_person_name+"\n");
        sb.append("s_telephone_text              : "+this.s_telephone_text+"\n");
        sb.append("s_email_text                  : "+this.s_email_text+"\n");
        // Labels here and below are lowercase forms of the field names, such as
        // by_businesstype_name for by_businessType_name, so searches over this output must use the
        // label text.
        sb.append("by_party_identifier           : "+this.by_party_identifier+"\n");  
        sb.append("by_organization_identifier    : "+this.by_organization_identifier+"\n");
        sb.append("by_organization_name          : "+this.by_organization_name+"\n");
        sb.append("by_party_name                 : "+this.by_party_name+"\n");
        sb.append("by_address_line1_text         : "+this.by_address_line1_text+"\n");
        sb.append("by_businesstype_name          : "+this.by_businessType_name+"\n");
        sb.append("by_businessclassfication_name : "+this.by_businessClassification_name+"\n");
        sb.append("by_department_name            : "+this.by_department_name+"\n");
        sb.append("by_person_name                : "+this.by_person_name+"\n");
        sb.append("by_telephone_text             : "+this.by_telephone_text+"\n");
        sb.append("by_email_text                 : "+this.by_email_text+"\n");
        sb.append("br_party_identifier           : "+this.br_party_identifier+"\n");
        sb.append("br_organization_identifier    : "+this.br_organization_identifier+"\n");
        sb.append("br_organization_name          : "+this.br_organization_name+"\n");
        sb.append("br_party_name                 : "+this.br_party_name+"\n");
        sb.append("br_address_line1_text         : "+this.br_address_line1_text+"\n");
        sb.append("br_businesstype_name          : "+this.br_businessType_name+"\n");
        // br_businessclassification_name is exactly 30 characters, the full label width, so this
        // label has no space before the colon. A longer new label would push its value out of line
        // with the others.
        sb.append("br_businessclassification_name: "+this.br_businessClassification_name+"\n");
        sb.append("br_department_name            : "+this.br_department_name+"\n");
        sb.append("br_person_name                : "+this.br_person_name+"\n");
        sb.append("br_telephone_text             : "+this.br_telephone_text+"\n");
        sb.append("br_email_text                 : "+this.br_email_text+"\n");
        
        // Builds a new string on every call with nothing cached, so the text reflects the field
        // values at the moment of the call.
        return sb.toString();
    }   
}
