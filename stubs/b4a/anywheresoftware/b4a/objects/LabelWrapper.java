package anywheresoftware.b4a.objects;

import android.widget.TextView;

/** Stand-in for B4A's runtime (not the original): a label. */
public class LabelWrapper extends ViewWrapper<TextView> {
}
