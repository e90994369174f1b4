// Stand-in for the native video engine's renderer VideoRendererGui (com.velmeria.video), not the engine itself:
// there is no GL drawing here; frames handed to it are dropped.
package com.velmeria.video;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频画面的渲染器：putYuvData 收下一帧 I420 数据，这里不绘制。
 */
public class VideoRendererGui implements GLSurfaceView.Renderer {

    public VideoRendererGui(GLSurfaceView view, Context context) {
    }

    public void putYuvData(byte[] data, int width, int height) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
