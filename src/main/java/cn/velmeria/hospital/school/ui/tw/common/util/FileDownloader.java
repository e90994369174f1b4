/*
 * Downloads one url to a file path on whichever thread runs it. The body is written to a ".tmp"
 * sibling first and renamed into place only after it has fully arrived. Progress and the final
 * result are posted to the main thread through AppExecutors, so the listener's callbacks run there
 * and may arrive after run has returned. LOCK is shared by all instances so that concurrent
 * downloads do not race while creating directories and files.
 */
package cn.velmeria.hospital.school.ui.tw.common.util;

import cn.velmeria.executor.AppExecutors;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader implements Runnable {

    /**
     * Static and public, so every FileDownloader, and any other code holding this lock, serialises
     * the directory and file creation it guards.
     */
    public static final Object LOCK = new Object();

    private String url;
    private String filePath;
    private DownloadListener downloadListener;

    public FileDownloader(String filePath, String url, DownloadListener downloadListener) {
        this.filePath = filePath;
        this.url = url;
        this.downloadListener = downloadListener;
    }

    private static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        // Writing to a temporary name means a partial download never sits at filePath itself.
        File tmpFile = new File(filePath + ".tmp");
        FileOutputStream fos = null;
        InputStream in = null;
        byte[] buffer = null;
        HttpURLConnection conn = null;
        // Stays FAILED unless the copy loop completes, so an IOException or a non-200 response
        // reports failure.
        DownloadResult result = DownloadResult.FAILED;

        // Clears leftovers from an earlier interrupted download before starting over.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows five seconds for connecting and five seconds of waiting between reads.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != 200) {
                tmpFile.deleteOnExit();
            } else {
                in = conn.getInputStream();
                synchronized (LOCK) {
                    tmpFile.getParentFile().mkdirs();
                    tmpFile.createNewFile();
                }
                fos = new FileOutputStream(tmpFile);
                buffer = new byte[1024];
                int len;
                // getContentLength returns -1 when the server sends no length; that value is
                // passed to the listener unchanged.
                int total = conn.getContentLength();
                int current = 0;
                long time = System.currentTimeMillis();
                while ((len = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    current += len;
                    // Throttles progress to at most one callback per 200 ms so the main thread is
                    // not flooded.
                    if (System.currentTimeMillis() - time > 200) {
                        time = System.currentTimeMillis();
                        onProgressChange(total, current);
                    }
                }
                fos.flush();
                // Reports the byte count as both total and current, so listeners see completion
                // even when the length was unknown.
                onProgressChange(current, current);
                tmpFile.renameTo(new File(filePath));
                result = DownloadResult.SUCCESSFUL;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // buffer is assigned only after fos is opened, so a non-null buffer tells this handler
            // that fos exists.
            if (null != buffer) {
                try {
                    fos.flush();
                } catch (IOException exp) {
                    exp.printStackTrace();
                }
            }
            // Removes the partial temporary file so the next attempt starts clean.
            tmpFile.delete();
        } finally {
            closeQuietly(fos);
            if (null != conn) {
                conn.disconnect();
            }
        }
        // Runs after the finally block, once the stream is closed and the connection released.
        onDownloadFinish(result);
    }

    private void onProgressChange(int total, int current) {
        AppExecutors.getInstance().mainThread().execute(() -> {
            if(null != downloadListener) {
                downloadListener.onProgressChange(filePath, total, current);
            }
        });
    }

    private void onDownloadFinish(DownloadResult result) {
        AppExecutors.getInstance().mainThread().execute(() -> {
            if(null != downloadListener) {
                downloadListener.onDownloadFinish(filePath, result);
            }
        });
    }

    public enum DownloadResult {
        SUCCESSFUL,
        FAILED
    }

    public interface DownloadListener {
        void onProgressChange(String filePath, int total, int current);
        void onDownloadFinish(String filePath, DownloadResult result);
    }

}
