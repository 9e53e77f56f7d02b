/*
 * Checks whether fingerprint checks can run and forwards each one to BiometricPromptApi23 with a
 * fresh CancellationSignal. authenticate first checks the API level, the hardware and the enrolled
 * fingerprints. If any is missing it reports onError(-1) without touching the implementation, so
 * the null mImpl on older devices is never reached.
 */
package cn.com.quaremex.suining.loan.finger;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * 指纹识别入口（Android 6.0 及以上，基于 FingerprintManager）
 */
public class BiometricPromptManager {
    private final Activity mActivity;
    /**
     * This stays null below API 23; the only code that uses it runs after the enable check.
     */
    private IBiometricPromptImpl mImpl;

    public interface OnBiometricIdentifyCallback {
        void onUsePassword();

        void onSucceeded(FingerprintManager.AuthenticationResult result);

        void onFailed();

        void onError(int code, String reason);

        void onCancel();
    }

    public static BiometricPromptManager from(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    public BiometricPromptManager(Activity activity) {
        mActivity = activity;
        if (isAboveApi23()) {
            mImpl = new BiometricPromptApi23(activity);
        }
    }

    /**
     * @param useCrypto true：用保存的 IV 生成解密 Cipher（指纹登录时解密 "pwdEncode"）；
     *                  false：生成新的加密 Cipher，成功后保存 IV（开启指纹时加密并保存 "pwdEncode"）
     */
    public void authenticate(boolean useCrypto, OnBiometricIdentifyCallback callback) {
        if (!isBiometricPromptEnable()) {
            callback.onError(-1, "设备不支持指纹或未录入指纹");
            return;
        }
        // A new signal for each call means cancelling one attempt never affects the next.
        mImpl.authenticate(useCrypto, new CancellationSignal(), callback);
    }

    public boolean isHardwareDetected() {
        FingerprintManager manager = getFingerprintManager();
        return manager != null && manager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        FingerprintManager manager = getFingerprintManager();
        return manager != null && manager.hasEnrolledFingerprints();
    }

    /**
     * 有指纹硬件且已录入指纹
     */
    public boolean isBiometricPromptEnable() {
        return isAboveApi23() && isHardwareDetected() && hasEnrolledFingerprints();
    }

    private FingerprintManager getFingerprintManager() {
        // Returns null below API 23, which both the hardware check and the enrolment check treat
        // as false.
        return isAboveApi23() ? (FingerprintManager) mActivity.getSystemService(Activity.FINGERPRINT_SERVICE) : null;
    }

    private static boolean isAboveApi23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
