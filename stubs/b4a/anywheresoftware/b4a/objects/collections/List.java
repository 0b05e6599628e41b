package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

/** Stand-in for B4A's runtime (not the original): a list. */
public class List {
	private java.util.List<Object> list;

	public void Initialize() {
		list = new ArrayList<Object>();
	}

	/** Takes the other list's items. */
	public void Initialize2(List other) {
		list = other.getObject();
	}

	@SuppressWarnings("unchecked")
	public void setObject(java.util.List<?> list) {
		this.list = (java.util.List<Object>) list;
	}

	public java.util.List<Object> getObject() {
		return list;
	}

	public Object Get(int index) {
		return list.get(index);
	}

	public int getSize() {
		return list.size();
	}
}
