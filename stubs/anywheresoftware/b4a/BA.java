// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** Finds the subs of a class by name and raises events to them. */
public class BA {
	public String className;
	public Object sender;
	public Exception lastException;
	private final Map<String, Method> htSubs = new HashMap<>();

	public void loadHtSubs(Class<?> subsClass) {
		for (Method method : subsClass.getDeclaredMethods()) {
			if (method.getName().startsWith("_")) {
				htSubs.put(method.getName().toLowerCase(), method);
			}
		}
	}

	public boolean subExists(String event) {
		return htSubs.containsKey("_" + event.toLowerCase());
	}

	/** Calls the sub _event; an exception of the sub goes on unchecked. */
	public Object raiseEvent(Object sender, String event, Object... params) {
		Method method = htSubs.get("_" + event.toLowerCase());
		if (method == null) {
			return null;
		}
		this.sender = sender;
		try {
			return method.invoke(null, params);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		return raiseEvent(sender, event, params);
	}

	public static void printException(Throwable t, boolean notUsed) {
		t.printStackTrace();
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
	}

	/** A sub that goes on after a Sleep, from the state it saved. */
	public abstract static class ResumableSub {
		public int state;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
}
