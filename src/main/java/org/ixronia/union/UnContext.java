/*
 * Keeps one map-backed context per thread in a static ThreadLocal, so callers set it for the
 * current thread and then put and get values by key.
 */
package org.ixronia.union;

import java.io.Serializable;
import java.util.Map;

/**
 * 当前请求的上下文，每个线程一个
 */
public class UnContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A thread that never called setContext gets null from getContext.
	 */
	private static ThreadLocal<UnContext> currentContext = new ThreadLocal<UnContext>();

	private Map<String, Object> context;

	/**
	 * The map is kept as given, not copied.
	 */
	public UnContext(Map<String, Object> context) {
		this.context = context;
	}

	public static void setContext(UnContext context) {
		currentContext.set(context);
	}

	public static UnContext getContext() {
		return currentContext.get();
	}

	public void put(String key, Object value) {
		context.put(key, value);
	}

	public Object get(String key) {
		return context.get(key);
	}
}
