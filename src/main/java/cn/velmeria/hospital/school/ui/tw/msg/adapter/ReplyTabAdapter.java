/*
 * Shows a horizontal row of reply-template group tabs, with the tab at currentPosition
 * highlighted. The tabs come from a private copy of the caller's list. A tap only reports the
 * tab's info and position to the listener; the adapter does not move the highlight itself, so the
 * caller calls setCurrentPosition to select it. getGroupId maps a tab position back to its group
 * id for the caller.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复模板Tab适配器
 */
public class ReplyTabAdapter extends RecyclerView.Adapter<ReplyTabAdapter.ViewHolder> {
    private Context context;
    private List<FastReplayTemplateInfo> tabInfoList;
    private OnTabClickListener onTabClickListener;
    /**
     * Starts at the first tab and is never checked against the list size. A value outside the list
     * simply highlights nothing.
     */
    private int currentPosition = 0;

    public ReplyTabAdapter(Context context) {
        this.context = context;
        tabInfoList = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until this method is called again.
     */
    public void changItems(List<FastReplayTemplateInfo> tabInfoList) {
        this.tabInfoList.clear();
        this.tabInfoList.addAll(tabInfoList);
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * A full refresh redraws both the old and the new selected tab.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * An invalid position throws IndexOutOfBoundsException from the backing ArrayList.
     */
    public String getGroupId(int currPosition) {
        return tabInfoList.get(currPosition).getGroupId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_template_tab_item, parent, false);
        return new ViewHolder(convertView);
    }

    /**
     * The divider line is hidden only before the first tab, so dividers appear only between tabs.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int pos) {
        // 每个tab view 初始化时要考虑是否选中状态
        viewHolder.mTabLine.setVisibility(pos == 0 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.mTabName.setText(tabInfoList.get(pos).getGroupName());
        // Both branches set the text color and the indicator, so a recycled holder never keeps
        // another tab's selection look.
        if (pos == currentPosition) {
            viewHolder.mTabName.setTextColor(Color.parseColor("#049EFF"));
            viewHolder.mTabState.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTabName.setTextColor(Color.parseColor("#1A1A1A"));
            viewHolder.mTabState.setVisibility(View.INVISIBLE);
        }

        viewHolder.mTabName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener != null) {
                    onTabClickListener.onClick(tabInfoList.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabInfoList.size();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Fields are filled by ViewInjecter from the annotations when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.tab_line)
        private View mTabLine;
        @FindViewById(R.id.tab_name)
        private TextView mTabName;
        @FindViewById(R.id.tab_state)
        private ImageView mTabState;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    public interface OnTabClickListener {
        void onClick(FastReplayTemplateInfo fastReplayTemplateInfo, int position);
    }
}
