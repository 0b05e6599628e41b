package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.widget.RemoteViews;

import anywheresoftware.b4a.BA;

/**
 * Stand-in for B4A's runtime (not the original): a home-screen widget's views. A view is found as
 * the id "<layout>_<view>"; taps reach the module's receiver and come back through
 * HandleWidgetEvents as <view>_click.
 */
public class RemoteViewsWrapper {
	private static final String CLICK_EXTRA = "b4a_widget_click";
	private RemoteViews remoteViews;
	private String layoutName;
	private String eventName;
	private Class<?> receiver;

	public static RemoteViewsWrapper createRemoteViews(BA ba, int layoutId, String layoutName, String eventName) throws ClassNotFoundException {
		RemoteViewsWrapper rv = new RemoteViewsWrapper();
		Context context = ba.context;
		rv.layoutName = layoutName;
		rv.eventName = eventName.toLowerCase(BA.cul);
		rv.remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		String module = ba.className.substring(ba.className.lastIndexOf('.') + 1);
		rv.receiver = Class.forName(ba.className + "$" + module + "_BR");
		for (String sub : ba.htSubs.keySet()) {
			if (!sub.endsWith("_click"))
				continue;
			String view = sub.substring(0, sub.length() - "_click".length());
			int id = context.getResources().getIdentifier(layoutName + "_" + view, "id", context.getPackageName());
			if (id == 0)
				continue;
			Intent intent = new Intent(context, rv.receiver).putExtra(CLICK_EXTRA, view);
			rv.remoteViews.setOnClickPendingIntent(id, PendingIntent.getBroadcast(context, id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		return rv;
	}

	private int id(BA ba, String view) {
		int id = ba.context.getResources().getIdentifier(layoutName + "_" + view.toLowerCase(BA.cul), "id", ba.context.getPackageName());
		if (id == 0)
			throw new RuntimeException("View not found: " + view);
		return id;
	}

	public void SetText(BA ba, String view, Object text) {
		remoteViews.setTextViewText(id(ba, view), BA.ObjectToString(text));
	}

	public void SetTextColor(BA ba, String view, int color) {
		remoteViews.setTextColor(id(ba, view), color);
	}

	public void SetTextSize(BA ba, String view, float size) {
		remoteViews.setTextViewTextSize(id(ba, view), TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void SetImage(BA ba, String view, Object bitmap) {
		remoteViews.setImageViewBitmap(id(ba, view), (Bitmap) bitmap);
	}

	/** Shows the views on every widget of the module's receiver. */
	public void UpdateWidget(BA ba) {
		AppWidgetManager awm = AppWidgetManager.getInstance(ba.context);
		awm.updateAppWidget(awm.getAppWidgetIds(new ComponentName(ba.context, receiver)), remoteViews);
	}

	/**
	 * Raises <event>_requestupdate for an update, <event>_disabled when the last widget goes, and
	 * <view>_click for a tap. False for any other intent.
	 */
	public boolean HandleWidgetEvents(BA ba, Intent intent) {
		if (intent == null)
			return false;
		if (intent.hasExtra(CLICK_EXTRA)) {
			ba.raiseEvent(this, intent.getStringExtra(CLICK_EXTRA) + "_click");
			return true;
		}
		String action = intent.getAction();
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			ba.raiseEvent(this, eventName + "_requestupdate");
			return true;
		}
		if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
			ba.raiseEvent(this, eventName + "_disabled");
			return true;
		}
		return false;
	}
}
