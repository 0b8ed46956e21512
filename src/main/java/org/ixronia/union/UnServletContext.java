/*
 * Typed static accessors over the map returned by UnContext.getContext(). The filter stores the
 * request, response and session under the key constants here, and each getter casts its entry back
 * to the servlet type.
 */
package org.ixronia.union;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public class UnServletContext extends UnContext {
	
	private static final long	serialVersionUID	= 5238426444698034070L;
	
	public final static String HTTP_REQUEST ="org.ixronia.context.HttpServletRequest";
	public final static String HTTP_RESPONSE ="org.ixronia.context.HttpServletResponse";
	public final static String HTTP_SESSION ="org.ixronia.context.HttpSession";
	/**
	 * UnionLonginFilter does not store SERVLET_DISPATCHER or PAGE_CONTEXT, so getPageContext
	 * returns an entry only if something else has put one under that key.
	 */
	public final static String SERVLET_DISPATCHER = "org.ixronia.context.ServletDispatcher";
	public final static String PAGE_CONTEXT = "org.ixronia.context.PageContext";
	
	
	
	private UnServletContext(Map<String, Object> context){
		super(context);
	}
	
	public static PageContext getPageContext(){
		return (PageContext) getContext().get(PAGE_CONTEXT);
	}
	
	/**
	 * 获得当前值
	 * @return
	 */
	public static HttpServletRequest getRequest(){
		return (HttpServletRequest) getContext().get(HTTP_REQUEST);
	}
	/**
	 * 获得当前值
	 * @return
	 */
	public static HttpServletResponse getResponse(){
		return (HttpServletResponse) getContext().get(HTTP_RESPONSE);
	}
}
