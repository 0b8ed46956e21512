/*
 * Constants and shared static settings for unified login; the three non-final fields are shared by
 * every thread once set.
 */
package org.ixronia.union;

/**
 * 统一登录的设置<br/>
 * COOKIE_DOMAIN、COOKIE_UNCLASS、COOKIE_ROOTPATH由UnionLonginFilter.init设置
 */
public class Cent {
	public final static String PUBLIC_KEY = "ixunion8";
	/**
	 * Names of the two login cookies, which the test expects in that order.
	 */
	public final static String COOKIE_UAKEY = "ua";
	public final static String COOKIE_USKEY = "su";
	public static String COOKIE_DOMAIN;
	public static String COOKIE_UNCLASS;
	public static String COOKIE_ROOTPATH;
}
