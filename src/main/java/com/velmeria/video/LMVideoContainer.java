/*
 * Base holder of a display-on-top flag with empty resume and pause hooks that subclasses can
 * override.
 */
package com.velmeria.video;

public class LMVideoContainer {
	protected boolean mDisplayOnTop = false;

	public void setDisplayOnTop(boolean displayOnTop) {
		this.mDisplayOnTop = displayOnTop;
	}

	public boolean getDisplayOnTop() {
		return mDisplayOnTop;
	}

	public void resume() {
	}

	public void pause() {
	}
}
