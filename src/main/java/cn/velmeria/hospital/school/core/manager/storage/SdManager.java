/*
 * A lazily created singleton that maps each kind of app file to a subdirectory under one root and
 * returns its absolute path with a trailing separator. The root is looked up on every call, so if
 * external storage is unavailable at that moment, the subdirectory is created under internal
 * storage instead. AppApplication must be initialised before first use.
 */
package cn.velmeria.hospital.school.core.manager.storage;

import android.content.Context;

import cn.velmeria.hospital.school.core.AppApplication;

import java.io.File;

/**
 * 应用文件目录：临时文件、图文问诊的图片和语音、长文本消息、音视频资料。
 * 都在应用的外部文件目录下（没有外部存储时在内部文件目录下）；返回的路径以 "/" 结尾，
 * 调用方直接在其后拼接文件名，取路径时目录不存在则先创建。
 */
public class SdManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile SdManager instance;

    private SdManager() {
    }

    public static SdManager getInstance() {
        if (instance == null) {
            synchronized (SdManager.class) {
                if (instance == null) {
                    instance = new SdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 拍照、压缩等临时文件的目录
     */
    public String getTempPath() {
        return getDir("temp");
    }

    /**
     * 图文问诊图片目录
     */
    public String getImgTxPicPath() {
        return getDir("imgtx/pic");
    }

    /**
     * 图文问诊语音目录
     */
    public String getImgTxAudioPath() {
        return getDir("imgtx/audio");
    }

    /**
     * 长文本消息目录
     */
    public String getSmsTextPath() {
        return getDir("sms/text");
    }

    /**
     * 下载的音视频资料目录
     */
    public String getMediaPath() {
        return getDir("media");
    }

    private String getDir(String name) {
        File dir = new File(getRoot(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: getImgTxPicPath returns the root path followed by /imgtx/pic/.
        return dir.getAbsolutePath() + File.separator;
    }

    private File getRoot() {
        Context context = AppApplication.getInstance();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root;
    }
}
