/*
 * Holds one comparison of a where-clause: a left operand, an operator string, a right operand, a
 * negation flag, a nesting level and a conjunction code that ties it to its neighbours.
 * Conjunctions are stored as the int codes below; the string constructor maps their names to those
 * codes.
 */
package com.fendetra.ormap;

public class Condition {
	/**
	 * Conjunction codes are only compared with each other; the int constructor and setConjunction
	 * store any int without checking it.
	 */
	public static final int AND    = 20;
	public static final int OR     = 21;
	public static final int EMPTY  = 22;
	/**
	 * Operators are the plain SQL comparison spellings, but op is stored as given, so any string
	 * is accepted.
	 */
	public static final String EQUAL = "=";
	public static final String LESS_THAN = "<";
	public static final String LESS_THAN_OR_EQUAL = "<=";
	public static final String BIGGER_THAN = ">";
	public static final String BIGGER_THAN_OR_EQUAL = ">=";
	public static final String NOT_EQUAL = "<>";

	private int level;
	private int conj;
	private String left;
	private String op;
	private String right;
	private boolean isNegative;
	
	public Condition(int level, int conj, String left, String op, String right, boolean isNegative) {
		this.level = level;
		this.conj = conj;
		this.left = left;
		this.op = op;
		this.right = right;
		this.isNegative = isNegative;
	}

	public Condition(int level, String conj, String left, String op, String right, boolean isNegative) {
		// The match ignores case, so "or" becomes OR (21). Any other word, such as "NOT", throws
		// ORMapException, and a null conj throws NullPointerException from toUpperCase, both
		// before any field is set.
		if ("AND".equals(conj.toUpperCase())) {
			this.conj = AND;
		} else if ("OR".equals(conj.toUpperCase())) {
			this.conj = OR;
		} else if ("EMPTY".equals(conj.toUpperCase())) {
			this.conj = EMPTY;
		} else {
			throw new ORMapException("접속연산자는 AND 또는 OR 또는 EMPTY만 가능합니다.");
		}

		this.level = level;
		this.left = left;
		this.op = op;
		this.right = right;
		this.isNegative = isNegative;
	}
	
	public int getLevel() {
		return level;
	}

	public int getConjunction() {
		return conj;
	}
	
	public String getLeft() {
		return left;
	}
	
	public String getOperator() {
		return op;
	}
	
	public String getRight() {
		return right;
	}
	
	public boolean isNegative() {
		return isNegative;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setConjunction(int conj) {
		this.conj = conj;
	}
	
	public void setLeft(String left) {
		this.left = left;
	}
	
	public void setOperator(String op) {
		this.op = op;
	}
	
	public void setRight(String right) {
		this.right = right;
	}

	public void setNegative(boolean isNegative) {
		this.isNegative = isNegative;
	}
	
}
