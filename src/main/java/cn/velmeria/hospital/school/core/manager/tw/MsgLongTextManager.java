/*
 * Loads the long text of a message by file name, trying an in-memory cache first, then a local
 * file in the SMS text folder, then a download into that file followed by a read. Results arrive
 * through OnLongTextListener. File reads run in an AsyncTask and downloads run on the network
 * executor, so results come back later, except on a cache hit, where the listener is called at
 * once on the caller's thread. The LRU cache is shared across calls and is filled only after file
 * reads. A name that resolves outside the text folder yields an empty string.
 */
package cn.velmeria.hospital.school.core.manager.tw;

import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.ui.tw.common.util.FileDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MsgLongTextManager {
    /*
     * 缓存长文本 系统消息内容
     */
    private LruCache<String, String> cacheTextContent;

    public MsgLongTextManager() {
        // The default entry size is 1, so this holds up to 30 texts.
        cacheTextContent = new LruCache<>(30);
    }

    public interface OnLongTextListener {
        void onLongTextResult(String fileName, String content);
    }

    public void getLongTextContent(final String fileName, final MsgInfo msgInfo, final OnLongTextListener listener) {
        String contentCache = cacheTextContent.get(fileName);
        final String textDir = SdManager.getInstance().getSmsTextPath();
        final String localPath = textDir + fileName;
        // A cached non-empty text is returned right away, with no disk or network access.
        if (!TextUtils.isEmpty(contentCache)) {
            listener.onLongTextResult(fileName, contentCache);
        } else if (!isInsideFolder(textDir, localPath)) {
            listener.onLongTextResult(fileName, "");
        } else {

            File localFile = new File(localPath);
            if (localFile.exists()) {
                getLongTextFromFile(fileName, localFile, new OnLongTextListener() {
                    @Override
                    public void onLongTextResult(String fileName, String content) {
                        // An empty local file triggers a fresh download into the same localPath,
                        // using the payload's "p" field as the download name instead of fileName.
                        if (TextUtils.isEmpty(content)) {
                            String p = msgInfo.getMsgPayload().getString("p");
                            getLongTextFromWeb(p, localPath, msgInfo.getSenderId(), listener);
                        } else {
                            listener.onLongTextResult(fileName, content);
                        }
                    }
                });
            } else {
                // No local copy exists yet, so it is downloaded by fileName and then read.
                getLongTextFromWeb(fileName, localPath, msgInfo.getSenderId(), listener);
            }
        }

    }

    /**
     * 从文件获取长文本内容
     */
    public void getLongTextFromFile(final String fileName, final File localFile, final OnLongTextListener onLongTextListener) {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // If the file cannot be opened, fis stays null and getString returns "", so the
                // caller gets an empty string instead of an exception.
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(localFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    return getString(fis);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s != null || !TextUtils.isEmpty(s)) {
                    cacheTextContent.put(fileName, s);
                }
                // This runs on the main thread after the background read, including for empty
                // results.
                onLongTextListener.onLongTextResult(fileName, s);
            }
        }.execute("");
    }

    /**
     * 下载长文本到本地文件，完成后从文件读取
     */
    public void getLongTextFromWeb(final String fileName, final String localPath, final int patient, final OnLongTextListener
            listener) {
        FileDownloader downloader = new FileDownloader(localPath, AppConfig.getMsgLongTextUrl(fileName, patient), new
                FileDownloader.DownloadListener() {
                    @Override
                    public void onDownloadFinish(String result, FileDownloader.DownloadResult downloadResult) {
                        // The file is read whatever the download result is, so a failed download
                        // reaches the caller as whatever the read returns, such as "" when no file
                        // was written.
                        getLongTextFromFile(fileName, new File(localPath), listener);
                    }

                    @Override
                    public void onProgressChange(String url, int total, int progress) {
                    }
                });
        AppExecutors.getInstance().networkIO().execute(downloader);
    }

    private static boolean isInsideFolder(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling such as "/data/text2/a" from passing as
            // inside "/data/text". Canonical paths have already resolved ".." and links.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be canonicalized counts as outside the folder.
            return false;
        }
    }

    public String getString(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        String separator = "";
        try {
            // readLine drops line breaks, so they are put back between the lines: "a\nb" stays
            // "a\nb".
            while ((line = reader.readLine()) != null) {
                sb.append(separator).append(line);
                separator = "\n";
            }
        } catch (IOException e) {
            // On a read error, the text read so far is still returned.
            e.printStackTrace();
        }
        // The result is never null; it is "" for a null stream or an empty file.
        return sb.toString();
    }

}
