/*
 * Mutable record for one video stream. User, type and ssrc are parsed from the subscription JSON,
 * and the rest is filled by setters as the room builds the view: name, hospital, user type,
 * display state, then the GLSurfaceView, renderer, parent FrameLayout and the LMVideoMgr configs.
 * Because it holds references to views, keeping a VideoInfo keeps those views reachable.
 * destoryRendererGui drops only the renderer reference.
 */
package cn.velmeria.hospital.school.core.entity.consult.video;

import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;
import cn.velmeria.doctorlibrary.util.json.JsonField;
import com.velmeria.video.LMVideoMgr;
import com.velmeria.video.VideoRendererGui;

/**
 * 房间里的一路视频：属于哪个用户、哪一类（0 摄像头, 1 PPT, 2 视频文件, 3 共享）、ssrc、
 * 显示状态（1/4 不在, 2 视频, 3 语音），以及显示它的 GLSurfaceView、渲染器、父容器和采集/播放配置。
 * 订阅结果的 "_ssrcList" 里每项也映射成它（"_userID"、"_type"、"_ssrc"）。
 */
public class VideoInfo {
    /**
     * The field is named useId but maps the "_userID" key.
     */
    @JsonField("_userID")
    private int useId;
    /**
     * These three have no JsonField, so after parsing they stay null or 0 until their setters run.
     */
    private String useName;
    private String hospitalName;
    private int userType;
    @JsonField("_type")
    private int type;
    /**
     * An RTP SSRC is an unsigned 32-bit number, so a long holds values like 4000000000 that an int
     * cannot.
     */
    @JsonField("_ssrc")
    private long ssrc;
    /**
     * Set only through setVideoState and never parsed; it uses the state codes in the class
     * comment.
     */
    private int videoState;
    private GLSurfaceView glSurfaceView;
    private VideoRendererGui rendererGui;
    private FrameLayout parentRl;
    /**
     * The capture and display configs come from LMVideoMgr and are assigned, never parsed.
     */
    private LMVideoMgr.LMVideoCaptureConfig captureConfig;
    private LMVideoMgr.LMVideoDisplayConfig displayConfig;

    public int getUseId() {
        return useId;
    }

    public void setUseId(int useId) {
        this.useId = useId;
    }

    public String getUseName() {
        return useName;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSsrc() {
        return ssrc;
    }

    public void setSsrc(long ssrc) {
        this.ssrc = ssrc;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public GLSurfaceView getGlSurfaceView() {
        return glSurfaceView;
    }

    public void setGlSurfaceView(GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
    }

    public VideoRendererGui getRendererGui() {
        return rendererGui;
    }

    public void setRendererGui(VideoRendererGui rendererGui) {
        this.rendererGui = rendererGui;
    }

    public FrameLayout getParentRl() {
        return parentRl;
    }

    public void setParentRl(FrameLayout parentRl) {
        this.parentRl = parentRl;
    }

    public LMVideoMgr.LMVideoCaptureConfig getCaptureConfig() {
        return captureConfig;
    }

    public void setCaptureConfig(LMVideoMgr.LMVideoCaptureConfig captureConfig) {
        this.captureConfig = captureConfig;
    }

    public void setDisplayConfig(LMVideoMgr.LMVideoDisplayConfig displayConfig) {
        this.displayConfig = displayConfig;
    }

    /**
     * 这路视频不再显示时放开渲染器；之后 getRendererGui 返回 null。
     */
    public void destoryRendererGui() {
        // Clears only this reference; the GLSurfaceView and the parent container stay set.
        rendererGui = null;
    }

    @Override
    public String toString() {
        // Prints only the scalar fields and leaves out the view, renderer and config objects.
        return "VideoInfo{" +
                "useId=" + useId +
                ", useName='" + useName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", userType=" + userType +
                ", type=" + type +
                ", ssrc=" + ssrc +
                ", videoState=" + videoState +
                '}';
    }
}
