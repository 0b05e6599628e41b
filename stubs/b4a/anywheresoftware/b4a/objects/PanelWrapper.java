package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

/** Stand-in for B4A's runtime (not the original): a panel that holds views. */
public class PanelWrapper extends ViewWrapper<ViewGroup> {
}
