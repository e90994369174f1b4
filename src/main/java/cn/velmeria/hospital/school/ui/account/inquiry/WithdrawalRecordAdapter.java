/*
 * Shows withdrawal records in a RecyclerView. Callers fill the adapter through setData or addData.
 * Each row shows a state label, the apply date and the amount. A tap on a row passes that row's
 * record to the listener set with setOnItemClickListener.
 */
package cn.velmeria.hospital.school.ui.account.inquiry;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.account.inquiry.WithdrawalRecordItemInfo;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordAdapter extends RecyclerView.Adapter<WithdrawalRecordAdapter.ViewHolder> {

    /**
     * The adapter keeps its own list. setData and addData copy the incoming elements into it, so
     * later changes to the caller's list do not change what is shown until one of them is called
     * again.
     */
    private List<WithdrawalRecordItemInfo> datas = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;

    public WithdrawalRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row: it clears the list, copies the new elements in, then redraws all rows.
     * An empty list leaves the adapter with no rows.
     */
    public void setData(List<WithdrawalRecordItemInfo> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, as used for later pages. It still redraws every row, not
     * only the new ones.
     */
    public void addData(List<WithdrawalRecordItemInfo> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal_record_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        WithdrawalRecordItemInfo info = datas.get(i);
        // State 1 gives the in-progress label and one color. Any other value gives the success
        // label and the other color. The detail screen uses the same rule.
        viewHolder.tvtitle.setText(info.getWithdrawalState() == 1 ? "提现中" : "提现成功");
        viewHolder.tvtitle.setTextColor(context.getResources().getColor(info.getWithdrawalState() == 1 ? R.color.color_2FC645 : R.color.color_1A1A1A));
        viewHolder.tvTime.setText(info.getApplyDate());
        viewHolder.tvMoney.setText(info.getWithdrawalAmount());
        // The lambda captures the record bound to this row, so a tap reports the item that was
        // bound when the row was last shown.
        viewHolder.rlItemView.setOnClickListener(v -> listener.onItemClick(info));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.rl_item_view)
        private RelativeLayout rlItemView;
        @FindViewById(R.id.tv_account_water_title)
        private TextView tvtitle;
        @FindViewById(R.id.tv_account_water_item_money)
        private TextView tvMoney;
        @FindViewById(R.id.tv_account_water_item_time)
        private TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            // Nothing else in this code assigns the annotated fields, so this inject call on the
            // inflated row is the only place they are set.
            ViewInjecter.inject(this, itemView);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(WithdrawalRecordItemInfo info);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
