package com.fendetra.util;

import com.fendetra.web.BillBasicEntity;
import com.fendetra.web.BillOldEntity;
import com.fendetra.web.BillPartyEntity;
import com.fendetra.web.BillPayInfoEntity;
import com.fendetra.web.BillPaymentEntity;
import com.fendetra.web.BillProductEntity;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.IllegalDataException;
import org.jdom.Namespace;
import org.jdom.ProcessingInstruction;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static helpers apart from the instance method test. Every field is static final, so
 * the methods share nothing but the constant namespaces and the logger.
 */
public class BillUtil {
    /**
     * Only the three signature methods write to it; the builders and XPath readers report errors
     * with printStackTrace instead.
     */
    private static final Logger logger = LoggerFactory.getLogger(BillUtil.class);

    /**
     * Default, unprefixed namespace of every first-layout element except SignatureValue and the
     * KeyInfo subtree. Each getChild call here passes a namespace explicitly, and an element in
     * another namespace is not found. Its URI must stay equal to getPathNameSpace, which the XPath
     * readers bind to prefix "a".
     */
    public static final Namespace NAMESPACE1 = Namespace.getNamespace("http://www.kiec.or.kr/kis");
    /**
     * Declared with prefix xsi on the root built by the six-argument createBasic; NAMESPACE_XSI
     * carries the same prefix and URI for the V3 layout.
     */
    public static final Namespace NAMESPACE2 = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
    /**
     * The "branotra" prefix is used only for SignatureValue and the KeyInfo subtree. Signature
     * itself stays in NAMESPACE1, so the lookups switch namespaces at that level.
     */
    public static final Namespace NAMESPACE3 = Namespace.getNamespace("branotra", "http://www.branotra.or.kr/xmldsig");
    /**
     * Used only by createSignatureInfoBranotra, for documents whose elements are in this namespace
     * instead of NAMESPACE1. SignatureValue is still looked up in NAMESPACE3 there.
     */
    public static final Namespace NAMESPACE4 = Namespace.getNamespace("http://www.branotra.or.kr/tbs");

    /**
     * Added through addNamespaceDeclaration, so it is written on the root as a namespace
     * declaration with prefix schemaLocation, and its value is the space-separated list of
     * namespace and schema-file pairs. The V3 createBasic instead writes SCHEMA as an
     * xsi:schemaLocation attribute.
     */
    public static final Namespace SCHEMALOCATION = Namespace.getNamespace("schemaLocation", "http://www.kiec.or.kr/kis http://www.kiec.or.kr/kis/TaxInvoice.xsd http://www.branotra.or.kr/xmldsig http://www.branotra.or.kr/xmldsig/branotra-xmldsig-core-schema.xsd");

    /**
     * Plain URI string passed to every namespace-aware getXPathValue and getXPathValueSize call,
     * where it becomes prefix "a". It matches NAMESPACE1; if the two ever differed, the readers
     * would return empty strings for documents built here.
     */
    public static final String getPathNameSpace = "http://www.kiec.or.kr/kis";

    /**
     * Default namespace of every V3 element, reached through getDefaltNameSpace. No XPath reader
     * in this class binds it, so those readers find nothing in a V3 document.
     */
    public static final Namespace NAMESPACE_V3 = Namespace.getNamespace("urn:kr:or:kec:standard:Tax:ReusableAggregateBusinessInformationEntitySchemaModule:1:0");
    public static final Namespace NAMESPACE_XSI = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
    /**
     * Value of the xsi:schemaLocation attribute that the two-argument createBasic sets: the V3
     * namespace URI followed by one schema location.
     */
    public static final String SCHEMA= "urn:kr:or:kec:standard:Tax:ReusableAggregateBusinessInformationEntitySchemaModule:1:0 http://www.kec.or.kr/standard/Tax/TaxInvoiceSchemaModule_1.0.xsd";

    /**
     * Starts a first-layout invoice: a TaxInvoice root with ApplicationArea and DataArea/Header,
     * text copied from entity and the extra arguments. SignatureValue and Signer are left empty
     * for createSignatureInfo or createUserSignatureInfo to fill, and DocStateImg, DocSignImg and
     * Remarks3 stay empty. The later builders work on the returned Document. createParty fills
     * Header. createProduct must run before createPayment so the Line elements come before
     * Summary, because both append to DataArea.
     */
    public static Document createBasic(BillBasicEntity entity, String colorStr, String typeStr, String saleebillXSLStr, String pubCodeStr, String smsStr) throws Exception {
        Element root = new Element("TaxInvoice", BillUtil.NAMESPACE1);

        Element application_area = new Element("ApplicationArea", BillUtil.NAMESPACE1);

        Element creation_datetime = new Element("Creation.DateTime", BillUtil.NAMESPACE1);
        Element signature = new Element("Signature", BillUtil.NAMESPACE1);
        // Only this child of Signature is in NAMESPACE3. The signature methods fetch Signature
        // with a NAMESPACE1 lookup and then this element with NAMESPACE3, so changing either
        // namespace here breaks those lookups.
        Element signature_value = new Element("SignatureValue", BillUtil.NAMESPACE3);
        Element serviceid_identifier = new Element("ServiceID.Identifier", BillUtil.NAMESPACE1);
        Element extension = new Element("Extension", BillUtil.NAMESPACE1);

        Element dataArea = new Element("DataArea", BillUtil.NAMESPACE1);
        Element header = new Element("Header", BillUtil.NAMESPACE1);

        Element management_identifier = new Element("Management.Identifier", BillUtil.NAMESPACE1);
        Element document_datetime = new Element("Document.DateTime", BillUtil.NAMESPACE1);
        Element blank_number = new Element("Blank.Number", BillUtil.NAMESPACE1);
        Element taxInvoice_type_code = new Element("TaxInvoice.Type.Code", BillUtil.NAMESPACE1);
        Element tax_demand_indicator = new Element("Tax.Demand.Indicator", BillUtil.NAMESPACE1);
        Element volume_identifier = new Element("Volume.Identifier", BillUtil.NAMESPACE1);
        Element issue_identifier = new Element("Issue.Identifier", BillUtil.NAMESPACE1);
        Element sequence_identifier = new Element("Sequence.Identifier", BillUtil.NAMESPACE1);
        Element description_text = new Element("Description.Text", BillUtil.NAMESPACE1);
        Element supplier_party_image = new Element("SupplierPartyImage", BillUtil.NAMESPACE1);
        // Filled from the entity, but unlike SupplierPartyImage it is never read back by
        // getBillBasicEntity.
        Element broker_party_image = new Element("BrokerPartyImage", BillUtil.NAMESPACE1);
        Element sms = new Element("SMS", BillUtil.NAMESPACE1);
        Element signer = new Element("Signer", BillUtil.NAMESPACE1);
        Element docshowtype = new Element("DocShowType", BillUtil.NAMESPACE1);
        Element doc_add_info = new Element("Doc_Add_Info", BillUtil.NAMESPACE1);

        // PubCode and Remarks3 both sit in Extension; only PubCode gets text, taken from
        // pubCodeStr.
        Element PubCode = new Element("PubCode", BillUtil.NAMESPACE1);
        Element Remarks3 = new Element("Remarks3", BillUtil.NAMESPACE1);

        // Declaring xsi, the NAMESPACE3 prefix and SCHEMALOCATION on the root places those
        // declarations once at the top, so SignatureValue and any later KeyInfo elements can use
        // the prefix beneath it.
        root.addNamespaceDeclaration(BillUtil.NAMESPACE2);
        root.addNamespaceDeclaration(BillUtil.NAMESPACE3);
        root.addNamespaceDeclaration(BillUtil.SCHEMALOCATION);

        // Appending order decides document order: ApplicationArea becomes the first child of the
        // root and DataArea, added further down, the second.
        root.addContent(application_area);
        application_area.addContent(creation_datetime);
        application_area.addContent(signature);
        signature.addContent(signature_value);

        // Extension is filled before it is attached. Its children come out as SupplierPartyImage,
        // BrokerPartyImage, PubCode, Signer, SMS, DocShowType, Doc_Add_Info, Remarks3.
        extension.addContent(supplier_party_image);
        extension.addContent(broker_party_image);
        extension.addContent(PubCode);
        extension.addContent(signer);
        extension.addContent(sms);
        extension.addContent(docshowtype);
        extension.addContent(doc_add_info);
        extension.addContent(Remarks3);

        // Added after Signature, so the children of ApplicationArea read Creation.DateTime,
        // Signature, ServiceID.Identifier, Extension.
        application_area.addContent(serviceid_identifier);
        application_area.addContent(extension);

        root.addContent(dataArea);
        dataArea.addContent(header);

        // The Header order written out follows these addContent calls, not the order in which the
        // elements were created. createParty later appends Parties after the last of them.
        header.addContent(document_datetime);
        header.addContent(description_text);
        header.addContent(volume_identifier);
        header.addContent(issue_identifier);
        header.addContent(sequence_identifier);
        header.addContent(management_identifier);
        header.addContent(blank_number);
        header.addContent(taxInvoice_type_code);
        header.addContent(tax_demand_indicator);

        // Text is set after the tree is assembled. Each variable refers to the node already in the
        // tree, so setting text afterwards changes the output exactly as setting it first would.
        management_identifier.setText(entity.getManagementIdentifier());
        document_datetime.setText(entity.getDocumentDatetime());
        blank_number.setText(entity.getBlankNumber());
        taxInvoice_type_code.setText(entity.getTaxInvoiceTypeCode());
        tax_demand_indicator.setText(entity.getTaxDemandIndicator());
        volume_identifier.setText(entity.getVolumeIdentifier());
        issue_identifier.setText(entity.getIssueIdentifier());
        // Sequence.Identifier is the only header value trimmed here, so getSequenceIdentifier must
        // not return null; the other values pass through as they are.
        sequence_identifier.setText(entity.getSequenceIdentifier().trim());
        description_text.setText(entity.getDescriptionText());
        supplier_party_image.setText(entity.getSupplierPartyImage());
        broker_party_image.setText(entity.getBrokerPartyImage());

        PubCode.setText(pubCodeStr);


        // DocShowType carries its data as attributes, not text. createSignatureInfo overwrites
        // both attributes later, and createUserSignatureInfo resets both to empty strings.
        docshowtype.setAttribute("ShowColor", colorStr);
        docshowtype.setAttribute("ShowFormat", typeStr);
        doc_add_info.setAttribute("DocStateImg", "");
        doc_add_info.setAttribute("DocSignImg", "");

        sms.setText(smsStr);
        // Empty placeholders: the signature methods look them up by name and replace their text,
        // so they must already exist before signing.
        signer.setText("");

        signature_value.setText("");

        creation_datetime.setText(entity.getCreationDatetime());
        serviceid_identifier.setText(entity.getServiceIdIdentifier());

        // Every document from this overload gets the unprefixed revision attribute with the
        // constant 1.0.0; the V3 overload sets none.
        root.setAttribute("revision", "1.0.0");
        Document doc = new Document(root);

        // 스타일시트 처리 지시문을 문서 맨 앞에 추가
        ProcessingInstruction pi = new ProcessingInstruction("xml-stylesheet", "type=\"text/xsl\" href=\"" + saleebillXSLStr + "\"");
        // Index 0 puts the instruction before the root element, which is the Document's only
        // content at this point. saleebillXSLStr becomes the href text exactly as given.
        doc.addContent(0, pi);


        return doc;
    }


    /**
     * Reads back twelve of the values that the six-argument createBasic writes, each through its
     * own XPath query. BrokerPartyImage, PubCode, SMS, Signer and the DocShowType attributes are
     * not read. An absent element yields an empty string, because the string value of an empty
     * node-set is empty. Null appears only when getXPathValue catches a JDOMException. The leading
     * // matches DataArea or ApplicationArea at any depth, and the first match in document order
     * supplies the value.
     */
    public static BillBasicEntity getBillBasicEntity(Document doc) throws Exception {
        BillBasicEntity billBasicEntity = new BillBasicEntity();

        billBasicEntity.setManagementIdentifier(getXPathValue(doc, "//a:DataArea/a:Header/a:Management.Identifier/text()", BillUtil.getPathNameSpace));
        billBasicEntity.setDocumentDatetime(getXPathValue(doc, "//a:DataArea/a:Header/a:Document.DateTime/text()", BillUtil.getPathNameSpace));
        billBasicEntity.setBlankNumber(getXPathValue(doc, "//a:DataArea/a:Header/a:Blank.Number/text()", BillUtil.getPathNameSpace));
        billBasicEntity.setTaxInvoiceTypeCode(getXPathValue(doc, "//a:DataArea/a:Header/a:TaxInvoice.Type.Code/text()", BillUtil.getPathNameSpace));
        billBasicEntity.setTaxDemandIndicator(getXPathValue(doc, "//a:DataArea/a:Header/a:Tax.Demand.Indicator/text()", BillUtil.getPathNameSpace));
        billBasicEntity.setVolumeIdentifier(getXPathValue(doc, "//a:DataArea/a:Header/a:Volume.Identifier/text()", BillUtil.getPathNameSpace));
        billBasicEntity.setIssueIdentifier(getXPathValue(doc, "//a:DataArea/a:Header/a:Issue.Identifier/text()", BillUtil.getPathNameSpace));
        billBasicEntity.setSequenceIdentifier(getXPathValue(doc, "//a:DataArea/a:Header/a:Sequence.Identifier/text()", BillUtil.getPathNameSpace));
        billBasicEntity.setDescriptionText(getXPathValue(doc, "//a:DataArea/a:Header/a:Description.Text/text()", BillUtil.getPathNameSpace));
        billBasicEntity.setSupplierPartyImage(getXPathValue(doc, "//a:ApplicationArea/a:Extension/a:SupplierPartyImage/text()", BillUtil.getPathNameSpace));
        billBasicEntity.setCreationDatetime(getXPathValue(doc, "//a:ApplicationArea/a:Creation.DateTime/text()", BillUtil.getPathNameSpace));
        billBasicEntity.setServiceIdIdentifier(getXPathValue(doc, "//a:ApplicationArea/a:ServiceID.Identifier/text()", BillUtil.getPathNameSpace));

        return billBasicEntity;
    }


    /**
     * Appends one Parties element, holding SupplierParty, BuyerParty and BrokerParty with an
     * identical subtree each, as the last child of DataArea/Header. The document must come from
     * the six-argument createBasic. Calling this twice adds a second Parties, and the readers
     * would then see only the first one.
     */
    public static Document createParty(Document doc, BillPartyEntity entity, boolean flag) throws Exception {

        Element root = doc.getRootElement();
        // Looked up in NAMESPACE1, so on a V3 document dataArea is null and the next line throws
        // NullPointerException.
        Element dataArea = root.getChild("DataArea", BillUtil.NAMESPACE1);
        Element header = dataArea.getChild("Header", BillUtil.NAMESPACE1);

        Element parties = new Element("Parties", BillUtil.NAMESPACE1);

        Element supplierParty = new Element("SupplierParty", BillUtil.NAMESPACE1);

        Element s_party_identifier = new Element("Party.Identifier", BillUtil.NAMESPACE1);
        Element s_business = new Element("Business", BillUtil.NAMESPACE1);
        Element s_organization_identifier = new Element("Organization.Identifier", BillUtil.NAMESPACE1);
        Element s_organization_name = new Element("Organization.Name", BillUtil.NAMESPACE1);
        Element s_party_name = new Element("Party.Name", BillUtil.NAMESPACE1);

        Element s_businessType_name = new Element("BusinessType.Name", BillUtil.NAMESPACE1);
        Element s_businessClassification_name = new Element("BusinessClassification.Name", BillUtil.NAMESPACE1);
        Element s_address = new Element("Address", BillUtil.NAMESPACE1);
        Element s_address_line1_text = new Element("Address.Line1.Text", BillUtil.NAMESPACE1);
        Element s_contacts = new Element("Contacts", BillUtil.NAMESPACE1);
        Element s_contact = new Element("Contact", BillUtil.NAMESPACE1);
        Element s_department = new Element("Department", BillUtil.NAMESPACE1);
        Element s_department_name = new Element("Department.Name", BillUtil.NAMESPACE1);
        Element s_person = new Element("Person", BillUtil.NAMESPACE1);
        Element s_person_name = new Element("Person.Name", BillUtil.NAMESPACE1);
        Element s_telephone_text = new Element("Telephone.Text", BillUtil.NAMESPACE1);
        Element s_email_text = new Element("Email.Text", BillUtil.NAMESPACE1);

        Element buyerParty = new Element("BuyerParty", BillUtil.NAMESPACE1);

        Element by_party_identifier = new Element("Party.Identifier", BillUtil.NAMESPACE1);
        Element by_business = new Element("Business", BillUtil.NAMESPACE1);
        Element by_organization_identifier = new Element("Organization.Identifier", BillUtil.NAMESPACE1);
        Element by_organization_name = new Element("Organization.Name", BillUtil.NAMESPACE1);
        Element by_party_name = new Element("Party.Name", BillUtil.NAMESPACE1);
        Element by_businessType_name = new Element("BusinessType.Name", BillUtil.NAMESPACE1);
        Element by_businessClassification_name = new Element("BusinessClassification.Name", BillUtil.NAMESPACE1);
        Element by_address = new Element("Address", BillUtil.NAMESPACE1);
        Element by_address_line1_text = new Element("Address.Line1.Text", BillUtil.NAMESPACE1);
        Element by_contacts = new Element("Contacts", BillUtil.NAMESPACE1);
        Element by_contact = new Element("Contact", BillUtil.NAMESPACE1);
        Element by_department = new Element("Department", BillUtil.NAMESPACE1);
        Element by_department_name = new Element("Department.Name", BillUtil.NAMESPACE1);
        Element by_person = new Element("Person", BillUtil.NAMESPACE1);
        Element by_person_name = new Element("Person.Name", BillUtil.NAMESPACE1);
        Element by_telephone_text = new Element("Telephone.Text", BillUtil.NAMESPACE1);
        Element by_email_text = new Element("Email.Text", BillUtil.NAMESPACE1);

        Element brokerParty = new Element("BrokerParty", BillUtil.NAMESPACE1);

        Element br_party_identifier = new Element("Party.Identifier", BillUtil.NAMESPACE1);
        Element br_business = new Element("Business", BillUtil.NAMESPACE1);
        Element br_organization_identifier = new Element("Organization.Identifier", BillUtil.NAMESPACE1);
        Element br_organization_name = new Element("Organization.Name", BillUtil.NAMESPACE1);
        Element br_party_name = new Element("Party.Name", BillUtil.NAMESPACE1);
        Element br_businessType_name = new Element("BusinessType.Name", BillUtil.NAMESPACE1);
        Element br_businessClassification_name = new Element("BusinessClassification.Name", BillUtil.NAMESPACE1);
        Element br_address = new Element("Address", BillUtil.NAMESPACE1);
        Element br_address_line1_text = new Element("Address.Line1.Text", BillUtil.NAMESPACE1);
        Element br_contacts = new Element("Contacts", BillUtil.NAMESPACE1);
        Element br_contact = new Element("Contact", BillUtil.NAMESPACE1);
        Element br_department = new Element("Department", BillUtil.NAMESPACE1);
        Element br_department_name = new Element("Department.Name", BillUtil.NAMESPACE1);
        Element br_person = new Element("Person", BillUtil.NAMESPACE1);
        Element br_person_name = new Element("Person.Name", BillUtil.NAMESPACE1);
        Element br_telephone_text = new Element("Telephone.Text", BillUtil.NAMESPACE1);
        Element br_email_text = new Element("Email.Text", BillUtil.NAMESPACE1);


        header.addContent(parties);
        parties.addContent(supplierParty);
        // Within each party the order is Party.Identifier, Party.Name, Business
        // (Organization.Identifier, Organization.Name, BusinessType.Name,
        // BusinessClassification.Name), Address/Address.Line1.Text and Contacts/Contact
        // (Person/Person.Name, Department/Department.Name, Telephone.Text, Email.Text). The buyer
        // and broker blocks repeat this order.
        supplierParty.addContent(s_party_identifier);
        supplierParty.addContent(s_party_name);
        supplierParty.addContent(s_business);
        s_business.addContent(s_organization_identifier);
        s_business.addContent(s_organization_name);
        s_business.addContent(s_businessType_name);
        s_business.addContent(s_businessClassification_name);
        supplierParty.addContent(s_address);
        s_address.addContent(s_address_line1_text);
        supplierParty.addContent(s_contacts);
        s_contacts.addContent(s_contact);
        s_contact.addContent(s_person);
        s_person.addContent(s_person_name);
        s_contact.addContent(s_department);
        s_department.addContent(s_department_name);
        s_contact.addContent(s_telephone_text);
        s_contact.addContent(s_email_text);

        parties.addContent(buyerParty);
        buyerParty.addContent(by_party_identifier);
        buyerParty.addContent(by_party_name);
        buyerParty.addContent(by_business);
        by_business.addContent(by_organization_identifier);
        by_business.addContent(by_organization_name);
        by_business.addContent(by_businessType_name);
        by_business.addContent(by_businessClassification_name);
        buyerParty.addContent(by_address);
        by_address.addContent(by_address_line1_text);
        buyerParty.addContent(by_contacts);
        by_contacts.addContent(by_contact);
        by_contact.addContent(by_person);
        by_person.addContent(by_person_name);
        by_contact.addContent(by_department);
        by_department.addContent(by_department_name);
        by_contact.addContent(by_telephone_text);
        by_contact.addContent(by_email_text);

        // In this layout the broker block is always created, even when every broker value is
        // empty; the V3 createParty adds its BrokerParty only under a condition.
        parties.addContent(brokerParty);
        brokerParty.addContent(br_party_identifier);
        brokerParty.addContent(br_party_name);
        brokerParty.addContent(br_business);
        br_business.addContent(br_organization_identifier);
        br_business.addContent(br_organization_name);
        br_business.addContent(br_businessType_name);
        br_business.addContent(br_businessClassification_name);
        brokerParty.addContent(br_address);
        br_address.addContent(br_address_line1_text);
        brokerParty.addContent(br_contacts);
        br_contacts.addContent(br_contact);
        br_contact.addContent(br_person);
        br_person.addContent(br_person_name);
        br_contact.addContent(br_department);
        br_department.addContent(br_department_name);
        br_contact.addContent(br_telephone_text);
        br_contact.addContent(br_email_text);


        s_party_identifier.setText(entity.getSPartyIdentifier());
        s_organization_identifier.setText(entity.getSOrganizationIdentifier());
        s_organization_name.setText(entity.getSOrganizationName());
        s_party_name.setText(entity.getSPartyName());
        s_address_line1_text.setText(entity.getSAddressLine1Text());
        s_businessType_name.setText(entity.getSBusinessTypeName());
        s_businessClassification_name.setText(entity.getSBusinessClassificationName());
        s_department_name.setText(entity.getSDepartmentName());



        // Trimming makes getSPersonName and getSEmailText mandatory, because a null value throws
        // NullPointerException. All other supplier values are copied untrimmed.
        s_person_name.setText(entity.getSPersonName().trim());
        s_telephone_text.setText(entity.getSTelephoneText());
        s_email_text.setText(entity.getSEmailText().trim());

        by_party_identifier.setText(entity.getByPartyIdentifier());
        by_organization_identifier.setText(entity.getByOrganizationIdentifier());
        by_organization_name.setText(entity.getByOrganizationName());
        by_party_name.setText(entity.getByPartyName());
        by_address_line1_text.setText(entity.getByAddressLine1Text());
        by_businessType_name.setText(entity.getByBusinessTypeName());
        by_businessClassification_name.setText(entity.getByBusinessClassificationName());
        by_department_name.setText(entity.getByDepartmentName());
        // The buyer block trims the same two fields as the supplier block, so getByPersonName and
        // getByEmailText must not return null either.
        by_person_name.setText(entity.getByPersonName().trim());
        by_telephone_text.setText(entity.getByTelephoneText());
        by_email_text.setText(entity.getByEmailText().trim());

        br_party_identifier.setText(entity.getBrPartyIdentifier());
        br_organization_identifier.setText(entity.getBrOrganizationIdentifier());
        br_organization_name.setText(entity.getBrOrganizationName());
        br_party_name.setText(entity.getBrPartyName());
        br_address_line1_text.setText(entity.getBrAddressLine1Text());
        br_businessType_name.setText(entity.getBrBusinessTypeName());
        br_businessClassification_name.setText(entity.getBrBusinessClassificationName());
        // Broker values, including person name and email, are copied untrimmed. These setText
        // calls run in a different order from the supplier and buyer blocks, but the written order
        // still follows the addContent calls above.
        br_person_name.setText(entity.getBrPersonName());
        br_email_text.setText(entity.getBrEmailText());
        br_department_name.setText(entity.getBrDepartmentName());
        br_telephone_text.setText(entity.getBrTelephoneText());


        return doc;
    }

    /**
     * Mirrors createParty's first-layout output with 33 values, eleven per party, each read with
     * its own namespace-bound XPath. Absent elements become empty strings, and values come back
     * exactly as stored, so the fields trimmed on writing are already trimmed. If the document has
     * more than one Parties element, each path returns the first match in document order.
     */
    public static BillPartyEntity getBillPartyEntity(Document doc) throws Exception {
        BillPartyEntity billPartyEntity = new BillPartyEntity();
        billPartyEntity.setSPartyIdentifier(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:SupplierParty/a:Party.Identifier/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setSOrganizationIdentifier(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:SupplierParty/a:Business/a:Organization.Identifier/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setSOrganizationName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:SupplierParty/a:Business/a:Organization.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setSPartyName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:SupplierParty/a:Party.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setSAddressLine1Text(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:SupplierParty/a:Address/a:Address.Line1.Text/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setSBusinessTypeName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:SupplierParty/a:Business/a:BusinessType.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setSBusinessClassificationName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:SupplierParty/a:Business/a:BusinessClassification.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setSDepartmentName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:SupplierParty/a:Contacts/a:Contact/a:Department/a:Department.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setSPersonName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:SupplierParty/a:Contacts/a:Contact/a:Person/a:Person.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setSTelephoneText(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:SupplierParty/a:Contacts/a:Contact/a:Telephone.Text/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setSEmailText(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:SupplierParty/a:Contacts/a:Contact/a:Email.Text/text()", BillUtil.getPathNameSpace));


        billPartyEntity.setByPartyIdentifier(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BuyerParty/a:Party.Identifier/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setByOrganizationIdentifier(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BuyerParty/a:Business/a:Organization.Identifier/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setByOrganizationName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BuyerParty/a:Business/a:Organization.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setByPartyName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BuyerParty/a:Party.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setByAddressLine1Text(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BuyerParty/a:Address/a:Address.Line1.Text/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setByBusinessTypeName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BuyerParty/a:Business/a:BusinessType.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setByBusinessClassificationName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BuyerParty/a:Business/a:BusinessClassification.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setByDepartmentName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BuyerParty/a:Contacts/a:Contact/a:Department/a:Department.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setByPersonName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BuyerParty/a:Contacts/a:Contact/a:Person/a:Person.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setByTelephoneText(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BuyerParty/a:Contacts/a:Contact/a:Telephone.Text/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setByEmailText(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BuyerParty/a:Contacts/a:Contact/a:Email.Text/text()", BillUtil.getPathNameSpace));

        billPartyEntity.setBrPartyIdentifier(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BrokerParty/a:Party.Identifier/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setBrOrganizationIdentifier(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BrokerParty/a:Business/a:Organization.Identifier/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setBrOrganizationName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BrokerParty/a:Business/a:Organization.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setBrPartyName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BrokerParty/a:Party.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setBrAddressLine1Text(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BrokerParty/a:Address/a:Address.Line1.Text/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setBrBusinessTypeName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BrokerParty/a:Business/a:BusinessType.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setBrBusinessClassificationName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BrokerParty/a:Business/a:BusinessClassification.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setBrPersonName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BrokerParty/a:Contacts/a:Contact/a:Person/a:Person.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setBrEmailText(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BrokerParty/a:Contacts/a:Contact/a:Email.Text/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setBrDepartmentName(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BrokerParty/a:Contacts/a:Contact/a:Department/a:Department.Name/text()", BillUtil.getPathNameSpace));
        billPartyEntity.setBrTelephoneText(getXPathValue(doc, "//a:DataArea/a:Header/a:Parties/a:BrokerParty/a:Contacts/a:Contact/a:Telephone.Text/text()", BillUtil.getPathNameSpace));

        return billPartyEntity;
    }

    /**
     * Appends one Line to DataArea for each BillProductEntity in list, after the Header and any
     * Lines already there. A null or empty list leaves the document unchanged. An element of
     * another type throws ClassCastException at the cast, after earlier Lines were already added.
     */
    public static Document createProduct(Document doc, List list) throws Exception {

        if (list != null) {
            if (list.size() > 0) {

                for (int ii = 0; ii < list.size(); ii++) {
                    BillProductEntity entity = (BillProductEntity) list.get(ii);

                    // Looked up again on each pass and finds the same DataArea each time. A
                    // document without one throws NullPointerException at the first addContent.
                    Element root = doc.getRootElement();
                    Element dataArea = root.getChild("DataArea", BillUtil.NAMESPACE1);

                    Element p_line = new Element("Line", BillUtil.NAMESPACE1);
                    Element p_line_number = new Element("Line.Number", BillUtil.NAMESPACE1);
                    Element p_transaction_datetime = new Element("Transaction.DateTime", BillUtil.NAMESPACE1);
                    Element p_taxItem = new Element("TaxItem", BillUtil.NAMESPACE1);
                    Element p_item_name = new Element("Item.Name", BillUtil.NAMESPACE1);
                    Element p_definition_text = new Element("Definition.Text", BillUtil.NAMESPACE1);
                    Element p_description_text = new Element("Description.Text", BillUtil.NAMESPACE1);
                    Element p_item_quantity = new Element("Item.Quantity", BillUtil.NAMESPACE1);
                    Element p_item_basis_amount = new Element("Item.Basis.Amount", BillUtil.NAMESPACE1);
                    Element p_item_amount = new Element("Item.Amount", BillUtil.NAMESPACE1);
                    Element p_tax_amount = new Element("Tax.Amount", BillUtil.NAMESPACE1);
                    // Line children come out as Line.Number, TaxItem (Item.Name, Definition.Text),
                    // Transaction.DateTime, the optional Item.Quantity and Item.Basis.Amount,
                    // Item.Amount, Tax.Amount, Description.Text.
                    dataArea.addContent(p_line);
                    p_line.addContent(p_line_number);
                    p_line.addContent(p_taxItem);
                    p_taxItem.addContent(p_item_name);
                    p_taxItem.addContent(p_definition_text);
                    p_line.addContent(p_transaction_datetime);
                    // Item.Quantity is left out when the trimmed value equals one of four strings:
                    // "-999999999999", the same number in the form Double.toString prints it
                    // ("-9.99999999999E11"), "0" or "0.0". For example " 0.0 " trims to "0.0" and
                    // is dropped, while "0.00" or "5" is kept. A null quantity throws
                    // NullPointerException.
                    if (!entity.getLineItemQuantity().trim().equals("-999999999999")
                            && !entity.getLineItemQuantity().trim().equals("-9.99999999999E11")
                            && !entity.getLineItemQuantity().trim().equals("0.0")
                            && !entity.getLineItemQuantity().trim().equals("0")
                    ) {
                        p_line.addContent(p_item_quantity);
                    }
                    // Item.Basis.Amount follows the same four-string rule as the quantity above,
                    // with the same NullPointerException for null.
                    if (!entity.getItemBasisAmount().trim().equals("-999999999999")
                            && !entity.getItemBasisAmount().trim().equals("-9.99999999999E11")
                            && !entity.getItemBasisAmount().trim().equals("0.0")
                            && !entity.getItemBasisAmount().trim().equals("0")
                    ) {
                        p_line.addContent(p_item_basis_amount);
                    }
                    p_line.addContent(p_item_amount);
                    p_line.addContent(p_tax_amount);
                    p_line.addContent(p_description_text);

                    p_line_number.setText(entity.getLineNumber());
                    p_transaction_datetime.setText(entity.getTransactionDatetime().trim());
                    p_item_name.setText(entity.getItemName().trim());
                    p_definition_text.setText(entity.getDefinitionText());
                    p_description_text.setText(entity.getLineDescriptionText());

                    // Text and attributes are set even on an Item.Quantity or Item.Basis.Amount
                    // that was not attached. Such an element never joins the tree, so
                    // getBillProductList reads an empty string for it.
                    p_item_quantity.setText(entity.getLineItemQuantity().trim());
                    p_item_basis_amount.setText(entity.getItemBasisAmount().trim());
                    p_item_amount.setText(entity.getItemAmount());
                    p_tax_amount.setText(entity.getTaxAmount());

                    // 단위코드 값
                    p_item_quantity.setAttribute("unit.Code", "EA");

                    // The currency attributes are constant and do not depend on the entity; the
                    // unit.Code above is constant as well.
                    p_item_basis_amount.setAttribute("currency", "KRW");
                    p_item_amount.setAttribute("currency", "KRW");
                    p_tax_amount.setAttribute("currency", "KRW");

                }
            }
        }

        return doc;
    }

    /**
     * Counts the Line elements under DataArea, then reads the i-th one for i from 1 up to that
     * count, because XPath positions start at 1; three Lines give queries with [1], [2] and [3].
     * The positional predicate counts Line siblings within one DataArea, so the indexes line up
     * with the count only while the document has a single DataArea. An omitted Item.Quantity or
     * Item.Basis.Amount comes back as an empty string, and an invalid count query gives an empty
     * list.
     */
    public static ArrayList getBillProductList(Document doc) throws Exception {
        BillProductEntity billProductEntity = null;
        ArrayList aList = new ArrayList();
        int lineCount = getXPathValueSize(doc, "//a:DataArea/a:Line", BillUtil.getPathNameSpace);

        for (int i = 1; i <= lineCount; i++) {
            billProductEntity = new BillProductEntity();
            billProductEntity.setLineNumber(getXPathValue(doc, "//a:DataArea/a:Line[" + i + "]/a:Line.Number/text()", BillUtil.getPathNameSpace));
            billProductEntity.setTransactionDatetime(getXPathValue(doc, "//a:DataArea/a:Line[" + i + "]/a:Transaction.DateTime/text()", BillUtil.getPathNameSpace));
            billProductEntity.setItemName(getXPathValue(doc, "//a:DataArea/a:Line[" + i + "]/a:TaxItem/a:Item.Name/text()", BillUtil.getPathNameSpace));
            billProductEntity.setDefinitionText(getXPathValue(doc, "//a:DataArea/a:Line[" + i + "]/a:TaxItem/a:Definition.Text/text()", BillUtil.getPathNameSpace));
            billProductEntity.setLineDescriptionText(getXPathValue(doc, "//a:DataArea/a:Line[" + i + "]/a:Description.Text/text()", BillUtil.getPathNameSpace));
            billProductEntity.setLineItemQuantity(getXPathValue(doc, "//a:DataArea/a:Line[" + i + "]/a:Item.Quantity/text()", BillUtil.getPathNameSpace));
            billProductEntity.setItemBasisAmount(getXPathValue(doc, "//a:DataArea/a:Line[" + i + "]/a:Item.Basis.Amount/text()", BillUtil.getPathNameSpace));
            billProductEntity.setItemAmount(getXPathValue(doc, "//a:DataArea/a:Line[" + i + "]/a:Item.Amount/text()", BillUtil.getPathNameSpace));
            billProductEntity.setTaxAmount(getXPathValue(doc, "//a:DataArea/a:Line[" + i + "]/a:Tax.Amount/text()", BillUtil.getPathNameSpace));

            aList.add(billProductEntity);
            billProductEntity = null;
        }


        return aList;
    }

    /**
     * Appends Summary to DataArea with Charge.Amount, TotalTax.Amount and Total.Amount from
     * entity. It then adds one PaymentMethod per element of paymentList, each after the totals and
     * after earlier PaymentMethods. A null or empty paymentList adds no PaymentMethod, and entity
     * must not be null. Every amount element gets currency KRW.
     */
    public static Document createPayment(Document doc, BillPaymentEntity entity, List paymentList) throws Exception {

        Element root = doc.getRootElement();

        Element dataArea = root.getChild("DataArea", BillUtil.NAMESPACE1);
        Element summary = new Element("Summary", BillUtil.NAMESPACE1);
        Element charge_amount = new Element("Charge.Amount", BillUtil.NAMESPACE1);
        Element totalTax_amount = new Element("TotalTax.Amount", BillUtil.NAMESPACE1);
        Element total_amount = new Element("Total.Amount", BillUtil.NAMESPACE1);

        dataArea.addContent(summary);
        summary.addContent(charge_amount);
        summary.addContent(totalTax_amount);
        summary.addContent(total_amount);

        charge_amount.setText(entity.getChargeAmount());  //공급가액
        totalTax_amount.setText(entity.getTotalTaxAmount());    //세액
        total_amount.setText(entity.getTotalAmount());    //합계금액



        BillPaymentEntity payEtt = null;
        if (paymentList != null) {
            if (paymentList.size() > 0) {

                for (int ii = 0; ii < paymentList.size(); ii++) {
                    // The raw list must hold only BillPaymentEntity objects; any other type throws
                    // ClassCastException after earlier PaymentMethods were already added.
                    payEtt = (BillPaymentEntity) paymentList.get(ii);


                    Element paymentMethod = new Element("PaymentMethod", BillUtil.NAMESPACE1);
                    Element paymentMethod_code = new Element("PaymentMethod.Code", BillUtil.NAMESPACE1);
                    Element domesticCurrency_amount = new Element("DomesticCurrency.Amount", BillUtil.NAMESPACE1);

                    // PaymentMethod elements follow Total.Amount inside Summary, in list order.
                    summary.addContent(paymentMethod);
                    paymentMethod.addContent(paymentMethod_code);
                    paymentMethod.addContent(domesticCurrency_amount);

                    paymentMethod_code.setText(payEtt.getPaymentMethodCode());
                    domesticCurrency_amount.setText(payEtt.getDomesticCurrencyAmount());
                    domesticCurrency_amount.setAttribute("currency", "KRW");

                    payEtt = null;
                }
            }
        }

        // Attributes do not affect element order, so setting them after the loop gives the same
        // output as setting them right after creation.
        charge_amount.setAttribute("currency", "KRW");
        totalTax_amount.setAttribute("currency", "KRW");
        total_amount.setAttribute("currency", "KRW");

        return doc;
    }

    /**
     * Reads the three totals and one payment method back. getXPathValue returns the string value
     * of the first node matched, so a Summary with several PaymentMethod elements yields only the
     * first one's code and amount.
     */
    public static BillPaymentEntity getBillPaymentEntity(Document doc) throws Exception {
        BillPaymentEntity billPaymentEntity = new BillPaymentEntity();
        // 세액, 총금액, 공급가액
        billPaymentEntity.setChargeAmount(getXPathValue(doc, "//a:DataArea/a:Summary/a:Charge.Amount/text()", BillUtil.getPathNameSpace));
        billPaymentEntity.setTotalTaxAmount(getXPathValue(doc, "//a:DataArea/a:Summary/a:TotalTax.Amount/text()", BillUtil.getPathNameSpace));
        billPaymentEntity.setTotalAmount(getXPathValue(doc, "//a:DataArea/a:Summary/a:Total.Amount/text()", BillUtil.getPathNameSpace));

        // 현금, 수표, 어음, 외상 미수금
        billPaymentEntity.setPaymentMethodCode(getXPathValue(doc, "//a:DataArea/a:Summary/a:PaymentMethod/a:PaymentMethod.Code/text()", BillUtil.getPathNameSpace));
        billPaymentEntity.setDomesticCurrencyAmount(getXPathValue(doc, "//a:DataArea/a:Summary/a:PaymentMethod/a:DomesticCurrency.Amount/text()", BillUtil.getPathNameSpace));
        return billPaymentEntity;
    }


    /**
     * Serializes doc to a String whose XML declaration names euc-kr; the text itself is returned
     * as Java characters, not encoded bytes. With isFormat true, the outputter's line breaks are
     * CRLF and each nesting level is indented by one tab. Otherwise the outputter's default format
     * is kept apart from the encoding. A null doc returns an empty string, and serialization
     * errors propagate unchanged.
     */
    public static String toString(Document doc, boolean isFormat) throws Exception {
        String content = null;
        try {
            if (doc != null) {
                XMLOutputter x_out = new XMLOutputter();
                if (isFormat) {
                    Format format = x_out.getFormat();
                    format.setEncoding("euc-kr");
                    format.setLineSeparator("\r\n");
                    format.setIndent("\t");
                    x_out.setFormat(format);
                } else {
                    Format format = x_out.getFormat();
                    format.setEncoding("euc-kr");
                    x_out.setFormat(format);
                }
                content = x_out.outputString(doc);
            } else {
                content = "";
            }
        } catch (Exception e) {
            throw e;
        }
        return content;
    }

    /**
     * Same as the two-argument form except that the caller supplies the encoding name written in
     * the declaration; test uses UTF-8 through this overload.
     */
    public static String toString(Document doc, boolean isFormat, String encoding) throws Exception {
        String content = null;
        try {
            if (doc != null) {
                XMLOutputter x_out = new XMLOutputter();
                if (isFormat) {
                    Format format = x_out.getFormat();
                    format.setEncoding(encoding);
                    format.setLineSeparator("\r\n");
                    format.setIndent("\t");
                    x_out.setFormat(format);
                } else {
                    Format format = x_out.getFormat();
                    format.setEncoding(encoding);
                    x_out.setFormat(format);
                }
                content = x_out.outputString(doc);
            } else {
                content = "";
            }
        } catch (Exception e) {
            throw e;
        }
        return content;
    }

    /**
     * Strips blank indentation lines from tab-indented XML text. Each pattern is a newline and a
     * run of tabs, doubled, from eight tabs down to one, followed by a newline-tab-newline
     * pattern; finally one tab before each closing tag is removed. For example
     * "<a>\n\t\n\t<b/>\n</a>" loses "\n\t\n\t" and becomes "<a><b/>\n</a>", and two newlines are
     * appended at the end. The patterns are regular expressions, but tab and newline have no
     * special meaning in them. A null input throws NullPointerException.
     */
    public static String toFormat(String origin_xml) {
        origin_xml = origin_xml.replaceAll("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t", "");
        origin_xml = origin_xml.replaceAll("\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t", "");
        origin_xml = origin_xml.replaceAll("\n\t\t\t\t\t\t\n\t\t\t\t\t\t", "");
        origin_xml = origin_xml.replaceAll("\n\t\t\t\t\t\n\t\t\t\t\t", "");
        origin_xml = origin_xml.replaceAll("\n\t\t\t\t\n\t\t\t\t", "");
        origin_xml = origin_xml.replaceAll("\n\t\t\t\n\t\t\t", "");
        origin_xml = origin_xml.replaceAll("\n\t\t\n\t\t", "");
        origin_xml = origin_xml.replaceAll("\n\t\n\t", "");
        origin_xml = origin_xml.replaceAll("\n\t\n", "");
        origin_xml = origin_xml.replaceAll("\t</", "</");
        origin_xml = origin_xml + "\n";
        origin_xml = origin_xml + "\n";

        return origin_xml;
    }

    /**
     * Builds today's date from the default-time-zone Calendar as the year, month and day numbers
     * joined together. Calendar.MONTH counts from 0, hence the + 1. Integer.toString adds no
     * leading zero, so month 11 and day 7 add "117" after the year, and month 3 and day 5 add
     * "35". The result is also printed to standard output.
     */
    public static String toDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DATE);
        String cur_date = "";

        String s_year = Integer.toString(year);
        String s_month = Integer.toString(month);
        String s_date = Integer.toString(date);

        cur_date = s_year + s_month + s_date;
        System.out.println("현재 날짜: " + cur_date);
        return cur_date;
    }

    /**
     * With valid true, the text is parsed as it stands; with valid false, every '&' is first
     * replaced by "&amp;". Despite the name, the flag never turns on DTD validation, because the
     * builder is always created with false. A null input returns null without parsing. A parse
     * error prints its line number to stderr and is rethrown.
     */
    public static Document toDocument(String origin_xml, boolean valid) throws Exception {

        // Records the caller's choice before valid is reused as the builder's validation argument;
        // parseAsIs true skips the ampersand rewrite below.
        boolean parseAsIs = false;

        Document doc = null;
        try {

            if (valid) {
                parseAsIs = true;
                valid = false;
            }
            SAXBuilder builder = new SAXBuilder(valid);
            // These two SAX features stop the parser from loading external general and external
            // parameter entities declared in a DOCTYPE.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            if (origin_xml != null) {
                if (!parseAsIs) {
                    // String.replaceAll takes a regex, but & is literal in both the pattern and
                    // the replacement, so every & becomes &amp;. For example "A&B" turns into
                    // "A&amp;B", and "&lt;" turns into "&amp;lt;".
                    origin_xml = origin_xml.replaceAll("&", "&amp;");
                }
                doc = builder.build(new StringReader(origin_xml));
            }
        } catch (org.jdom.input.JDOMParseException je) {
            System.err.println("Parsing 중 에러 발생 라인 수 : " + je.getLineNumber());
            throw je;
        } catch (java.io.IOException ie) {
            throw ie;
        } catch (Exception e) {

            throw e;
        }
        return doc;

    }

    public static Document createSignatureInfo(
            Document doc
            , String str_sign_root_element
            , String sign_value
            , String signerStr
            , String smsStr
            , String colorStr
            , String typeStr) throws Exception {

        try {
            Element root = doc.getRootElement();
            Element signature = null;
            Element application_area = null;
            Element extension = null;

            if (str_sign_root_element.equals("ApplicationArea")) {
                // Only an exception inside these lookups returns null to the caller, for example a
                // null application_area when ApplicationArea is absent. An absent Signature is
                // only logged here and fails further down.
                try {
                    application_area = root.getChild("ApplicationArea", BillUtil.NAMESPACE1);
                    signature = application_area.getChild("Signature", BillUtil.NAMESPACE1);
                    if (signature == null) {
                        logger.debug(" signature is null ");
                    }
                    extension = application_area.getChild("Extension", BillUtil.NAMESPACE1);
                } catch (Exception ex) {
                    logger.error("", ex);
                    return null;
                }
            } else {
                signature = root.getChild("Signature", BillUtil.NAMESPACE1);
                extension = root.getChild("Extension", BillUtil.NAMESPACE1);
            }

            // SignatureValue is fetched in NAMESPACE3 under a NAMESPACE1 Signature. If it or
            // Signature is absent, the call throws NullPointerException, which the outer catch
            // prints and rethrows. The value is written before Extension is examined, so an absent
            // Extension fails after this change has been made.
            Element signature_value = signature.getChild("SignatureValue", BillUtil.NAMESPACE3);
            signature_value.setText(sign_value);

            // SMS, Signer and DocShowType must already exist under Extension, as createBasic
            // creates them; a null lookup throws at the following setText or setAttribute.
            Element sms = extension.getChild("SMS", BillUtil.NAMESPACE1);
            Element signer = extension.getChild("Signer", BillUtil.NAMESPACE1);
            Element docshowtype = extension.getChild("DocShowType", BillUtil.NAMESPACE1);

            sms.setText(smsStr);
            signer.setText(signerStr);

            docshowtype.setAttribute("ShowColor", colorStr);
            docshowtype.setAttribute("ShowFormat", typeStr);

            doc = toDocument(toString(doc, false), true);
        } catch (IllegalDataException ie) {
            ie.printStackTrace();
            throw ie;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return doc;
    }

    /**
     * Same steps as createSignatureInfo for documents whose elements are in NAMESPACE4, with
     * SignatureValue still in NAMESPACE3. Here SMS, Signer and DocShowType are looked up before
     * any text is written, so an absent Extension throws before the signature value is set. An
     * absent SMS still fails only after the signature value has been written. The result is again
     * a reparsed Document that the caller must use.
     */
    public static Document createSignatureInfoBranotra(
            Document doc
            , String str_sign_root_element
            , String sign_value
            , String signerStr
            , String smsStr
            , String colorStr
            , String typeStr) throws Exception {

        try {
            Element root = doc.getRootElement();
            Element signature = null;
            Element application_area = null;
            Element extension = null;

            if (str_sign_root_element.equals("ApplicationArea")) {
                try {
                    // All lookups use NAMESPACE4, so on a document from the six-argument
                    // createBasic, which uses NAMESPACE1, application_area is null, the next line
                    // throws, and the method returns null.
                    application_area = root.getChild("ApplicationArea", BillUtil.NAMESPACE4);
                    signature = application_area.getChild("Signature", BillUtil.NAMESPACE4);
                    if (signature == null) {
                        logger.debug(" signature is null ");
                    }
                    extension = application_area.getChild("Extension", BillUtil.NAMESPACE4);
                } catch (Exception ex) {
                    logger.error("", ex);
                    return null;
                }
            } else {
                signature = root.getChild("Signature", BillUtil.NAMESPACE4);
                extension = root.getChild("Extension", BillUtil.NAMESPACE4);
            }

            Element signature_value = signature.getChild("SignatureValue", BillUtil.NAMESPACE3);

            Element sms = extension.getChild("SMS", BillUtil.NAMESPACE4);
            Element signer = extension.getChild("Signer", BillUtil.NAMESPACE4);
            Element docshowtype = extension.getChild("DocShowType", BillUtil.NAMESPACE4);

            signature_value.setText(sign_value);
            sms.setText(smsStr);
            signer.setText(signerStr);

            docshowtype.setAttribute("ShowColor", colorStr);
            docshowtype.setAttribute("ShowFormat", typeStr);

            doc = toDocument(toString(doc, false), true);
        } catch (IllegalDataException ie) {
            ie.printStackTrace();
            throw ie;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return doc;
    }

    /**
     * Fills the same placeholders as createSignatureInfo but always clears ShowColor and
     * ShowFormat. ApplicationArea is looked up in the root element's own namespace, Signature and
     * Extension in NAMESPACE1, and SignatureValue in NAMESPACE3. A failed lookup inside the
     * ApplicationArea branch is only logged, and signature stays null. The NullPointerException on
     * SignatureValue is then logged and rethrown rather than turned into a null return. The result
     * is a reparsed Document.
     */
    public static Document createUserSignatureInfo(Document doc, String str_sign_root_element, String sign_value, String signerStr, String smsStr) throws Exception {

        try {
            Element root = doc.getRootElement();
            Element signature = null;
            Element application_area = null;
            Element extension = null;
            Namespace nameSpace = root.getNamespace();
            logger.debug("namespace_" + root.getName() + "_" + root.getNamespaceURI() + "_");
            if (str_sign_root_element.equals("ApplicationArea")) {
                try {
                    application_area = root.getChild("ApplicationArea", nameSpace);
                    // Each debug call dereferences the element just fetched, so an absent
                    // ApplicationArea, Signature or Extension throws at that point and is caught
                    // by the inner handler.
                    logger.debug("_application_area_" + application_area.getName() + "_");
                    signature = application_area.getChild("Signature", BillUtil.NAMESPACE1);
                    logger.debug("signature_" + signature.getName() + "_");
                    extension = application_area.getChild("Extension", BillUtil.NAMESPACE1);
                    logger.debug("extension_" + extension.getName() + "_");
                } catch (Exception ex) {
                    logger.error("", ex);
                }
            } else {
                signature = root.getChild("Signature", BillUtil.NAMESPACE1);
                extension = root.getChild("Extension", BillUtil.NAMESPACE1);
            }

            Element signature_value = signature.getChild("SignatureValue", BillUtil.NAMESPACE3);
            logger.debug("signature_value_" + signature_value.getName() + "_");
            Element sms = extension.getChild("SMS", BillUtil.NAMESPACE1);
            Element signer = extension.getChild("Signer", BillUtil.NAMESPACE1);
            Element docshowtype = extension.getChild("DocShowType", BillUtil.NAMESPACE1);

            signature_value.setText(sign_value);
            signer.setText(signerStr);
            sms.setText(smsStr);

            if (doc == null) {
                logger.debug("_doc is null _");
            } else {
                logger.debug("_doc is not null _");
            }

            // Both display attributes are replaced with empty strings regardless of what
            // createBasic or an earlier createSignatureInfo wrote.
            docshowtype.setAttribute("ShowColor", "");
            docshowtype.setAttribute("ShowFormat", "");

            String xml = toString(doc, false);
            logger.debug("_xml _" + xml + "_");
            // Reparsed as-is from the unformatted text, so the method returns a new tree rather
            // than the edited one.
            doc = toDocument(xml, true);

        } catch (IllegalDataException ie) {
            logger.error("", ie);
            throw ie;
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
        return doc;
    }


    /**
     * Reads an older layout with no namespaces. It takes attributes of the element under
     * /cipherdoc, of the three party elements and their 사업자 children, of 결제정보, and of exactly four
     * numbered product elements, 상품1 to 상품4, under 상품정보. Every path goes through the
     * namespace-free getXPathValue, so element names must carry no namespace. An absent attribute
     * yields an empty string, and no product element beyond 상품4 is read.
     */
    public static BillOldEntity getBillOldEntity(Document doc) throws Exception {
        BillOldEntity billOldEntity = new BillOldEntity();
        billOldEntity.setBondDocName(getXPathValue(doc, "/cipherdoc/증서/@증서명"));	                        //증서명
        billOldEntity.setBondDocType(getXPathValue(doc, "/cipherdoc/증서/@증서구분"));	             			//증서구분
        billOldEntity.setBondDocCode(getXPathValue(doc, "/cipherdoc/증서/@증서코드"));                         //증서코드
        billOldEntity.setAgncyBizRegno(getXPathValue(doc, "/cipherdoc/증서/@대행사업자"));                     //대행사업자
        billOldEntity.setAgncyUserId(getXPathValue(doc, "/cipherdoc/증서/@대행사업자명"));              //대행사업자명
        billOldEntity.setTaxSerialNo1(getXPathValue(doc, "/cipherdoc/증서/@전표번호1"));        //전표번호1
        billOldEntity.setTaxSerialNo2(getXPathValue(doc, "/cipherdoc/증서/@전표번호2"));        //전표번호2
        billOldEntity.setTaxSerialNo3(getXPathValue(doc, "/cipherdoc/증서/@전표번호3"));        //전표번호3
        billOldEntity.setDocType(getXPathValue(doc, "/cipherdoc/증서/@문서구분"));                            //문서구분
        billOldEntity.setSendLocation(getXPathValue(doc, "/cipherdoc/증서/@송신지"));                         //송신지
        billOldEntity.setIssueDate(getXPathValue(doc, "/cipherdoc/증서/@발행일시"));                          //발행일시

        billOldEntity.setSystemCode(getXPathValue(doc, "/cipherdoc/증서/@시스템코드"));                        //시스템코드
        billOldEntity.setIssueType(getXPathValue(doc, "/cipherdoc/증서/@발행구분"));                          //발행구분
        billOldEntity.setIssueForm(getXPathValue(doc, "/cipherdoc/증서/@발행양식"));                          //발행양식
        billOldEntity.setBookVol(getXPathValue(doc, "/cipherdoc/증서/@책권"));                                   //책권
        billOldEntity.setBookNo(getXPathValue(doc, "/cipherdoc/증서/@책호"));                                    //책호
        billOldEntity.setRmk(getXPathValue(doc, "/cipherdoc/증서/@비고"));                                         //비고
        billOldEntity.setInvceTaxKindCd(getXPathValue(doc, "/cipherdoc/증서/@과세구분"));           //과세구분
        billOldEntity.setXmlDocVer(getXPathValue(doc, "/cipherdoc/증서/@버전"));                              //버전
        billOldEntity.setCalculateMethod(getXPathValue(doc, "/cipherdoc/증서/@계산방법"));          //계산방법
        billOldEntity.setIssueCd(getXPathValue(doc, "/cipherdoc/증서/@발행코드"));                          //발행코드

        //---[공급자]-----------------------------------------------------------------------
        billOldEntity.setSuppUserId(getXPathValue(doc, "/cipherdoc/증서/공급자/@담당자ID"));                               //담당자ID
        billOldEntity.setSuppUserMgntNo(getXPathValue(doc, "/cipherdoc/증서/공급자/@담당자코드"));                         //담당자코드
        billOldEntity.setSuppUserName(getXPathValue(doc, "/cipherdoc/증서/공급자/@담당자명"));                             //담당자명
        billOldEntity.setSuppUserEmailAddr(getXPathValue(doc, "/cipherdoc/증서/공급자/@담당자EMAIL"));                     //담당자Email
        billOldEntity.setSuppUserTelNo(getXPathValue(doc, "/cipherdoc/증서/공급자/@회사전화"));           //회사전화


        billOldEntity.setSuppBizRegno(getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@등록번호"));                     //등록번호
        billOldEntity.setSuppCoName(getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@회사명"));                         //회사명
        billOldEntity.setSuppRepName(getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@대표자"));                        //대표자
        billOldEntity.setSuppCoAddr(getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@사업장소재지"));     //사업장소재지
        billOldEntity.setSuppBizType(getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@업태"));                            //업태
        billOldEntity.setSuppBizKind(getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@종목"));                            //종목
        // VIDCHECK is read only from the supplier's 사업자 element; no such attribute is read for the
        // other two parties.
        billOldEntity.setSuppVidCheck(getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@VIDCHECK"));


        //---[공급받는자]-----------------------------------------------------------------------
        billOldEntity.setDmndUserId(getXPathValue(doc, "/cipherdoc/증서/공급받는자/@담당자ID"));                        //담당자ID
        billOldEntity.setDmndUserMgntNo(getXPathValue(doc, "/cipherdoc/증서/공급받는자/@담당자코드"));                  //담당자코드
        billOldEntity.setDmndUserName(getXPathValue(doc, "/cipherdoc/증서/공급받는자/@담당자명"));                      //담당자명
        billOldEntity.setDmndUserEmailAddr(getXPathValue(doc, "/cipherdoc/증서/공급받는자/@담당자EMAIL"));             //담당자Email
        // For each party the telephone attribute sits on the party element itself, not on its 사업자
        // child.
        billOldEntity.setDmndUserTelNo(getXPathValue(doc, "/cipherdoc/증서/공급받는자/@회사전화"));

        billOldEntity.setDmndBizRegno(getXPathValue(doc, "/cipherdoc/증서/공급받는자/사업자/@등록번호"));       //등록번호
        billOldEntity.setDmndCoName(getXPathValue(doc, "/cipherdoc/증서/공급받는자/사업자/@회사명"));    	//회사명
        billOldEntity.setDmndRepName(getXPathValue(doc, "/cipherdoc/증서/공급받는자/사업자/@대표자"));     	//대표자
        billOldEntity.setDmndCoAddr(getXPathValue(doc, "/cipherdoc/증서/공급받는자/사업자/@사업장소재지"));     //사업장소재지
        billOldEntity.setDmndBizType(getXPathValue(doc, "/cipherdoc/증서/공급받는자/사업자/@업태"));   		//업태
        billOldEntity.setDmndBizKind(getXPathValue(doc, "/cipherdoc/증서/공급받는자/사업자/@종목"));     	//종목


        //---[위수탁자]-----------------------------------------------------------------------
        billOldEntity.setIssueUserId(getXPathValue(doc, "/cipherdoc/증서/위수탁자/@담당자ID"));                                                         //담당자ID
        billOldEntity.setIssueUserMgntNo(getXPathValue(doc, "/cipherdoc/증서/위수탁자/@담당자코드"));                                                   //담당자코드
        billOldEntity.setIssueUserName(getXPathValue(doc, "/cipherdoc/증서/위수탁자/@담당자명"));                                                       //담당자명
        billOldEntity.setIssueUserEmailAddr(getXPathValue(doc, "/cipherdoc/증서/위수탁자/@담당자EMAIL"));                                                      //담당자Email
        billOldEntity.setIssueUserTelNo(getXPathValue(doc, "/cipherdoc/증서/위수탁자/@회사전화"));

        billOldEntity.setIssueBizRegno(getXPathValue(doc, "/cipherdoc/증서/위수탁자/사업자/@등록번호"));                                        //등록번호
        billOldEntity.setIssueCoName(getXPathValue(doc, "/cipherdoc/증서/위수탁자/사업자/@회사명"));                                            //회사명
        billOldEntity.setIssueRepName(getXPathValue(doc, "/cipherdoc/증서/위수탁자/사업자/@대표자"));                                             //대표자
        billOldEntity.setIssueCoAddr(getXPathValue(doc, "/cipherdoc/증서/위수탁자/사업자/@사업장소재지"));                                  //사업장소재지
        billOldEntity.setIssueBizType(getXPathValue(doc, "/cipherdoc/증서/위수탁자/사업자/@업태"));                                             //업태
        billOldEntity.setIssueBizKind(getXPathValue(doc, "/cipherdoc/증서/위수탁자/사업자/@종목"));                                            //종목


        //---[결제정보]-----------------------------------------------------------------------
        billOldEntity.setTaxinvceMakeDate(getXPathValue(doc, "/cipherdoc/증서/결제정보/@작성일"));      // 작성일
        // All totals and payment amounts are attributes of 결제정보 and come back as raw attribute
        // strings, with no number parsing.
        billOldEntity.setBlankQty(getXPathValue(doc, "/cipherdoc/증서/결제정보/@공란수"));  				//공란수
        billOldEntity.setSuppTotAmt(getXPathValue(doc, "/cipherdoc/증서/결제정보/@공급가액"));                //공급가액
        billOldEntity.setVatTotAmt(getXPathValue(doc, "/cipherdoc/증서/결제정보/@세액"));                    //세액
        billOldEntity.setTotAmt(getXPathValue(doc, "/cipherdoc/증서/결제정보/@합계금액"));            //합계금액
        billOldEntity.setCashAmt(getXPathValue(doc, "/cipherdoc/증서/결제정보/@현금"));                      //현금
        billOldEntity.setCheckAmt(getXPathValue(doc, "/cipherdoc/증서/결제정보/@수표"));                     //수표
        billOldEntity.setBillAmt(getXPathValue(doc, "/cipherdoc/증서/결제정보/@어음"));                      //어음
        billOldEntity.setDebtAmt(getXPathValue(doc, "/cipherdoc/증서/결제정보/@외상미수금"));         //외상미수금


        //---[상품정보]-----------------------------------------------------------------------
        billOldEntity.setItemDate1(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품1/@월일"));                     //월일
        // Each of the four product slots is read with the same eight attributes. A document with
        // fewer products gives empty strings for the slots it lacks.
        billOldEntity.setItemName1(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품1/@품목"));                    //품목
        billOldEntity.setItemSpec1(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품1/@규격"));                    //규격
        billOldEntity.setItemQty1(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품1/@수량"));                      //수량
        billOldEntity.setItemUnitSuppAmt1(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품1/@단가"));         //단가
        billOldEntity.setItemSuppAmt1(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품1/@공급가액"));      //공급가액
        billOldEntity.setItemVatAmt1(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품1/@세액"));            //세액
        billOldEntity.setItemRmk1(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품1/@비고"));                  //비고


        billOldEntity.setItemDate2(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품2/@월일"));                     //월일
        billOldEntity.setItemName2(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품2/@품목"));                    //품목
        billOldEntity.setItemSpec2(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품2/@규격"));                    //규격
        billOldEntity.setItemQty2(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품2/@수량"));                  //수량
        billOldEntity.setItemUnitSuppAmt2(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품2/@단가"));             //단가
        billOldEntity.setItemSuppAmt2(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품2/@공급가액"));        //공급가액
        billOldEntity.setItemVatAmt2(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품2/@세액"));              //세액
        billOldEntity.setItemRmk2(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품2/@비고"));                 //비고


        billOldEntity.setItemDate3(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품3/@월일"));                     //월일
        billOldEntity.setItemName3(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품3/@품목"));                    //품목
        billOldEntity.setItemSpec3(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품3/@규격"));                    //규격
        billOldEntity.setItemQty3(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품3/@수량"));                    //수량
        billOldEntity.setItemUnitSuppAmt3(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품3/@단가"));        //단가
        billOldEntity.setItemSuppAmt3(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품3/@공급가액"));      //공급가액
        billOldEntity.setItemVatAmt3(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품3/@세액"));            //세액
        billOldEntity.setItemRmk3(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품3/@비고"));                  //비고


        billOldEntity.setItemDate4(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품4/@월일"));                     //월일
        billOldEntity.setItemName4(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품4/@품목"));                    //품목
        billOldEntity.setItemSpec4(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품4/@규격"));                   //규격
        billOldEntity.setItemQty4(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품4/@수량"));                    //수량
        billOldEntity.setItemUnitSuppAmt4(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품4/@단가"));        //단가
        billOldEntity.setItemSuppAmt4(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품4/@공급가액"));      //공급가액
        billOldEntity.setItemVatAmt4(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품4/@세액"));           //세액
        billOldEntity.setItemRmk4(getXPathValue(doc, "/cipherdoc/증서/상품정보/상품4/@비고"));                  //비고


        return billOldEntity;
    }


    public static String getCertInfo(Document doc) throws Exception {
        String cert_info = "";
        try {
            Element root = doc.getRootElement();
            Element application_area = root.getChild("ApplicationArea", BillUtil.NAMESPACE1);
            Element signature = application_area.getChild("Signature", BillUtil.NAMESPACE1);
            Element key_info = signature.getChild("KeyInfo", BillUtil.NAMESPACE3);
            Element x509data = key_info.getChild("X509Data", BillUtil.NAMESPACE3);
            Element x509certificate = x509data.getChild("X509Certificate", BillUtil.NAMESPACE3);

            cert_info = x509certificate.getText();

        } catch (IllegalDataException ie) {
            throw ie;

        } catch (Exception e) {

            throw e;
        }
        return cert_info;
    }


    /**
     * Compiles xpath on every call and binds prefix a to namespace_url, so each namespaced step
     * must be written as a:Name; an unprefixed step matches only elements in no namespace. valueOf
     * returns the string value of the first selected node, or an empty string when nothing
     * matches. A malformed expression prints its stack trace and returns null, so callers can
     * receive null as well as an empty string.
     */
    public static String getXPathValue(Document doc, String xpath, String namespace_url) {
        try {
            XPath xxpath = XPath.newInstance(xpath);
            xxpath.addNamespace("a", namespace_url);
            return (xxpath.valueOf(doc));
        } catch (org.jdom.JDOMException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts the nodes that xpath selects, with prefix a bound to namespace_url. An invalid
     * expression also returns 0, so an error looks the same as no matches; getBillProductList uses
     * this count as its loop bound.
     */
    public static int getXPathValueSize(Document doc, String xpath, String namespace_url) {
        try {
            XPath xxpath = XPath.newInstance(xpath);
            xxpath.addNamespace("a", namespace_url);
            List aList = xxpath.selectNodes(doc);

            return aList.size();
        } catch (org.jdom.JDOMException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Binds no prefixes, so paths like those of getBillOldEntity and main match only elements in
     * no namespace. When the first result is not null, the expression is evaluated a second time
     * for the return value. A JDOMException prints its stack trace and yields null, not the empty
     * string.
     */
    public static String getXPathValue(Document doc, String xpath) {
        try {
            XPath xxpath = XPath.newInstance(xpath);
            if (xxpath.valueOf(doc) == null) {
                return "";
            } else {
                return (xxpath.valueOf(doc));
            }
        } catch (org.jdom.JDOMException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Namespace-free counterpart of the counter above, with the same 0 on an invalid expression.
     */
    public static int getXPathValueSize(Document doc, String xpath) {
        try {
            XPath xxpath = XPath.newInstance(xpath);
            List aList = xxpath.selectNodes(doc);

            return aList.size();
        } catch (org.jdom.JDOMException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Single source of the namespace for the V3 createBasic, createParty, createPayment and
     * createProductInfo; changing the returned value moves every element they build.
     */
    public static Namespace getDefaltNameSpace() { // V3구조
        return BillUtil.NAMESPACE_V3;
    }

    /**
     * 전자세금계산서 기본정보(메인)
     */
    public static Document createBasic(BillBasicEntity entity, String saleebillXSLStr) throws Exception {
        // Starts a V3 invoice: TaxInvoice with ExchangedDocument (ID, IssueDateTime,
        // ReferencedDocument/ID) and TaxInvoiceDocument, plus the xsi:schemaLocation attribute and
        // the stylesheet instruction. It creates no ApplicationArea, Signature or Extension, so
        // the signature methods find nothing in its output. createParty must follow, because
        // createPayment looks up the TaxInvoiceTradeSettlement it creates, and createProductInfo
        // appends after it. The admend_status and import-declaration getters are dereferenced with
        // equals, so they must not return null.
        Namespace nameSpace = BillUtil.getDefaltNameSpace();
        Element root = new Element("TaxInvoice", nameSpace);
        Element ExchangedDocument = new Element("ExchangedDocument", nameSpace);            // 교환된 전자세금계산서
        Element ExchangedDocument_Id = new Element("ID", nameSpace);                                // 관리번호
        Element ReferencedDocument = new Element("ReferencedDocument", nameSpace);        // 참조된 전자세금계산서
        Element ReferencedDocument_Id = new Element("ID", nameSpace);                        // 일련번호
        Element Issue_DateTime = new Element("IssueDateTime", nameSpace);                    // 생성일자


        root.addContent(ExchangedDocument);
        ExchangedDocument.addContent(ExchangedDocument_Id);
        ExchangedDocument.addContent(Issue_DateTime);
        ExchangedDocument.addContent(ReferencedDocument);
        ReferencedDocument.addContent(ReferencedDocument_Id);

        // ExchangedDocument/ID takes the management identifier and ReferencedDocument/ID the
        // sequence identifier, both untrimmed, whereas the first layout trims the sequence.
        ExchangedDocument_Id.setText(entity.getManagementIdentifier());
        ReferencedDocument_Id.setText(entity.getSequenceIdentifier());
        // This IssueDateTime takes the creation datetime; the IssueDateTime inside
        // TaxInvoiceDocument takes the document datetime.
        Issue_DateTime.setText(entity.getCreationDatetime());

        Element TaxInvoiceDocument = new Element("TaxInvoiceDocument", nameSpace);        // 전자세금계산서
        Element Issue_ID = new Element("IssueID", nameSpace);                                         // 국세청승인번호
        Element Type_Code = new Element("TypeCode", nameSpace);                                       // 세금계산서 종류
        Element Description_Text = new Element("DescriptionText", nameSpace);                   // 기타등등 메시지
        Element Description_Text2 = new Element("DescriptionText", nameSpace);                 // 기타등등 메시지
        Element Description_Text3 = new Element("DescriptionText", nameSpace);                 // 기타등등 메시지
        Element TaxInvoice_Issue_DateTime = new Element("IssueDateTime", nameSpace);          // 전자세금계산서 작성일시
        Element AmendmentStatus_Code = new Element("AmendmentStatusCode", nameSpace);          // 수정구분
        Element Purpose_Code = new Element("PurposeCode", nameSpace);                                 // 영수/청구 구분
        Element Org_Issue_ID = null;                                                                                            // 원본 전자세금계산서 승인번호

        // TaxInvoiceDocument's children come out as IssueID, TypeCode, three DescriptionText,
        // IssueDateTime, the optional AmendmentStatusCode, PurposeCode, the optional
        // OriginalIssueID and the optional ReferencedImportDocument, in the order of these
        // addContent calls.
        root.addContent(TaxInvoiceDocument);
        TaxInvoiceDocument.addContent(Issue_ID);
        TaxInvoiceDocument.addContent(Type_Code);
        TaxInvoiceDocument.addContent(Description_Text);
        TaxInvoiceDocument.addContent(Description_Text2);
        TaxInvoiceDocument.addContent(Description_Text3);

        // The three DescriptionText elements share one name, so a lookup by name with getChild or
        // a plain XPath string value returns only the first.
        Description_Text.setText(entity.getDescriptionText());
        Description_Text2.setText(entity.getDescriptionText2());
        Description_Text3.setText(entity.getDescriptionText3());

        TaxInvoiceDocument.addContent(TaxInvoice_Issue_DateTime);
        // AmendmentStatusCode is attached only for a non-empty status, and its text is set further
        // down under the same test. A null status throws NullPointerException here.
        if (!entity.getAdmend_status().equals("")) {    // 수정구분이 있는 경우에만 추가
            TaxInvoiceDocument.addContent(AmendmentStatus_Code);
        }
        TaxInvoiceDocument.addContent(Purpose_Code);

        // OriginalIssueID needs both a non-empty status and a non-empty original id, and it goes
        // after PurposeCode. A null original id passes this "".equals test and then throws on
        // trim.
        if (!"".equals(entity.getAdmend_status()) && !"".equals(entity.getOrgIssueId())) { // 수정 전자세금계산서 승인번호가 있는 경우에만 추가
            Org_Issue_ID = new Element("OriginalIssueID", nameSpace);
            Org_Issue_ID.setText(entity.getOrgIssueId().trim());// 원본 승인번호
            TaxInvoiceDocument.addContent(Org_Issue_ID);
        }
        // Texts are set after the children are attached; only the addContent order above decides
        // where each element appears.
        Issue_ID.setText(entity.getIssueId());

        Type_Code.setText(entity.getTaxInvoiceTypeCode());
        TaxInvoice_Issue_DateTime.setText(entity.getDocumentDatetime());
        if (!entity.getAdmend_status().equals("")) {
            AmendmentStatus_Code.setText(entity.getAdmend_status());
        }
        Purpose_Code.setText(entity.getTaxDemandIndicator());

        // The import block is added only for a non-empty declaration identifier and lands last in
        // TaxInvoiceDocument, after any OriginalIssueID. Its quantity and period values are copied
        // as given.
        if (!entity.getImportDeclarationIdentifier().equals("")) {            // 수입전자세금계산서 합계적용
            Element ReferencedImportDocument = new Element("ReferencedImportDocument", nameSpace);  // 참조수입문서
            Element ReferencedImportDocument_ID = new Element("ID", nameSpace);                //신고번호
            Element Item_Quantity = new Element("ItemQuantity", nameSpace);                        //총합계수량
            Element AcceptablePeriod = new Element("AcceptablePeriod", nameSpace);              // 총합계 일별분 적용기간
            Element Start_DateTime = new Element("StartDateTime", nameSpace);                        //시작일자
            Element End_DateTime = new Element("EndDateTime", nameSpace);                              //종료일자

            TaxInvoiceDocument.addContent(ReferencedImportDocument);

            ReferencedImportDocument.addContent(ReferencedImportDocument_ID); //신고번호
            ReferencedImportDocument.addContent(Item_Quantity);                                //총합계수량
            ReferencedImportDocument.addContent(AcceptablePeriod);            // 총합계 일별분 적용기간
            AcceptablePeriod.addContent(Start_DateTime);                                        // 시작일자
            AcceptablePeriod.addContent(End_DateTime);                                          // 종료일자

            ReferencedImportDocument_ID.setText(entity.getImportDeclarationIdentifier());//신고번호
            Item_Quantity.setText(entity.getTotalImportQuantity());                                            //총합계수량
            Start_DateTime.setText(entity.getBatchIssueStartDatetime());            // 시작일자
            End_DateTime.setText(entity.getBatchIssueEndDatetime());        // 종료일자

        }

        // Declares xsi on the root and writes SCHEMA as xsi:schemaLocation; this layout gets no
        // revision attribute.
        root.addNamespaceDeclaration(BillUtil.NAMESPACE_XSI);
        root.setAttribute("schemaLocation", BillUtil.SCHEMA, BillUtil.NAMESPACE_XSI);

        Document doc = new Document(root);
        // Index 0 places the instruction before the root. A null saleebillXSLStr, which test
        // passes, becomes the text null inside href through string concatenation.
        ProcessingInstruction pi = new ProcessingInstruction("xml-stylesheet", "type=\"text/xsl\" href=\"" + saleebillXSLStr + "\"");
        doc.addContent(0, pi);

        return doc;
    }

    /**
     * Creates TaxInvoiceTradeSettlement as a new last child of the root and fills it with
     * InvoicerParty, InvoiceeParty and, when basic_ett calls for it, BrokerParty. It does not
     * check for an existing settlement element, so a second call adds another one, and
     * createPayment would then use the first one getChild finds. Empty-string tests decide which
     * optional elements appear, so the getters used in those tests must not return null.
     */
    public static Document createParty(Document doc, BillPartyEntity entity, BillBasicEntity basic_ett) throws Exception {
        Namespace nameSpace = BillUtil.getDefaltNameSpace();

        Element root = doc.getRootElement();
        Element TaxInvoiceTradeSettlement = new Element("TaxInvoiceTradeSettlement", nameSpace);
        root.addContent(TaxInvoiceTradeSettlement);

        Element erPt = new Element("InvoicerParty", nameSpace);                                            // 공급자
        Element erPtId = new Element("ID", nameSpace);                                                                    // 부서담당자 ID
        Element erPtTypeCode = new Element("TypeCode", nameSpace);                                            // 업태
        Element erPtNameText = new Element("NameText", nameSpace);                                            // 상호(법인명)
        Element erPtClassCode = new Element("ClassificationCode", nameSpace);                           // 사업장 종목
        Element erPtSpecOrg = new Element("SpecifiedOrganization", nameSpace);                      // 사업자 번호
        Element erPtTaxRegistrationId = new Element("TaxRegistrationID", nameSpace);                    // 사업자 번호
        Element erPtSpecPers = new Element("SpecifiedPerson", nameSpace);                                    // 담당자명
        Element erPtSpecPersNameText = new Element("NameText", nameSpace);                              // 담당자명
        Element erPtDefCont = new Element("DefinedContact", nameSpace);                                    // 연락처
        Element erPtDefContDeptNameText = new Element("DepartmentNameText", nameSpace);                // 연락처 : 부서명
        Element erPtDefContPersNameText = new Element("PersonNameText", nameSpace);                       // 연락처 : 담당자
        Element erPtDefContTelComm = new Element("TelephoneCommunication", nameSpace);         // 연락처 : 전화번호
        Element erPtDefContURIComm = new Element("URICommunication", nameSpace);                       // 연락처 : 이메일
        Element erPtSpecAddr = new Element("SpecifiedAddress", nameSpace);                                    // 사업장주소
        Element erPtSpecAddrLineOneText = new Element("LineOneText", nameSpace);                         // 사업장주소 : 사업장주소

        // Invoicer order: ID, TypeCode, NameText, ClassificationCode, the optional
        // SpecifiedOrganization/TaxRegistrationID, SpecifiedPerson/NameText, DefinedContact
        // (DepartmentNameText, PersonNameText, TelephoneCommunication, URICommunication) and the
        // optional SpecifiedAddress/LineOneText.
        TaxInvoiceTradeSettlement.addContent(erPt);                                                                      // 공급자
        erPt.addContent(erPtId);                                                                                                      // 부서담당자 ID
        erPt.addContent(erPtTypeCode);                                                                                            // 업태
        erPt.addContent(erPtNameText);                                                                                            // 상호(법인명)
        erPt.addContent(erPtClassCode);                                                                                          //	사업장 종목
        // SpecifiedOrganization is present only with a non-empty supplier organization identifier.
        // The same test guards its text below, so the two conditions must be changed together.
        if (!entity.getSOrganizationIdentifier().equals("")) {
            erPt.addContent(erPtSpecOrg);                                                                                            // 사업자등록번호
            erPtSpecOrg.addContent(erPtTaxRegistrationId);                                                                        // 사업자등록번호
        }
        erPt.addContent(erPtSpecPers);                                                                                            // 담당자명
        erPtSpecPers.addContent(erPtSpecPersNameText);                                                                      // 담당자명
        erPt.addContent(erPtDefCont);                                                                                            // 연락처
        erPtDefCont.addContent(erPtDefContDeptNameText);                                                                        // 부서명
        erPtDefCont.addContent(erPtDefContPersNameText);                                                                        // 담장자
        erPtDefCont.addContent(erPtDefContTelComm);                                                                          // 전화번호
        erPtDefCont.addContent(erPtDefContURIComm);                                                                          // 이메일
        if (!entity.getSAddressLine1Text().equals("")) {
            erPt.addContent(erPtSpecAddr);                                                                                    // 사업장 주소
            erPtSpecAddr.addContent(erPtSpecAddrLineOneText);                                                        //	사업장소재지
        }
        // Values go to these elements: TypeCode takes the business-type name, NameText the
        // organization name, SpecifiedPerson/NameText the party name, and
        // DefinedContact/PersonNameText the person name.
        erPtId.setText(entity.getSPartyIdentifier());                                                                                // 부서담당자 아이디
        erPtTypeCode.setText(entity.getSBusinessTypeName());                                                            // 업태
        erPtNameText.setText(entity.getSOrganizationName());                                                            // 상호(법인명)
        erPtClassCode.setText(entity.getSBusinessClassificationName());                                            // 사업장 종목
        if (!entity.getSOrganizationIdentifier().equals("")) {
            erPtTaxRegistrationId.setText(entity.getSOrganizationIdentifier());                                  // 사업자등록번호
        }
        erPtSpecPersNameText.setText(entity.getSPartyName());                                                              // 담당자명
        erPtDefContDeptNameText.setText(entity.getSDepartmentName());                                                // 부서명
        erPtDefContPersNameText.setText(entity.getSPersonName());                                                        //담당자
        erPtDefContTelComm.setText(entity.getSTelephoneText());                                                        // 전화번호
        erPtDefContURIComm.setText(entity.getSEmailText());                                                        // 이메일
        if (!entity.getSAddressLine1Text().equals("")) {
            erPtSpecAddrLineOneText.setText(entity.getSAddressLine1Text());                                        //	사업장소재지
        }
        /*********************************************************************************************************************************************************************/

        Element ceePt = new Element("InvoiceeParty", nameSpace);                                            // 공급받는자
        Element ceePtId = new Element("ID", nameSpace);                                                                    // 부서담당자 아이디
        Element ceePtTypeCode = new Element("TypeCode", nameSpace);                                        // 업태
        Element ceePtNameText = new Element("NameText", nameSpace);                                            // 상호(법인명)
        Element ceePtClassCode = new Element("ClassificationCode", nameSpace);                           // 사업장 종목
        Element ceePtSpecOrg = new Element("SpecifiedOrganization", nameSpace);                             // 사업자 번호
        Element ceePtSpecOrgTaxRegId = new Element("TaxRegistrationID", nameSpace);                      // 사업자 번호
        Element ceePtSpecOrgBusiTypeCode = new Element("BusinessTypeCode", nameSpace);              // 사업자관리번호
        Element ceePtSpecPers = new Element("SpecifiedPerson", nameSpace);                            // 담당자명
        Element ceePtSpecPersNameText = new Element("NameText", nameSpace);                              // 담당자명

        Element ceePtPriDefCont = new Element("PrimaryDefinedContact", nameSpace);                     // 연락처
        Element ceePtPriDefContDeptNameText = new Element("DepartmentNameText", nameSpace);              // 부서명
        Element ceePtPriDefContPersNameText = new Element("PersonNameText", nameSpace);                 // 담당자명
        Element ceePtPriDefContTelComm = new Element("TelephoneCommunication", nameSpace);         // 전화번호
        Element ceePtPriDefContURIComm = new Element("URICommunication", nameSpace);                     // 이메일

        Element ceePtSecDefCont = new Element("SecondaryDefinedContact", nameSpace);                     // 연락처
        Element ceePtSecDefContDeptNameText = new Element("DepartmentNameText", nameSpace);              // 부서명
        Element ceePtSecDefContPersNameText = new Element("PersonNameText", nameSpace);                 // 담당자명
        Element ceePtSecDefContTelComm = new Element("TelephoneCommunication", nameSpace);         // 전화번호
        Element ceePtSecDefContURIComm = new Element("URICommunication", nameSpace);                     // 이메일

        Element ceePtSpecAddr = new Element("SpecifiedAddress", nameSpace);                                // 사업장 소재지
        Element ceePtSpecAddrLineOneText = new Element("LineOneText", nameSpace);                         // 사업장주소
        TaxInvoiceTradeSettlement.addContent(ceePt);                                                                // 공급받는자
        ceePt.addContent(ceePtId);                                                                                                // 부서담당자 아이디
        ceePt.addContent(ceePtTypeCode);                                                                                    // 업태
        ceePt.addContent(ceePtNameText);                                                                                    // 상호(법인명)
        ceePt.addContent(ceePtClassCode);                                                                                    //   사업장 종목
        // The invoicee differs from the invoicer. SpecifiedOrganization is always attached,
        // TaxRegistrationID goes inside it only for a non-empty buyer organization identifier, and
        // BusinessTypeCode is always there. The contact is PrimaryDefinedContact plus an optional
        // SecondaryDefinedContact.
        ceePt.addContent(ceePtSpecOrg);                                                                                    // 사업자등록번호
        if (!entity.getByOrganizationIdentifier().equals("")) {
            ceePtSpecOrg.addContent(ceePtSpecOrgTaxRegId);                                                        // 사업자등록번호
        }
        ceePtSpecOrg.addContent(ceePtSpecOrgBusiTypeCode);                                                // 사업자관리번호


        ceePt.addContent(ceePtSpecPers);                                                                                    // 담당자명
        ceePtSpecPers.addContent(ceePtSpecPersNameText);                                                              // 담당자명
        ceePt.addContent(ceePtPriDefCont);                                                                                    // 연락처
        ceePtPriDefCont.addContent(ceePtPriDefContDeptNameText);                                                        // 부서명
        ceePtPriDefCont.addContent(ceePtPriDefContPersNameText);                                                        // 담장자
        ceePtPriDefCont.addContent(ceePtPriDefContTelComm);                                                        // 전화번호
        ceePtPriDefCont.addContent(ceePtPriDefContURIComm);                                                        // 이메일

        // The second contact appears only when getByPersonName2 is non-empty. In that case its
        // department, telephone and email are copied even when empty; with an empty name they are
        // left out even when filled.
        if (!entity.getByPersonName2().equals("")) {
            ceePt.addContent(ceePtSecDefCont);                                                                                    // 연락처
            ceePtSecDefCont.addContent(ceePtSecDefContDeptNameText);                                                        // 부서명
            ceePtSecDefCont.addContent(ceePtSecDefContPersNameText);                                                        // 담장자
            ceePtSecDefCont.addContent(ceePtSecDefContTelComm);                                                        // 전화번호
            ceePtSecDefCont.addContent(ceePtSecDefContURIComm);                                                        // 이메일
        }
        if (!entity.getByAddressLine1Text().equals("")) {
            ceePt.addContent(ceePtSpecAddr);                                                                                    // 사업장 주소
            ceePtSpecAddr.addContent(ceePtSpecAddrLineOneText);                                                        //	사업장소재지
        }
        ceePtId.setText(entity.getByPartyIdentifier());                                                                               // 부서담당자 아이디
        ceePtTypeCode.setText(entity.getByBusinessTypeName());                                                           // 업태
        ceePtNameText.setText(entity.getByOrganizationName());                                                           // 상호(법인명)
        ceePtClassCode.setText(entity.getByBusinessClassificationName());                                          	// 사업장 종목
        if (!entity.getByOrganizationIdentifier().equals("")) {
            ceePtSpecOrgTaxRegId.setText(entity.getByOrganizationIdentifier());                                 // 사업자등록번호
        }
        // BusinessTypeCode takes getByPartyIdentifierType and is always present, even when its
        // text is empty.
        ceePtSpecOrgBusiTypeCode.setText(entity.getByPartyIdentifierType());                              // 사업자관리번호
        ceePtSpecPersNameText.setText(entity.getByPartyName());                                                           // 담당자명
        ceePtPriDefContDeptNameText.setText(entity.getByDepartmentName());                                            // 부서명
        ceePtPriDefContPersNameText.setText(entity.getByPersonName());                                                    //담당자
        ceePtPriDefContTelComm.setText(entity.getByTelephoneText());                                                    // 전화번호
        ceePtPriDefContURIComm.setText(entity.getByEmailText());                                                    // 이메일

        if (!entity.getByPersonName2().equals("")) {
            ceePtSecDefContDeptNameText.setText(entity.getByDepartmentName2());                                            // 부서명
            ceePtSecDefContPersNameText.setText(entity.getByPersonName2());                                                    //담당자
            ceePtSecDefContTelComm.setText(entity.getByTelephoneText2());                                                    // 전화번호
            ceePtSecDefContURIComm.setText(entity.getByEmailText2());                                                    // 이메일
        }
        if (!entity.getByAddressLine1Text().equals("")) {
            ceePtSpecAddrLineOneText.setText(entity.getByAddressLine1Text());                                        //	사업장소재지
        }

        /***********************************************************************************************************************************************/
        String invoiceType = basic_ett.getTaxInvoiceTypeCode();
        // Both values come from basic_ett. Because || stops at the first true test, a null type
        // code always throws below, while a null typeStr throws only when the code does not end in
        // 03.
        String typeStr = basic_ett.getTypeStr();

        // BrokerParty is built when the type code ends in 03 or typeStr is 2 or 3. For example,
        // type code 0103 with typeStr 1 adds it, and type code 0101 with typeStr 1 does not. Its
        // structure follows InvoicerParty, with an optional SpecifiedOrganization and an optional
        // SpecifiedAddress.
        if (invoiceType.endsWith("03") || typeStr.equals("2") || typeStr.equals("3")) {
            Element brPt = new Element("BrokerParty", nameSpace);                                                    // 수탁자
            Element brPtId = new Element("ID", nameSpace);                                                                    // 부서담당자 아이디
            Element brPtTypeCode = new Element("TypeCode", nameSpace);                                                // 업태
            Element brPtNameText = new Element("NameText", nameSpace);                                                    // 상호(법인명)
            Element brPtClassCode = new Element("ClassificationCode", nameSpace);                                    	// 사업장 종목
            Element brPtSpecOrg = new Element("SpecifiedOrganization", nameSpace);                                // 사업자 번호
            Element brPtTaxRegId = new Element("TaxRegistrationID", nameSpace);                                        // 사업자 번호
            Element brPtSpecPers = new Element("SpecifiedPerson", nameSpace);                                    // 담당자명
            Element brPtSpecPersNameText = new Element("NameText", nameSpace);                                        // 담당자명

            Element brPtDefCont = new Element("DefinedContact", nameSpace);                                        // 연락처
            Element brPtDefContDeptNameText = new Element("DepartmentNameText", nameSpace);                        // 부서명
            Element brPtDefContPersNameText = new Element("PersonNameText", nameSpace);                            // 담당자명
            Element brPtDefContTelComm = new Element("TelephoneCommunication", nameSpace);            // 전화번호
            Element brPtDefContURIComm = new Element("URICommunication", nameSpace);                            // 이메일

            Element brPtSpecAddr = new Element("SpecifiedAddress", nameSpace);                                // 사업장 소재지
            Element brPtSpecAddrLineOneText = new Element("LineOneText", nameSpace);                         // 사업장주소
            TaxInvoiceTradeSettlement.addContent(brPt);                                                             // 수탁자
            brPt.addContent(brPtId);                                                                                                // 부서담당자 아이디
            brPt.addContent(brPtTypeCode);                                                                                    // 업태
            brPt.addContent(brPtNameText);                                                                                    // 상호(법인명)
            brPt.addContent(brPtClassCode);                                                                                    //	사업장 종목
            if (!entity.getBrOrganizationIdentifier().equals("")) {
                brPt.addContent(brPtSpecOrg);                                                                                    // 사업자등록번호
                brPtSpecOrg.addContent(brPtTaxRegId);                                                                        // 사업자 번호
            }
            brPt.addContent(brPtSpecPers);                                                                                    // 담당자명
            brPtSpecPers.addContent(brPtSpecPersNameText);                                                              // 담당자명
            brPt.addContent(brPtDefCont);                                                                                    // 연락처
            brPtDefCont.addContent(brPtDefContDeptNameText);                                                        // 부서명
            brPtDefCont.addContent(brPtDefContPersNameText);                                                        // 담장자
            brPtDefCont.addContent(brPtDefContTelComm);                                                                          // 전화번호
            brPtDefCont.addContent(brPtDefContURIComm);                                                                          // 이메일
            if (!entity.getBrAddressLine1Text().equals("")) {
                brPt.addContent(brPtSpecAddr);                                                                                    // 사업장 주소
                brPtSpecAddr.addContent(brPtSpecAddrLineOneText);                                                        //	사업장소재지
            }
            brPtId.setText(entity.getBrPartyIdentifier());                                                                                // 부서담당자 아이디
            brPtTypeCode.setText(entity.getBrBusinessTypeName());                                                            // 업태
            brPtNameText.setText(entity.getBrOrganizationName());                                                            // 상호(법인명)
            brPtClassCode.setText(entity.getBrBusinessClassificationName());                                            // 사업장 종목
            if (!entity.getBrOrganizationIdentifier().equals("")) {
                brPtTaxRegId.setText(entity.getBrOrganizationIdentifier());                                        // 사업자 번호
            }
            brPtSpecPersNameText.setText(entity.getBrPartyName());                                                            // 담당자명
            brPtDefContDeptNameText.setText(entity.getBrDepartmentName());                                                // 부서명
            brPtDefContPersNameText.setText(entity.getBrPersonName());                                                    //담당자
            brPtDefContTelComm.setText(entity.getBrTelephoneText());                                                    // 전화번호
            brPtDefContURIComm.setText(entity.getBrEmailText());                                                    // 이메일
            if (!entity.getBrAddressLine1Text().equals("")) {
                brPtSpecAddrLineOneText.setText(entity.getBrAddressLine1Text());                                        //	사업장소재지
            }
        }
        return doc;
    }

    /**
     * Adds one SpecifiedPaymentMeans per entry of entity.getPaymethodInfo to
     * TaxInvoiceTradeSettlement, then a SpecifiedMonetarySummation after them. The settlement
     * element must already exist from the V3 createParty; otherwise addContent on null throws
     * NullPointerException. A null payment list throws at size(), while an empty one adds only the
     * summation. No currency attributes are written in this layout.
     */
    public static Document createPayment(Document doc, BillPayInfoEntity entity) throws Exception {
        Namespace nameSpace = BillUtil.getDefaltNameSpace();

        Element root = doc.getRootElement();
        Element TaxInvoiceTradeSettlement = root.getChild("TaxInvoiceTradeSettlement", nameSpace);
        List list = entity.getPaymethodInfo();
        BillPayInfoEntity.PaymentMeansdEntiry paymentMeansdEntiry = null;

        for (int i = 0; i < list.size(); i++) {
            // Entries must be BillPayInfoEntity.PaymentMeansdEntiry objects; their type code and
            // paid amount are copied unchanged.
            paymentMeansdEntiry = (BillPayInfoEntity.PaymentMeansdEntiry) list.get(i);

            Element specifiedPaymentMeans = new Element("SpecifiedPaymentMeans", nameSpace);  // 지급수단
            Element TypeCode = new Element("TypeCode", nameSpace);                                                // 코드구분
            Element PaidAmount = new Element("PaidAmount", nameSpace);                                    // 금액
            TaxInvoiceTradeSettlement.addContent(specifiedPaymentMeans);
            specifiedPaymentMeans.addContent(TypeCode);
            specifiedPaymentMeans.addContent(PaidAmount);

            TypeCode.setText(paymentMeansdEntiry.getPaymentMeansTypeCode());
            PaidAmount.setText(paymentMeansdEntiry.getPaidAmount());
        }

        // The summation is added once, after every payment means, whatever the length of the list.
        Element specifiedMonetarySummation = new Element("SpecifiedMonetarySummation", nameSpace);  // 총합계
        Element ChargeTotalAmount = new Element("ChargeTotalAmount", nameSpace);                    // 공급가액
        Element TaxTotalAmount = new Element("TaxTotalAmount", nameSpace);                                // 세액
        Element GrandTotalAmount = new Element("GrandTotalAmount", nameSpace);                        // 총합계금액

        TaxInvoiceTradeSettlement.addContent(specifiedMonetarySummation);
        specifiedMonetarySummation.addContent(ChargeTotalAmount);
        // TaxTotalAmount appears between ChargeTotalAmount and GrandTotalAmount only when the
        // total tax is a non-empty string; the same test guards its text.
        if (!entity.getTotalTaxAmount().equals("")) {
            specifiedMonetarySummation.addContent(TaxTotalAmount);                                            // 세액
        }
        specifiedMonetarySummation.addContent(GrandTotalAmount);

        ChargeTotalAmount.setText(entity.getChargeTotalAmount());
        if (!entity.getTotalTaxAmount().equals("")) {
            TaxTotalAmount.setText(entity.getTotalTaxAmount());
        }
        GrandTotalAmount.setText(entity.getGrandTotalAmount());
        return doc;
    }

    /**
     * Appends one TaxInvoiceTradeLineItem per BillProductEntity as a new last child of the root,
     * so calling it after createParty places the items after TaxInvoiceTradeSettlement. Each
     * optional child is attached and filled in one step, only for a non-empty value; InvoiceAmount
     * is always present. Unlike createProduct, quantities are not filtered, so "0" is written as
     * it is, and no currency or unit attributes are set. A null or empty list changes nothing.
     */
    public static Document createProductInfo(Document doc, List list) throws Exception {
        Namespace nameSpace = BillUtil.getDefaltNameSpace();

        if (list != null) {
            if (list.size() > 0) {
                Element root = doc.getRootElement();

                for (int ii = 0; ii < list.size(); ii++) {
                    BillProductEntity entity = (BillProductEntity) list.get(ii);
                    Element TaxInvItem = new Element("TaxInvoiceTradeLineItem", nameSpace);            // 전자 세금계산서 품목
                    Element SequenceNumeric = new Element("SequenceNumeric", nameSpace);                      //   일련번호
                    Element DescriptionText = new Element("DescriptionText", nameSpace);                       //   금액 항목 설명
                    Element InvoiceAmount = new Element("InvoiceAmount", nameSpace);                           //   금액
                    Element ChargeableUnitQuantity = new Element("ChargeableUnitQuantity", nameSpace);         //   수량
                    Element InformationText = new Element("InformationText", nameSpace);                       //   규격
                    Element NameText = new Element("NameText", nameSpace);                                     //   품목
                    Element PurchaseExpiryDateTime = new Element("PurchaseExpiryDateTime", nameSpace);         //   월|일
                    Element TotalTax = new Element("TotalTax", nameSpace);                                     //   세액
                    Element CalculatedAmount = new Element("CalculatedAmount", nameSpace);                     //   세액
                    Element UnitPrice = new Element("UnitPrice", nameSpace);                                   //   단가
                    Element UnitAmount = new Element("UnitAmount", nameSpace);                                 //   단가
                    // Children come out as SequenceNumeric, DescriptionText, InvoiceAmount,
                    // ChargeableUnitQuantity, InformationText, NameText, PurchaseExpiryDateTime,
                    // TotalTax/CalculatedAmount and UnitPrice/UnitAmount, each only if its test
                    // holds. Any getter tested with equals must not return null.
                    if (!entity.getLineNumber().equals("")) {
                        TaxInvItem.addContent(SequenceNumeric);
                        SequenceNumeric.setText(entity.getLineNumber());
                    }
                    if (!entity.getLineDescriptionText().equals("")) {
                        TaxInvItem.addContent(DescriptionText);
                        DescriptionText.setText(entity.getLineDescriptionText());
                    }
                    TaxInvItem.addContent(InvoiceAmount);
                    InvoiceAmount.setText(entity.getItemAmount());
                    if (!entity.getLineItemQuantity().equals("")) {
                        TaxInvItem.addContent(ChargeableUnitQuantity);           //   수량
                        ChargeableUnitQuantity.setText(entity.getLineItemQuantity());
                    }
                    if (!entity.getDefinitionText().equals("")) {
                        TaxInvItem.addContent(InformationText);                //정보
                        InformationText.setText(entity.getDefinitionText());
                    }
                    if (!entity.getItemName().equals("")) {
                        TaxInvItem.addContent(NameText);                            //   품목
                        NameText.setText(entity.getItemName());
                    }
                    if (!entity.getTransactionDatetime().equals("")) {
                        TaxInvItem.addContent(PurchaseExpiryDateTime);
                        PurchaseExpiryDateTime.setText(entity.getTransactionDatetime());            //   월|일
                    }
                    // Tax and unit price are each wrapped one level deeper: TotalTax holds
                    // CalculatedAmount and UnitPrice holds UnitAmount.
                    if (!entity.getTaxAmount().equals("")) {
                        TaxInvItem.addContent(TotalTax);
                        TotalTax.addContent(CalculatedAmount);
                        CalculatedAmount.setText(entity.getTaxAmount());        //   세액
                    }
                    if (!entity.getItemBasisAmount().equals("")) {
                        TaxInvItem.addContent(UnitPrice);             //   단가
                        UnitPrice.addContent(UnitAmount);             //   단가
                        UnitAmount.setText(entity.getItemBasisAmount());
                    }
                    // Items are added to the root itself, not to TaxInvoiceTradeSettlement, in
                    // list order.
                    root.addContent(TaxInvItem);
                }
            }
        }
        return doc;
    }

    // 테스트용
    public void test() {
        // Runs the V3 builders in order on fresh entities and prints each stage: createBasic, then
        // createParty with a new BillBasicEntity, then createPayment with two payment entries. The
        // Document made here is replaced by the one createBasic returns. Any exception is printed
        // rather than thrown.
        Element root = new Element("TaxInvoice", NAMESPACE1);
        Document doc = new Document(root);
        String xml = null;
        try {
            // Passing null as the stylesheet puts href="null" into the processing instruction.
            doc = createBasic(new BillBasicEntity(), null);
            xml = toString(doc, true, "UTF-8");
            System.out.println(xml);

            doc = createParty(doc, new BillPartyEntity(), new BillBasicEntity());
            // This stage prints through the euc-kr overload while the others ask for UTF-8; only
            // the encoding named in the declaration differs.
            System.out.println(toString(doc, true));

            BillPayInfoEntity payEntity = new BillPayInfoEntity();
            BillPayInfoEntity.PaymentMeansdEntiry payment = payEntity.new PaymentMeansdEntiry();
            // The two entries, with type codes 10 and 20 and amounts 10000 and 30000, are handed
            // over one per setPaymethodInfo call.
            payment.setPaymentMeansTypeCode("10");
            payment.setPaidAmount("10000");
            payEntity.setPaymethodInfo(payment);
            payment = payEntity.new PaymentMeansdEntiry();
            payment.setPaymentMeansTypeCode("20");
            payment.setPaidAmount("30000");
            payEntity.setPaymethodInfo(payment);
            doc = createPayment(doc, payEntity);
            System.out.println(toString(doc, true, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a local configuration file with a default SAXBuilder and prints the SystemCode text
     * through the namespace-free getXPathValue, so the Agent elements must carry no namespace.
     * Parse and I/O errors are printed, not rethrown, and an absent SystemCode prints an empty
     * line.
     */
    public static void main(String[] args) {
        String xmlFilePath = "c:\\AgentConfig.xml";
        File xmlFile = new File(xmlFilePath);
        // JDOM Document 초기화
        SAXBuilder builder = new SAXBuilder();
        try {
            // XML 파일을 읽어들여 Document 생성, 유효성 검증 안함.
            Document doc = builder.build(xmlFile);

            // XPath를 이용하여 SystemCode 값을 XML에서 읽어들임.
            String xpath = "//Agent/AgentInfo/SystemCode/text()";
            String value = getXPathValue(doc,xpath);
            System.out.println(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
