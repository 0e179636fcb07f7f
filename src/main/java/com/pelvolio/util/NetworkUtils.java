/*
 * Classifies the device's active network through ConnectivityManager. The boolean checks read the
 * active NetworkInfo and return false when it is missing or disconnected, or when an exception is
 * caught. getNetworkType combines these checks in a fixed order into a label, and
 * getNetworkTypeCode maps that label to a short code.
 */
package com.pelvolio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

  /**
   * 是否网络连接
   */
  public static boolean isNetworkConnected(Context context) {
    try {
      ConnectivityManager manager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (manager == null) {
        Logger.info("couldn't get connectivity manager");
      } else {
        NetworkInfo activenetworkinfo = manager.getActiveNetworkInfo();
        if ((activenetworkinfo != null) && (activenetworkinfo.isConnected())) {
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


  /**
   * 是否WiFi网络
   */

  public static boolean isWifi(Context context) {
    if (context == null) {
      return false;
    }
    try {
      ConnectivityManager manager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      if (networkInfo == null) {
        return false;
      }
      if (!networkInfo.isConnected()) {
        return false;
      }
      // Only TYPE_WIFI counts, so a connected network of any other type falls through to false.
      if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * 是否移动网络
   */
  public static boolean isMobileNetwork(Context context) {
    try {
      ConnectivityManager manager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      if (networkInfo == null) {
        return false;
      }
      if (!networkInfo.isConnected()) {
        return false;
      }
      if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


  /**
   * getSystemService runs before the try, so a null context throws to the caller. The subtype test
   * here does not check isConnected.
   */
  public static boolean is2G(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    try {
      NetworkInfo net = cm.getActiveNetworkInfo();
      if (net != null && net.getType() == ConnectivityManager.TYPE_MOBILE) {
        int netType = net.getSubtype();
        // GPRS, EDGE and CDMA count as 2G; any other mobile subtype returns false.
        if (netType == TelephonyManager.NETWORK_TYPE_GPRS
            || netType == TelephonyManager.NETWORK_TYPE_EDGE
            || netType == TelephonyManager.NETWORK_TYPE_CDMA) {
          return true;
        }
        return false;
      }
    } catch (Exception e) {
    }
    return false;

  }

  public static boolean is4G(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    try {
      NetworkInfo net = cm.getActiveNetworkInfo();
      if (net != null && net.getType() == ConnectivityManager.TYPE_MOBILE) {
        int netType = net.getSubtype();
        // Only the LTE subtype counts as 4G; a null context behaves as it does in is2G.
        if (netType == TelephonyManager.NETWORK_TYPE_LTE) {
          return true;
        }
        return false;
      }
    } catch (Exception e) {
    }
    return false;

  }

  /**
   * The first matching check wins. For example, a connected mobile network with an LTE subtype
   * fails isWifi and is2G, passes is4G and gives "4g". A mobile subtype that is neither 2G nor LTE
   * reaches isMobileNetwork and gives "3g". A connected network that is neither Wi-Fi nor mobile
   * ends as "nonet".
   */
  public static String getNetworkType(Context context) {
    try {
      ConnectivityManager conn = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (conn == null) {
        // "none" is returned only when there is no manager, which is distinct from "nonet".
        return "none";
      }
      if (!isNetworkConnected(context)) {
        return "nonet";
      }
      if (isWifi(context)) {
        return "wifi";
      }
      if (is2G(context)) {
        return "2g";
      }
      if (is4G(context)) {
        return "4g";
      }
      if (isMobileNetwork(context)) {
        return "3g";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "nonet";
  }

  /**
   * Maps "4g" to "4", "3g" to "3", "2g" to "2", "wifi" to "1" and "nonet" to "0". "none" matches
   * no case, so it becomes "-1".
   */
  public static String getNetworkTypeCode(Context context) {

    String netType = getNetworkType(context);

    return "4g".equals(netType) ? "4"
        : ("3g".equals(netType) ? "3"
            : ("2g".equals(netType) ? "2"
                : "wifi".equals(netType) ? "1"
                    : "nonet".equals(netType) ? "0" : "-1"));
  }
}
