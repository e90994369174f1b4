/*
 * Shows one participant's video tile in a small window: a name, a role label, a hospital name, and
 * signal, voice and call-state indicators around a container that holds the participant's rendered
 * video frame. Callers pass a VideoInfo to initSmallVideo. It adds that info's frame to the video
 * container, sizes its GLSurfaceView, fills in the labels and applies the call state. Afterwards
 * setRoomState, setSignal, setShowVoice and the text setters update single indicators, and
 * removeSurfaceView takes the frame out again. A click on the tile goes to the registered listener
 * with this view as the argument.
 */
package cn.velmeria.hospital.school.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.consult.video.VideoInfo;
import cn.velmeria.utils.DisplayUtil;

@SuppressWarnings("ALL")
public class SmallTeachVideoView extends RelativeLayout {
    private final String TAG = SmallTeachVideoView.class.getSimpleName();

    /**
     * Returned by both getters, and setVideoVisibility reads its first child.
     */
    private FrameLayout viewSmallTeachVideoParentRl;
    /**
     * Receives the frames added by addSurfaceView; setRoomState drives its visibility.
     */
    private FrameLayout viewSmallTeachVideoVideoRl;
    private TextView viewSmallTeachVideoNameTv;
    private TextView viewSmallTeachVideoTypeTv;
    private ImageView viewSmallTeachVideoVideoSignalIconIv;
    private ImageView viewSmallTeachVideoVideoVoiceIconIv;
    private ImageView viewSmallTeachVideoVideoStateIv;
    private TextView viewSmallTeachVideoVideoStateTv;
    private TextView viewSmallTeachVideoHospitalNameTv;

    /**
     * Optional; while it is null, clicks on the tile are ignored.
     */
    private OnSmallVideoClickListener smallVideoClickListener;

    public interface OnSmallVideoClickListener {
        void onSmallVideoClicked(SmallTeachVideoView smallVideo);
    }

    public SmallTeachVideoView(Context context) {
        this(context, null);
    }

    public SmallTeachVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallTeachVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout root is inflated unattached, its children are looked up, and then it is added
        // as this layout's child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_small_teach_video, this, false);
        initView(view);
        addView(view);

        regListener();
        // Starts idle: videoState 0 with roomType 0 hides both state indicators and shows the
        // video container.
        setRoomState(0,0);
    }

    public FrameLayout getViewSmallTeachVideoParentRl() {
        return viewSmallTeachVideoParentRl;
    }

    private void initView(View view) {
        viewSmallTeachVideoVideoRl = view.findViewById(R.id.view_small_teach_video_video_rl);
        viewSmallTeachVideoParentRl = view.findViewById(R.id.view_small_teach_video_parent_rl);
        viewSmallTeachVideoNameTv = view.findViewById(R.id.view_small_teach_video_name_tv);
        viewSmallTeachVideoTypeTv = view.findViewById(R.id.view_small_teach_video_type_tv);
        viewSmallTeachVideoVideoSignalIconIv = view.findViewById(R.id.view_small_teach_video_video_signal_icon_iv);
        viewSmallTeachVideoVideoVoiceIconIv = view.findViewById(R.id.view_small_teach_video_video_voice_icon_iv);
        viewSmallTeachVideoVideoStateIv = view.findViewById(R.id.view_small_teach_video_video_state_iv);
        viewSmallTeachVideoVideoStateTv = view.findViewById(R.id.view_small_teach_video_video_state_tv);
        viewSmallTeachVideoHospitalNameTv = view.findViewById(R.id.view_small_teach_video_hospital_name_tv);
    }

    /**
     * 注册监听器
     */
    private void regListener() {
        // The listener is set on this view itself, so the cast always sees this tile.
        setOnClickListener(view -> {
            if (smallVideoClickListener != null) {
                smallVideoClickListener.onSmallVideoClicked((SmallTeachVideoView) view);
            }
        });
    }

    /**
     * Does nothing for a null videoInfo. For user type 2 the name is left unchanged. For type 0,
     * user type 8 shows the customer-service string resource instead of the user's name. The voice
     * icon starts hidden, and roomState together with the info's own video state picks the visible
     * indicator, as in setRoomState.
     */
    public void initSmallVideo(int roomState, VideoInfo videoInfo) {
        Logger.logD("tag_room", "initSmallVideo：" + videoInfo);
        if (videoInfo != null) {
            addSurfaceView(videoInfo);
            setViewSmallTeachVideoTypeTv(videoInfo.getUserType());
            setHospitalName(videoInfo.getHospitalName());
            if (videoInfo.getUserType() != 2) {
                if (videoInfo.getType() == 0) {
                    if (videoInfo.getUserType() == 8) {
                        setName(getResources().getString(R.string.consult_help_customer_service_personnel));
                    } else {
                        setName(videoInfo.getUseName());
                        setHospitalName(videoInfo.getHospitalName());
                    }
                } else {
                    setName(videoInfo.getUseName());
                }
            }
            setShowVoice(false);
            setRoomState(roomState, videoInfo.getVideoState());
        }
    }

    public void setSmallVideoClickListener(OnSmallVideoClickListener smallVideoClickListener) {
        this.smallVideoClickListener = smallVideoClickListener;
    }

    /**
     * The VideoInfo's parent frame must not already have a parent, because ViewGroup.addView
     * throws in that case.
     */
    public void addSurfaceView(VideoInfo videoInfo) {
        Logger.logD("tag_room", "addSurfaceView");
        adjustSmallVideoSize(videoInfo);
        viewSmallTeachVideoVideoRl.addView(videoInfo.getParentRl());
    }

    /**
     * 小窗视频自适应居左
     */
    private void adjustSmallVideoSize(VideoInfo videoInfo) {
        // Scales the surface to cover a 145×105 dp box and keeps its aspect ratio by enlarging the
        // side that falls short. Example at 2 px per dp: the box is 290×210 and the surface is
        // 640×480. Since 290*480=139200 exceeds 640*210=134400, the height becomes
        // 290*480/640=217, giving 290×217. An unmeasured surface (zero width or height) is given
        // the box's own ratio, so the box size stays unchanged.
        AppExecutors.getInstance().mainThread().execute(() -> {
            GLSurfaceView surfaceView = videoInfo.getGlSurfaceView();
            Logger.logI("tag_common", "SmallTeachVideoView#adjustSmallVideoSize#videoView.width:" + surfaceView.getWidth() + ",#videoView.getHeight:" + surfaceView.getHeight());
            int width;
            int height;
            if (surfaceView.getWidth() == 0 || surfaceView.getHeight() == 0) {
                width = DisplayUtil.dp2px(145);
                height = DisplayUtil.dp2px(105);
            } else {
                width = surfaceView.getWidth();
                height = surfaceView.getHeight();
            }
            int expectedWidth = DisplayUtil.dp2px(145);
            int expectedHeight = DisplayUtil.dp2px(105);
            if (expectedWidth * height > width * expectedHeight) {
                expectedHeight = (expectedWidth * height) / width;
            } else {
                expectedWidth = (width * expectedHeight) / height;
            }
            // The cast throws ClassCastException unless the surface's layout params are
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams cameraParam = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            cameraParam.width = expectedWidth;
            cameraParam.height = expectedHeight;
            cameraParam.gravity = Gravity.START;
            surfaceView.setLayoutParams(cameraParam);
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);
        });
    }

    /**
     * ViewGroup.removeView ignores a view that is not a direct child of the video container.
     */
    public void removeSurfaceView(FrameLayout parentRl) {
        viewSmallTeachVideoVideoRl.removeView(parentRl);
    }

    public void setShowVoice(boolean show) {
        viewSmallTeachVideoVideoVoiceIconIv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setName(String name) {
        Logger.logI("tag_common", "SmallTeachVideoView#setName#name:" + name);
        viewSmallTeachVideoNameTv.setText(name);
    }

    public void setHospitalName(String name) {
        Logger.logI("tag_common", "SmallTeachVideoView#setHospitalName#hospitalName:" + name);
        viewSmallTeachVideoHospitalNameTv.setText(name);
    }

    public void setViewSmallTeachVideoTypeTv(int userType) {
        Logger.logI("tag_common", "SmallTeachVideoView#setViewSmallTeachVideoTypeTv#userType:" + userType);
        String type = createVideoType(userType);
        viewSmallTeachVideoTypeTv.setText(type);
    }

    /**
     * Treats the parent frame's first child as the video surface. It does nothing when the frame
     * has no children, and the cast throws if that child is not a GLSurfaceView.
     */
    public void setVideoVisibility(int visibility) {
        GLSurfaceView surfaceView = (GLSurfaceView) viewSmallTeachVideoParentRl.getChildAt(0);
        if (surfaceView != null) {
            surfaceView.setVisibility(visibility);
        }
    }

    /**
     * 1 shows the bad icon and 2 the general icon. Any other value, including 0 or a negative
     * number, shows the good icon.
     */
    public void setSignal(int signal) {
        if (signal == 1) {
            viewSmallTeachVideoVideoSignalIconIv.setImageResource(R.drawable.ic_small_video_signal_bad);
        } else if (signal == 2) {
            viewSmallTeachVideoVideoSignalIconIv.setImageResource(R.drawable.ic_small_video_signal_general);
        } else {
            viewSmallTeachVideoVideoSignalIconIv.setImageResource(R.drawable.ic_small_video_signal_good);
        }
    }

    /**
     * 设置房间状态
     *
     * @param roomType  房间类型
     * @param videoState 房间状态
     */
    public void setRoomState(int roomType, int videoState) {
        Logger.logD("tag_room", "setRoomState->roomState:" + roomType + ",roomState:" + videoState);
        // videoState picks the indicator, and roomType matters only for states 0 and 2. For
        // example, (1,2) shows the state text and hides the video, while (0,2) shows the video
        // with both indicators hidden. State 1 shows the calling icon and state 4 the refused icon
        // over a hidden container; state 3 shows the state text.
        switch (videoState) {
            case 0:
            case 2:
                if (roomType == 1) {
                    viewSmallTeachVideoVideoStateTv.setVisibility(View.VISIBLE);
                    viewSmallTeachVideoVideoStateIv.setVisibility(View.INVISIBLE);
                    viewSmallTeachVideoVideoRl.setVisibility(View.INVISIBLE);
                } else {
                    viewSmallTeachVideoVideoStateIv.setVisibility(View.INVISIBLE);
                    viewSmallTeachVideoVideoStateTv.setVisibility(View.INVISIBLE);
                    viewSmallTeachVideoVideoRl.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                viewSmallTeachVideoVideoStateTv.setVisibility(View.INVISIBLE);
                viewSmallTeachVideoVideoStateIv.setImageResource(R.drawable.ic_small_video_calling);
                viewSmallTeachVideoVideoStateIv.setVisibility(View.VISIBLE);
                viewSmallTeachVideoVideoRl.setVisibility(View.INVISIBLE);
                break;
            case 3:
                viewSmallTeachVideoVideoStateTv.setVisibility(View.VISIBLE);
                viewSmallTeachVideoVideoStateIv.setVisibility(View.INVISIBLE);
                viewSmallTeachVideoVideoRl.setVisibility(View.INVISIBLE);
                break;
            case 4:
                viewSmallTeachVideoVideoStateTv.setVisibility(View.INVISIBLE);
                viewSmallTeachVideoVideoStateIv.setImageResource(R.drawable.ic_small_video_refusled);
                viewSmallTeachVideoVideoStateIv.setVisibility(View.VISIBLE);
                viewSmallTeachVideoVideoRl.setVisibility(View.INVISIBLE);
                break;
            // An unknown state only hides the state icon and leaves the text and the video
            // container as they were.
            default:
                viewSmallTeachVideoVideoStateIv.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public FrameLayout getVideoParent() {
        return viewSmallTeachVideoParentRl;
    }

    /**
     * Types 3, 6, 1 and 4 each have their own prefix, and every other value falls back to the same
     * label as 6.
     */
    private String createVideoType(int userType) {
        if (userType == 3) {
            return "远程端:";
        } else if (userType == 6) {
            return "嘉宾:";
        } else if (userType == 1) {
            return "本地端:";
        } else if (userType == 4) {
            return "主持人:";
        } else {
            return "嘉宾:";
        }
    }
}
