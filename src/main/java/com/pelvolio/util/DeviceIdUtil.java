/*
 * Resolves a persistent identifier for the device and remembers it through AppSettings under the
 * user-name setting, so later calls return the stored value without querying hardware again.
 * getDeviceId tries sources in a fixed order, and filterInvalidId rejects placeholder values at
 * each step. getSubscriberId is a separate, uncached lookup.
 */
package com.pelvolio.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 设备ID工具类
 *
 */
public class DeviceIdUtil {

    static String cachedDeviceId = null;

    public static String cachedSubscriberId = null;

    /**
     * A stored non-empty value wins. Otherwise the sources are the telephony device id, then the
     * Wi-Fi MAC, then DeviceIdFallback. The first accepted one is saved. If all of them fail, the
     * method returns null and saves nothing, so the next call probes the hardware again.
     */
    public static String getDeviceId(final Context context) {
        String deviceId = AppSettings.getInstance(context).getUserName();
        if (deviceId == null || deviceId.length() <= 0) {
            deviceId = filterInvalidId(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId());
            if (deviceId != null) {
                AppSettings.getInstance(context).setUserName(deviceId);
            } else {
                String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                        .getConnectionInfo().getMacAddress();
                // This exact MAC string counts as no usable address, the same as a filtered one.
                deviceId = "02:00:00:00:00:00".equals(mac) ? null : filterInvalidId(mac);
                if (deviceId != null) {
                    AppSettings.getInstance(context).setUserName(deviceId);
                } else if (DeviceIdFallback.isAvailable()) {
                    deviceId = DeviceIdFallback.getFallbackId();
                    AppSettings.getInstance(context).setUserName(deviceId);
                } else {
                    deviceId = null;
                }
            }
        }
        return deviceId;
    }

    /**
     * Returns null for null, empty, "Unknown" (any case), the two listed constants, or a string
     * made only of zeros. For example, "000000" becomes "" once the zeros are removed, so it is
     * rejected. "0x00000000" leaves "x", which is why it is listed on its own.
     */
    public static String filterInvalidId(String id) {
        if (id == null || id.length() <= 0
                || id.equalsIgnoreCase("Unknown")
                || id.equalsIgnoreCase("004999010640000")
                || id.equalsIgnoreCase("0x00000000")
                || (id.replace("0", "").length() == 0)) {
            return null;
        }
        return id;
    }

    public static String getSubscriberId(final Context context) {
        TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service gives null rather than an exception.
        if (systemService == null) {
            return null;
        }
        return systemService.getSubscriberId();
    }
}
