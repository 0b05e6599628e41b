/*
 * Makes p_mobile_sv and cv_mobile fill the whole parent by setting left and top to 0 and width and
 * height to the given width and height. Scale plays no part, and a name missing from the map would
 * make get return null.
 */
package de.pelrelin.smartawekas.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_p_sv_mobile 
{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) 
{
LayoutBuilder.setScaleRate(0.3);
views.get("p_mobile_sv").vw.setLeft((int)((0d)*width)); views.get("p_mobile_sv").vw.setWidth((int)((1d)*width - ((0d)*width)));views.get("p_mobile_sv").vw.setTop((int)((0d)*height)); views.get("p_mobile_sv").vw.setHeight((int)((1d)*height - ((0d)*height)));
views.get("cv_mobile").vw.setLeft((int)((0d)*width)); views.get("cv_mobile").vw.setWidth((int)((1d)*width - ((0d)*width)));views.get("cv_mobile").vw.setTop((int)((0d)*height)); views.get("cv_mobile").vw.setHeight((int)((1d)*height - ((0d)*height)));
}
}
