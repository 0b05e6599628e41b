package anywheresoftware.b4a.objects;

/** Stand-in for B4A's runtime (not the original): an activity's root panel. */
public class ActivityWrapper extends PanelWrapper {
}
