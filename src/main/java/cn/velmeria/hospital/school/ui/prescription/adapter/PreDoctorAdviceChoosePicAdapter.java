/*
 * Shows chosen pictures as a list with one extra trailing add cell. getItemCount reports one more
 * than the base count, and getItemViewType marks the position equal to the data size as
 * TYPE_CHOOSE. convert reads that type to draw either the add icon with the delete view hidden, or
 * the stored picture with a visible delete view registered as a child click.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PreDoctorAdviceChoosePicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public static final int TYPE_PIC = 2;
    public static final int TYPE_CHOOSE = 4;

    public PreDoctorAdviceChoosePicAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }


    @Override
    public void setNewData(List<String> data) {
        super.setNewData(data);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the trailing add cell, so three pictures give a count of 4, and
        // position 3 is the add cell.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CHOOSE;
        } else {
            return TYPE_PIC;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.item_pre_doctor_advice_up_load_pic_del_iv);
        ImageView picIv = helper.getView(R.id.item_pre_doctor_advice_up_load_pic_iv);
        // In the add branch the item is not read, because no data element exists at that position.
        if (getItemViewType(helper.getAdapterPosition()) == TYPE_CHOOSE) {
            GlideUtils.showImage(picIv, mContext, R.mipmap.ic_pre_pic_add);
            helper.setGone(R.id.item_pre_doctor_advice_up_load_pic_del_iv, false);
        } else {
            // Each stored string is appended to the DFS base URL after the fixed "3041/0/"
            // segment, so the data holds only the part that follows that segment.
            GlideUtils.showImage(picIv, mContext, AppConfig.getDfsUrl() + "3041/0/" + item);
            helper.setGone(R.id.item_pre_doctor_advice_up_load_pic_del_iv, true);
        }

    }

    /**
     * The position equal to the data size is one past the last picture, which is the add cell.
     */
    private boolean isShowAddItem(int position) {
        return position == getData().size();
    }


}
