/*
 * Writes and reads login cookies whose values are encrypted by DESPlus with Cent.PUBLIC_KEY.
 * setCookie writes a value encrypted, and CookieImg and getCookieE look a request cookie up by
 * name and decrypt it, so they can read back only values written with that same key.
 */
package org.ixronia.union;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.nokatag.password.DESPlus;

/**
 * 1)实现统一登录生成cookie，并对ua和su进行加密。<br/>
 * 2)实现cookie验证代码<br/>
 */
public class CookieUtil{
	public void setCookie(HttpServletResponse response,String key,String value){
		response.setHeader("P3P","CP=\"CURa ADMa DEVa PSAo PSDo OUR BUS UNI PUR INT DEM STA PRE COM NAV OTC NOI DSP COR\"");
		//--对cookie进行加密
		StringBuffer sb=new StringBuffer();
		DESPlus des=new DESPlus(Cent.PUBLIC_KEY);
		String encrypted = des.encrypt(value);
		// The header takes the form key=ciphertext;path=/;domain=...;HttpOnly, and the domain part
		// appears only when Cent.COOKIE_DOMAIN is set.
		sb.append(key+"="+encrypted);
		sb.append(";path=/");
		if(Cent.COOKIE_DOMAIN != null){
			sb.append(";domain="+Cent.COOKIE_DOMAIN);
		}
		
		sb.append(";HttpOnly");
		response.addHeader("Set-Cookie",sb.toString());
	}
	/**
	 * 验证cookie
	 * @param request
	 * @param cookieImg 要进行验证的cookie_key<br/>
	 * 如果cookieImg=null,那么则默认验证noka_code
	 * @return
	 */
	public boolean CookieImg(HttpServletRequest request,String cookieImg,String imgString){
		Cookie[] cks=request.getCookies();
		if(cookieImg == null) cookieImg="noka_code";
		if(cks == null) return false;
		
		for(int i=0;i<cks.length;i++){
			if(cookieImg.equals(cks[i].getName())){
				DESPlus des=new DESPlus(Cent.PUBLIC_KEY);
				if(imgString.equals(des.decrypt(cks[i].getValue()))) return true;
				// Only the first cookie with this name is compared, and any later cookie of the
				// same name is ignored.
				break;
			}
		}
		return false;
	}
	/**
	 * 获取已加密的cookie，返回解密后的数据
	 * @param request
	 * @param key
	 * @return
	 */
	public String getCookieE(HttpServletRequest request,String key){
		Cookie[] cks=request.getCookies();
		if(key==null) return null;
		if(cks==null) return null;
		for(int i=0;i<cks.length;i++){
			// The first cookie of that name is returned decrypted, and null comes back when the
			// key, the cookies or a match is absent.
			if(key.equals(cks[i].getName())){
				DESPlus des=new DESPlus(Cent.PUBLIC_KEY);
				return des.decrypt(cks[i].getValue());
			}
		}
		return null;
	}
}
