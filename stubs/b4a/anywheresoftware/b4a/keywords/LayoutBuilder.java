package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Stand-in for B4A's runtime (not the original): what the designer scripts call. */
public class LayoutBuilder {
	private static double scaleRate = 0.3;

	/** A layout's view, as the designer scripts reach it. */
	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** The screen's diagonal in inches. */
	public static double getScreenSize() {
		DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		return Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
	}

	/** Grows every view with the screen: a 4 inch screen keeps the sizes, scaled by the scale rate. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		// This stub derives the factor from the screen diagonal against 4 inches, so a 5 inch
		// screen with rate 0.3 gives 1 + 0.3 * 0.25 = 1.075. B4A's AutoScale derives it from the
		// activity's size in dips instead.
		double factor = 1 + scaleRate * (getScreenSize() / 4.0 - 1);
		for (ViewWrapperAndAnchor v : views.values()) {
			v.vw.setLeft((int) (v.vw.getLeft() * factor));
			v.vw.setTop((int) (v.vw.getTop() * factor));
			v.vw.setWidth((int) (v.vw.getWidth() * factor));
			v.vw.setHeight((int) (v.vw.getHeight() * factor));
		}
	}

	/**
	 * Inflates res/layout/<file>.xml into the parent, wraps each view that has an id (custom views
	 * are built through their DesignerCreateView), sets the module's fields _<view> and runs
	 * designerscripts.LS_<file> with the parent's size.
	 */
	public static LinkedHashMap<String, ViewWrapperAndAnchor> LoadLayout(String file, BA ba, ViewGroup parent) throws Exception {
		Context context = parent.getContext();
		int first = parent.getChildCount();
		// This stub inflates an Android XML layout resource named by file, whereas B4A loads its
		// layouts from .bal files in the assets.
		LayoutInflater.from(context).inflate(context.getResources().getIdentifier(file, "layout", context.getPackageName()), parent, true);
		ArrayList<View> added = new ArrayList<View>();
		for (int i = first; i < parent.getChildCount(); i++)
			added.add(parent.getChildAt(i));
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		Class<?> module = Class.forName(ba.className);
		for (View v : added)
			wrap(v, ba, module, views);
		String scripts = ba.className.substring(0, ba.className.lastIndexOf('.')) + ".designerscripts.LS_";
		Class.forName(scripts + file).getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, size(parent, true), size(parent, false), context.getResources().getDisplayMetrics().density);
		return views;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void wrap(View v, BA ba, Class<?> module, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
		String name = v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
		Field field = null;
		try {
			field = name == null ? null : module.getField("_" + name);
		} catch (NoSuchFieldException e) {
		}
		if (name != null) {
			ViewWrapper vw;
			Class<?> custom = v.getTag() instanceof String ? Class.forName((String) v.getTag()) : null;
			if (custom != null && Common.DesignerCustomView.class.isAssignableFrom(custom)) {
				vw = (ViewWrapper) custom.getDeclaredConstructor().newInstance();
				vw.getClass().getMethod("_initialize", BA.class, Object.class, String.class).invoke(vw, ba, null, name);
				PanelWrapper base = new PanelWrapper();
				base.setObject((ViewGroup) v);
				LabelWrapper lw = new LabelWrapper();
				lw.setObject(new TextView(v.getContext()));
				Map props = new Map();
				props.Initialize();
				((Common.DesignerCustomView) vw).DesignerCreateView(base, lw, props);
			} else {
				vw = field != null && ViewWrapper.class.isAssignableFrom(field.getType()) ? (ViewWrapper) field.getType().getDeclaredConstructor().newInstance()
						: v instanceof ScrollView ? new ScrollViewWrapper() : v instanceof ViewGroup ? new PanelWrapper()
						: v instanceof TextView ? new LabelWrapper() : new ViewWrapper();
				vw.setObject(v);
				vw.innerInitialize(ba, name, true);
			}
			views.put(name, new ViewWrapperAndAnchor(vw));
			if (field != null)
				field.set(Modifier.isStatic(field.getModifiers()) ? null : ba.activity, vw);
			if (vw.getObject() != v)
				return;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				wrap(g.getChildAt(i), ba, module, views);
		}
	}

	/** A size the view's params give, else its parent's, else the screen's. */
	private static int size(View v, boolean width) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		int s = lp == null ? -1 : width ? lp.width : lp.height;
		if (s >= 0)
			return s;
		if (v.getParent() instanceof View)
			return size((View) v.getParent(), width);
		DisplayMetrics dm = v.getResources().getDisplayMetrics();
		return width ? dm.widthPixels : dm.heightPixels;
	}
}
