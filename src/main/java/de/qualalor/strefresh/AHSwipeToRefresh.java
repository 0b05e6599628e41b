package de.qualalor.strefresh;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Wraps a SwipeRefreshLayout for B4A and keeps the four progress colours so they can be applied
 * again once a child view exists.
 */
@BA.Author("Sample Author")
@BA.ShortName("AHSwipeToRefresh")
@BA.Version(1.00f)
@BA.ActivityObject
public class AHSwipeToRefresh extends ViewWrapper<SwipeRefreshLayout> implements Common.DesignerCustomView {
    int mColor1 = Color.GREEN;
    int mColor2 = Color.RED;
    int mColor3 = Color.BLUE;
    int mColor4 = Color.YELLOW;

    /**
     * Initializes the SwipeToRefresh view.
     * This method does not add the view to the activity. Use AddView to add it.
     */
    public void Initialize(final BA ba, String eventName) {
        _initialize(ba, null, eventName);
    }

    @BA.Hide
    public void _initialize(final BA ba, Object activityClass, String eventName) {
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
    }
    @BA.Hide
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObjects) {

        if (!keepOldObjects)
            setObject(new SwipeRefreshLayout(ba.context));

        // Passes true so the base wrapper keeps the layout created above instead of replacing it.
        super.innerInitialize(ba, eventName, true);

        // add the refresh listener
        if (ba.subExists(eventName + "_refresh")) {
            getObject().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ba.raiseEventFromUI(getObject(), eventName + "_refresh");
                }
            });
        }
    }

    /**
     * Adds the view that can be "SwiperRefreshable".
     */
    public void AddView(View View) throws Exception, NoSuchFieldException {
        getObject().addView(View);
        // Colours are reapplied here because SetColorScheme only reaches the progress bar when the
        // layout has exactly one child; with two or more children this call stores the colours but
        // changes nothing.
        SetColorScheme(mColor1, mColor2, mColor3, mColor4);
    }

    /**
     * Sets the refresh mode (true = Show Progressbar | false = Hide Progressbar).
     */
    public void setRefreshing(boolean Refresh) {
        getObject().setRefreshing(Refresh);
    }

    /**
     * Gets the current refresh mode (true = Progressbar is visible | false = The Progressbar is
     * not visible).
     */
    public boolean getRefreshing() {
        return getObject().isRefreshing();
    }

    /**
     * Sets the Color scheme (Maximal four different colors) of the ProgressBar.
     */
    public void SetColorScheme(int Color1, int Color2, int Color3, int Color4) throws Exception, NoSuchFieldException {
        // The colours are stored before the child check so a call made before AddView still takes
        // effect later.
        mColor1 = Color1;
        mColor2 = Color2;
        mColor3 = Color3;
        mColor4 = Color4;

        // Set initial scheme
        if (getObject().getChildCount() == 1) {
            // Access the SwipeProgressBar from the SwipeToRefresh view
            Field f = SwipeRefreshLayout.class.getDeclaredField("mProgressBar");
            // The field is private in SwipeRefreshLayout, so reflection fails with
            // NoSuchFieldException if the support library renames it.
            f.setAccessible(true);
            // Access the setColorScheme() method from SwipeProgressBar
            Method colorScheme = Class.forName("android.support.v4.widget.SwipeProgressBar")
                    .getDeclaredMethod("setColorScheme",
                    		int.class, int.class, int.class, int.class);
            colorScheme.setAccessible(true);
            // Change the color of the SwipeProgressBar
            colorScheme.invoke(f.get(getObject()), mColor1, mColor2, mColor3, mColor4);
        }
    }

    @Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) {
        ViewGroup vg = (ViewGroup) base.getObject().getParent();
        base.RemoveView();
        // The wrapped layout takes over the designer panel's parent and its left, top, width and
        // height; the panel itself is removed first.
        vg.addView(getObject(), new BALayout.LayoutParams(base.getLeft(), base.getTop(), base.getWidth(), base.getHeight()));
    }
}
