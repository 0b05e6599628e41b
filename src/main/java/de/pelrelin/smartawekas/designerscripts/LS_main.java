/*
 * Positions the main layout's two panels from the screen size. In landscape, a 200*scale-wide
 * button column sits at the left edge and the content panel fills the rest. In portrait, the
 * content panel spans the full width.
 */
package de.pelrelin.smartawekas.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_main{

	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
			int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
		// landscape: button column on the left, content next to it
		if (1.0*width > 1.0*height)
		{
			views.get("p_main_second").vw.setLeft((int)(0d + 200d*scale));
			views.get("p_main_second").vw.setWidth((int)((1.0*width - 0d)- 200d*scale - 0d));
			views.get("p_main_buttons").vw.setLeft((int)(0d + 0d*scale));
			views.get("p_main_buttons").vw.setWidth((int)((0d + 200d*scale) - 0d - 0d*scale));
			views.get("p_main_buttons").vw.setVisible(BA.parseBoolean("true"));
		} else {
			// The portrait branch leaves the button panel's position and visibility as they
			// already were.
			views.get("p_main_second").vw.setLeft((int)(0d + 0d));
			views.get("p_main_second").vw.setWidth((int)((1.0*width - 0d)- 0d - 0d));
		}
	}
}
