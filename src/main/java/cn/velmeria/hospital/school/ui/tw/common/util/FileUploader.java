/*
 * Uploads one local file to the inquiry-message server as a raw octet-stream POST and reports
 * whether the server accepted it. Callers create a FileUploader, may adjust otpType, bussType and
 * dataType, then start the thread. run builds the JSON request parameters with getParams, sends
 * the file through sendFileToServer and hands the outcome to the listener on the main thread. The
 * parameters travel URL-encoded in the query string, and the file bytes form the request body.
 */
package cn.velmeria.hospital.school.ui.tw.common.util;

import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader extends Thread {

    public static final String TAG = "FileUploader";
    /**
     * Values are in seconds and are multiplied by 1000 for the connection's millisecond timeouts,
     * giving 60 s to connect and 60 s to read.
     */
    public static final int IWP_HTPPCIIENT_TIMEOUT = 60;
    public static final int IWP_HTPPCIIENT_SO_TIMEOUT = 60;
    /**
     * Sent as op_type; set it before start, because getParams reads it on the worker thread.
     */
    public int otpType = 3010;

    public static final int BUSS_TYPE_NONE = 0;
    public static final int BUSS_TYPE_INQUIRY = 1;
    public static final int BUSS_TYPE_SMS = 2;
    public static final int BUSS_TYPE_SMS_TEXT = 3;
    public static final int BUSS_TYPE_AUDIO = 4;

    /**
     * While this stays BUSS_TYPE_NONE, no buss_type key is sent at all.
     */
    public int bussType = BUSS_TYPE_NONE;
    /**
     * Sent as the ext parameter that describes the file's format.
     */
    public String dataType = "jpg";
    private File file;
    private OnFileUploadListener listener;
    private String params;

    public FileUploader(File file, OnFileUploadListener listener) {
        this.file = file;
        this.listener = listener;
    }

    /**
     * Returns null for a null or empty path, for any exception along the way and for a non-200
     * response; otherwise it returns the parsed JSON body. It blocks on network I/O, so it must
     * run off the main thread.
     */
    public static JSONObject sendFileToServer(String downloadUrl, String filepath, JSONObject param) throws IOException, JSONException {
        if (null == filepath || filepath.length() <= 0) {
            return null;
        }

        JSONObject result = null;
        HttpURLConnection conn = null;
        try {
            // The JSON parameters are URL-encoded into the json query argument.
            conn = (HttpURLConnection) new URL(AppConfig.getInquiryMessageUrl() + "im/file/upload?json=" + URLEncoder.encode(param.toString(), "UTF-8")).openConnection();
            conn.setConnectTimeout(1000 * IWP_HTPPCIIENT_TIMEOUT);
            conn.setReadTimeout(1000 * IWP_HTPPCIIENT_SO_TIMEOUT);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Live");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Accept-Encoding", "gzip");

            // Writing to the output stream sends the request body, and the file is copied into it
            // in 1024-byte chunks.
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            FileInputStream fStream = new FileInputStream(filepath);
            /* 设置每次写入1024bytes */
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length;
            /* 从文件读取数据到缓冲区 */
            while ((length = fStream.read(buffer)) != -1) {
                /* 将资料写入DataOutputStream中 */
                ds.write(buffer, 0, length);
            }
            fStream.close();
            ds.flush();
            ds.close();
             /* 从服务器获得回应的内容 */
            int responseCode = conn.getResponseCode();
            // Any code other than 200 leaves result null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                String gzip = conn.getContentEncoding();
                String reponseJson;
                // The request asked for gzip, so the reply is unwrapped whenever the
                // Content-Encoding header names it.
                if (gzip != null && gzip.contains("gzip")) {
                    reponseJson = FileUtils.getStringBySream(new GZIPInputStream(is));
                } else {
                    reponseJson = FileUtils.getStringBySream(is);
                }
                // A body that is not valid JSON throws here and is caught below, which returns
                // null.
                result = new JSONObject(reponseJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private void notifyResult(final boolean result, final String urlFileName) {
        // Posted to the main thread so that listeners can touch views; it runs after run has
        // returned.
        AppExecutors.getInstance().mainThread().execute(() -> listener.onUploadFinish(result, urlFileName));
    }


    /**
     * Reads the file's size and name at call time, so the file should exist before the upload
     * starts. Example: with bussType set to BUSS_TYPE_AUDIO the JSON gains "buss_type":4.
     */
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op_type", otpType);
            jsonObject.put("user_id", AppApplication.getInstance().getManager(MsgManager.class).getUid());
            jsonObject.put("task_id", "");
            jsonObject.put("c_type", 1);
            jsonObject.put("pid", "5");
            jsonObject.put("sid", 120);
            jsonObject.put("c_ver", "0.1.09");
            jsonObject.put("act_type", 1);
            jsonObject.put("ext", dataType);
            jsonObject.put("gender", 1);
            // File.length returns 0 for a missing file.
            jsonObject.put("file_size", file.length());
            jsonObject.put("file_name", file.getName());
            if (bussType != BUSS_TYPE_NONE) {
                jsonObject.put("buss_type", bussType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void run() {
        JSONObject jsonObject;
        boolean result = false;
        String urlFileName = null;
        try {
            // The parameters are built as a string and parsed back into a JSONObject for
            // sendFileToServer.
            jsonObject = sendFileToServer("", file.getAbsolutePath(), new JSONObject(getParams()));
            // The upload counts as successful only when the reply's code field is 0; file_name
            // then holds the server's name for the stored file.
            if (jsonObject != null && jsonObject.getInt("code") == 0) {
                result = true;
                urlFileName = jsonObject.getString("file_name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached whether or not the upload worked, so each run notifies once, passing false and
        // null on failure.
        notifyResult(result, urlFileName);
    }


    public interface OnFileUploadListener {
        void onUploadFinish(boolean result, String urlFileName);
    }

    public @interface BussType {
    }
}
