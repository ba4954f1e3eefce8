/*
 * Opens a connection from ConnectionPool under the "ormapadmin" pool name and returns it straight
 * away through the matching freeConnection call.
 */
package com.fendetra.ormap;

import java.sql.Connection;

/**
 * 
 * 테스트 클래스
 * 
 * 
 */
public class Tester {

	/**
	 * 생성자
	 * 
	 * 
	 */
	public Tester() {
	}

	/**
	 * Entry Point
	 * 
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
		new Tester();
		
		Connection con = ConnectionPool.getConnection("ormapadmin", "");		
		ConnectionPool.freeConnection("ormapadmin", con, "");
	}

}
