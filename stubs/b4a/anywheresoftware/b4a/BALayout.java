package anywheresoftware.b4a;

import android.content.Context;
import android.widget.AbsoluteLayout;

/** Stand-in for B4A's runtime (not the original): the absolute layout that B4A's views sit in. */
@SuppressWarnings("deprecation")
public class BALayout extends AbsoluteLayout {
	public BALayout(Context context) {
		super(context);
	}

	public static class LayoutParams extends AbsoluteLayout.LayoutParams {
		public LayoutParams(int left, int top, int width, int height) {
			super(width, height, left, top);
		}
	}
}
