/*
 * Lays out the main data panel. The panel takes the screen width and at least the screen height,
 * then the value labels are placed according to the reported screen size. Above 6.0, each label
 * keeps its own width and is right-aligned 30*scale from the right edge. Otherwise, the labels
 * start at 160*scale and stretch to 10*scale short of the right edge. In both cases the
 * separators, date line, centered web view and nearby-station button are placed afterwards.
 */
package de.pelrelin.smartawekas.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_p_main{

	/**
	 * views must hold every name used below. LinkedHashMap.get returns null for a missing name,
	 * and the chained .vw access then throws NullPointerException. width and height are in pixels,
	 * and scale multiplies each design offset.
	 */
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
			int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
	views.get("p_main").vw.setLeft((int)(0d + ((0d ))));
	views.get("p_main").vw.setWidth((int)((1.0*width-0d) - ((0d )) - 0d));
	// The panel is stretched only when it is shorter than the screen, so a taller panel keeps its
	// top and height.
	if (1.0*height > views.get("p_main").vw.getHeight()) {
    	views.get("p_main").vw.setTop((int)(0d + ((0d ))));
    	views.get("p_main").vw.setHeight((int)((1.0*height-0d) - ((0d )) - 0d));
	}
// Width follows the current height at a ratio of 1.2, truncated by the int cast: height 50 gives
// 60, and height 42 gives 50.
views.get("iv_select_weather").vw.setWidth((int)(views.get("iv_select_weather").vw.getHeight()*1.2));
// large screens: labels aligned to the right edge
if (LayoutBuilder.getScreenSize()>6.0) { 
// Right alignment uses the label's own current width: screen 1200, scale 2 and label width 300
// give left 1200-60-300 = 840.
views.get("lb_pressur_station").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_pressur_station").vw.getWidth()));
// This needs the pressure label's new left from the line above. The trend icon ends 10*scale
// before that label: left 840, icon width 48 and scale 2 give 772.
views.get("iv_bar_trend").vw.setLeft((int)(views.get("lb_pressur_station").vw.getLeft()-views.get("iv_bar_trend").vw.getWidth()-10d*scale));
views.get("lb_wind_station").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_wind_station").vw.getWidth()));
views.get("lb_dew").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_dew").vw.getWidth()));
views.get("lb_soil").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_soil").vw.getWidth()));
views.get("lb_rain").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_rain").vw.getWidth()));
views.get("lb_rain_rate").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_rain_rate").vw.getWidth()));
views.get("lb_solar").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_solar").vw.getWidth()));
views.get("lb_temp_hum").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_temp_hum").vw.getWidth()));
views.get("lb_sun").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_sun").vw.getWidth()));
views.get("lb_uv").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_uv").vw.getWidth()));
views.get("lb_snow").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_snow").vw.getWidth()));
views.get("lb_lux").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_lux").vw.getWidth()));
views.get("lb_windboen").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_windboen").vw.getWidth()));
views.get("lb_windchill").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_windchill").vw.getWidth()));
views.get("lb_temp_hum").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_temp_hum").vw.getWidth()));
views.get("lb_warnung").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_warnung").vw.getWidth()));
views.get("lb_sunrise").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_sunrise").vw.getWidth()));
views.get("lb_sunset").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_sunset").vw.getWidth()));
views.get("lb_windstaerke").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_windstaerke").vw.getWidth()));
views.get("lb_daylength").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_daylength").vw.getWidth()));
views.get("lb_cloud").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_cloud").vw.getWidth()));
views.get("lb_snowgrenze").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_snowgrenze").vw.getWidth()));
views.get("lb_heatindex").vw.setLeft((int)(1.0*width-30d*scale-views.get("lb_heatindex").vw.getWidth()));
}
else { 
// On smaller screens the labels share a column from 160*scale to 10*scale short of the right edge:
// width 720 and scale 2 give left 320 and width 380.
views.get("lb_temp_hum").vw.setLeft((int)(160d*scale));
views.get("lb_temp_hum").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
// The trend icon takes the temperature label's left, so this line must follow the two lines above.
views.get("iv_bar_trend").vw.setLeft(views.get("lb_temp_hum").vw.getLeft());
// The pressure label starts 10*scale after the icon's right edge (160*scale plus icon width plus
// 10*scale). It ends at the same right margin as the other labels.
views.get("lb_pressur_station").vw.setLeft((int)(170d*scale+views.get("iv_bar_trend").vw.getWidth()));
views.get("lb_pressur_station").vw.setWidth((int)(1.0*width-10d*scale-(170d*scale+views.get("iv_bar_trend").vw.getWidth())));
views.get("lb_wind_station").vw.setLeft((int)(160d*scale));
views.get("lb_wind_station").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_dew").vw.setLeft((int)(160d*scale));
views.get("lb_dew").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_soil").vw.setLeft((int)(160d*scale));
views.get("lb_soil").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_rain").vw.setLeft((int)(160d*scale));
views.get("lb_rain").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_rain_rate").vw.setLeft((int)(160d*scale));
views.get("lb_rain_rate").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_solar").vw.setLeft((int)(160d*scale));
views.get("lb_solar").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_temp_hum").vw.setLeft((int)(160d*scale));
views.get("lb_temp_hum").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_sun").vw.setLeft((int)(160d*scale));
views.get("lb_sun").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_uv").vw.setLeft((int)(160d*scale));
views.get("lb_uv").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_snow").vw.setLeft((int)(160d*scale));
views.get("lb_snow").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_lux").vw.setLeft((int)(160d*scale));
views.get("lb_lux").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_windboen").vw.setLeft((int)(160d*scale));
views.get("lb_windboen").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_windchill").vw.setLeft((int)(160d*scale));
views.get("lb_windchill").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_warnung").vw.setLeft((int)(160d*scale));
views.get("lb_warnung").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_windstaerke").vw.setLeft((int)(160d*scale));
views.get("lb_windstaerke").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_sunset").vw.setLeft((int)(160d*scale));
views.get("lb_sunset").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_sunrise").vw.setLeft((int)(160d*scale));
views.get("lb_sunrise").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_daylength").vw.setLeft((int)(160d*scale));
views.get("lb_daylength").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_cloud").vw.setLeft((int)(160d*scale));
views.get("lb_cloud").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_snowgrenze").vw.setLeft((int)(160d*scale));
views.get("lb_snowgrenze").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
views.get("lb_heatindex").vw.setLeft((int)(160d*scale));
views.get("lb_heatindex").vw.setWidth((int)(1.0*width-10d*scale-160d*scale));
}
// This applies to both screen sizes. Separators span from 20*scale to 10*scale short of the right
// edge: width 720 and scale 2 give left 40 and width 660.
views.get("p_seperator_1").vw.setLeft((int)(20d*scale));
views.get("p_seperator_1").vw.setWidth((int)(1.0*width-10d*scale-20d*scale));
views.get("p_seperator_2").vw.setLeft((int)(20d*scale));
views.get("p_seperator_2").vw.setWidth((int)(1.0*width-10d*scale-20d*scale));
views.get("p_separator_3").vw.setLeft((int)(20d*scale));
views.get("p_separator_3").vw.setWidth((int)(1.0*width-10d*scale-20d*scale));
views.get("p_seperator_4").vw.setLeft((int)(20d*scale));
views.get("p_seperator_4").vw.setWidth((int)(1.0*width-10d*scale-20d*scale));
views.get("p_seperator_5").vw.setLeft((int)(20d*scale));
views.get("p_seperator_5").vw.setWidth((int)(1.0*width-10d*scale-20d*scale));
views.get("p_seperator_6").vw.setLeft((int)(20d*scale));
views.get("p_seperator_6").vw.setWidth((int)(1.0*width-10d*scale-20d*scale));
views.get("p_seperator_7").vw.setLeft((int)(20d*scale));
views.get("p_seperator_7").vw.setWidth((int)(1.0*width-10d*scale-20d*scale));
views.get("p_seperator_8").vw.setLeft((int)(20d*scale));
views.get("p_seperator_8").vw.setWidth((int)(1.0*width-10d*scale-20d*scale));
views.get("lb_date_time").vw.setLeft((int)(20d*scale));
views.get("lb_date_time").vw.setWidth((int)(1.0*width-10d*scale-20d*scale));
views.get("lb_date_time").vw.setTop((int)(views.get("p_main").vw.getHeight()-20d*scale-views.get("lb_date_time").vw.getHeight()));
// Centers horizontally: width 1080 and an image width of 600 give left 240. p_wv also uses the
// image's width, so both share the same left.
views.get("wv_image").vw.setLeft((int)((1.0*width-views.get("wv_image").vw.getWidth())/2.0));
views.get("p_wv").vw.setLeft((int)((1.0*width-views.get("wv_image").vw.getWidth())/2.0));
views.get("bt_staion_near").vw.setLeft((int)(20d*scale));
views.get("bt_staion_near").vw.setWidth((int)(1.0*width-10d*scale-20d*scale));
	}
}
