/*
 * Feeds a CheckGroupView in which the checked state comes from a list of titles, not from taps.
 * shouldChangeCheckState only forwards the tap to the listener and always answers false, and
 * getCheckState reports an item as checked when its title is in checkList. Titles are only ever
 * added and never removed, and two items with equal titles share one state.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.content.Context;

import cn.velmeria.hospital.school.ui.tw.common.view.CheckGroupView;

import java.util.ArrayList;
import java.util.List;

public class PreliminaryDiagnosisAdapter extends CheckGroupView.SimpleCheckGroupViewAdapter {
    private OnItemSelecteListener mOnItemSelectedListener;
    private ArrayList<String> checkList = new ArrayList<>();
    public Context context;

    public PreliminaryDiagnosisAdapter(List<CheckGroupView.IdAndTitle> itemDatas) {
        super(itemDatas);
    }

    public void setmOnItemSelectedListener(OnItemSelecteListener mOnItemSelectedListener) {
        this.mOnItemSelectedListener = mOnItemSelectedListener;
    }

    @Override
    public boolean shouldChangeCheckState(boolean isChecked, int position) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onClickedItem(position, isChecked);
        }
        return false;
    }


    @Override
    public boolean getCheckState(int position) {
        String currentTitle = getItemData(position).getTitle();
        return checkList.contains(currentTitle);
    }

    public void addCheckTitle(String title) {
        // Skips titles that are already present, so the list holds each title at most once.
        if (!checkList.contains(title)) {
            checkList.add(title);
        }
    }

    public interface OnItemSelecteListener {
        void onClickedItem(int position, boolean changeStateData);
    }
}
