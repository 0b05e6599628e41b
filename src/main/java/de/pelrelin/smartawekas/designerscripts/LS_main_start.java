/*
 * Centers the start image on the screen and places the start label directly beneath it,
 * left-aligned with the image.
 */
package de.pelrelin.smartawekas.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_main_start{

	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
			int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
		// center the start image, label directly below it
views.get("iv_start").vw.setTop((int)((height*0.5)-(views.get("iv_start").vw.getHeight()/2.0)));
views.get("iv_start").vw.setLeft((int)((width*0.5)-(views.get("iv_start").vw.getWidth()/2.0)));
views.get("lb_start").vw.setTop((views.get("iv_start").vw.getTop())+(views.get("iv_start").vw.getHeight()));
views.get("lb_start").vw.setLeft(views.get("iv_start").vw.getLeft());
	}
}
