/*
 * Holds one identification at a time in static state: startIdentify claims it only when a finger
 * is enrolled, and a match ends it. With 3 attempts, misses give onNotMatch(2), then
 * onNotMatch(1), then onFailed(false).
 */
package com.dds.fingerprintidentify;

import android.app.Activity;

import com.dds.fingerprintidentify.base.BaseFingerprint;

/**
 * Stand-in for the FingerprintIdentify library over a simulated fingerprint device. The device
 * (default: hardware present, a finger enrolled) is set with {@link #setDevice}; a finger on the
 * sensor is {@link #simulate(boolean)}, which answers the identification in progress.
 */
public class FingerprintIdentify {
    private static boolean hardwareEnable = true, registeredFingerprint = true;
    private static FingerprintIdentify identifying;

    private BaseFingerprint.IdentifyListener listener;
    private int availableTimes;

    public FingerprintIdentify(Activity activity, BaseFingerprint.FingerprintIdentifyExceptionListener exceptionListener) {
    }

    public static void setDevice(boolean hardware, boolean fingerRegistered) {
        hardwareEnable = hardware;
        registeredFingerprint = fingerRegistered;
    }

    public static void simulate(boolean matched) {
        FingerprintIdentify current = identifying;
        if (current == null) return;
        if (matched) {
            identifying = null;
            current.availableTimes = 0;
            current.listener.onSucceed();
        } else if (--current.availableTimes > 0) {
            current.listener.onNotMatch(current.availableTimes);
        } else {
            identifying = null;
            current.listener.onFailed(false);
        }
    }

    public boolean isHardwareEnable() {
        return hardwareEnable;
    }

    public boolean isRegisteredFingerprint() {
        return hardwareEnable && registeredFingerprint;
    }

    public boolean isFingerprintEnable() {
        return isRegisteredFingerprint();
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        if (!isFingerprintEnable()) return;
        this.listener = listener;
        this.availableTimes = maxAvailableTimes;
        identifying = this;
    }

    public void cancelIdentify() {
        if (identifying == this) identifying = null;
    }

    public void resumeIdentify() {
        if (listener != null && availableTimes > 0 && isFingerprintEnable()) identifying = this;
    }
}
