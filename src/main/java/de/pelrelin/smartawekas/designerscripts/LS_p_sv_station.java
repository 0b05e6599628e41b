/*
 * Fills the parent with p_station_sv and sv_station by setting left and top to 0 and width and
 * height to the given size. No scale is applied, and a name absent from the map makes get return
 * null before the setter call.
 */
package de.pelrelin.smartawekas.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_p_sv_station 
{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) 
{
LayoutBuilder.setScaleRate(0.3);
views.get("p_station_sv").vw.setLeft((int)((0d)*width)); views.get("p_station_sv").vw.setWidth((int)((1d)*width - ((0d)*width)));views.get("p_station_sv").vw.setTop((int)((0d)*height)); views.get("p_station_sv").vw.setHeight((int)((1d)*height - ((0d)*height)));
views.get("sv_station").vw.setLeft((int)((0d)*width)); views.get("sv_station").vw.setWidth((int)((1d)*width - ((0d)*width)));views.get("sv_station").vw.setTop((int)((0d)*height)); views.get("sv_station").vw.setHeight((int)((1d)*height - ((0d)*height)));
}
}
