/*
 * Lays out the tablet main screen. In landscape, a 250*scale-wide button column sits left of the
 * content panel; in portrait, the content panel takes the full width and the buttons are hidden.
 * Afterwards the four rb_ views are fitted inside the button column in either orientation.
 */
package de.pelrelin.smartawekas.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_main_tablet{

	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
			int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
		// landscape: button column on the left, content next to it; portrait hides the buttons
		if (1.0*width > 1.0*height)
		{
			views.get("p_main_second").vw.setLeft((int)(0d + 250d*scale));
			views.get("p_main_second").vw.setWidth((int)((1.0*width - 0d)- 250d*scale - 0d));
			views.get("p_main_buttons").vw.setLeft((int)(0d + 0d*scale));
			views.get("p_main_buttons").vw.setWidth((int)((0d + 250d*scale) - 0d - 0d*scale));
			views.get("p_main_buttons").vw.setVisible(BA.parseBoolean("true"));
		} else {
			views.get("p_main_second").vw.setLeft((int)(0d + 0d));
			views.get("p_main_second").vw.setWidth((int)((1.0*width - 0d)- 0d - 0d));
	// Only visibility changes here; the column keeps its earlier left and width, which the lines
	// below still read.
	views.get("p_main_buttons").vw.setVisible(BA.parseBoolean("false"));
		}
// This runs after the branch so it reads the width just set in landscape. Left is a fixed 30
// pixels, not multiplied by scale, leaving 30 on each side: a column of 500 gives a width of 440.
views.get("rb_one").vw.setLeft(30);
views.get("rb_one").vw.setWidth((int)(views.get("p_main_buttons").vw.getWidth() - 30d - 30d));
views.get("rb_two").vw.setLeft(30);
views.get("rb_two").vw.setWidth((int)(views.get("p_main_buttons").vw.getWidth() - 30d - 30d));
views.get("rb_three").vw.setLeft(30);
views.get("rb_three").vw.setWidth((int)(views.get("p_main_buttons").vw.getWidth() - 30d - 30d));
views.get("rb_four").vw.setLeft(30);
views.get("rb_four").vw.setWidth((int)(views.get("p_main_buttons").vw.getWidth() - 30d - 30d));
	}
}
