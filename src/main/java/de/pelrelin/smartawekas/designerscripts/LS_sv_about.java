/*
 * Fills the width with sv_about down to 108 dip above the bottom, and places bt_app_info 60 dip
 * above the bottom with 10-dip side margins.
 */
package de.pelrelin.smartawekas.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_sv_about 
{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) 
{
LayoutBuilder.setScaleRate(0.3);
views.get("sv_about").vw.setLeft((int)((0d)*width)); views.get("sv_about").vw.setWidth((int)((1d)*width - ((0d)*width)));
// At height 1920 and scale 3, the height is 1920 - 324 = 1596.
views.get("sv_about").vw.setTop((int)((0d)*height)); views.get("sv_about").vw.setHeight((int)(((1d)*height - (108d)*scale) - ((0d)*height)));
views.get("bt_app_info").vw.setLeft((int)((10d)*scale));
views.get("bt_app_info").vw.setTop((int)((1d)*height - ((60d)*scale)));
views.get("bt_app_info").vw.setWidth((int)((1d)*width - ((10d)*scale) - ((10d)*scale)));
}
}
