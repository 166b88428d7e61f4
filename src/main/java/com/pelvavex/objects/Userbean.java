package com.pelvavex.objects;

/**
 * One saved card: holder name, card type, and the front and back images as stored bytes. The id
 * is the database row id; a bean built without one (a new card) has id 0.
 */
public class Userbean {

	private int id;
	private String user_name;
	private String card_type;
	private byte[] front_img;
	private byte[] back_img;

	public Userbean(int id, String user_name, String card_type, byte[] front_img, byte[] back_img) {
		this(user_name, card_type, front_img, back_img);
		this.id = id;
	}

	public Userbean(String user_name, String card_type, byte[] front_img, byte[] back_img) {
		this.user_name = user_name;
		this.card_type = card_type;
		this.front_img = front_img;
		this.back_img = back_img;
	}

	public int getId() {
		return id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getCard_type() {
		return card_type;
	}

	public byte[] getFront_img() {
		return front_img;
	}

	public byte[] getBack_img() {
		return back_img;
	}
}
