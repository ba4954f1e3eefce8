/*
 * Command-line check that decrypts one fixed AES value with Util.AES_KEY and prints it; on failure
 * it prints the stack trace and then an empty line.
 */
package com.branotra.agent.crypto;

import com.branotra.agent.util.AES;
import com.branotra.agent.util.Util;

public class TestCrypto {

    public static void main(String[] args) {

        // string data item decrypt
        String passwd = "SUKIvGGZpgQ1O5YE99UttY==";   // AES
        String str = "";
        try {
            str = AES.decrypt(Util.AES_KEY, passwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println(str);

    }
}
