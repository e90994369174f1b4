/*
 * Binds this renderer to one GLSurfaceView inside the constructor, so the view passed in must not
 * already have a renderer set; GLSurfaceView throws on a second setRenderer.
 */
package cn.velmeria.hospital.school.ui.teach;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.velmeria.video.VideoRendererGui;

/**
 * The renderer of one video tile of the teaching room, attached to its GL view: the view gets an
 * OpenGL ES 2 context and draws only when the video engine asks for a frame (requestRender).
 */
public class MyVideoRendererGui extends VideoRendererGui {

    public MyVideoRendererGui(GLSurfaceView view, Context context) {
        super(view, context);
        // GLSurfaceView needs the client version set before setRenderer, and setRenderMode only
        // after it, so this order must stay.
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
}
