/*
 * Builds query strings. encodeUrl percent-encodes a value as UTF-8 but keeps slashes and colons
 * literal and writes spaces as %20. buildUrl appends each parameter with a non-null value using
 * that encoding.
 */
package com.pelvolio.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtils {
  public static String encodeUrl(String url) {
    try {
      url = URLEncoder.encode(url, "UTF-8");
      url = url.replaceAll("%2F", "/");
      url = url.replaceAll("%3A", ":");
      // URLEncoder writes spaces as "+"; for example, "a b/c" encodes to "a+b%2Fc" and ends as
      // "a%20b/c". A literal "+" in the input was already encoded as %2B, so it is not affected.
      url = url.replaceAll("\\+", "%20");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return url;
  }

  public static String buildUrl(String baseUrl, Map<String, String> params) {
    if (baseUrl == null) {
      return null;
    }
    if (params == null) {
      return baseUrl;
    }
    StringBuilder sb = new StringBuilder();
    sb.append(baseUrl);
    if (baseUrl.contains("?")) {
      sb.append("&");
    } else {
      sb.append("?");
    }
    String urlPath = "";
    for (Map.Entry<String, String> entry : params.entrySet()) {
      if (entry.getValue() == null) {
        Log.e("UrlParmas",
            "error name=" + entry.getKey() + "; value="
                + entry.getValue());
        continue;
      }
      // Keys are appended without encoding; entries with a null value are logged and skipped.
      sb.append(entry.getKey()).append("=").append(UrlUtils.encodeUrl(entry.getValue()))
          .append("&");
    }
    // This drops the trailing "&". With no usable parameters it drops the "?" or "&" added above,
    // so "/p" with an empty map returns "/p".
    urlPath = sb.substring(0, sb.length() - 1);
    return urlPath;
  }
}
