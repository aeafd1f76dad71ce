/*
 * Gathers device and app facts: free space on the download path, version code and name, screen
 * size, a JSON dump of package and Build fields, and a hashed device identifier. getDeviceId walks
 * a fallback chain through readImei, getSerial, getWifiMacAddress and getAndroidId, then feeds the
 * first usable value to hashWithAlgorithm, which digests it and turns the bytes into hex with
 * toHexString. Several methods read state through App.getInstance(), so the application object
 * must exist before they are called. Many failures are caught and turned into 0, null, an empty
 * string or partial data rather than thrown.
 */
package com.lanbetra.now.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lanbetra.now.App;
import com.lanbetra.now.common.StoragePaths;
import com.lanbetra.now.manager.DownloadRepository;
import com.lanbetra.now.manager.UserManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

@NBSInstrumented
public class DeviceUtils {
    private static String TAG = "k";

    /**
     * 获取手机可用存储空间大小
     */
    public static long getAvailableStorageSize() {
        // Stays 0 when StatFs throws, which checkExternalStorage reads as no usable space.
        long size = 0;
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            //获取SD卡路径,获取状态信息
            StatFs fileStat = new StatFs(StoragePaths.getDownloadPath());

            // Available space is block size times free blocks, e.g. 4096 × 262,144 = 1,073,741,824
            // bytes (1 GiB).
            if (Build.VERSION.SDK_INT > 18) {
                availableBlocks = fileStat.getAvailableBlocksLong();  //可用的块数量
                blockSize = fileStat.getBlockSizeLong();  //块大小（字节）
            } else {
                availableBlocks = fileStat.getAvailableBlocksLong();
                blockSize = fileStat.getBlockSizeLong();
            }
            //可用空间 = 每块的字节 * 可用块
            size = blockSize * availableBlocks;
            Logger.logVerboseArgs(TAG,
                    "=== 可用大小:%s 路径%s ===", size,
                    StoragePaths.getDownloadPath());
        } catch (IllegalArgumentException e) {
            // StatFs rejects a path it cannot stat with IllegalArgumentException; size then stays
            // 0.
            Logger.logFatal(TAG, "=====getAvailSize异常======" + e);
        }
        return size;
    }




    /**
     * Switches the download path to the external storage root when the configured one reports zero
     * free bytes, whether from a full disk or a failed StatFs; otherwise leaves the path alone.
     */
    public static void checkExternalStorage() {
        long size = getAvailableStorageSize();
        if (size == 0) {
            //可用大小为0时，改用外部存储根目录
            DownloadRepository.getInstance().setDownloadPath(Environment
                    .getExternalStorageDirectory().getPath());
        }
    }

    /**
     * Reads versionCode from the app's own PackageInfo; returns 0 if the lookup throws.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            Context context = App.getInstance();
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Same lookup as getVersionCode but returns versionName, or null when the lookup throws.
     */
    public static String getVersionName() {
        String versionName = null;
        try {
            // 获取packagemanager的实例
            Context context = App.getInstance();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 获取 android_id
     */
    public static String getAndroidId() {
        // Can return null; getDeviceId checks for that before hashing.
        Context context = App.getInstance();
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * 获取设备标识：依次尝试IMEI、序列号、WIFI MAC地址和android_id，结果经SHA-256处理
     */
    public static String getDeviceId() {
        // Sources are tried in order: IMEI, Build.SERIAL, Wi-Fi MAC, android_id. The chosen value
        // is lower-cased and hashed to 64 lowercase hex chars, since SHA-256 gives 32 bytes. The
        // result is "" only when every source is null. A SecurityException falls back to the
        // hashed android_id, or "" when android_id is null.
        String serial = null;
        try {
            String imei = null;
            // readImei returns android_id without READ_PHONE_STATE. Serial, MAC and android_id are
            // tried when the IMEI is null, empty, fifteen zeros or "0".
            imei = readImei(App.getInstance());

            // imei null?
            if (null == imei || imei.length() == 0 || "000000000000000".equals(imei) || "0".equals(imei)) {
                Logger.logFatal(TAG, "IMEI id is empty or an emulator.");
                // serial number
                serial = getSerial();
                // The serial is screened against the same sentinel values as the IMEI before the
                // Wi-Fi MAC is tried.
                if (null == serial || serial.length() == 0 || "000000000000000".equals(serial) || "0".equals(serial)) {
                    Logger.logFatal(TAG, "DeviceId id is empty or an emulator.");
                    // wifi mac address
                    serial = getWifiMacAddress();
                }
                // still empty?
                if (TextUtils.isEmpty(serial)) {
                    // Here serial is either a usable serial or the MAC lookup result; a null or
                    // empty MAC leads to android_id, which may itself be null.
                    serial = getAndroidId();
                }
            } else {
                serial = imei;
            }

            if (serial != null) {
                // Lower-casing first makes the id independent of case, so the upper-cased MAC from
                // getWifiMacAddress hashes the same as a lower-case one.
                serial = serial.toLowerCase();
                try {
                    // If hashing throws, serial keeps the lower-cased raw value instead of a
                    // 64-char hex string.
                    serial = hashWithAlgorithm("SHA-256", serial);
                } catch (java.security.NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (java.io.UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                serial = "";
            }

        } catch (java.lang.SecurityException e) {
            Logger.logFatal(TAG, "Device identifier read denied, using android_id: " + e);
            serial = getAndroidId();
            if (serial != null) {
                try {
                    // Any exception here is caught, and serial then keeps the raw android_id, not
                    // lower-cased, because the lower-cased copy only exists as the argument.
                    serial = hashWithAlgorithm("SHA-256", serial.toLowerCase());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                serial = "";
            }
        }

        return serial;
    }

    /**
     * 取设备的IMEI号
     */
    private static String readImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        // Without the permission android_id stands in for the IMEI; serial and MAC read the same
        // on every phone from Android 8 and 6.
        if (ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 没有READ_PHONE_STATE权限时返回android_id
            imei = getAndroidId();
        } else {
            imei = tm.getDeviceId();
        }

        return imei;
    }

    /**
     * 获取设备序列号
     */
    private static String getSerial() {
        return android.os.Build.SERIAL;
    }

    /**
     * 获取设备型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机系统版本
     */
    public static int getSdkInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Returns the connected Wi-Fi MAC upper-cased, or null when the service, the connection info
     * or the address is missing or empty.
     */
    private static String getWifiMacAddress() {
        WifiManager wm = (WifiManager) App.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                String macAddress = wi.getMacAddress();
                if (macAddress != null && macAddress.length() > 0) {
                    return macAddress.toUpperCase();
                }
            }
        }
        return null;
    }

    /**
     * 按指定算法计算摘要，返回小写十六进制字符串
     *
     * @param algorithm
     * @param source
     */
    public static String hashWithAlgorithm(String algorithm, String source) throws java.security.NoSuchAlgorithmException, UnsupportedEncodingException {
        // getInstance throws NoSuchAlgorithmException for an unknown name; the digest input is the
        // ISO-8859-1 bytes of source.
        MessageDigest digester = MessageDigest.getInstance(algorithm);
        digester.update(source.getBytes("iso-8859-1"), 0, source.length());
        return toHexString(digester.digest());
    }


    /**
     * Emits two lowercase hex chars per byte, high nibble first, so the 32 bytes of SHA-256 become
     * 64 chars.
     */
    private static String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // The unsigned shift and mask drop sign extension: byte -1 gives (-1 >>> 4) & 0x0f =
            // 15, printed as 'f'.
            int hn = (b[i] >>> 4) & 0x0f;
            for (int c = 0; c < 2; c++) {
                if (hn >= 0 && hn <= 9) {
                    sb.append((char) (hn + '0'));
                } else {
                    sb.append((char) (hn - 10 + 'a'));
                }
                // The inner loop runs twice, first with the high nibble set above, then with this
                // low nibble, e.g. 0x3c prints '3' then 'c'.
                hn = b[i] & 0x0f;
            }
        }

        return sb.toString();
    }

    /**
     * 获取设备参数
     */
    public static String getDeviceInfoJson() {
        JSONObject deviceInfo = new JSONObject();
        PackageManager packageManager = App.getInstance().getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(App.getInstance().getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                // A null versionName is stored as the text "null", and versionCode is stored as a
                // string.
                String versionName = info.versionName == null ? "null" : info.versionName;
                String versionCode = info.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
                deviceInfo.put("username", UserManager.getInstance().getUserId());
            }
            // Copies every declared field of Build by reflection, reading static fields with a
            // null receiver. A field whose value is null makes toString throw, and the catch below
            // then ends the loop, leaving only the entries added so far.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // deviceInfo is always a JSONObject here, so serialization goes through
        // NBSJSONObjectInstrumentation.toString.
        return !(deviceInfo instanceof JSONObject) ? deviceInfo.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) deviceInfo);
    }


    /**
     * Returns {widthPixels, heightPixels} of the default display from the given context's
     * WindowManager.
     */
    public static int[] getScreenSize(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }


}
