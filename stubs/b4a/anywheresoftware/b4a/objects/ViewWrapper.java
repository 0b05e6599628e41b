package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;

/** Stand-in for B4A's runtime (not the original): a view with its absolute position. */
@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> {
	private T object;
	protected BA ba;
	protected String eventName;

	public void setObject(T object) {
		this.object = object;
	}

	public T getObject() {
		return object;
	}

	/** Ties the view to the module's BA: <event>_click and <event>_checkedchange, where those subs exist. */
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		this.ba = ba;
		this.eventName = eventName;
		// Only click and, for compound buttons, checkedchange are wired here; B4A views also raise
		// longclick.
		if (ba.subExists(eventName + "_click")) {
			object.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ba.raiseEvent(object, eventName + "_click");
				}
			});
		}
		if (object instanceof CompoundButton && ba.subExists(eventName + "_checkedchange"))
			((CompoundButton) object).setOnCheckedChangeListener((button, checked) -> ba.raiseEvent(object, eventName + "_checkedchange", checked));
	}

	/**
	 * Position lives in AbsoluteLayout params here, where B4A uses its own BALayout params.
	 */
	private AbsoluteLayout.LayoutParams params() {
		ViewGroup.LayoutParams lp = object.getLayoutParams();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			return (AbsoluteLayout.LayoutParams) lp;
		AbsoluteLayout.LayoutParams alp = lp == null ? new AbsoluteLayout.LayoutParams(0, 0, 0, 0)
				: new AbsoluteLayout.LayoutParams(lp.width, lp.height, 0, 0);
		object.setLayoutParams(alp);
		return alp;
	}

	private void apply() {
		object.setLayoutParams(object.getLayoutParams());
	}

	public int getLeft() {
		return params().x;
	}

	public void setLeft(int left) {
		params().x = left;
		apply();
	}

	public int getTop() {
		return params().y;
	}

	public void setTop(int top) {
		params().y = top;
		apply();
	}

	public int getWidth() {
		return params().width;
	}

	public void setWidth(int width) {
		params().width = width;
		apply();
	}

	public int getHeight() {
		return params().height;
	}

	public void setHeight(int height) {
		params().height = height;
		apply();
	}

	public boolean getVisible() {
		return object.getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		object.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void RemoveView() {
		if (object.getParent() instanceof ViewGroup)
			((ViewGroup) object.getParent()).removeView(object);
	}
}
