/*
 * Opens the Baidu Map client through intent: URIs for five actions (route, bus line, marker, place
 * search and place detail) and reports the outcome in a BaiduMapVO. Each public method checks its
 * arguments in a fixed order, and the first failing check sets the paired code and message from
 * Handler_BaiDuMapEnum and skips the launch. When every check passes, the method builds the URI
 * and asks isInstallByread whether the client package exists. It starts the activity only if the
 * package exists. Exceptions from parsing or starting are caught and reported as
 * RESULT_CODE_ERROR, so callers learn the outcome from the returned flag, never from a throw.
 */
package com.android.pc.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.pc.ioc.model.BaiduMapVO;

public class Handler_BaiDuMap {

	/*
	 * int bdFlag; // 0 ：失败，1：成功 -1：异常 2：context 为空 3：纬度latitude 为空 4：经度longitude为空
	 * 5：poi为空 6：目的地为空 7：区域为空 8：位置标题为空 9：位置内容为空
	 */
	
	/**
	 * describe:路线直线方向
	 */
	public static BaiduMapVO routeDirection(Context context, String latitude, String longitude, String name, String poi, String ion, String mode, int zoom) {
		// Each branch below sets the flag and the message together, so the two stay paired.
		BaiduMapVO vo = new BaiduMapVO();
		vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_FAILUE);
		vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_FAILUE);
		// Checks run in order, so a null context with an empty latitude reports RESULT_CODE_B (2),
		// not C.
		if (context == null) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_B);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_B);
		} else if (EmptyUtil.isNullOrEmpty(latitude)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_C);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_C);
		} else if (EmptyUtil.isNullOrEmpty(longitude)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_D);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_D);
		} else if (EmptyUtil.isNullOrEmpty(name)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_E);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_E);
		} else if (EmptyUtil.isNullOrEmpty(poi)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_F);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_F);
		} else if (EmptyUtil.isNullOrEmpty(ion)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_G);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_G);
		} else {
			try {
				// A null or empty mode falls back to driving, and any other value goes into the
				// URI unchecked. In the URI, latitude, longitude and ion are inserted as given and
				// only name and poi pass through Uri.encode. zoom is written only when it is 3 to
				// 20, so zoom 15 gives "zoom=15" and zoom 0 leaves "zoom=" empty.
				if (EmptyUtil.isNullOrEmpty(mode)) {
					mode = Handler_BaiDuMapEnum.MODE_DRIVING;
				}
				// 构建Intent
				Intent intent_baiduMap = Intent.getIntent("intent://map/direction?origin=latlng:" + latitude + "," + longitude + "|name:" + Uri.encode(name)
						+ "&destination=" + Uri.encode(poi) + "&mode=" + mode + "&zoom=" + ((zoom > 2 && zoom < 21) ? zoom : "") + "&region="
						+ ion + "&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				// If the client package is not found, the result is Z (20) and nothing is started.
				if (isInstallByread(context, "com.baidu.BaiduMap")) {
					// Success is recorded before startActivity, so if startActivity throws, the
					// catch below replaces it with ERROR (-1).
					vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_A);
					vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_A);
					//启用Android Intent调起百度地图应用
					context.startActivity(intent_baiduMap);
				} else {
					vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_Z);
					vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_Z);
				}
			} catch (Exception e) {
				// Catches any Exception, including the URISyntaxException Intent.getIntent throws
				// for a malformed URI, and only logs it.
				vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_ERROR);
				vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_ERROR);
				e.printStackTrace();
			}
		}
		// On return the flag is A only when the activity was started without an exception.
		return vo;
	}

	/**
	 * 
	 * describe:公交直线方向
	 */
	public static BaiduMapVO lineDirection(Context context, String ion, String name, int zoom, String src) {
		BaiduMapVO vo = new BaiduMapVO();
		vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_FAILUE);
		vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_FAILUE);
		// Here the order is context, ion, name, src: an empty name reports K (11) and an empty src
		// reports J (10).
		if (context == null) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_B);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_B);
		} else if (EmptyUtil.isNullOrEmpty(ion)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_G);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_G);
		} else if (EmptyUtil.isNullOrEmpty(name)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_K);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_K);
		} else if (EmptyUtil.isNullOrEmpty(src)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_J);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_J);
		} else {
			try {
				Intent intent_baiduMap = null;
				// Only name is encoded; ion and src go in raw, and zoom follows the same 3 to 20
				// rule.
				intent_baiduMap = Intent.getIntent("intent://map/line?region="
						+ ion + "&name=" + Uri.encode(name) + "&zoom=" + (
								zoom > 2 && zoom < 21 ? zoom : "") + "&src=" +
						src + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				// The same install check, success-then-launch order and error handling as
				// routeDirection.
				if (isInstallByread(context, "com.baidu.BaiduMap")) {
					vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_A);
					vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_A);
					//启用Android Intent调起百度地图应用
					context.startActivity(intent_baiduMap);
				} else {
					vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_Z);
					vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_Z);
				}
			} catch (Exception e) {
				vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_ERROR);
				vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_ERROR);
				e.printStackTrace();
			}
		}
		return vo;
	}

	/*
	 * 判断是否安装该 包文件下是否安装有文件
	 * @param packageName 包文件名
	 * @return 返回是否安装标记
	 */
	private static boolean isInstallByread(Context context, String packageName) {
		// Asked of the package manager; a package it doesn't know is reported as Z by the callers.
		try {
			// Flags 0 ask for no extra package details, because only the package's existence
			// matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// Only NameNotFoundException is handled here; any other exception reaches the caller's
			// catch and becomes ERROR.
			return false;
		}
	}

	/**
	 * 
	 * describe：圆点标注
	 */
	public static BaiduMapVO markerOnMap(Context context, String latitude, String longitude, String title, String content, int zoom, String src) {
		BaiduMapVO vo = new BaiduMapVO();
		vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_FAILUE);
		vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_FAILUE);
		// Checks context, latitude, longitude, title (H, 8), content (I, 9) and src (J, 10), in
		// that order.
		if (context == null) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_B);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_B);
		} else if (EmptyUtil.isNullOrEmpty(latitude)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_C);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_C);
		} else if (EmptyUtil.isNullOrEmpty(longitude)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_D);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_D);
		} else if (EmptyUtil.isNullOrEmpty(title)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_H);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_H);
		} else if (EmptyUtil.isNullOrEmpty(content)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_I);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_I);
		} else if (EmptyUtil.isNullOrEmpty(src)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_J);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_J);
		} else {
			try {
				Intent intent_baiduMap = null;
				// location is "lat,lng" inserted raw; title and content are encoded, and src is
				// not.
				intent_baiduMap = Intent.getIntent("intent://map/marker?location="
						+ latitude + "," + longitude + "&title=" + Uri.encode(title) + "&content=" + Uri.encode(content) + "&zoom=" +
						(zoom > 2 && zoom < 21 ? zoom : "") + "&src=" +
						src
						+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				if (isInstallByread(context, "com.baidu.BaiduMap")) {
					vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_A);
					vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_A);
					//启用Android Intent调起百度地图应用
					context.startActivity(intent_baiduMap);
				} else {
					vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_Z);
					vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_Z);
				}
			} catch (Exception e) {
				vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_ERROR);
				vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_ERROR);
				e.printStackTrace();
			}
		}
		return vo;
	}

	/**
	 * 
	 * describe:地点搜索
	 */
	public static BaiduMapVO searchPoi(Context context, String latitude,
	                                   String longitude, String query, int radius, int zoom, String ion, String src) {
		BaiduMapVO vo = new BaiduMapVO();
		vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_FAILUE);
		vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_FAILUE);
		// An empty query reports E (5); radius is not checked and is written into the URI as the
		// given int.
		if (context == null) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_B);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_B);
		} else if (EmptyUtil.isNullOrEmpty(latitude)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_C);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_C);
		} else if (EmptyUtil.isNullOrEmpty(longitude)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_D);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_D);
		} else if (EmptyUtil.isNullOrEmpty(query)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_E);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_E);
		} else if (EmptyUtil.isNullOrEmpty(ion)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_G);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_G);
		} else if (EmptyUtil.isNullOrEmpty(src)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_J);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_J);
		} else {
			try {
				// 构建Intent
				Intent intent_baiduMap = null;
				// Only query is encoded; location, region and src are inserted as given.
				intent_baiduMap = Intent.getIntent("intent://map/place/search?query=" + Uri.encode(query) + "&location=" + latitude + "," + longitude
						+ "&radius=" + radius + "&region=" + ion + "&zoom=" + (zoom > 2 && zoom < 21 ? zoom : "") + "&src=" + src +
						"#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				if (isInstallByread(context, "com.baidu.BaiduMap")) {
					vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_A);
					vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_A);
					//启用Android Intent调起百度地图应用
					context.startActivity(intent_baiduMap);
				} else {
					vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_Z);
					vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_Z);
				}
			} catch (Exception e) {
				vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_ERROR);
				vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_ERROR);
				e.printStackTrace();
			}
		}
		return vo;
	}

	/***
	 * describe:地点详情
	 */
	public static BaiduMapVO poiDetail(Context context, String uid, int zoom, String src) {
		BaiduMapVO vo = new BaiduMapVO();
		vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_FAILUE);
		vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_FAILUE);
		// An empty uid reports E (5), and an empty src reports J (10).
		if (context == null) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_B);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_B);
		} else if (EmptyUtil.isNullOrEmpty(uid)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_E);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_E);
		} else if (EmptyUtil.isNullOrEmpty(src)) {
			vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_J);
			vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_J);
		} else {
			try {
				Intent intent_baiduMap = null;

				// uid and src are inserted without encoding.
				intent_baiduMap = Intent.getIntent("intent://map/place/detail?uid=" +
						uid + "&zoom=" +
						(zoom > 2 && zoom < 21 ? zoom : "") + "&src=" + src +
						"#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				if (isInstallByread(context, "com.baidu.BaiduMap")) {
					vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_A);
					vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_A);
					//启用Android Intent调起百度地图应用
					context.startActivity(intent_baiduMap);
				} else {
					vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_Z);
					vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_Z);
				}
			} catch (Exception e) {
				vo.setBdFlag(Handler_BaiDuMapEnum.RESULT_CODE_ERROR);
				vo.setBdMessage(Handler_BaiDuMapEnum.RESULT_MESSAGE_ERROR);
				e.printStackTrace();
			}
		}
		return vo;
	}

	
}
