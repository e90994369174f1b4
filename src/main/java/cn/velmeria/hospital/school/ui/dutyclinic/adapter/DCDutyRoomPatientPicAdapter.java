/*
 * Binds each patient medical record to one image view, loading a picture whose address is the
 * configured first-journey URL with the record's file name appended.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyRoomPatientMedical;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCDutyRoomPatientPicAdapter extends BaseQuickAdapter<DCDutyRoomPatientMedical, BaseViewHolder> {
    public DCDutyRoomPatientPicAdapter(int layoutResId, List<DCDutyRoomPatientMedical> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyRoomPatientMedical item) {
        // The file name is concatenated directly onto the base URL, so the base must already end
        // where the file name begins; GlideUtils then loads the result into the row's ImageView
        // using the adapter's context.
        GlideUtils.showImage((ImageView) helper.getView(R.id.item_dc_duty_room_patient_pic_pic_iv), mContext, AppConfig.getFirstJourneyUrl() + item.getFileName());
    }
}
