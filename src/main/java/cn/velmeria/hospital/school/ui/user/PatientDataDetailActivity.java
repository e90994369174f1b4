/*
 * Names the patient data detail screen: getScreenTitleId gives the shared base activity its title
 * string resource, and this class adds no other behaviour of its own.
 */
package cn.velmeria.hospital.school.ui.user;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.base.ScreenNotInSourceActivity;

/**
 * 患者资料详情。
 * A plain stand-in for a screen whose code is not in this source: it shows the screen's title
 * and a note saying so, reads none of the extras it is opened with and hands nothing back.
 * 由 AppDisplay#startPatientDataDetailActivity 打开。
 */
public class PatientDataDetailActivity extends ScreenNotInSourceActivity {

    @Override
    protected int getScreenTitleId() {
        return R.string.screen_title_patient_data_detail;
    }
}
