/*
 * Binds each DCDutyPrognoteDataInfo to a grid cell by loading AppConfig.getFirstJourneyUrl() plus
 * the item's file name through GlideUtils, with ic_default_pic passed for both drawable arguments,
 * and by showing or hiding the delete icon from the single mod flag. The owning page sets mod and
 * handles delete taps through the child click listener, removing the item itself.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 病程资料图片网格的一格：服务器上的图片和删除按钮。与语音列表一样，mod 为 true 时不显示删除按钮
 * （只看不改）；点删除交给条目子控件点击监听。
 */
public class DCDutyDataUploadPicAdapter extends BaseQuickAdapter<DCDutyPrognoteDataInfo, BaseViewHolder> {

    /**
     * One flag for the whole adapter, not per item; the default false keeps the delete icon
     * visible on every cell.
     */
    private boolean mod = false;

    public DCDutyDataUploadPicAdapter(int layoutResId, List<DCDutyPrognoteDataInfo> data) {
        super(layoutResId, data);
    }

    /**
     * 只对之后绑定的行起作用。
     */
    public void setMod(boolean mod) {
        // Cells already on screen pick up the new value only when the owner asks for a rebind, for
        // example with notifyDataSetChanged.
        this.mod = mod;
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyPrognoteDataInfo item) {
        // 文件名直接接在病程资料地址后面，与页面浏览大图时的地址相同
        GlideUtils.showImage((ImageView) helper.getView(R.id.item_dc_duty_data_up_load_pic_iv), R.drawable.ic_default_pic,
                R.drawable.ic_default_pic, AppConfig.getFirstJourneyUrl() + item.getMaterialPic(), true);
        helper.addOnClickListener(R.id.item_dc_duty_data_up_load_pic_del_iv);
        // setGone shows the view when its second argument is true, so mod false shows delete and
        // mod true hides it; set on every bind so recycled cells follow the current flag.
        helper.setGone(R.id.item_dc_duty_data_up_load_pic_del_iv, !mod);
    }
}
