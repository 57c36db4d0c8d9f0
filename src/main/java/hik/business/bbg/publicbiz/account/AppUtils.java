/*
 * Both helpers are static. getString reads through the framework application instance, and
 * getIpAddress scans the network interfaces in the order the platform lists them.
 */
package hik.business.bbg.publicbiz.account;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import hik.common.hi.framework.manager.HiFrameworkApplication;

/**
 * 应用级工具：取字符串资源、本机 IP
 */
public class AppUtils {

    /**
     * 用应用的上下文取字符串资源
     */
    public static String getString(int resId) {
        return HiFrameworkApplication.getInstance().getString(resId);
    }

    /**
     * 本机第一个处于启用状态的非回环 IPv4 地址；没有时返回空字符串
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces that are down or are loopback are skipped. Within the rest, the first
            // IPv4 address wins, so an IPv6 address is never returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // No interface could be read: the address stays unknown.
        }
        // Also reached when nothing matches or reading fails, so callers get an empty string,
        // never null.
        return "";
    }
}
