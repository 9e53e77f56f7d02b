/*
 * Checks whether the installed package is signed by a certificate whose SHA-256 digest matches a
 * given fingerprint. check walks the package's signer certificates, formats each digest as
 * colon-separated upper-case hex and compares it with the expected value, ignoring case. Any
 * lookup or digest failure makes the result false.
 */
package cn.com.quaremex.suining.loan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

/**
 * 校验安装包签名证书的 SHA-256 指纹（冒号分隔的大写十六进制）
 */
public class SignatureValidator {
    private final Context context;
    private final String expectedFingerprint;

    public SignatureValidator(Context context, String expectedFingerprint) {
        this.context = context;
        this.expectedFingerprint = expectedFingerprint;
    }

    /**
     * 任一签名证书与预期指纹一致时返回 true；取不到签名时返回 false
     */
    public boolean check() {
        try {
            for (Signature signature : getSignatures()) {
                if (fingerprint(signature.toByteArray()).equalsIgnoreCase(expectedFingerprint)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private Signature[] getSignatures() throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        Signature[] signatures;
        // From Android P on, signers come from signingInfo; older versions use the deprecated
        // signatures field. A null result on either path becomes an empty array, so check returns
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
        } else {
            signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        }
        return signatures == null ? new Signature[0] : signatures;
    }

    private static String fingerprint(byte[] cert) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(cert);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // Each byte becomes two upper-case hex digits, with a colon before every byte but the
            // first. For example, bytes 0x0A and 0xFF give "0A:FF", and the 32 SHA-256 bytes give
            // 95 characters.
            builder.append(i == 0 ? "" : ":").append(String.format("%02X", digest[i]));
        }
        return builder.toString();
    }
}
