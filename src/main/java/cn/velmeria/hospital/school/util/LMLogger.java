/*
 * Keeps a local run log under the app's private files/lmlog folder. initLmLog creates the folder
 * and appends one start line to app.log with the client version, Android release and device model.
 */
package cn.velmeria.hospital.school.util;

import android.os.Build;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地运行日志：日志写在应用私有目录 files/lmlog/ 下，供提交日志时上传。
 */
public class LMLogger {

    private static final String TAG = "LMLogger";
    private static final String LOG_DIR = "lmlog";
    private static final String LOG_FILE = "app.log";

    /**
     * Set only after the start line is written, so a failed folder creation or a failed write lets
     * a later call try again.
     */
    private static boolean isInit = false;

    private LMLogger() {
    }

    /**
     * 初始化日志目录，并记下本次启动的版本与设备信息；重复调用只记一次。
     */
    public static synchronized void initLmLog() {
        if (isInit) {
            return;
        }
        File dir = new File(AppApplication.getInstance().getFilesDir(), LOG_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.logW("tag_common", TAG + "#initLmLog can not create " + dir);
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // The true flag appends, so each start adds a line to the same app.log instead of
        // replacing it.
        try (FileWriter writer = new FileWriter(new File(dir, LOG_FILE), true)) {
            writer.write(time + " start c_ver:" + AppConfig.CLIENT_VERSION + " os:" + Build.VERSION.RELEASE
                    + " model:" + Build.MODEL + "\n");
            isInit = true;
        } catch (IOException e) {
            Logger.logW("tag_common", TAG + "#initLmLog " + e.getMessage());
        }
    }
}
