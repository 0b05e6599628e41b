/*
 * Lays out the weather-report form. The panel fills the width and at least the screen height, and
 * the unit labels are right-aligned. Each input field fills the gap between a shared left column
 * and its row's unit label. Spinners, the report button and the sensor icon are fitted with
 * scale-based margins.
 */
package de.pelrelin.smartawekas.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_p_mobile{

	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
			int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
views.get("p_mobile").vw.setLeft((int)(0d+((0d) ) ));
views.get("p_mobile").vw.setWidth((int)((1.0*width-0d)-((0d) )-0d));
// The panel is stretched only when it is shorter than the screen; a taller panel keeps its size.
if (1.0*height > views.get("p_mobile").vw.getHeight()) {
views.get("p_mobile").vw.setTop((int)(0d + ((0d))));
views.get("p_mobile").vw.setHeight((int)((1.0*height-0d)-((0d) )-0d));
}

// Spinners run from 120*scale to 20*scale short of the right edge.
views.get("sp_select_weather_mobile").vw.setLeft((int)(120d*scale));
views.get("sp_select_weather_mobile").vw.setWidth((int)(1.0*width-20d*scale-120d*scale));
views.get("sp_select_warning_mobile").vw.setLeft((int)(120d*scale));
views.get("sp_select_warning_mobile").vw.setWidth((int)(1.0*width-20d*scale-120d*scale));
// Width is 1.2 times the current height, truncated: height 50 gives 60.
views.get("iv_select_weather_mobile").vw.setWidth((int)(views.get("iv_select_weather_mobile").vw.getHeight()*1.2));
views.get("lb_sensores").vw.setLeft((int)(10d*scale));
views.get("lb_sensores").vw.setWidth((int)(1.0*width-10d*scale-10d*scale));
// Unit labels keep their own width and end 20*scale from the right edge. The input fields below
// read these new lefts, so these lines must come first.
views.get("lb_temp_einheit").vw.setLeft((int)(1.0*width-20d*scale-views.get("lb_temp_einheit").vw.getWidth()));
views.get("lb_druck_einheit").vw.setLeft((int)(1.0*width-20d*scale-views.get("lb_druck_einheit").vw.getWidth()));
views.get("lb_wind_einheit").vw.setLeft((int)(1.0*width-20d*scale-views.get("lb_wind_einheit").vw.getWidth()));
views.get("lb_schnee_einheit").vw.setLeft((int)(1.0*width-20d*scale-views.get("lb_schnee_einheit").vw.getWidth()));
views.get("lb_feuchte_einheit").vw.setLeft((int)(1.0*width-20d*scale-views.get("lb_feuchte_einheit").vw.getWidth()));
// Every input field starts after lb_temperatur's width plus 20*scale and ends 10*scale before its
// unit label. For width 1080, scale 2, lb_temperatur 200 and unit width 100, the unit left is 940,
// the field left 240 and its width 680.
views.get("tb_temp").vw.setLeft((int)(views.get("lb_temperatur").vw.getWidth()+20d*scale));
views.get("tb_temp").vw.setWidth((int)(views.get("lb_temp_einheit").vw.getLeft()-10d*scale-(views.get("lb_temperatur").vw.getWidth()+20d*scale)));
views.get("tb_feuchte").vw.setLeft((int)(views.get("lb_temperatur").vw.getWidth()+20d*scale));
views.get("tb_feuchte").vw.setWidth((int)(views.get("lb_feuchte_einheit").vw.getLeft()-10d*scale-(views.get("lb_temperatur").vw.getWidth()+20d*scale)));
views.get("tb_druck").vw.setLeft((int)(views.get("lb_temperatur").vw.getWidth()+20d*scale));
views.get("tb_druck").vw.setWidth((int)(views.get("lb_druck_einheit").vw.getLeft()-10d*scale-(views.get("lb_temperatur").vw.getWidth()+20d*scale)));
views.get("tb_wind").vw.setLeft((int)(views.get("lb_temperatur").vw.getWidth()+20d*scale));
views.get("tb_wind").vw.setWidth((int)(views.get("lb_wind_einheit").vw.getLeft()-10d*scale-(views.get("lb_temperatur").vw.getWidth()+20d*scale)));
views.get("tb_schnee_mobile").vw.setLeft((int)(views.get("lb_temperatur").vw.getWidth()+20d*scale));
views.get("tb_schnee_mobile").vw.setWidth((int)(views.get("lb_schnee_einheit").vw.getLeft()-10d*scale-(views.get("lb_temperatur").vw.getWidth()+20d*scale)));
// Wind direction rows have no unit label, so they run to 20*scale short of the right edge instead.
views.get("tb_wind_richtung").vw.setLeft((int)(views.get("lb_temperatur").vw.getWidth()+20d*scale));
views.get("tb_wind_richtung").vw.setWidth((int)(1.0*width-20d*scale-(views.get("lb_temperatur").vw.getWidth()+20d*scale)));
views.get("p_windrichtung").vw.setLeft((int)(views.get("lb_temperatur").vw.getWidth()+20d*scale));
views.get("p_windrichtung").vw.setWidth((int)(1.0*width-20d*scale-(views.get("lb_temperatur").vw.getWidth()+20d*scale)));
views.get("bt_wetter_melden_mobile").vw.setLeft((int)(10d*scale));
views.get("bt_wetter_melden_mobile").vw.setWidth((int)(1.0*width-10d*scale-10d*scale));
// Places the sensor icon's right edge 20*scale inside lb_sensores's right edge, using the label
// geometry set above. p_sensor_refresh takes the same left, computed from the icon's width.
views.get("iv_sensor").vw.setLeft((int)(views.get("lb_sensores").vw.getLeft()+views.get("lb_sensores").vw.getWidth()-views.get("iv_sensor").vw.getWidth()-20d*scale));
views.get("p_sensor_refresh").vw.setLeft((int)(views.get("lb_sensores").vw.getLeft()+views.get("lb_sensores").vw.getWidth()-views.get("iv_sensor").vw.getWidth()-20d*scale));
	}
}
