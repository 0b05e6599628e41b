/*
 * Sets the lefts and widths of the station panel's views for a parent of the given size. The label
 * and the button keep 10-dip side margins, and the three selectors start 140 dip in with a 10-dip
 * right margin.
 */
package de.pelrelin.smartawekas.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_p_station 
{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) 
{
LayoutBuilder.setScaleRate(0.3);
views.get("p_station").vw.setLeft((int)((0d)*width)); views.get("p_station").vw.setWidth((int)((1d)*width - ((0d)*width)));
// Width follows the view's current height, so a height of 50 gives a width of 60.
views.get("iv_selected_weather").vw.setWidth((int)(views.get("iv_selected_weather").vw.getHeight()*1.2d));
views.get("lb_wetter_melden").vw.setLeft((int)((10d)*scale));
views.get("lb_wetter_melden").vw.setWidth((int)((1d)*width - ((10d)*scale) - ((10d)*scale)));
// At width 1080 and scale 3, left is 420 and width is 1080 - 30 - 420 = 630.
views.get("sp_select_weather").vw.setLeft((int)((140d)*scale));
views.get("sp_select_weather").vw.setWidth((int)((1d)*width - ((10d)*scale) - ((140d)*scale)));
views.get("sp_select_warning").vw.setLeft((int)((140d)*scale));
views.get("sp_select_warning").vw.setWidth((int)((1d)*width - ((10d)*scale) - ((140d)*scale)));
views.get("tb_schnee").vw.setLeft((int)((140d)*scale));
views.get("tb_schnee").vw.setWidth((int)((1d)*width - ((10d)*scale) - ((140d)*scale)));
views.get("bt_wetter_melden").vw.setLeft((int)((10d)*scale));
views.get("bt_wetter_melden").vw.setWidth((int)((1d)*width - ((10d)*scale) - ((10d)*scale)));
}
}
