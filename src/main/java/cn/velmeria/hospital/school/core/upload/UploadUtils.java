/*
 * Builds identifiers and the nginx upload URL for file uploads. applyTaskId hashes the device IMEI
 * with a random long, and each session id hashes a file's local path with a freshly drawn task id.
 * createNginxUploadUrl fills a map with auth, client, user and file fields through initBaseParams.
 * createUrl then serializes that map to JSON and appends it as the query string of the configured
 * upload address.
 */
package cn.velmeria.hospital.school.core.upload;

import cn.velmeria.doctorlibrary.util.common.OsUtil;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.manager.user.UserInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.upload.newupload.MaterialFileInfo;
import cn.velmeria.utils.EncryptUtils;
import cn.velmeria.utils.SPUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 上传相关的功能工具类
 */
public class UploadUtils {
    /**
     * 当前用于自己计算出要上传的任务id
     *
     * @return 上传的任务id
     */
    public static String applyTaskId() {
        // Each call uses its own unseeded generator, so calls in the same millisecond still get
        // different suffixes.
        Random random = new Random();
        long suffix = random.nextLong();
        // The random long may be negative, so the concatenated string can contain a minus sign
        // before it is hashed.
        String taskId = OsUtil.getIMEI() + suffix;
        return EncryptUtils.encryptMD5ToString(taskId);
    }

    /**
     * Each call draws a new task id, so the same file path yields a different session id on every
     * call.
     */
    public static String applySessionId(SingleFileInfo info) {
        return EncryptUtils.encryptMD5ToString(info.getLocalFilePath() + applyTaskId());
    }

    /**
     * Same derivation as the SingleFileInfo overload, applied to material files.
     */
    public static String applySessionId(MaterialFileInfo info) {
        return EncryptUtils.encryptMD5ToString(info.getLocalFilePath() + applyTaskId());
    }

    private static void initBaseParams(Map<String, Object> params, int taskId) {
        // 加密验证
        String authentication = SPUtils.getInstance().getString("key_authentication_auth", "");
        params.put("c_auth", authentication);
        // The single taskId value is sent under both op_type and task_id.
        params.put("op_type", taskId);
        params.put("task_id", taskId);
        params.put("c_ver", AppConfig.CLIENT_VERSION);
        params.put("c_type", "1");
        params.put("user_type", "1");
        // 用户信息
        UserInfo currentUserInfo = AppApplication.getInstance().getManager(UserInfoManager.class).getCurrentUserInfo();
        // With no current user, neither user_id nor sid is sent; a user id of 0 sends user_id but
        // no sid.
        if (currentUserInfo != null) {
            params.put("user_id", currentUserInfo.getUserId());
            if (currentUserInfo.getUserId() != 0) {
                params.put("sid", currentUserInfo.getLoginAuthKey());
            }
        }
        params.put("gender", "0");
        params.put("act_type", "1");
    }

    private static String createUrl(Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject(params);
        RequestParams upParams = new RequestParams();
        // The whole map travels as one "json" query parameter on the nginx upload URL, URL-encoded
        // (toString would leave the JSON's braces and quotes raw).
        upParams.put("json", jsonObject);
        return AsyncHttpClient.getUrlWithQueryString(false, AppConfig.getNginxUploadUrl(), upParams);
    }

    public static String createNginxUploadUrl(int taskId, String postFix, String fileName, int appointmentId) {
        Map<String, Object> upParams = new HashMap<>();
        // 初始化基本参数
        initBaseParams(upParams, taskId);
        // 文件相关参数
        upParams.put("ext", postFix);
        upParams.put("file_name", fileName);
        // An appointmentId of 0 leaves the key out: for example, arguments (5, "jpg", "a.jpg", 0)
        // send ext and file_name but no appointment_id.
        if (appointmentId != 0) {
            upParams.put("appointment_id", appointmentId);
        }
        return createUrl(upParams);
    }

    public static String createNginxUploadUrl(int taskId, SingleFileInfo info) {
        return createNginxUploadUrl(taskId, info.getLocalPostfix(), info.getLocalFileName(), info.getAppointmentId());
    }

    /**
     * Material files supply their extension through getFilePostfix, where SingleFileInfo uses
     * getLocalPostfix.
     */
    public static String createNginxUploadUrl(int taskId, MaterialFileInfo info) {
        return createNginxUploadUrl(taskId, info.getFilePostfix(), info.getLocalFileName(), info.getAppointmentId());
    }
}
