/*
 * Adapter for the account filter list: each row shows its text, and its colour and check mark
 * depend on whether it matches the filter text given at construction.
 */
package cn.velmeria.hospital.school.ui.account.consultation;

import android.support.v4.content.ContextCompat;

import cn.velmeria.hospital.school.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 账户筛选弹窗的选项列表：每行一个筛选项文字，与当前筛选项文字相同的一行标为选中。
 */
public class AccountScreenAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * 当前筛选项，按文字比较，所以须与列表中的某一项文字完全相同才会标出。
     */
    private String mCurrentScreen;

    public AccountScreenAdapter(int layoutResId, List<String> data, String currentScreen) {
        super(layoutResId, data);
        this.mCurrentScreen = currentScreen;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null item is never marked current, even when the current filter is also null.
        boolean isCurrent = item != null && item.equals(mCurrentScreen);
        helper.setText(R.id.item_recycle_account_screen_tv, item);
        // 选中项用主题蓝，其余用正文色；行会复用，所以两种情况都要设
        helper.setTextColor(R.id.item_recycle_account_screen_tv, ContextCompat.getColor(mContext,
                isCurrent ? R.color.color_0096ff : R.color.color_333333));
        // The mark's visibility is set on every bind, so a recycled row that was checked loses its
        // mark.
        helper.setVisible(R.id.item_recycle_account_screen_check_iv, isCurrent);
    }
}
