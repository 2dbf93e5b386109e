/*
 * Collects device, network and app identifiers from Android system services and SDK calls and
 * returns them as strings, and getDeviceInfo gathers them into one JSON string. Several helpers
 * pick their source by API level: the MAC address, for example, comes from WifiInfo, from a sysfs
 * file or from the wlan0 network interface. Many lookups catch exceptions and fall back to an
 * empty string, and fields with no source here return fixed empty strings. getDeviceIP depends on
 * getNetworkType to choose between the Wi-Fi address and an interface scan. No state is kept
 * between calls.
 */
package com.dh.usdk.interactive.unity.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dh.ulibrary.constants.FunType;
import com.dh.ulibrary.internal.ParameterManager;
import com.dh.ulibrary.internal.USdkSurface;
import com.dh.ulibrary.internal.log.LogUtils;
import com.dh.ulibrary.surface.DhUSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {

    /*** get imei ***/
    public static String getIMEI(Context context) {
        String imei = "";
        // READ_PHONE_STATE is checked only from API 23 on. Without it, the empty string is
        // returned and TelephonyManager is never touched.
        if (!checkReadPhoneStatePermission(context)) {
            return imei;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                // On API 26 and above this reads the IMEI, below it the device id; any exception
                // leaves the empty default.
                imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?  tm.getImei() : tm.getDeviceId();
            } catch (Exception e) {
            }
        }
        return imei;
    }

    /**
     * Calls each getter in turn and stores its result under a fixed key. network_type is stored as
     * text, "2" for Wi-Fi and "1" otherwise. On Android's org.json, putting a null value removes
     * the key, so a getter that returns null leaves its key out. A JSONException only prints a
     * stack trace, so the keys put before it stay in the output.
     */
    public static String getDeviceInfo(Activity activity) {
        String adid = DeviceUtil.getGoogleAdvertisingID(activity);
        String idfv = DeviceUtil.getIDfv();
        String dhid = DeviceUtil.getShuMeiSolroLixID();
        // The activity is passed as a plain Context here, so the permission check inside getIMEI
        // uses it.
        String imei = DeviceUtil.getIMEI(activity);
        String android_id = DeviceUtil.getAndroidId(activity);
        String appflyer_id = DeviceUtil.getAppflyerID();
        String device_token = DeviceUtil.getGoogleDeviceToken(activity);
        String mac_address = DeviceUtil.getMacAddress(activity);
        String country = DeviceUtil.getCountry(activity);
        String device_model = DeviceUtil.getDeviceModel();
        String device_name = DeviceUtil.getDeviceName();
        String os_version = DeviceUtil.getOS();
        String app_version = DeviceUtil.getAppVersionName(activity);
        int network_type = DeviceUtil.getNetworkType(activity);
        String ip = DeviceUtil.getDeviceIP(activity);
        String platform = DeviceUtil.getPlatFrom();
        String oa_id = DeviceUtil.getOAId();
        String package_ = DeviceUtil.getPackName(activity);
        JSONObject jb = new JSONObject();
        try {
            jb.put("platform", platform);
            jb.put("adid", adid);
            jb.put("ip", ip);
            jb.put("idfv", idfv);
            jb.put("dhid", dhid);
            jb.put("imei", imei);
            jb.put("android_id", android_id);
            jb.put("appflyer_id", appflyer_id);
            jb.put("device_token", device_token);
            jb.put("mac_address", mac_address);
            jb.put("country", country);
            jb.put("device_model", device_model);
            jb.put("device_name", device_name);
            jb.put("os_version", os_version);
            jb.put("app_version", app_version);
            jb.put("network_type", network_type + "");
            jb.put("oa_id", oa_id);
            jb.put("package", package_);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String deviceInfo = jb.toString();
        LogUtils.d("device info:" + deviceInfo);
        return deviceInfo;
    }

    // platform 安卓 ANDROID
    public static String getPlatFrom() {
        return "ANDROID";
    }

    // appflyer adid
    public static String getAppflyerADID() {
        return "";
    }

    // idfv
    public static String getIDfv() {
        return "";
    }

    // 设备ip
    public static String getDeviceIP(Context context) {
        // Only type 2 (Wi-Fi) reads WifiManager's connection address. Every other case, including
        // no connection at all, falls back to scanning the network interfaces.
        int network_type = DeviceUtil.getNetworkType(context);
        String ip = "";
        if (network_type == 2) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // WifiInfo packs the IPv4 address into an int with the first octet in the lowest byte,
            // which is the order intToIp unpacks.
            int ipAddress = wifiInfo.getIpAddress();
            ip = intToIp(ipAddress);
        } else {
            ip = getLocalIPAddress();
        }
        LogUtils.d("get device ip:" + ip);
        return ip;
    }

    private static String intToIp(int i) {

        // Shift binds tighter than &, so the last term masks after shifting. This stops sign
        // extension from turning a high byte such as 0xC0 into -64 instead of 192.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Returns the first address that is not loopback and whose text is IPv4. If nothing matches,
     * hostIp still holds the last address examined, which may be loopback or IPv6. It stays ""
     * only when no address was seen, or when an exception hit before the first one.
     */
    private static String getLocalIPAddress() {
        String hostIp = "";
        try {
            List<NetworkInterface> nis = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nis) {
                List<InetAddress> ias = Collections.list(ni.getInetAddresses());
                for (InetAddress ia : ias) {
                    hostIp = ia.getHostAddress();
                    if (!ia.isLoopbackAddress() && InetAddressUtils.isIPv4Address(hostIp)) {
                        return hostIp;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d("ipv4 e:" + e.toString());
        }
        return hostIp;
    }

    //app包名
    public static String getPackName(Context context) {
        return context.getPackageName();
    }


    //android_id
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            // Any exception leaves the empty default, and a null from the lookup is returned as it
            // is.
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        LogUtils.d("androidId:" + androidId);
        return androidId;
    }

    //appflyer id
    public static String getAppflyerID() {
        // The "" + concatenation turns a null from ParameterManager into the text "null" instead
        // of returning null.
        return "" + ParameterManager.getData("appflyer_id");
    }

    //谷歌设备 token
    public static String getGoogleDeviceToken(Activity activity) {
        return USdkSurface.getInstance().callFunction(activity, FunType.FUNCTION_TYPE_FIREBASE_TOKEN);
    }

    //mac地址
    public static String getMacAddress(Context context) {
        // 如果是6.0以下，直接通过wifimanager获取
        String mac = "";
        // API levels below 23 read WifiInfo. The middle branch covers API 23 only, since N is 24,
        // and reads the sysfs file. API 24 and up format the wlan0 interface's hardware address.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getDefaultMac(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = getAndroidMNMacAddress(context);
        } else {
            mac = getAndroidNMacAddress();
        }
        return mac;
    }

    private static String getDefaultMac(Context context) {
        String mac = "";
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMan == null) {
            return mac;
        }
        try {
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            if (wifiInfo == null) {
                return mac;
            }
            // getMacAddress may return null. TextUtils.isEmpty accepts null, so in that case null
            // is returned unchanged.
            mac = wifiInfo.getMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                // Locale.ENGLISH keeps locale-specific case rules from altering the hex letters.
                mac = mac.toUpperCase(Locale.ENGLISH);
            }
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * Only interfaces named wlan0 (case-insensitive) are formatted, and if more than one matches,
     * the last one wins. An empty or null hardware address returns "" at once, without checking
     * any later interface.
     */
    private static String getAndroidNMacAddress() {
        String mac = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            if (interfaces == null || interfaces.size() == 0) {
                return mac;
            }
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    // 只取wlan0地址
                    continue;
                }
                byte[] addr = networkInterface.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    return mac;
                }
                StringBuilder b = new StringBuilder();
                for (byte aMac : addr) {
                    // %X formats a negative byte as unsigned, so 0xAB prints "AB" and not a
                    // negative number. For example, the bytes {0x02, 0xAB} build "02:AB:", and the
                    // trailing colon is trimmed below to give "02:AB".
                    b.append(String.format("%02X:", aMac));
                }
                if (b.length() > 0) {
                    b.deleteCharAt(b.length() - 1);
                }
                mac = b.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    private static String getAndroidMNMacAddress(Context context) {
        String mac = "";
        try {
            // A missing file or read error leaves "". readLine can return null for an empty file.
            try (BufferedReader br = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
                // Only the first line is read, and unlike the other two sources it is returned
                // without uppercasing.
                mac = br.readLine();
            }
        } catch (Exception e) {
        }
        return mac;
    }

    //国家地区
    public static String getCountry(Context context) {
        // On API 24 and up the first locale in the list is used, and older levels read the single
        // locale field. The result is that locale's region code, which is empty if the locale has
        // none. No exception is caught here.
        String country = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        LogUtils.d("country:" + country);
        return country;
    }

    public static String getNetOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String simOperator = manager.getSimOperator();
            // The SIM operator string is parsed as an integer and matched against the listed
            // codes, with each group mapping to one carrier name. A non-numeric value such as an
            // empty string, or a null manager, throws and ends in "unknown".
            switch (Integer.parseInt(simOperator)) {
                case 46000:
                case 46002:
                case 46007:
                case 46008:
                    return "中国移动";
                case 46001:
                case 46006:
                case 46009:
                    return "中国联通";
                case 46003:
                case 46005:
                case 46011:
                    return "中国电信";
                default:
                    return "unknown";
            }
        } catch (Exception e) {
            return "unknown";
        }
    }

    //  2: wifi，1: 其他
    public static int getNetworkType(Context context) {
        // A detailed label is built, but only "WIFI" is compared at the end. So every mobile
        // generation, the "unknown" cases and no connection all collapse to 1. The "3G" default
        // survives only for mobile subtypes that fall through without reassignment.
        String netType = "3G";
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int subType = networkInfo.getSubtype();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4G";
                        break;
                    default:
                        // The three listed subtype names leave netType at its "3G" default, and
                        // any other name becomes the label as it is.
                        String typeName = networkInfo.getSubtypeName();
                        // TD-SCDMA、WCDMA、CDMA2000 也算 3G
                        if (!typeName.equalsIgnoreCase("TD-SCDMA") && !typeName.equalsIgnoreCase("WCDMA")
                                && !typeName.equalsIgnoreCase("CDMA2000")) {
                            netType = typeName;
                        }
                        break;
                }
            } else {
                netType = "unknown";
            }
        } else {
            netType = "unknown";
        }
        if (TextUtils.equals(netType, "WIFI")) {
            return 2;
        } else {
            return 1;
        }

    }


    // app 版本名
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // NameNotFoundException is caught and leaves "". A manifest with no version name gives
            // null.
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //操作系统版本 安卓：Android4.5
    public static String getOS() {
        StringBuilder sb = new StringBuilder();
        // No separator is added, so the release "11" gives "Android11".
        sb.append("Android").append(Build.VERSION.RELEASE);
        return sb.toString();
    }

    //设备名称  安卓 手机品牌
    public static String getDeviceName() {
        return Build.BRAND;
    }

    //设备型号  安卓 手机型号
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    //OA_ID
    public static String getOAId() {
        return "";
    }

    //数美 id
    public static String getShuMeiSolroLixID() {
        // Passes a null activity to the SDK call, unlike getGoogleDeviceToken, which forwards one.
        return DhUSdk.getInstance().callFunction(null, FunType.FUNCTION_TYPE__SHU_MEI_ID);
    }

    //谷歌广告ID
    public static String getGoogleAdvertisingID(Context context) {
        return "" + ParameterManager.getData("google_adverstring_id");
    }

    private static boolean checkReadPhoneStatePermission(Context context) {
        // Below API 23 dangerous permissions are granted at install time, so there is nothing to
        // check at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static String getResolution(Context context) {
        // widthPixels and heightPixels follow the current orientation. A portrait phone might give
        // "1080*2340", and the same phone in landscape gives "2340*1080".
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        StringBuilder sb = new StringBuilder();
        sb.append(screenWidth).append("*").append(screenHeight);
        return sb.toString();
    }
}
