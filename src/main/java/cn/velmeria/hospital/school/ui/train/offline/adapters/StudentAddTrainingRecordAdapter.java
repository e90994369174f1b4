/*
 * Keeps one checked row in a list of training record types and shows a chosen or default circle
 * icon for each row. setItemChecked moves the check and redraws the list. convert then reads the
 * shared SparseBooleanArray by adapter position as each row is bound.
 */
package cn.velmeria.hospital.school.ui.train.offline.adapters;

import android.util.SparseBooleanArray;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.TrainingRecordTypeEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StudentAddTrainingRecordAdapter extends BaseQuickAdapter<TrainingRecordTypeEntity, BaseViewHolder> {

    /**
     * Checked flag keyed by adapter position. Positions that were never put read as false, so no
     * row starts out checked.
     */
    private SparseBooleanArray mBooleanArray;
    private int mLastCheckedPosition = 0;

    public StudentAddTrainingRecordAdapter(int layoutResId, List<TrainingRecordTypeEntity> dataList) {
        super(layoutResId, dataList);
        mBooleanArray = new SparseBooleanArray(dataList.size());
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingRecordTypeEntity item) {
        TextView textView = helper.getView(R.id.item_name);
        textView.setText(item.getText());
        textView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(item.getIcon()), null, null,null);
        textView.setCompoundDrawablePadding(12);
        if (mBooleanArray.get(helper.getAdapterPosition())){
            helper.setImageResource(R.id.item_dc_followup_template_circular, R.mipmap.icon_trainint_record_choice);
        }else {
            helper.setImageResource(R.id.item_dc_followup_template_circular, R.mipmap.icon_trainint_record_defalt);
        }
    }

    public void setItemChecked(int position){
        // The previous position is cleared before the new one is marked, so at most one flag is
        // true. For example, checking 2 and then 4 leaves only 4 true. The full refresh redraws
        // both the old row and the new row.
        mBooleanArray.put(mLastCheckedPosition, false);
        mBooleanArray.put(position, true);
        notifyDataSetChanged();
        mLastCheckedPosition = position;
    }

}
