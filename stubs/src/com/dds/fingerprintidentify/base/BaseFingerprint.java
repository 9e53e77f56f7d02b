package com.dds.fingerprintidentify.base;

/** Stand-in for the FingerprintIdentify library's base: its listener contracts. */
public abstract class BaseFingerprint {

    public interface FingerprintIdentifyExceptionListener {
        void onCatchException(Throwable exception);
    }

    public interface IdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);
    }
}
