/*
 * Loads the native filerecorder library on construction and exposes its calls: openFile,
 * recordToFile and closeFile write data under an integer file id, while openFileToRead, readInt,
 * readBuf and closeFileToRead read a recording back.
 */
package com.velmeria.video;

import android.content.Context;
import android.util.Log;

public class FileRecorder {
    private static final String TAG = "FileRecorder";

    public FileRecorder(final Context context) {
        Log.d(TAG, "Loading filerecorder...");
        // This must succeed before any native method here is called; a missing library throws
        // UnsatisfiedLinkError from the constructor.
        System.loadLibrary("filerecorder");
    }

    public native int openFile();
    public native boolean recordToFile(int fileId, byte[] videoData, int dataSize);
    public native boolean closeFile(int fileId);
    public native boolean openFileToRead(String recordPath);
    public native boolean readInt(int[] timestamp);
    public native boolean readBuf(byte[] videoData, int toReadlength);
    public native void closeFileToRead();
}
