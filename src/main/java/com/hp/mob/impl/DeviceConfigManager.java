/*
 * Collects device and app identity into a DeviceConfig owned by this manager. The DeviceConfig
 * starts empty, initDeviceConfigManager fills it, and getDeviceConfig returns that same instance,
 * so callers see values only after init has run. A device id is read from SharedPrefManager under
 * SP_IMEI and generated and saved when missing; the MAC comes from WifiManager with an
 * interface-scan fallback; the rest comes from Build, the package manager, DeviceUtil and display
 * metrics. updateDeviceImei repeats only the id step.
 */
package com.hp.mob.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.hp.mob.AApplication;
import com.hp.mob.config.DeviceConfig;
import com.hp.mob.constants.MConstants;
import com.hp.mob.utils.DeviceUtil;
import com.hp.mob.utils.StringUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceConfigManager {

    private AApplication imContext;

    private DeviceConfig deviceConfig;

    public static final String TAG = "DeviceConfigManager";


    public DeviceConfigManager(AApplication context) {
        this.imContext = context;
        this.deviceConfig = new DeviceConfig();
    }

    public void initDeviceConfigManager() {
        // Any exception escaping initDeviceConfig is printed here, leaving every field after the
        // failing step unset.
        try {
            this.initDeviceConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DeviceConfig getDeviceConfig() {
        return this.deviceConfig;
    }

    protected void initDeviceConfig() throws Exception {

        // The id and MAC steps each catch their own exceptions, so a failure there does not stop
        // later steps; the steps from the package lookup onward have no such guard.
        try {
            String imei = "";
            SharedPrefManager sharedPrefManager = imContext.getSharedPrefManager();

            imei = (String) sharedPrefManager.get(MConstants.SP_IMEI, "");
            // The length check keeps substring(0, 10) in range; a stored value beginning with ten
            // zeros is replaced before the emptiness check below.
            if (imei.length() > 9) {
                if (imei.substring(0, 10).equals("0000000000")) {
                    imei = "null";
                }
            }
            if (StringUtil.isEmptyString(imei)) {
                // A random UUID's 36-character text minus its four dashes gives a 32-character hex
                // id, saved so later runs read the same value.
                imei = UUID.randomUUID().toString().replaceAll("-", "");
                sharedPrefManager.set(MConstants.SP_IMEI, imei);
            }
            deviceConfig.setImei(imei);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取Mac地址
        try {
            WifiManager wifiManager = (WifiManager) imContext.getSystemService(Context.WIFI_SERVICE);

            String wifiMac = wifiManager.getConnectionInfo().getMacAddress();

            // If WifiManager reports either of these fixed addresses, the interface scan in
            // getDeviceMacAddress is used instead.
            if ("02:00:00:00:00:00".equals(wifiMac) || "00:00:00:00:00:00".equals(wifiMac)) {
                wifiMac = getDeviceMacAddress();
            }
            deviceConfig.setMac(wifiMac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取Model
        deviceConfig.setModel(android.os.Build.MODEL);
        //获取设备品牌
        deviceConfig.setBrand(android.os.Build.BRAND);

        //获取应用版本
        PackageInfo packageInfo = imContext.getPackageManager().getPackageInfo(imContext.getPackageName(), 0);
        if (packageInfo != null) {
            deviceConfig.setVersion(packageInfo.versionName);
            deviceConfig.setVersionCode(packageInfo.versionCode);
        } else {
            deviceConfig.setVersion("1.0");
            deviceConfig.setVersionCode(1);
        }
        //手机是否模拟器
        boolean isEmulator = DeviceUtil.isEmulator(imContext);
        deviceConfig.setEmulator(isEmulator);

        String firmwareVer = android.os.Build.VERSION.RELEASE;
        deviceConfig.setFirmware(firmwareVer);

        int sdkversion = android.os.Build.VERSION.SDK_INT;
        deviceConfig.setSdkVersion(sdkversion);

        String abi = DeviceUtil.getCpuAbi();
        deviceConfig.setAbi(abi);
        WindowManager wm = (WindowManager) imContext.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Width comes first, so a 1080 by 1920 portrait screen gives "1080x1920".
        String resolution = width + "x" + height;
        deviceConfig.setResolution(resolution);

        int density = DeviceUtil.getDensityDpi(dm);
        deviceConfig.setDensity(String.valueOf(density));
    }

    /**
     * Looks only at the interface named wlan0, ignoring case: returns "" when it has no hardware
     * address, its formatted address otherwise, and the fixed 02:00:00:00:00:00 text when no such
     * interface exists or enumeration throws.
     */
    public String getDeviceMacAddress() {
        try {

            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder macText = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon; negative bytes print
                    // unsigned, so -1 gives "FF:". Six bytes give 18 characters, trimmed to 17
                    // below.
                    macText.append(String.format("%02X:", b));
                }

                // The guard avoids deleteCharAt(-1) for an empty address array, which then yields
                // "".
                if (macText.length() > 0) {
                    macText.deleteCharAt(macText.length() - 1);
                }
                return macText.toString();
            }

        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    public void updateDeviceImei() {
        try {
            String imei = "";
            SharedPrefManager sharedPrefManager = imContext.getSharedPrefManager();

            imei = (String) sharedPrefManager.get(MConstants.SP_IMEI, "");
            if (imei.length() > 9) {
                if (imei.substring(0, 10).equals("0000000000")) {
                    imei = "null";
                }
            }
            if (StringUtil.isEmptyString(imei)) {
                imei = UUID.randomUUID().toString().replaceAll("-", "");
                sharedPrefManager.set(MConstants.SP_IMEI, imei);
            }
            deviceConfig.setImei(imei);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
