package anywheresoftware.b4a.objects.collections;

import java.util.HashMap;

/** Stand-in for B4A's runtime (not the original): a map. */
public class Map {
	/** The map that B4A code casts JSON objects to. */
	public static class MyMap extends HashMap<Object, Object> {
	}

	private MyMap map;

	public void Initialize() {
		map = new MyMap();
	}

	public void setObject(MyMap map) {
		this.map = map;
	}

	public MyMap getObject() {
		return map;
	}

	public Object Put(Object key, Object value) {
		return map.put(key, value);
	}

	public Object Get(Object key) {
		return map.get(key);
	}

	public Object Remove(Object key) {
		return map.remove(key);
	}
}
