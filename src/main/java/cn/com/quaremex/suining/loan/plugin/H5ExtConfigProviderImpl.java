/*
 * Answers H5 container config lookups for three keys, matched case-insensitively, with fixed
 * values; any other key yields null.
 */
package cn.com.quaremex.suining.loan.plugin;

import com.mpaas.nebula.adapter.api.H5ExtConfigProvider;

public class H5ExtConfigProviderImpl implements H5ExtConfigProvider {
    @Override
    public String getConfig(String key) {
        if ("h5_shouldverifyapp".equalsIgnoreCase(key)) {
            //验证应用来源
            return "YES";
        }
        if ("TSBS".equalsIgnoreCase(key)) {
            return "0";
        }
        if ("h5_packageDowngradeSwitch".equalsIgnoreCase(key)) {
            //开启H5的离线包降级
            return "YES";
        }
        return null;
    }
}
