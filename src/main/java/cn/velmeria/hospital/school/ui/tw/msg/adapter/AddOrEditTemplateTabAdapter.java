/*
 * Shows one tab per template group in a RecyclerView and marks the tab at currentPosition with the
 * color_049EFF text color and a visible state view, while every other tab gets color_1A1A1A text
 * and an invisible state view. Callers load the groups with changItems, move the mark with
 * setCurrentPosition and read a group's id by index with getGroupId. A tap on a tab's name goes to
 * the registered OnTabClickListener with that group and its index; the tap itself does not move
 * the mark.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditTemplateTabAdapter extends RecyclerView.Adapter<AddOrEditTemplateTabAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts at 0, so the first tab is marked before any call; it is never checked against the
     * list size.
     */
    private int currentPosition = 0;
    /**
     * The adapter owns this list: changItems copies into it, so later changes to the caller's list
     * do not reach the tabs until changItems is called again.
     */
    private List<FastReplayTemplateInfo> tabInfoList = new ArrayList<>();
    private OnTabClickListener onTabClickListener;

    public AddOrEditTemplateTabAdapter(Context context) {
        super();
        this.context = context;
    }
    public void changItems(List<FastReplayTemplateInfo> tabInfoList){
        // A null argument makes addAll throw after the old tabs are already cleared.
        this.tabInfoList.clear();
        this.tabInfoList.addAll(tabInfoList);
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        // A full refresh rebinds both the old and the new marked tab; a value outside 0..size-1
        // leaves no tab marked.
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    public String getGroupId(int pos){
        // Throws IndexOutOfBoundsException when pos is outside the current list.
        return tabInfoList.get(pos).getGroupId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_or_edit_template_tab_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        holder.mTabName.setText(tabInfoList.get(pos).getGroupName());
        if(pos == currentPosition){
            holder.mTabName.setTextColor(context.getResources().getColor(R.color.color_049EFF));
            holder.mTabState.setVisibility(View.VISIBLE);
        }else {
            holder.mTabName.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
            holder.mTabState.setVisibility(View.INVISIBLE);
        }
        // The captured pos stays valid because every change to the list or the mark calls
        // notifyDataSetChanged and rebinds. The listener is read at click time, so one set after
        // binding still gets taps.
        holder.mTabName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != onTabClickListener){
                    onTabClickListener.onClick(tabInfoList.get(pos),pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @FindViewById(R.id.tab_name)
        private TextView mTabName;

        @FindViewById(R.id.tab_state)
        private View mTabState;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @FindViewById fields from itemView, so they must not be used before this
            // call.
            ViewInjecter.inject(this,itemView);
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onClick(FastReplayTemplateInfo info, int position);//item的子view点击回调方法
    }
}
