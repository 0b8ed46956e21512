/*
 * Immutable holder of three strings set once in the constructor, which the tests read back after a
 * login.
 */
package org.ixronia.union;

/**
 * 登录用户，以JSON保存在cookie中<br/>
 * u:用户id n:用户名 c:登录时间(yyyyMMddHHmmss)
 */
public class UserItem {
	private String u;
	private String n;
	private String c;

	public UserItem(String u, String n, String c) {
		this.u = u;
		this.n = n;
		this.c = c;
	}

	public String getU() {
		return u;
	}

	public String getN() {
		return n;
	}

	public String getC() {
		return c;
	}
}
