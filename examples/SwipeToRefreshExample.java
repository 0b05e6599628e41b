/*
 * Puts a TextView in an AHSwipeToRefresh and sets its colours and refreshing state. It then fires
 * the layout's refresh listener as a pull would. swipe_caller's sub gets the refresh event through
 * the shared static swipe, clears refreshing, and the final print shows the result.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import de.qualalor.strefresh.AHSwipeToRefresh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** AHSwipeToRefresh in an activity module whose sub gets the refresh event. */
@RunWith(RobolectricTestRunner.class)
public class SwipeToRefreshExample {
	public static class swipe_caller {
		public static BA processBA;
		/**
		 * Static so the event sub reaches the same instance the test created. It must be assigned
		 * before the refresh fires.
		 */
		static AHSwipeToRefresh swipe;

		public static String _swipe_refresh() {
			System.out.println("  swipe_Refresh: getRefreshing = " + swipe.getRefreshing());
			// Clearing refreshing here is why the print after the event shows false.
			swipe.setRefreshing(false);
			return "";
		}
	}

	@Test
	public void swipeToRefresh() throws Exception {
		System.out.println("de.qualalor.strefresh.AHSwipeToRefresh:");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Built on the activity so the library can create its views. loadHtSubs makes
		// swipe_caller's subs event targets.
		swipe_caller.processBA = new BA(activity, null, null, "examples", swipe_caller.class.getName());
		swipe_caller.processBA.loadHtSubs(swipe_caller.class);
		AHSwipeToRefresh swipe = swipe_caller.swipe = new AHSwipeToRefresh();
		swipe.Initialize(swipe_caller.processBA, "swipe");
		TextView content = new TextView(activity);
		content.setText("pull me");
		swipe.AddView(content);
		// Four ARGB colours for the refresh indicator.
		swipe.SetColorScheme(0xFF1E88E5, 0xFFFFB300, 0xFF43A047, 0xFFE53935);
		System.out.println("  AddView, SetColorScheme: children = " + swipe.getObject().getChildCount());
		swipe.setRefreshing(true);
		System.out.println("  setRefreshing(true): getRefreshing = " + swipe.getRefreshing());
		// the user's pull: the layout calls its refresh listener
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe.getObject())).onRefresh();
		// Idling delivers the event if the library posts it to the main looper rather than raising
		// it directly.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("  after the event: getRefreshing = " + swipe.getRefreshing());
	}
}
