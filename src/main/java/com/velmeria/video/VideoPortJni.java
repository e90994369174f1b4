/*
 * Declares the native video-port API: logging, NV21-to-I420 crop and rotate, I420 conversions, a
 * capture stream and frame sending, play streams keyed by ssrc, and statistics. The static
 * initializer loads c++_shared, then forces LMVideoMgr's class initialization, then loads
 * jingle_peerconnection_so and video_port_jni, and finally calls InitEnv, so the first use of any
 * member here loads all of them. Each load failure is only logged.
 */
package com.velmeria.video;

import android.util.Log;

public class VideoPortJni {
	private static final String TAG = "VideoPortJni";
	// stream state
	public static final int kSubStreamStateAdaptive = 0;
	public static final int kSubStreamStateOn = 1;
	public static final int kSubStreamStateOff = 2;
	// jbuf state
    public static final int kVideoJBufStateVeryGood       = 0;
    public static final int kVideoJBufStateOK             = 1;
    public static final int kVideoJBufStateNotGood        = 2;
	

	public static native boolean InitLog(int logLevel, String logName, int flush_line);
    public static native void InitEnv();

	public static native boolean Init(String vmTraceFileBaseName, int vmTraceFileSize, int vmTraceLevel, long timeoutMsecs);
	public static native void Uninit();

	public static native void LogFatal(String logString);
	public static native void LogError(String logString);
	public static native void LogWarning(String logString);
	public static native void LogInfo(String logString);
	public static native void LogDebug(String logString);
	public static native void LogFine(String logString);
	public static native void LogFinest(String logString);

	public static native boolean NV21ToI420CropRotate0(byte[] nv21, int nvWidth, int nvHeight, 
		byte[] i420, int cropStartX, int cropStartY, int cropWidth, int cropHeight);

	public static native boolean NV21ToI420CropRotate90(byte[] nv21, int nvWidth, int nvHeight, 
		byte[] i420, int cropStartX, int cropStartY, int cropWidth, int cropHeight);

	public static native boolean NV21ToI420CropRotate180(byte[] nv21, int nvWidth, int nvHeight, 
		byte[] i420, int cropStartX, int cropStartY, int cropWidth, int cropHeight);

	public static native boolean NV21ToI420CropRotate270(byte[] nv21, int nvWidth, int nvHeight, 
		byte[] i420, int cropStartX, int cropStartY, int cropWidth, int cropHeight);

	public static native void I420FlipHorizontal(byte[] i420,
        int i420Width, int i420Height, byte[] i420Mirror);

	/**
	 * argb must hold width*height ints, one per pixel, as LMVideoDisplayer allocates it.
	 */
	public static native boolean I420ToARGB(byte[] src, int width, int height, int[] argb);
	public static native boolean I420ToARGBBytes(byte[] src, int width, int height, byte[] argb);
	
	public static native boolean CreateCaptureStream(int framesPerSecond, int width, int height, int bitRate, int streamState);
	public static native void SendI420Frame(byte[] i420, int width, int height, 
		long timestamp, long captureClockCount);
	public static native void SetPlayStreamState(long ssrc, int state);
	public static native boolean AddPlayStream(long ssrc);
	public static native boolean RemovePlayStream(long ssrc);
	/**
	 * Fills i420 and writes timestamp, width and height into element 0 of each array;
	 * LMVideoDisplayer treats false as no frame ready.
	 */
	public static native boolean GetI420FrameFromStream(long ssrc, byte[] i420, 
		int[] timestamp, int[] width, int[] height);
	public static native void DestroyCaptureStream();
	
	public static native void SetUploadBitRate(int bps);
	
	/**
	 * LMVideoDisplayer polls this about once a second per stream.
	 */
	public static native int GetNetState(long ssrc);
	
	// stream stats
	public static native boolean GetCaptureStreamStatistic(int[] bitRate, int[] jbState);
    public static native boolean GetPlayStreamStatistic(long ssrc, int[] jbsize, int[] avgjbsize,
            int[] packetLossRate, int[] jbState, int[] delay, boolean[] isLCD);

    static {
		// load dependent library
		try {
			System.loadLibrary("c++_shared");
		} catch (UnsatisfiedLinkError e) {
			Log.e(TAG, "Failed to load native library: c++_shared", e);
		}
		// Forces LMVideoMgr's class initialization between the first two library loads.
		LMVideoMgr.getInstance();
		try {
            System.loadLibrary("jingle_peerconnection_so");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to load native library: jingle_peerconnection_so", e);
		}

        // load and initialize video port library
        try {
			System.loadLibrary("video_port_jni");
		} catch (UnsatisfiedLinkError e) {
			Log.e(TAG, "Failed to load native library: video_port_jni", e);
		}
        
        // Needs video_port_jni loaded; if that load failed this call throws UnsatisfiedLinkError
        // and class initialization fails.
        InitEnv();
    }
}
