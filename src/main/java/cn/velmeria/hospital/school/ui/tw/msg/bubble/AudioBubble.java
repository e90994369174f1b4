/*
 * Renders a voice message bubble. On attach it resolves the remote name "p" and the local name
 * "lp" from the payload and builds a local path under the audio storage directory. If that file is
 * missing or under 6 bytes, it starts a download, and it shows the duration. A click toggles
 * playback through the shared audio manager held by MsgManager, which records the playing path and
 * bubble. If a different clip is playing, that clip's animation and playback stop and this one
 * starts after a 100 ms delay. The frame animation is started and stopped alongside playback.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.ui.tw.msg.sender.AudioMsgSender;

import java.io.File;

/**
 * 语音消息
 */
public class AudioBubble extends BubbleContent {

    /**
     * Taken from the icon's background in onAttachBubble, so animationStart and animationStop rely
     * on the bubble having been attached first.
     */
    AnimationDrawable animationDrawable;

    ImageView frame_image;
    String fileName;
    String localFileName;
    String localPath;

    public AudioBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup parent) {

        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.view_bubble_audio, parent, false);
        } else {
            view = convertView;
        }

        frame_image = (ImageView) view.findViewById(R.id.palying_icon);
        animationDrawable = (AnimationDrawable) frame_image.getBackground();

        MsgManager msgManager = AppApplication.getInstance().getManager(MsgManager.class);

        fileName = getMsgInfo().getMsgPayload().getString("p");
        localFileName = getMsgInfo().getMsgPayload().getString("lp");

        // An empty "lp" means no local name is stored yet. The derived name is written back into
        // the payload so later attaches reuse it; for example, "p" = "abc" gives "abc.amr".
        if (localFileName.length() == 0) {
            localFileName = fileName + ".amr";
            getMsgInfo().getMsgPayload().put("lp", localFileName);
        }

        localPath = SdManager.getInstance().getImgTxAudioPath() + localFileName;

        File localFile = new File(localPath);
        // 检查本地是否存在该语音，文件最小6字节
        if (!localFile.exists() || localFile.length() < 6) {
            // The download callback is empty, so its result is not observed here; playback later
            // reads from the same localPath.
            msgManager.getMsgAudioManager().getAudioFromWeb(fileName, localPath, getMsgInfo().getSenderId(), (success, errorMsg) -> {

            });
        }

        TextView audio_second_vt = (TextView) view.findViewById(R.id.audio_second_vt);

        // "vt" is read as a double with default 0 and truncated toward zero, so 12.7 is shown as
        // 12".
        int secondVt = (int) getMsgInfo().getMsgPayload().getDouble("vt", 0);
        audio_second_vt.setText(Integer.toString(secondVt) + "\"");
        return view;
    }

    public void animationStart() {
        animationDrawable.start();
    }

    public void animationStop() {
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
    }

    @Override
    public void onBubbleClick(Context context) {
        super.onBubbleClick(context);

        MsgManager msgManager = AppApplication.getInstance().getManager(MsgManager.class);

        // Nothing is playing, so this clip starts directly.
        if (!msgManager.getMsgAudioManager().isPlaying()) {

            play(context, getMsgInfo().getSenderId());

        } else {
            // The manager's current data source is compared with this bubble's path to tell a
            // second tap on the same clip, which stops it, from a tap on another clip.
            if (msgManager.getMsgAudioManager().dataSource.equals(localPath)) {
                msgManager.getMsgAudioManager().stop();

                animationStop();
            } else {
                // curBubble is the bubble that started the current playback, since play hands
                // "this" to the manager; its animation is reset before playback stops.
                msgManager.getMsgAudioManager().curBubble.animationStop();
                msgManager.getMsgAudioManager().stop();

                // 停止当前语音后稍作延迟再播放本条语音
                AppExecutors.getInstance().networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                            new Handler(Looper.getMainLooper()).post(() -> play(context, getMsgInfo().getSenderId()));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // Replaced on every click; it resets the animation of whichever bubble the manager passes
        // when it invokes the listener.
        msgManager.getMsgAudioManager().listener = (audioBubble, playPath) -> audioBubble.animationStop();
    }

    /**
     * Passing this bubble lets the manager later reach it as curBubble; the animation starts at
     * once without waiting for the callback.
     */
    private void play(Context context, int senderId) {
        AppApplication.getInstance().getManager(MsgManager.class).getMsgAudioManager().play(context, this, fileName, localPath, senderId, (success, errorMsg) -> {

        });
        animationStart();
    }

    @Override
    public void onResendMessage() {
        new AudioMsgSender(getMsgInfo().getLocalId()).start();
    }

    @Override
    public void onDetachBubble() {
    }

}
