/*
 * Mutable holder of device and app facts with a getter and setter for each field and no logic of
 * its own. Until something sets them, the strings stay null, the ints 0 and emulator false.
 */
package com.hp.mob.config;

/**
 * 设备和应用信息，由 DeviceConfigManager 填充。
 */
public class DeviceConfig {
    /**
     * Identifier strings as set by whoever fills this object; any of them may stay null.
     */
    private String imei;
    private String mac;
    private String model;
    private String brand;
    /**
     * The version as a string, kept next to the numeric versionCode below.
     */
    private String version;
    private int versionCode;
    /**
     * Only stores the flag it is given; nothing here detects anything.
     */
    private boolean emulator;
    private String firmware;
    /**
     * Platform level as an int, while firmware above is a free string.
     */
    private int sdkVersion;
    private String abi;
    /**
     * Resolution and density are kept as strings, so any formatting happens where they are filled.
     */
    private String resolution;
    private String density;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isEmulator() {
        return emulator;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getAbi() {
        return abi;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }
}
