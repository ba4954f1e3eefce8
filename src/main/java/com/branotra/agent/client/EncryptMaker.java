/*
 * Command-line helper that prints the AES encryption of its first argument under Util.AES_KEY, or
 * prints usage and exits when no argument is given.
 */
package com.branotra.agent.client;

import com.branotra.agent.util.AES;
import com.branotra.agent.util.Util;

public class EncryptMaker {

	public static void main(String[] args) {
		try {
			if(args.length < 1) {
				System.out.println("How to use: java EncryptMaker [암호화 대상 문자]");
				System.exit(0);
			}
			System.out.println("암호화된 정보");
			System.out.println(AES.encrypt(Util.AES_KEY, args[0]));
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
