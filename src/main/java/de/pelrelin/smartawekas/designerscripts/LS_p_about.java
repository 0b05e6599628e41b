/*
 * Stretches the about panel to the screen width and to at least the screen height, then insets the
 * about label by 10*scale on every side of that panel.
 */
package de.pelrelin.smartawekas.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_p_about{

	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
			int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
views.get("p_about").vw.setLeft((int)(0d + 0d));
views.get("p_about").vw.setWidth((int)((1.0*width - 0d)- 0d - 0d));
// Height only grows; a panel already taller than the screen keeps its height.
if (views.get("p_about").vw.getHeight() < (1.0*height - 0d)) {
views.get("p_about").vw.setHeight((int)(1.0*height - 0d));
}
views.get("lb_about").vw.setLeft((int)(0d + 10d*scale));
views.get("lb_about").vw.setWidth((int)((1.0*width - 0d)- 10d*scale - 10d*scale));
views.get("lb_about").vw.setTop((int)(0d + 10d*scale));
// Reads the panel height settled above: height 1000 with scale 2 gives a label height of 960.
views.get("lb_about").vw.setHeight((int)((views.get("p_about").vw.getHeight()) - 10d*scale - 10d*scale));
	}
}
