package anywheresoftware.b4a.objects;

import android.widget.TextView;

/** Stand-in for B4A's runtime (not the original): a label, or a text box. */
public class LabelWrapper extends ViewWrapper<TextView> {
	public String getText() {
		return getObject().getText().toString();
	}

	public void setText(String text) {
		getObject().setText(text);
	}
}
