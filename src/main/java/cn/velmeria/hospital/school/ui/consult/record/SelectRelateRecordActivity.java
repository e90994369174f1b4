package cn.velmeria.hospital.school.ui.consult.record;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.base.ScreenNotInSourceActivity;

/**
 * 选择关联记录。
 * A plain stand-in for a screen whose code is not in this source: it shows the screen's title
 * and a note saying so, reads none of the extras it is opened with and hands nothing back.
 * 由 AppDisplay#startSelectRelateRecordActivity 打开。
 */
public class SelectRelateRecordActivity extends ScreenNotInSourceActivity {

    @Override
    protected int getScreenTitleId() {
        return R.string.screen_title_select_relate_record;
    }
}
