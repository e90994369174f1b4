/*
 * A GLSurfaceView that reshapes itself to a video's aspect ratio while being measured. setMode
 * chooses the fit rule, and setVideoSize records the frame size and asks for a new layout.
 * onMeasure scales the parent-measured size by the height-to-width ratio of the video. Mode 0 or a
 * zero video dimension leaves the parent's measurement as it is.
 */
package com.velmeria.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LMVSurfaceView extends GLSurfaceView {
	public static final int MODE_NONE = 0;
	public static final int MODE_FIX_HEIGHT = 1;
	public static final int MODE_FIX_WIDTH = 2;
	public static final int MODE_CROP = 3;
	
	private int mMode = 0;
	private float mVideoWidth;
	private float mVideoHeight;

	/**
	 * GLSurfaceView has no style constructor, so defStyle goes unused.
	 */
	public LMVSurfaceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs);
	}

	public LMVSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LMVSurfaceView(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mMode = mode;
	}

	public void setVideoSize(float videoWidth, float videoHeight) {
		mVideoWidth = videoWidth;
		mVideoHeight = videoHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mVideoWidth == 0 || mVideoHeight == 0 || mMode == 0) {
			return;
		}
		int defaultWidth = getMeasuredWidth();
		int defaultHeight = getMeasuredHeight();
		
		LMVLog.debug("mode: " + mMode + ", defaultSize: " + defaultWidth + "*" + defaultHeight);
		LMVLog.debug("mode: " + mMode + ", videoSize: " + mVideoWidth + "*" + mVideoHeight);
		
		// Ratio of height to width; 640x480 gives 0.75.
		float scaleRatio = mVideoHeight / mVideoWidth;
		
		// 显示区域
		int fixWidth = defaultWidth;
		int fixHeight = defaultHeight;
		switch (mMode) {
		// Width stays as measured and height follows the ratio, e.g. 800 wide at 0.75 gives 600.
		case MODE_FIX_HEIGHT:
			fixWidth = defaultWidth;
			fixHeight = (int) (fixWidth * scaleRatio);
			break;
		// Height stays as measured and width follows the ratio, e.g. 600 high at 0.75 gives 800.
		case MODE_FIX_WIDTH:
			fixHeight = defaultHeight;
			fixWidth = (int) (fixHeight / scaleRatio);
			break;
		case MODE_CROP:
			// Crop fills the view completely: when the video is proportionally taller than the
			// view it matches the width and overflows vertically, otherwise it matches the height
			// and overflows horizontally.
			if (scaleRatio > (float) defaultHeight / defaultWidth) {
				fixWidth = defaultWidth;
				fixHeight = (int) (fixWidth * scaleRatio);
			} else {
				fixHeight = defaultHeight;
				fixWidth = (int) (fixHeight / scaleRatio);
			}
			break;
		}

		LMVLog.debug("mode: " + mMode + ", fixSize: " + fixWidth + "*" + fixHeight);

		ViewGroup.LayoutParams lp = getLayoutParams();
		// Crop only changes this measurement, letting the view extend past its parent. The other
		// modes update the layout params, and only on a change, since setLayoutParams triggers a
		// further layout that would repeat forever.
		if (null == lp || mMode == MODE_CROP) {
			setMeasuredDimension(fixWidth, fixHeight);
		} else if (lp.width != fixWidth || lp.height != fixHeight) {
			lp.width = fixWidth;
			lp.height = fixHeight;
			setLayoutParams(lp);
		}
	}
}
