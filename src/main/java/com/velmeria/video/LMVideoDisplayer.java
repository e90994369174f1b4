/*
 * Shows one remote video stream on a GLSurfaceView. startDisplay allocates a frame buffer and
 * starts a background thread that polls native code for decoded I420 frames, passes each to the
 * renderer and requests a redraw. The same thread polls network state about once a second and
 * serves image-capture requests by converting the last frame to ARGB. Callbacks are posted to the
 * caller's events handler. stopDisplay joins the thread, paints a black frame and drops the
 * buffers, so startDisplay must come before the other calls.
 */
package com.velmeria.video;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LMVideoDisplayer extends LMVideoContainer {
	private Handler mMainLooperHandler = null;
	private LMVideoMgr.LMVideoEvents mVideoEventCallback = null;
	private Handler mEventsHandler = null;
	/**
	 * Re-read at the start of each display loop pass, so resetDisplayVideoStreamSsrc redirects
	 * polling without restarting the thread.
	 */
	private long mStreamSsrc = 0;
	
	private boolean mDisplaying = false;
	/**
	 * Sized for 1920x1080 I420, which is 1920*1080*3/2 = 3110400 bytes; the native call fills it
	 * and the renderer reads it.
	 */
	private byte[] mRemoteDecodedFrame = null;
	private GLSurfaceView mVideoView = null;
	private VideoRendererGui mRender = null;
	private Object mViewAndRenderLock = new Object();
	private boolean mThreadDisplayRun = false;
	private DisplayThread mDisplayThread = null;
	private int mRemoteVideoWidth = 0;
	private int mRemoteVideoHeight = 0;
	/**
	 * Stays false until the first frame arrives, so that frame always triggers a size
	 * notification.
	 */
	private boolean mRemoteVideoSizeSet = false;
	private Object mRemoteVideoSizeLock = new Object();
	private byte[] mBlackImage = null;
	
	public LMVideoDisplayer(long ssrc, LMVideoMgr.LMVideoEvents cb, Handler handler){
		mStreamSsrc = ssrc;
		mMainLooperHandler = new Handler(Looper.getMainLooper());
		mVideoEventCallback = cb;
		mEventsHandler = handler;
	}
	
	/**
	 * Posting runs the callback on the events handler's thread; with no callback or handler
	 * nothing is sent.
	 */
	private void notifyDisplayVideoSizeReset(final long ssrc, final GLSurfaceView view, 
			final int width, final int height) {
		if (mVideoEventCallback != null && mEventsHandler != null) {
			mEventsHandler.post(new Runnable() {
				@Override
				public void run() {
					LMVLog.debug("Video stream(ssrc=" + ssrc + ") size reset to:  width = " + width + ", height = " + height);
					mVideoEventCallback.onDisplayVideoSizeReset(view, ssrc, width, height);
				}
			});
		}
	}
	
	private void notifyNetState(final long ssrc, final int netState) {
		if (mVideoEventCallback != null && mEventsHandler != null) {
			mEventsHandler.post(new Runnable() {
				@Override
				public void run() {
					mVideoEventCallback.onVideoNetworkState(ssrc, netState);
				}
			});
		}
	}
	
	/**
	 * The Bitmap is built on the events handler's thread, not the display thread; null pixel data
	 * reports a failed capture.
	 */
	private void notifyDisplayingImageCaptured(final long ssrc, final int[] argbData, final int width, final int height) {
        if (mVideoEventCallback != null && mEventsHandler != null) {
            mEventsHandler.post(new Runnable() {
                @Override
                public void run() {
                	if (mVideoEventCallback != null) {
						if (argbData == null) {
							mVideoEventCallback.onDisplayingImageCaptured(ssrc, null);
						} else {
							Bitmap img = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
							img.setPixels(argbData, 0, width, 0, 0, width, height);
							mVideoEventCallback.onDisplayingImageCaptured(ssrc, img);
						}
                	}
                }
            });
        }
	}
	
	private class DisplayThread extends Thread {
		long curTime = 0;
		/**
		 * Incremented by 1000 rather than reset from now, so after a stall several polls run on
		 * successive passes until it catches up.
		 */
		long nextGetNetState = System.currentTimeMillis();
		/**
		 * Single-element arrays act as out-parameters for GetI420FrameFromStream.
		 */
		int[] timeStamp = new int[1];
		int[] mDecodedWidth = new int[1];
		int[] mDecodedHeight = new int[1];
		
		private Lock mLockerForImageCapture = new ReentrantLock();
		private boolean mVideoDisplayImageCapture = false;

		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
			LMVLog.debug("Display thread priority: " + android.os.Process.getThreadPriority(android.os.Process.myTid()));

			while (mThreadDisplayRun) {
				// request video network state to upper layer periodically
				curTime = System.currentTimeMillis();
				final long ssrc = mStreamSsrc;
				if (curTime > nextGetNetState) {
					int netState = VideoPortJni.GetNetState(ssrc);
					notifyNetState(ssrc, netState);
					nextGetNetState += 1000;
				}

				// handle a pending image capture request
                mLockerForImageCapture.lock();
                // The flag is cleared and the lock released before the slow conversion, so
                // requestImageCapture never waits on it.
                if (mVideoDisplayImageCapture) {
                    mVideoDisplayImageCapture = false;
                    mLockerForImageCapture.unlock();
                    
                    if (mRemoteVideoWidth > 0 && mRemoteVideoHeight > 0) {
                        int[] pixelsData = null;
                    	try {
                    		// One int per pixel; an allocation failure is caught as Error,
                    		// reported as a null capture, and the continue skips this pass's frame
                    		// fetch.
                    		pixelsData = new int[mRemoteVideoWidth * mRemoteVideoHeight];
						} catch (Error e) {
							LMVLog.error("ArgbImageBuffer malloc failed!");
							notifyDisplayingImageCaptured(ssrc, null,0, 0);
							continue;
						}
                    	// Converts whatever the buffer holds, which is the last frame fetched at
                    	// the last recorded size.
                    	VideoPortJni.I420ToARGB(mRemoteDecodedFrame, mRemoteVideoWidth, mRemoteVideoHeight, pixelsData);
                    	notifyDisplayingImageCaptured(ssrc, pixelsData, mRemoteVideoWidth, mRemoteVideoHeight);
                    } else {
                    	notifyDisplayingImageCaptured(ssrc, null,0, 0);
                    }
                } else {
                    mLockerForImageCapture.unlock();
                }
				
				// try fetch video remote frame and render to screen
				if (VideoPortJni.GetI420FrameFromStream(ssrc, mRemoteDecodedFrame, timeStamp, mDecodedWidth, mDecodedHeight)) {
					// A size change updates the stored size under its lock, then notifies with the
					// current view.
					if (!mRemoteVideoSizeSet || mDecodedWidth[0] != mRemoteVideoWidth 
							|| mDecodedHeight[0] != mRemoteVideoHeight) {
						synchronized (mRemoteVideoSizeLock) {
							mRemoteVideoWidth = mDecodedWidth[0];
							mRemoteVideoHeight = mDecodedHeight[0];
							mRemoteVideoSizeSet = true;
						}
						synchronized (mViewAndRenderLock) {
							notifyDisplayVideoSizeReset(ssrc, mVideoView, mRemoteVideoWidth, mRemoteVideoHeight);
						}
					}
					
					synchronized (mViewAndRenderLock) {
						mRender.putYuvData(mRemoteDecodedFrame, mRemoteVideoWidth, mRemoteVideoHeight);
						mVideoView.requestRender();
					}
					continue;
				}
				SystemClock.sleep(10);
			}
		}
		
		/**
		 * Called from other threads; the flag is picked up on the display thread's next pass.
		 */
		void requestImageCapture() {
            mLockerForImageCapture.lock();
            mVideoDisplayImageCapture = true;
            mLockerForImageCapture.unlock();
		}
	}

	private void startDisplayThread() {
		// A second call while a thread exists does nothing.
		if (mDisplayThread == null) {
			mThreadDisplayRun = true;
			mDisplayThread = new DisplayThread();
			mDisplayThread.start();
		}
	}

	private void stopDisplayThread() {
		if (mDisplayThread != null) {
			// The loop exits after its current pass; join waits for it, so no frame is rendered
			// after stopDisplay paints black.
			mThreadDisplayRun = false;
			try {
				mDisplayThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mDisplayThread = null;
			LMVLog.debug("Display thread stopped!");
		}
	}
	
	/**
	 * Returns 9 for a null view or renderer, 2 if already displaying, 6 if a buffer cannot be
	 * allocated, and 0 once the thread is running.
	 */
	public int startDisplay(GLSurfaceView view, VideoRendererGui render) {
		if (view == null || render == null) {
			return 9;
		}
		
		if (mDisplaying) {
			return 2;
		}
		
		// malloc display image buffer
		try {
			mRemoteDecodedFrame = new byte[1920 * 1080 * 3 / 2];
		} catch (Error e) {
			LMVLog.error("Decoding buffers malloc failed!");
			return 6;
		}
		
		try {
			mBlackImage = new byte[640 * 480 * 3 / 2];
		} catch (Error e) {
			LMVLog.error("Display black image buffers malloc failed!");
			mRemoteDecodedFrame = null;
			return 6;
		}
		// Y plane of 640*480 = 307200 bytes is set to 0 and both 76800-byte chroma planes to 128,
		// giving black.
		Arrays.fill(mBlackImage, 0, 640*480, (byte) 0);
		Arrays.fill(mBlackImage, 640*480, 640*480*5/4, (byte) 128);
		Arrays.fill(mBlackImage, 640*480*5/4, 640*480*3/2, (byte) 128);
		
		// set params
		synchronized (mViewAndRenderLock) {
			mVideoView = view;
			mRender = render;
		}
		// start thread
		startDisplayThread();
		mDisplaying = true;

		LMVLog.debug("LMVideoDisplayer started!");
		return 0;
	}
	
	public void requestDisplayingImageCapture() {
	    // A no-op unless displaying; the result arrives through onDisplayingImageCaptured.
	    if (mDisplaying && mDisplayThread != null) {
	        mDisplayThread.requestImageCapture();
	    }
	}
	
	public long getStreamSsrc() {
		return mStreamSsrc;
	}
	
	public boolean resetVideoView(GLSurfaceView view, VideoRendererGui render) {
		if (!mDisplaying || view == null || render == null) {
			LMVLog.warning("Reset video display video view failed, invalid parameters or state!");
			return false;
		}
		synchronized (mViewAndRenderLock) {
			mVideoView = view;
			mRender = render;
		}
		// If a size is already known it is announced again, so the new view can lay itself out
		// before the next frame.
		synchronized (mRemoteVideoSizeLock) {
			if (mRemoteVideoSizeSet) {
				notifyDisplayVideoSizeReset(mStreamSsrc, mVideoView, mRemoteVideoWidth, mRemoteVideoHeight);
			}
		}
		return true;
	}
	
	public void resetDisplayVideoStreamSsrc(long streamSsrc) {
		mStreamSsrc = streamSsrc;
	}
	
	public void stopDisplay() {
		// Calling when not displaying returns at once.
		if (!mDisplaying) {
			return;
		}
		
		// stop thread
		stopDisplayThread();
		
		// fill video view with black color
		synchronized (mViewAndRenderLock) {
			// Runs after the thread has stopped, so this black frame is the last one handed to the
			// renderer.
			mRender.putYuvData(mBlackImage, 640, 480);
			mVideoView.requestRender();
		}
		
		LMVLog.debug("VideoDisplay fill videoview with black color at the end!");

		// recycle display image buffers and set render and view to null
		synchronized (mViewAndRenderLock) {
			mRender = null;
			mVideoView = null;
		}
		
		mRemoteDecodedFrame = null;
		mBlackImage = null;
		
		// reset state
		mDisplaying = false;

		LMVLog.debug("LMVideoDisplayer stopped!");
	}
	
    @Override
    public void pause() {
    }
    
    @Override
    public void resume() {
    }
}
