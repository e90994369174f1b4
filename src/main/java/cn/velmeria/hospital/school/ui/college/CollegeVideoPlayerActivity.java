package cn.velmeria.hospital.school.ui.college;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.base.ScreenNotInSourceActivity;

/**
 * 学院课程视频播放。
 * A plain stand-in for a screen whose code is not in this source: it shows the screen's title
 * and a note saying so, and hands nothing back.
 * 由 VideoLabelFragment 打开。
 */
public class CollegeVideoPlayerActivity extends ScreenNotInSourceActivity {

    public static void startCollegeVideoPlayerActivity(Activity activity, int courseId) {
        Intent intent = new Intent(activity, CollegeVideoPlayerActivity.class);
        intent.putExtra("extra_data_key_course_id", courseId);
        activity.startActivity(intent);
    }

    @Override
    protected int getScreenTitleId() {
        return R.string.screen_title_college_video_player;
    }
}
