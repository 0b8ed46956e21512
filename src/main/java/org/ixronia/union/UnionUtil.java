/*
 * Creates and checks login cookies. setUnion stores the User-Agent and a UserItem serialized to
 * JSON as two encrypted cookies, and getUser accepts them only when the stored User-Agent equals
 * the current one.
 */
package org.ixronia.union;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class UnionUtil {
		public void setUnion(String userid,String uname){
			String uagent=UnServletContext.getRequest().getHeader("User-Agent");
			SimpleDateFormat time=new SimpleDateFormat("yyyyMMddHHmmss");
			UserItem ui=new UserItem(userid,uname,time.format(new Date()));
			Gson gson=new Gson();
			CookieUtil cu=new CookieUtil();
			cu.setCookie(UnServletContext.getResponse(), Cent.COOKIE_UAKEY, uagent);
			cu.setCookie(UnServletContext.getResponse(), Cent.COOKIE_USKEY, gson.toJson(ui));
		}
		public UserItem getUser(){
			CookieUtil cu=new CookieUtil();
			String uag=cu.getCookieE(UnServletContext.getRequest(), Cent.COOKIE_UAKEY);
			String use=cu.getCookieE(UnServletContext.getRequest(), Cent.COOKIE_USKEY);
			String uagent=UnServletContext.getRequest().getHeader("User-Agent");
			// Null comes back when a cookie is missing, when the User-Agent differs or when Gson
			// cannot parse the JSON.
			if(uagent!=null && uagent.equals(uag) && use!=null){
				Gson gson=new Gson();
				try{
					return gson.fromJson(use, UserItem.class);
				}catch(JsonSyntaxException es){
				}
			}
			return null;
		}
	
}
