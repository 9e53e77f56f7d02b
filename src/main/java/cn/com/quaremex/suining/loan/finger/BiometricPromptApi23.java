/*
 * Runs one fingerprint check. authenticate first builds an AES/CBC cipher, then shows a modal
 * dialog and hands the cipher to FingerprintManager inside a CryptoObject. It routes the system
 * callbacks to the caller's callback and dismisses the dialog on success or error. In encrypt mode
 * the cipher picks a fresh IV, which is saved to ACache after a successful scan. Decrypt mode
 * reads that IV back, so an encrypting run must succeed before any decrypting run can build its
 * cipher.
 */
package cn.com.quaremex.suining.loan.finger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * FingerprintManager 实现：弹出提示框，密钥优先放在 AndroidKeyStore（需指纹解锁），
 * 不支持 AndroidKeyStore 时退回保存在 ACache 中的普通 AES 密钥
 */
class BiometricPromptApi23 implements IBiometricPromptImpl {
    private static final String KEY_NAME = "cn.com.quaremex.suining.loan.finger";
    private static final String KEY_IV = "fingerIv";
    private static final String KEY_PLAIN = "fingerKey";
    private final Activity mActivity;
    private final FingerprintManager mFingerprintManager;
    private final ACache mCache;

    BiometricPromptApi23(Activity activity) {
        mActivity = activity;
        mFingerprintManager = (FingerprintManager) activity.getSystemService(Activity.FINGERPRINT_SERVICE);
        mCache = ACache.get(activity.getApplicationContext());
    }

    @Override
    public void authenticate(boolean decrypt, final CancellationSignal cancel,
                             final BiometricPromptManager.OnBiometricIdentifyCallback callback) {
        final Cipher cipher;
        try {
            // If the cipher cannot be built in either mode, the caller gets onError(-1) and no
            // dialog is shown.
            cipher = createCipher(decrypt);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(-1, "指纹密钥不可用，请重新开启指纹登录");
            return;
        }
        final boolean encrypt = !decrypt;
        // The dialog is not cancelable, so the back key cannot close it; only its two buttons or a
        // success or error callback do.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle("指纹验证")
                .setMessage("请验证已有指纹")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The signal is cancelled before the caller is told, so the error the
                        // system then raises sees isCanceled() true and is suppressed; the caller
                        // gets only onCancel. The password button below follows the same order.
                        cancel.cancel();
                        callback.onCancel();
                    }
                })
                .setNeutralButton("使用密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancel.cancel();
                        callback.onUsePassword();
                    }
                })
                .show();
        // Wrapping the cipher binds it to this scan: with the keystore key, which requires user
        // authentication, the cipher can process data only after success. The caller retrieves the
        // cipher from the result passed to onSucceeded.
        mFingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancel, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        dialog.dismiss();
                        // Errors that follow a dialog-button cancel are swallowed because that
                        // button already told the caller; any other error reaches onError with the
                        // system's code and text.
                        if (!cancel.isCanceled()) {
                            callback.onError(errorCode, String.valueOf(errString));
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        dialog.setMessage(helpString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        dialog.dismiss();
                        if (encrypt) {
                            // The IV is saved before onSucceeded, so the stored IV matches the one
                            // the caller's encryption will use; it replaces any earlier IV, which
                            // later decrypt runs can no longer use.
                            mCache.put(KEY_IV, Base64.encodeToString(cipher.getIV(), Base64.URL_SAFE));
                        }
                        callback.onSucceeded(result);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        dialog.setMessage("指纹不匹配，请重试");
                        // A non-matching finger keeps the dialog open and the scan running, and
                        // each miss is reported through onFailed.
                        callback.onFailed();
                    }
                }, null);
    }

    private Cipher createCipher(boolean decrypt) throws Exception {
        SecretKey key;
        Cipher cipher;
        try {
            // Only a KeyStoreException switches to the fallback key; other failures in this block
            // propagate to authenticate, which reports onError.
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // The key is generated only when the alias is missing, so every run in both modes
            // reuses the same key.
            if (!keyStore.containsAlias(KEY_NAME)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(true)
                        .build());
                generator.generateKey();
            }
            key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (KeyStoreException e) {
            // 没有 AndroidKeyStore（如 Robolectric）时，用保存的普通 AES 密钥
            String plain = mCache.getAsString(KEY_PLAIN);
            // The first fallback run generates a 128-bit AES key and stores it in ACache as
            // Base64; later runs decode that same key.
            if (plain == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128);
                plain = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.URL_SAFE);
                mCache.put(KEY_PLAIN, plain);
            }
            key = new SecretKeySpec(Base64.decode(plain, Base64.URL_SAFE), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        }
        if (decrypt) {
            // Decryption needs the IV saved by an earlier successful encrypting scan; without it
            // the cipher is not built and authenticate reports onError.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Base64.decode(mCache.getAsString(KEY_IV), Base64.URL_SAFE)));
        } else {
            // No IV is passed here, so the cipher generates a random one, which is read back with
            // getIV() after success.
            cipher.init(Cipher.ENCRYPT_MODE, key);
        }
        return cipher;
    }
}
