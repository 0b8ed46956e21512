/*
 * Callback that the login filter invokes with the user decoded from cookies.
 */
package org.ixronia.union;

public interface UnLoginInterface {
	public void unLogin(UserItem use);
}
