package com.fendetra.ormap.sample;

/**
 * Model of manager Color in ormap.properties (table ormap_color), a colour of one Item.
 */
public class Color implements java.io.Serializable {

	private int seq;
	private String itemSeq;
	private String name;
	private Item item;

	public int getSeq() {
		return seq;
	}

	public String getItemSeq() {
		return itemSeq;
	}

	public String getName() {
		return name;
	}

	public Item getItem() {
		return item;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setItemSeq(String itemSeq) {
		this.itemSeq = itemSeq;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setItem(Item item) {
		this.item = item;
	}
}
