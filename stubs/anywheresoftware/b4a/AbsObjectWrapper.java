// Stand-in for the B4A runtime's AbsObjectWrapper: a wrapper holds one Android object.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		// Gives null when nothing is set, where B4A's wrapper throws instead.
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public boolean IsInitialized() {
		return object != null;
	}
}
