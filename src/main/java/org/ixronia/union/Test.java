/*
 * Sample callback that prints the three UserItem fields and the current request's User-Agent
 * header.
 */
package org.ixronia.union;

import javax.servlet.http.HttpServletRequest;

public class Test implements UnLoginInterface{
	 public void unLogin(UserItem use){
		 System.out.println(use.getC()+"  "+use.getN()+"  "+use.getU());
		HttpServletRequest request=UnServletContext.getRequest();
		String h=request.getHeader("User-Agent");
		System.out.println(h);
	}
}
