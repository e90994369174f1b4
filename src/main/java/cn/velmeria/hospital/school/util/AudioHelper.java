/*
 * Plays voice clips through MediaPlayer. Callers set the URL, path and listener with the chained
 * setters, then call start(). start() stops any previous clip, takes a new mPlayId and captures
 * the current settings. It then either plays at once or downloads on the network executor and
 * comes back to the main thread to play. Every later callback compares its captured id with
 * mPlayId, so stop(), destroy() or a newer start() makes older downloads and player events do
 * nothing. release() frees the player and clears mPlaying on every ending path.
 */
package cn.velmeria.hospital.school.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.executor.AppExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays one voice clip at a time. A clip is played from its local path; when that file is not
 * there yet it is first downloaded from the remote URL into the local path, so a second play
 * needs no download. The listener hears onStart when sound begins and onStop when the clip ends
 * or is stopped.
 */
public class AudioHelper {

    private static final String TAG = "AudioHelper";

    private MediaPlayer mMediaPlayer;
    private String mRemoteUrl;
    private String mLocalPath;
    private OnPlayingListener mOnPlayingListener;
    /**
     * The listener of the clip in progress; setOnPlayingListener for the next clip leaves it.
     */
    private OnPlayingListener mActiveListener;
    /**
     * True from start() until the clip ends, is stopped or fails, including while it downloads.
     */
    private boolean mPlaying;
    /**
     * Counts the clips started, so a download that finishes after stop() or a newer start()
     * plays nothing.
     */
    private int mPlayId;

    private AudioHelper() {
    }

    /**
     * Each call returns a new, independent helper; there is no shared instance.
     */
    public static AudioHelper init() {
        return new AudioHelper();
    }

    public AudioHelper setRemoteUrl(String remoteUrl) {
        mRemoteUrl = remoteUrl;
        return this;
    }

    public AudioHelper setLocalPath(String localPath) {
        mLocalPath = localPath;
        return this;
    }

    public AudioHelper setOnPlayingListener(OnPlayingListener onPlayingListener) {
        mOnPlayingListener = onPlayingListener;
        return this;
    }

    /**
     * The local path of the clip last set, "" before any.
     */
    public String getLocalPath() {
        return mLocalPath == null ? "" : mLocalPath;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Plays the clip set by setLocalPath and setRemoteUrl, stopping any clip still playing.
     */
    public void start() {
        // stop() runs first, so the old clip's listener hears onStop before the new clip takes its
        // id.
        stop();
        mPlaying = true;
        // The captured copies keep this clip's settings even if the setters are called again while
        // it downloads.
        final int playId = ++mPlayId;
        final String localPath = mLocalPath;
        final String remoteUrl = mRemoteUrl;
        final OnPlayingListener listener = mOnPlayingListener;
        mActiveListener = listener;
        // An existing file is played straight away; download writes the target only by renaming a
        // finished temp file.
        if (localPath != null && new File(localPath).exists()) {
            play(playId, localPath, listener);
            return;
        }
        // The download blocks, so it runs on the network executor; the result goes back to the
        // main thread, where mPlayId and the listener are used.
        AppExecutors.getInstance().networkIO().execute(() -> {
            boolean downloaded = download(remoteUrl, localPath);
            AppExecutors.getInstance().mainThread().execute(() -> {
                // A stop() or newer start() during the download changed mPlayId, so the result is
                // dropped; a file already written stays for the next play.
                if (playId != mPlayId) {
                    return;
                }
                if (downloaded) {
                    play(playId, localPath, listener);
                } else {
                    mPlaying = false;
                    if (listener != null) {
                        // A failed download is reported as MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO
                        // and a null player, followed by onStop.
                        listener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                        listener.onStop();
                    }
                }
            });
        });
    }

    private void play(final int playId, String path, final OnPlayingListener listener) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // Stored before preparing, so stop() can release a player that is still preparing.
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(mp -> {
            // If the clip was stopped or replaced during preparation, the player is not started
            // and onStart is not sent.
            if (playId != mPlayId) {
                return;
            }
            mp.start();
            if (listener != null) {
                listener.onStart();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // Events from an older clip's player are ignored, so they cannot release the current
            // player or notify twice.
            if (playId == mPlayId) {
                release();
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (playId == mPlayId) {
                release();
                if (listener != null) {
                    listener.onError(mp, what, extra);
                    listener.onStop();
                }
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Logger.logE(TAG, "play#" + path + " " + e);
            release();
            if (listener != null) {
                listener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                listener.onStop();
            }
        }
    }

    /**
     * Stops the clip in progress; its listener hears onStop if its sound had begun or was
     * downloading.
     */
    public void stop() {
        if (!mPlaying) {
            return;
        }
        // Raising the id voids any pending download or player callback of the clip being stopped.
        mPlayId++;
        release();
        if (mActiveListener != null) {
            // mActiveListener is kept, but a second stop() returns early because release() cleared
            // mPlaying.
            mActiveListener.onStop();
        }
    }

    /**
     * Stops and frees the player; the helper may still be used again with start().
     */
    public void destroy() {
        stop();
        release();
    }

    private void release() {
        // Cleared here, so completion, error and stop all leave isPlaying() false.
        mPlaying = false;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                // Not started yet: nothing to stop.
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Writes the body of url to path through a ".tmp" file, so that a broken download leaves no
     * clip behind. True when the whole file was written.
     */
    private static boolean download(String url, String path) {
        if (url == null || path == null) {
            return false;
        }
        File target = new File(path);
        // For a path "a.amr" the bytes go to "a.amr.tmp" first and reach "a.amr" only by the final
        // rename.
        File temp = new File(path + ".tmp");
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s between reads; a timeout is an IOException and ends in
            // false.
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Any status other than 200 returns false before the temp file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.logE(TAG, "download#" + url + " code " + conn.getResponseCode());
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return temp.renameTo(target);
        } catch (IOException e) {
            Logger.logE(TAG, "download#" + url + " " + e);
            // Removes the partly written temp file.
            temp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * onStart follows mp.start(); every ending (completion, error, failed download or stop) ends
     * with onStop, and an error is reported through onError first.
     */
    public interface OnPlayingListener {
        void onStart();

        void onError(MediaPlayer mp, int what, int extra);

        void onStop();
    }
}
