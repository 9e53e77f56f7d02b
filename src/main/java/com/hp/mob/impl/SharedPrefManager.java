/*
 * Wraps the private SharedPreferences file "appconfig" for typed reads and writes. Strings and
 * primitive wrappers go to their native slots; any other object is written as fastjson text and
 * read back with get(key, Class). Strings can be stored AES-encrypted through AESUtils and
 * decrypted by the matching get. One editor is shared by all writes, and each write commits
 * synchronously.
 */
package com.hp.mob.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hp.mob.utils.AESUtils;
import com.hp.mob.utils.StringUtil;

public class SharedPrefManager {

    private static final String APP_CONFIG = "appconfig";
    private Context mContext;
    private SharedPreferences mSettings;
    private SharedPreferences.Editor mEditor;

    public SharedPrefManager(Context context) {
        mContext = context;
        mSettings = context.getSharedPreferences(
                APP_CONFIG, Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
    }

    /**
     * 普通数据获取
     *
     * @param key 键
     * @param defVal 默认值
     * @return Object
     */
    public Object get(String key, Object defVal) {
        // The runtime type of defVal picks the getter, so a null or unsupported default returns
        // defVal without reading; the entry must have been stored with that same type, as
        // SharedPreferences throws ClassCastException on a mismatch.
        if (defVal instanceof String) {
            return mSettings != null ? mSettings.getString(key, String.valueOf(defVal)) :
                    String.valueOf(defVal);
        } else if (defVal instanceof Integer) {
            return mSettings != null ? mSettings.getInt(key, (Integer) defVal) : defVal;
        } else if (defVal instanceof Long) {
            return mSettings != null ? mSettings.getLong(key, (Long) defVal) : defVal;
        } else if (defVal instanceof Boolean) {
            return mSettings != null ? mSettings.getBoolean(key, (Boolean) defVal) : defVal;
        } else if (defVal instanceof Float) {
            return mSettings != null ? mSettings.getFloat(key, (Float) defVal) : defVal;
        } else {
            return defVal;
        }
    }

    /**
     * 获取加密存储的字符串
     *
     * @param key 键
     * @param defVal 默认值
     * @param isEncrypt 是否加密存储
     * @return Object
     */
    public Object get(String key, String defVal, boolean isEncrypt) {
        String result = mSettings != null ? mSettings.getString(key, defVal) : defVal;
        // A missing key returns defVal unchanged and undecrypted; a stored value equal to defVal
        // is also returned as is.
        if (isEncrypt && !TextUtils.isEmpty(result) && !result.equals(defVal)) {
            result = AESUtils.decryptAES(result);
        }
        return result;
    }

    /**
     * 获取对象
     *
     * @param key 键
     * @param c 类型
     * @return T
     */
    public <T> T get(String key, Class<T> c) {
        if (mSettings == null) {
            return null;
        }

        String result = mSettings.getString(key, "");
        if (StringUtil.isEmptyString(result)) {
            return null;
        }

        // Missing or empty entries give null; otherwise the text written by putObject's JSON
        // branch is parsed back into c.
        return JSON.parseObject(result, c);
    }

    public boolean set(String key, Object ob) {
        return putObject(key, ob);
    }

    public boolean set(String key, String ob, boolean isEncrypt) {
        // Empty strings skip encryption; if encryption throws, getEncryptString hands back the
        // plain text, which is then stored unencrypted.
        return (isEncrypt && !TextUtils.isEmpty(ob)) ? putObject(key, getEncryptString(ob)) :
                putObject(key, ob);
    }

    public boolean remove(String key) {
        mEditor.remove(key);
        return mEditor.commit();
    }

    /**
     * 获得加密后的字符串
     */
    private String getEncryptString(String ob) {
        String result = ob;
        try {
            result = AESUtils.encryptAES(ob);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 部分存储小段轻量数据 使用此方法
     *
     * @param key 键
     * @param ob 对象
     */
    private boolean putObject(String key, Object ob) {
        if (mEditor == null) {
            return false;
        }

        if (ob instanceof String) {
            mEditor.putString(key, String.valueOf(ob));
            return mEditor.commit();
        } else if (ob instanceof Integer) {
            // Numbers and booleans pass through String.valueOf and back, which keeps the value:
            // Integer 42 becomes "42" and parses to 42.
            mEditor.putInt(key, Integer.valueOf(String.valueOf(ob)));
            return mEditor.commit();
        } else if (ob instanceof Long) {
            mEditor.putLong(key, Long.valueOf(String.valueOf(ob)));
            return mEditor.commit();
        } else if (ob instanceof Boolean) {
            mEditor.putBoolean(key, Boolean.valueOf(String.valueOf(ob)));
            return mEditor.commit();
        } else if (ob instanceof Float) {
            mEditor.putFloat(key, Float.valueOf(String.valueOf(ob)));
            return mEditor.commit();
        } else {
            // Any other object, such as a bean, is stored as its JSON text under the key.
            String json = JSONObject.toJSONString(ob);
            mEditor.putString(key, json);
            return mEditor.commit();
        }
    }

}
