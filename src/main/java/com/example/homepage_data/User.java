/*
 * Serializable user record that stores only a phone number, shenfen and UUID. Its constructors
 * chain down to the five-argument form.
 */
package com.example.homepage_data;

import java.io.Serializable;

public class User implements Serializable {
	private String phoneNum;
	private String shenfen;
	private String UUID;
	
	public User() {
	}

	/**
	 * username and password are accepted here but no constructor stores them, and phoneNum and
	 * shenfen end up null.
	 */
	public User(String username, String password, String UUID) {
		this(username, password, null, UUID);
	}

	/**
	 * Passes a null phone number to the full constructor.
	 */
	public User(String username, String password, String shenfen, String UUID) {
		this(username, password, null, shenfen, UUID);
	}

	public User(String username, String password, String phoneNum,
			String shenfen, String UUID) {
		super();
		this.phoneNum = phoneNum;
		this.shenfen = shenfen;
		this.UUID = UUID;
	}

	
	
	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getShenFen() {
		return shenfen;
	}

	public void setShenFen(String shenfen) {
		this.shenfen = shenfen;
	}

	public String getUUID() {
		return UUID;
	}

	/**
	 * The parameter is named uUID, so the bare UUID on the left refers to the field.
	 */
	public void setUUID(String uUID) {
		UUID = uUID;
	}

}
