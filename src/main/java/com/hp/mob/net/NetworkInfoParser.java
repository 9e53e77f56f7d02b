/*
 * Caches the device's connectivity in static fields and answers questions about it: whether a
 * network is up, Wi-Fi versus mobile generation, and the extra-info label used to pick an HTTP
 * proxy for OkHttp. parserNetwork is the only writer of these fields. On disconnect it clears
 * them, and on connect it fills them from the active NetworkInfo. Methods such as isNetConnect and
 * getNetType call it first and so report fresh values. The Raw variants return what the last
 * refresh left, which before any refresh is disconnected with type -1. getCurrentIpAddress reads
 * network interfaces directly.
 */
package com.hp.mob.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.hp.mob.AApplication;
import com.hp.mob.utils.ULog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.util.Enumeration;

import okhttp3.OkHttpClient;

public class NetworkInfoParser {
    public static final String TAG = "NetworkInfoParser";

    /**
     * netType holds -1 when disconnected or for types other than Wi-Fi and mobile, and
     * ConnectivityManager.TYPE_WIFI for Wi-Fi; for mobile it holds the generation code from
     * getNetworkClass (2, 3, 4, or 0 when unknown).
     */
    private static int netType = -1;
    private static String netSubTypeName = null;
    private static String netExtraType = null;
    private static boolean netConnect = false;


    /**
     * Proxy hosts used by getHttpConnector with WAP_PORT: the first when the extra-info label
     * contains "ctwap", the second for any other label containing "wap".
     */
    public final static String CT_WAP_PROXY_IP = "10.0.0.200";
    public final static String WAP_PROXY_IP = "10.0.0.172";


    public static final int WAP_PORT = 80;



    /**
     * Synchronized so the four fields change together. A null netInfo is replaced by the active
     * network from ConnectivityManager, and if that is also null the state counts as disconnected.
     */
    public static synchronized void parserNetwork(NetworkInfo netInfo, Context context) {

        if (netInfo == null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                netInfo = cm.getActiveNetworkInfo();
            }
        }

        // States other than DISCONNECTED and CONNECTED, such as CONNECTING, match neither branch
        // and leave the previous values in place.
        if (netInfo == null || netInfo.getState() == NetworkInfo.State.DISCONNECTED) {
            netConnect = false;
            netType = -1;
            netSubTypeName = null;
            netExtraType = null;

        } else if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
            netConnect = true;
            netType = getNetworkClass(context, netInfo.getType());
            netSubTypeName = netInfo.getSubtypeName();
            netExtraType = netInfo.getExtraInfo();
            // Falls back to the type name when extra info is null, so the label checks below still
            // have a string to match.
            if(netExtraType==null){
                netExtraType = netInfo.getTypeName();
            }
        }

    }



    public static synchronized OkHttpClient.Builder getHttpConnector(Context context) {
        parserNetwork(null,context);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (netConnect && netExtraType != null) {
            // "ctwap" is tested before "wap" because it also contains "wap"; reversing the order
            // would send those networks to the other proxy. When disconnected or without a label,
            // the builder is returned with no proxy.
            if (netExtraType.toLowerCase()
                    .contains("ctwap")) {
                builder = builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(CT_WAP_PROXY_IP, WAP_PORT)));

                ULog.d(TAG, "getHttpConnector -- set ctwap proxy for connector");

            } else if (netExtraType.toLowerCase().contains("wap")) {

                builder = builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(WAP_PROXY_IP, WAP_PORT)));

                ULog.d(TAG, "getHttpConnector -- set wap proxy for connector");

            } else {
                ULog.d(TAG, "getHttpConnector -- common connector");
            }
        }

        return builder;
    }




    //get ip
    public static String getCurrentIpAddress() {
        try {
            // Walks every interface and returns the first non-loopback address in enumeration
            // order, which may be IPv4 or IPv6. Returns null when there is none or the lookup
            // throws.
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            for (; en != null && en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> eAddress = intf.getInetAddresses(); eAddress != null && eAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = eAddress.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {

                        return inetAddress.getHostAddress();
                    }

                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    public static synchronized boolean isWapConnector(AApplication context) {
        parserNetwork(null,context);

        // Also requires isBaseDataOk() on the application. Any label containing "wap" matches, so
        // "ctwap" networks count too.
        if (context.isBaseDataOk() && netConnect && netExtraType != null && netExtraType.toLowerCase()
                .contains("wap")) {
            return true;
        } else {
            return false;
        }
    }




    public static synchronized boolean isWifiConnector(AApplication context) {

        parserNetwork(null, context);

        if (context.isBaseDataOk() && netConnect && netType == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Reads the cached fields without refreshing, so it reflects the last parserNetwork call; the
     * same holds for isNetRawConnect and the getRaw methods.
     */
    public static boolean isRawWifiConnector() {

        if (netConnect && netType == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }

    }


    public static boolean isNetConnect(AApplication context) {
        parserNetwork(null, context);
        return netConnect;
    }

    public static boolean isNetRawConnect() {
        return netConnect;
    }

    public static int getNetType(AApplication context) {
        parserNetwork(null,context);
        return netType;
    }

    public static int getRawNetType(AApplication context) {
        return netType;
    }

    public static String getNetSubTypeName(AApplication context) {
        parserNetwork(null,context);
        return netSubTypeName;
    }

    public static String getRawNetSubTypeName(AApplication context) {
        return netSubTypeName;
    }

    public static String getNetExtraType(AApplication context) {
        parserNetwork(null,context);
        return netExtraType;
    }
    public static String getRawNetExtraType(AApplication context) {
        return netExtraType;
    }


    /**
     * Maps a ConnectivityManager type to a class code. Wi-Fi returns TYPE_WIFI, mobile returns a
     * generation code from the telephony network type, and anything else returns -1. For example,
     * mobile reporting NETWORK_TYPE_HSPA yields 3, and a missing telephony service yields 0.
     */
    public static int getNetworkClass(Context context, int netWorkType) {
        if (netWorkType == ConnectivityManager.TYPE_WIFI) {

            return ConnectivityManager.TYPE_WIFI;

        } else if (netWorkType == ConnectivityManager.TYPE_MOBILE) {

            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return 0;
            }
            int mobileType = manager.getNetworkType();
            switch (mobileType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 2;//2G

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return 3;//3G

                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4; //4G

                default:
                    return 0;
            }
        }

        return -1;

    }


}
