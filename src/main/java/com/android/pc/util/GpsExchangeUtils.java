/*
 * Converts coordinates between GCJ-02 and BD-09 and gives the great-circle distance between two
 * points as text. gcj2bd perturbs the radius and angle by small x_pi terms and then adds fixed
 * offsets, while bd2gcj removes the offsets first, so the two are approximate inverses that each
 * return "lng,lat".
 */
package com.android.pc.util;

import java.math.BigDecimal;

public class GpsExchangeUtils {

	private static double M_PI = 3.14159265358979324;
	private static double x_pi = M_PI * 3000.0 / 180.0;
	/**
	 * 将GCJ-02坐标转换成BD-09坐标
	 * 
	 * @param gg_lng
	 *            高德地图经度
	 * @param gg_lat
	 *            高德地图纬度
	 * @return 百度地图坐标 经度,纬度
	 */
	public static String gcj2bd(double gg_lng, double gg_lat) {
		double x = gg_lng, y = gg_lat;
		// Example: gcj2bd(0,0) gives z=0 and theta=0.000003, so the result is "0.0065,0.006".
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double bd_lng = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		String pooi = bd_lng + "," + bd_lat;
		return pooi;
	}

	/**
	 * 将bd--->gcj
	 * 
	 * @param bd_lng
	 *            百度地图经度
	 * @param bd_lat
	 *            百度地图纬度
	 * @return gcj 经度,纬度
	 */
	public static String bd2gcj(double bd_lng, double bd_lat) {
		double x = bd_lng - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lng = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		String poi = gg_lng + "," + gg_lat;
		return poi;
	}

	/**
	 * 返回距离,小于1000米时以米为单位,否则以千米为单位
	 */
	public static String calDistance(double lng1, double lat1, double lng2,
			double lat2) {
		double EARTH_RADIUS = 6378137.0;
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Keeps four decimal places of metres before the unit is chosen.
		s = round(s * 10000) / 10000.0;
		String strs = "0";
		// 判断距离
		if (s < 1000) {
			strs = ((int) s) + "米";
		} else {
			BigDecimal s1 = new BigDecimal(s);
			BigDecimal s2 = new BigDecimal(1000);
			s1 = s1.divide(s2);
			double d2 = s1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			strs = d2 + "千米";
		}
		return strs;
	}

	static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	static double round(double d) {
		// Rounds halves toward positive infinity, so -2.5 gives -2.
		return Math.floor(d + 0.5);
	}

}
