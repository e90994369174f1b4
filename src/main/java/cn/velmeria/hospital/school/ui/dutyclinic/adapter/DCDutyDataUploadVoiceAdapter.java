/*
 * Binds a list of uploaded voice clips, showing each clip's length and a delete icon that is
 * visible only in edit mode, and plays clips through one shared AudioHelper. playVoice works as a
 * toggle: if anything is playing it stops it; otherwise it points the helper at the clip's
 * temp-folder path and remote URL and starts it. A listener animates the tapped icon during
 * playback and disables that row's delete icon. findDelView locates that delete icon by walking up
 * from the tapped view. A setMod change shows only after rows are bound again.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.util.AudioHelper;
import cn.velmeria.utils.LibCollections;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCDutyDataUploadVoiceAdapter extends BaseQuickAdapter<DCDutyPrognoteDataInfo, BaseViewHolder> {

    /**
     * Edit mode; convert hides each row's delete icon while this is false.
     */
    private boolean mod = false;
    /**
     * Overwritten on every convert, so it holds the last bound row's icon; findDelView uses it
     * only as a fallback.
     */
    private ImageView delVoiceImageView;
    private ImageView currentImageView;
    private AudioHelper audioHelper;

    public DCDutyDataUploadVoiceAdapter(AudioHelper audioHelper, int layoutResId, List<DCDutyPrognoteDataInfo> data) {
        super(layoutResId, data);
        this.audioHelper = audioHelper;
    }

    public void setMod(boolean mod) {
        this.mod = mod;
    }


    @Override
    protected void convert(BaseViewHolder helper, DCDutyPrognoteDataInfo item) {
        currentImageView = helper.getView(R.id.item_dc_duty_data_up_load_voice_iv);
        delVoiceImageView = helper.getView(R.id.item_dc_duty_data_up_load_voice_del_iv);
        // Duration is taken as whole seconds and formatted by getDuration.
        helper.setText(R.id.item_dc_duty_data_up_load_voice_time_tv, getDuration(item.getDuration()));
        // Registering both ids routes delete taps and row taps to the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.item_dc_duty_data_up_load_voice_del_iv);
        helper.addOnClickListener(R.id.item_dc_duty_data_up_load_voice_ll);
        helper.setGone(R.id.item_dc_duty_data_up_load_voice_del_iv, !mod);
    }

    public void playVoice(int position, final ImageView imageView) {
        // Positions at or past the end of the data are ignored.
        if (LibCollections.size(getData()) > position) {
            final String materialPic = getData().get(position).getMaterialPic();
            final String localPath = SdManager.getInstance().getTempPath() + "msc/" + materialPic;
            final String remoteUrl = AppConfig.getDfsUrl() + "3005/1/" + materialPic;
            if (audioHelper.isPlaying()) {
                audioHelper.stop();
                // Playback always stops; the animation is reset only when the stopped clip is this
                // row's clip. A tap on another row therefore just stops playback, and a second tap
                // is needed to play.
                if (audioHelper.getLocalPath().equals(localPath)) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                }
            } else {
                // Resolved before starting, so the callbacks enable and disable this row's icon
                // rather than whichever row was bound last.
                final ImageView rowDelImageView = findDelView(imageView);
                audioHelper.setRemoteUrl(remoteUrl).setLocalPath(localPath).setOnPlayingListener(new AudioHelper.OnPlayingListener() {
                    @Override
                    public void onStart() {
                        // Delete is blocked while the clip plays and is enabled again in onStop.
                        rowDelImageView.setEnabled(false);
                        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                        animationDrawable.start();
                    }

                    @Override
                    public void onError(MediaPlayer mp, int what, int extra) {
                        Logger.logE(TAG, "onError#" + what);
                    }

                    @Override
                    public void onStop() {
                        rowDelImageView.setEnabled(true);
                        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                        animationDrawable.selectDrawable(0);
                        animationDrawable.stop();
                    }
                }).start();
            }
        }
    }

    /**
     * Checks each ancestor's subtree in turn, from nearest to farthest, so the nearest container
     * holding the delete id (normally the row) wins.
     */
    private ImageView findDelView(View view) {
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View found = ((View) parent).findViewById(R.id.item_dc_duty_data_up_load_voice_del_iv);
            if (found instanceof ImageView) {
                return (ImageView) found;
            }
            parent = parent.getParent();
        }
        return delVoiceImageView;
    }

    /**
     * For example, 45 gives "45秒", and 125 gives 125/60 = 2 and 125%60 = 5, so "2分5秒".
     */
    private String getDuration(int duration) {
        if (duration < 60) {
            return duration + "秒";
        } else {
            return (duration / 60) + "分" + (duration % 60) + "秒";
        }
    }
}
