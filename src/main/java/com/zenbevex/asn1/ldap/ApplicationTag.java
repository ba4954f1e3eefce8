/*
 * Collects LDAP protocol-operation application tag numbers as int constants, for building or
 * recognising tagged messages.
 */
package com.zenbevex.asn1.ldap;

/**
 * LDAP application tag numbers.
 */
public interface ApplicationTag
{
    public static final int ID_BIND_REQUEST = 0;
    public static final int ID_BIND_RESPONSE = 1;
    public static final int ID_UNBIND_REQUEST = 2;
    public static final int ID_SEARCH_REQUEST = 3;
    public static final int ID_SEARCH_RESULT_ENTRY = 4;
    public static final int ID_SEARCH_RESULT_DONE = 5;
    public static final int ID_MODIFY_REQUEST = 6;
    public static final int ID_MODIFY_RESPONSE = 7;
    public static final int ID_ADD_REQUEST = 8;
    public static final int ID_ADD_RESPONSE = 9;
    public static final int ID_DEL_REQUEST = 10;
    public static final int ID_DEL_RESPONSE = 11;
    public static final int ID_MODIFYDN_REQUEST = 12;
    public static final int ID_MODIFYDN_RESPONSE = 13;
    public static final int ID_COMPARE_REQUEST = 14;
    public static final int ID_COMPARE_RESPONSE = 15;
    /**
     * The numbers jump from 16 to 19 and from 19 to 23, so 17, 18, 20, 21 and 22 have no constant
     * here.
     */
    public static final int ID_ABANDON_REQUEST = 16;
    public static final int ID_SEARCH_RESULT_REFERENCE = 19;
    public static final int ID_EXTENDED_REQUEST = 23;
    public static final int ID_EXTENDED_RESPONSE = 24;
    public static final int ID_INTERMEDIATE_RESPONSE = 25;

}
