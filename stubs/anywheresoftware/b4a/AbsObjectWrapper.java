// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4a;

/** Holds one JavaFX object for the wrappers. */
public class AbsObjectWrapper<T> {
	private Object object;

	@SuppressWarnings("unchecked")
	public T getObject() {
		return (T) object;
	}

	public T getObjectOrNull() {
		return getObject();
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object object) {
		wrapper.setObject(object);
		return wrapper;
	}
}
