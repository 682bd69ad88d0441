/*
 * Immutable login result built by JsonTools.convert2user from the reply's target object;
 * SelfActivity stores its fields in preferences.
 */
package com.belberix.gznews.self.bean;

public class User {
	private int userID;
	private String userName;
	private String userPwd;

	public User(int userID, String userName, String userPwd) {
		this.userID = userID;
		this.userName = userName;
		this.userPwd = userPwd;
	}

	public int getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPwd() {
		return userPwd;
	}
}
