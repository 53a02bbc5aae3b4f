// Stand-in for the B4A runtime's collections.Map: keys mapped to values.
package anywheresoftware.b4a.objects.collections;

public class Map extends anywheresoftware.b4a.AbsObjectWrapper<java.util.Map<Object, Object>> {
	public void Initialize() {
		// Keeps no order, whereas B4A's Map keeps insertion order.
		setObject(new java.util.HashMap<Object, Object>());
	}

	public void Put(Object key, Object value) {
		getObject().put(key, value);
	}

	public Object GetDefault(Object key, Object defaultValue) {
		return getObject().getOrDefault(key, defaultValue);
	}
}
