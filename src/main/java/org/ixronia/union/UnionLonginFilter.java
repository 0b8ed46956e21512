/*
 * Servlet filter that places the request, response and session in a new UnContext for each
 * request, then uses UnionUtil to rebuild the logged-in user from encrypted cookies. When it finds
 * a user, it loads the class named by the unclass init parameter from WEB-INF/classes and calls
 * that class's unLogin. init must run first, because it fills the Cent settings that doFilter
 * reads.
 */
package org.ixronia.union;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 统一登录过滤器<br/>
 * 找到登录范围，然后进行登录<br/>
 */
public class UnionLonginFilter implements Filter {

	@Override
	public void destroy() {

	}

	@Override
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest request=(HttpServletRequest) servletRequest;
		HttpServletResponse response=(HttpServletResponse) servletResponse;
		try{
			UnContext uContext=new UnContext(new HashMap<String, Object>());
			// The context has to be registered before UnionUtil runs, because UnionUtil reads the
			// request through UnServletContext.
			UnContext.setContext(uContext);
			uContext.put(UnServletContext.HTTP_REQUEST, request);
			uContext.put(UnServletContext.HTTP_RESPONSE, response);
			uContext.put(UnServletContext.HTTP_SESSION, request.getSession());
			UserItem uitem=new UnionUtil().getUser();
			if(uitem!=null){
				// 从WEB-INF/classes加载配置的unclass并回调
				URL url = new URL("file:"+Cent.COOKIE_ROOTPATH+"WEB-INF/classes/");
				URLClassLoader myClassLoader = new URLClassLoader(new URL[]{url},Thread.currentThread().getContextClassLoader());
				Class myClass=myClassLoader.loadClass(Cent.COOKIE_UNCLASS);
				UnLoginInterface callback=(UnLoginInterface) myClass.newInstance();
				callback.unLogin(uitem);
			}
		}catch(Exception es){
			// A failure is only printed, and the request still passes down the chain.
			es.printStackTrace();
		}
		chain.doFilter(request, response);
	}

	@Override
	public void init(FilterConfig config) throws ServletException {
		Cent.COOKIE_DOMAIN=config.getInitParameter("domain");
		Cent.COOKIE_UNCLASS=config.getInitParameter("unclass");
		// For example, a root path C:\app%20x becomes C:/app x/.
		String rootdir=config.getServletContext().getRealPath("/").replace("\\", "/").replace("%20", " ");
		if(!rootdir.endsWith("/")){
			rootdir += "/";
		}
		Cent.COOKIE_ROOTPATH=rootdir;
	}

}
