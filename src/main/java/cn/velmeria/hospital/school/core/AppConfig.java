/*
 * Builds every service URL from one base address, which is read from the app.server system
 * property on every call. Changing that property at runtime therefore affects all later URLs. Most
 * roots end in "/" so that callers can append relative paths. getServerAddress and getServerPort
 * parse the same base with java.net.URI.
 */
package cn.velmeria.hospital.school.core;

import android.net.Uri;

import cn.velmeria.hospital.school.BuildConfig;

import java.net.URI;

/**
 * 应用配置：客户端版本与各服务地址。
 * <p>
 * 服务地址来自 Java 系统属性 {@code app.server}（形如 {@code http://127.0.0.1:18080}），
 * 未设置时为本机 {@code http://127.0.0.1:18080}。所有服务（接口、网页、文件、上传）都挂在这一个地址下，
 * 按下面各 get*Url 的路径区分；PPCP 的 GK 地址取同一主机与端口。
 */
public class AppConfig {

    /**
     * 客户端版本号，随请求上报，也用来判断引导页是否看过。
     */
    public static final int CLIENT_VERSION = BuildConfig.VERSION_CODE;

    /**
     * 调试模式：登录页连续点击版本图标可打开服务地址选择。
     */
    public static final boolean IS_DEBUG_MODE = true;

    private static final String DEFAULT_SERVER = "http://127.0.0.1:18080";

    private AppConfig() {
    }

    /**
     * 服务根地址，不以 "/" 结尾。
     */
    private static String getServer() {
        String server = System.getProperty("app.server", DEFAULT_SERVER).trim();
        // Every trailing slash is removed, so each path appended below begins with exactly one
        // "/".
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    /**
     * 服务主机名，如 "127.0.0.1"。
     */
    public static String getServerAddress() {
        // A malformed property value makes URI.create throw IllegalArgumentException. This applies
        // to getServerPort as well.
        return URI.create(getServer()).getHost();
    }

    /**
     * 服务端口；地址中未写端口时按协议取 80 或 443。
     */
    public static int getServerPort() {
        URI uri = URI.create(getServer());
        if (uri.getPort() != -1) {
            return uri.getPort();
        }
        // Any scheme other than https falls back to 80, and so does a missing scheme.
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    public static String getApiUrl() {
        return getServer() + "/api/";
    }

    public static String getClientApiUrl() {
        return getServer() + "/clientapi/";
    }

    public static String getTrainUrl() {
        return getServer() + "/train/";
    }

    public static String getNdwsUrl() {
        return getServer() + "/ndws/";
    }

    public static String getDwsUrl() {
        return getServer() + "/dws/";
    }

    public static String getDuwsUrl() {
        return getServer() + "/duws/";
    }

    public static String getEpwsUrl() {
        return getServer() + "/epws/";
    }

    public static String getIvwsUrl() {
        return getServer() + "/ivws/";
    }

    /**
     * 网页服务根地址，调用方在其后拼接页面路径，如 "index/pt_policy"。
     */
    public static String getAdwsUrl() {
        return getServer() + "/adws/";
    }

    /**
     * 处方网页根地址，调用方在其后拼接页面路径，如 "Applyonline/protocol"。
     */
    public static String getEpwsDoctorUrl() {
        return getServer() + "/epws/doctor/";
    }

    /**
     * 资质认证页面，调用方在其后拼接 "?user_id=..."。
     */
    public static String getQualificationUrl() {
        return getAdwsUrl() + "index/qualification";
    }

    public static String getBankCardInfoUrl(String userId) {
        // userId is appended without encoding, unlike getHlwyyDetailUrl, which encodes its path
        // value.
        return getAdwsUrl() + "index/bank_card/user_id/" + userId;
    }

    /**
     * 图文问诊接口根地址，调用方在其后拼接接口名。
     */
    public static String getInquiryMessageUrl() {
        return getServer() + "/inquiry/";
    }

    /**
     * 文件服务根地址，调用方在其后拼接 "类型/序号/文件名"。
     */
    public static String getDfsUrl() {
        return getServer() + "/dfs/";
    }

    /**
     * 病历资料图片地址前缀，调用方在其后拼接服务端文件名。
     */
    public static String getFirstJourneyUrl() {
        return getDfsUrl() + "journey/";
    }

    /**
     * 资料下载地址前缀，调用方在其后拼接文件名。
     */
    public static String getMaterialDownloadUrl() {
        return getDfsUrl() + "material/";
    }

    /**
     * 分块上传地址，调用方在其后拼接 "?json=..."。
     */
    public static String getNginxUploadUrl() {
        // Unlike the other roots, this one has no trailing slash, so the caller's query string
        // attaches directly after "/upload".
        return getServer() + "/upload";
    }

    public static String getPatientAvatarUrl(String patientId) {
        return getDfsUrl() + "avatar/patient/" + patientId;
    }

    /**
     * 消息图片地址。
     *
     * @param name     图片名
     * @param senderId 发送者id
     * @param type     图片类型
     * @param origin   true：原图；false：缩略图
     * @param isSelf   是否本人发送
     */
    public static String getMsgImageUrl(String name, int senderId, int type, boolean origin, boolean isSelf) {
        // The query values are concatenated without URL encoding, and the booleans become 1 or 0.
        // For example, origin true and isSelf false give "&origin=1&self=0".
        return getInquiryMessageUrl() + "im/file/image?name=" + name + "&sender_id=" + senderId
                + "&type=" + type + "&origin=" + (origin ? 1 : 0) + "&self=" + (isSelf ? 1 : 0);
    }

    public static String getMsgLongTextUrl(String fileName, int patient) {
        return getInquiryMessageUrl() + "im/file/text?name=" + fileName + "&patient=" + patient;
    }

    public static String getMsgAudioUrl(String audioKey, int voiceTime) {
        return getInquiryMessageUrl() + "im/file/audio?name=" + audioKey + "&time=" + voiceTime;
    }

    public static String getHuimeiDetailUrl(String diseaseId) {
        return getAdwsUrl() + "disease/detail/id/" + diseaseId;
    }

    public static String getHlwyyDetailUrl(String diseaseName) {
        // Uri.encode percent-encodes the name, so a name containing spaces or non-ASCII characters
        // stays a single path segment.
        return getAdwsUrl() + "disease/detail/name/" + Uri.encode(diseaseName);
    }
}
