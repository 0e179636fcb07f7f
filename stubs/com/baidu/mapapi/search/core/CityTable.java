// Data of the stand-in for the Baidu search server (no such class in the SDK): a small table of
// Chinese cities (name, province, BD-09-like latitude/longitude) that GeoCoder and RoutePlanSearch
// work from. A point farther than MAX_DISTANCE_METRES from every city counts as outside the
// covered area.
package com.baidu.mapapi.search.core;

public final class CityTable {
	public static final double MAX_DISTANCE_METRES = 500000;

	/** name, province, latitude, longitude */
	private static final String[][] CITIES = {
		{ "北京市", "北京市", "39.915", "116.404" },
		{ "天津市", "天津市", "39.125", "117.210" },
		{ "上海市", "上海市", "31.236", "121.480" },
		{ "重庆市", "重庆市", "29.568", "106.558" },
		{ "石家庄市", "河北省", "38.048", "114.522" },
		{ "太原市", "山西省", "37.876", "112.556" },
		{ "呼和浩特市", "内蒙古自治区", "40.848", "111.758" },
		{ "沈阳市", "辽宁省", "41.811", "123.438" },
		{ "大连市", "辽宁省", "38.920", "121.621" },
		{ "长春市", "吉林省", "43.822", "125.330" },
		{ "哈尔滨市", "黑龙江省", "45.760", "126.642" },
		{ "南京市", "江苏省", "32.064", "118.803" },
		{ "苏州市", "江苏省", "31.305", "120.592" },
		{ "无锡市", "江苏省", "31.497", "120.319" },
		{ "杭州市", "浙江省", "30.280", "120.161" },
		{ "宁波市", "浙江省", "29.874", "121.557" },
		{ "温州市", "浙江省", "28.001", "120.706" },
		{ "合肥市", "安徽省", "31.826", "117.235" },
		{ "福州市", "福建省", "26.080", "119.303" },
		{ "厦门市", "福建省", "24.485", "118.096" },
		{ "南昌市", "江西省", "28.689", "115.865" },
		{ "济南市", "山东省", "36.657", "117.006" },
		{ "青岛市", "山东省", "36.073", "120.389" },
		{ "烟台市", "山东省", "37.469", "121.454" },
		{ "郑州市", "河南省", "34.753", "113.631" },
		{ "武汉市", "湖北省", "30.598", "114.311" },
		{ "长沙市", "湖南省", "28.200", "112.945" },
		{ "广州市", "广东省", "23.135", "113.271" },
		{ "深圳市", "广东省", "22.549", "114.066" },
		{ "佛山市", "广东省", "23.028", "113.128" },
		{ "东莞市", "广东省", "23.027", "113.758" },
		{ "南宁市", "广西壮族自治区", "22.823", "108.373" },
		{ "海口市", "海南省", "20.050", "110.206" },
		{ "成都市", "四川省", "30.665", "104.072" },
		{ "贵阳市", "贵州省", "26.653", "106.637" },
		{ "昆明市", "云南省", "25.049", "102.715" },
		{ "拉萨市", "西藏自治区", "29.651", "91.122" },
		{ "西安市", "陕西省", "34.347", "108.947" },
		{ "兰州市", "甘肃省", "36.067", "103.840" },
		{ "西宁市", "青海省", "36.624", "101.785" },
		{ "银川市", "宁夏回族自治区", "38.493", "106.238" },
		{ "乌鲁木齐市", "新疆维吾尔自治区", "43.831", "87.623" },
	};

	private CityTable() {
	}

	/**
	 * The city nearest to the point, as {name, province}, or null when even the nearest is farther
	 * than MAX_DISTANCE_METRES.
	 */
	public static String[] nearest(double latitude, double longitude) {
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;
		for (String[] city : CITIES) {
			double d = distanceMetres(latitude, longitude, Double.parseDouble(city[2]),
					Double.parseDouble(city[3]));
			if (d < bestDistance) {
				bestDistance = d;
				best = city;
			}
		}
		return bestDistance <= MAX_DISTANCE_METRES ? new String[] { best[0], best[1] } : null;
	}

	/** Great-circle distance in metres (haversine, mean earth radius). */
	public static double distanceMetres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
