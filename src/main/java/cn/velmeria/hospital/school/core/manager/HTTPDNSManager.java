/*
 * Caches host-to-IP lookups without ever blocking the caller. getStringDnsIp answers from the
 * cache. On a miss it schedules resolve on the network IO executor and returns an empty string at
 * once. Both collections are guarded by the ipCache lock. A failed lookup is not cached, so a
 * later call starts a fresh one.
 */
package cn.velmeria.hospital.school.core.manager;

import android.net.Uri;
import android.text.TextUtils;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.executor.AppExecutors;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 域名解析缓存：地址的主机名解析成 IP 后记下，之后直接取用。
 * 未解析过的主机名在后台解析，这一次返回空串，调用方改用服务端给的 IP。
 */
public class HTTPDNSManager {

    private static final String TAG = HTTPDNSManager.class.getSimpleName();

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HTTPDNSManager instance;

    /**
     * 主机名 -> IP
     */
    private final Map<String, String> ipCache = new HashMap<>();
    /**
     * 正在解析的主机名
     */
    private final Set<String> resolving = new HashSet<>();

    private HTTPDNSManager() {
    }

    public static HTTPDNSManager getInstance() {
        if (instance == null) {
            synchronized (HTTPDNSManager.class) {
                if (instance == null) {
                    instance = new HTTPDNSManager();
                }
            }
        }
        return instance;
    }

    /**
     * 地址（如 "http://video.example.org:8080/x" 或 "video.example.org"）的主机对应的 IP；
     * 主机本身就是 IP 时直接返回，尚未解析出来时返回空串。
     */
    public String getStringDnsIp(String url) {
        final String host = getHost(url);
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        if (isIpAddress(host)) {
            return host;
        }
        // The cache check and resolving.add share one lock, so two callers that both miss cannot
        // start duplicate lookups for the same host.
        synchronized (ipCache) {
            String ip = ipCache.get(host);
            if (ip != null) {
                return ip;
            }
            // add returns false while the host is already in flight, so this caller gets an empty
            // string and no second lookup starts.
            if (!resolving.add(host)) {
                return "";
            }
        }
        AppExecutors.getInstance().networkIO().execute(() -> resolve(host));
        return "";
    }

    private void resolve(String host) {
        String ip = null;
        try {
            // Blocking system DNS lookup, which only ever runs on the executor thread.
            ip = InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            Logger.logW("tag_common", TAG + "#resolve " + host + " failed:" + e.getMessage());
        }
        synchronized (ipCache) {
            resolving.remove(host);
            if (ip != null) {
                ipCache.put(host, ip);
            }
        }
    }

    private static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.contains("://")) {
            return Uri.parse(url).getHost();
        }
        // 没有协议时形如 "host:port/path"
        String host = url;
        // Cuts at the first '/' and then at the first ':'. "example.org:8080/x" becomes
        // "example.org:8080" and then "example.org".
        int end = host.indexOf('/');
        if (end >= 0) {
            host = host.substring(0, end);
        }
        end = host.indexOf(':');
        if (end >= 0) {
            host = host.substring(0, end);
        }
        return host.trim();
    }

    private static boolean isIpAddress(String host) {
        // Four dot-separated groups of one to three digits count as IPv4, with no check of each
        // group's value. Any remaining colon is taken as IPv6, because getHost has already cut off
        // a port.
        return host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || host.contains(":");
    }
}
