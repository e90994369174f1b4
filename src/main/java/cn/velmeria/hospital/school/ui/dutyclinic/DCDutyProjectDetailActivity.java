/*
 * Returns screen_title_dc_duty_project_detail as its title resource and inherits everything else;
 * MainActivity opens it by passing the tapped DCProjectInfo to startDCDutyProjectDetailActivity
 * from the home duty-clinic row.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.base.ScreenNotInSourceActivity;

/**
 * 值班门诊项目详情。
 * A plain stand-in for a screen whose code is not in this source: it shows the screen's title
 * and a note saying so, reads none of the extras it is opened with and hands nothing back.
 * 由 AppDisplay#startDCDutyProjectDetailActivity 打开。
 */
public class DCDutyProjectDetailActivity extends ScreenNotInSourceActivity {

    @Override
    protected int getScreenTitleId() {
        return R.string.screen_title_dc_duty_project_detail;
    }
}
