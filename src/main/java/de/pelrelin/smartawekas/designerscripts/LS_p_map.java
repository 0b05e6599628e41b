/*
 * Makes the map web view fill the whole screen. Left and top are set to 0, and width and height to
 * the full screen size, with no minimum-height check.
 */
package de.pelrelin.smartawekas.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_p_map{

	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
			int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
views.get("wv_map").vw.setLeft((int)(0d+((0d) ) ));
views.get("wv_map").vw.setWidth((int)((1.0*width-0d)-((0d) )-0d));
views.get("wv_map").vw.setTop((int)(0d + ((0d))));
views.get("wv_map").vw.setHeight((int)((1.0*height-0d)-((0d) )-0d));
	}
}
