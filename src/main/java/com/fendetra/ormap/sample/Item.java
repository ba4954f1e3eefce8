package com.fendetra.ormap.sample;

import java.util.List;

/**
 * Model of manager Item in ormap.properties (table ormap_item). seq is a String because it is
 * the key of linker Item:Color, and Action binds only String and Date rule values.
 */
public class Item implements java.io.Serializable {

	private String seq;
	private String name;
	private int price;
	private List colors;

	public String getSeq() {
		return seq;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public List getColors() {
		return colors;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setColors(List colors) {
		this.colors = colors;
	}
}
