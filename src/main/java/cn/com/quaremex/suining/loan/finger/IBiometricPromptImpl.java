/*
 * Declares the one operation a fingerprint prompt provides: a cancellable authentication that
 * reports through a manager callback.
 */
package cn.com.quaremex.suining.loan.finger;

import android.os.CancellationSignal;

interface IBiometricPromptImpl {
    /**
     * 启动指纹认证
     */
    void authenticate(boolean decrypt, CancellationSignal cancel,
                      BiometricPromptManager.OnBiometricIdentifyCallback callback);
}
