/*
 * Wraps the pickerview library's single-column options picker so callers can pick one string from
 * a list and get back its index and text. The domain-specific show methods reduce their objects
 * (nations, grid areas, occupations, units, relations) to one display string each. Each of them
 * then funnels into showOptionsDialog, which skips empty lists and builds a fresh picker per call
 * through createPickerView. The listener receives selectOption on confirm and onDismiss whenever
 * the picker's dismiss listener fires.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.graphics.Color;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.GridInfo;
import cn.velmeria.hospital.school.core.entity.tw.NationInfo;
import cn.velmeria.hospital.school.core.entity.tw.Relation;
import cn.velmeria.hospital.school.core.entity.tw.SimpleUnitInfo;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选弹出选择器，提供用封装的pickerView。
 */
public class OptionsPickerDialog {

    /**
     * Held for the helper's lifetime; used both to build each picker and to read the occupation
     * string array resource.
     */
    private Context context;

    public OptionsPickerDialog(Context context) {
        this.context = context;
    }

    public void showOptionsDialog(List<String> dataList, OnOptionListener listener) {
        // An empty list returns silently, so neither listener callback runs and callers get no
        // dismiss notification.
        if (dataList.size() == 0) return;
        createPickerView(context, dataList, listener).show();
    }

    /**
     * selected is the index the wheel opens on; for example, 2 starts on the third item.
     */
    public void showOptionsDialog(List<String> dataList, int selected, OnOptionListener listener) {
        if (dataList.size() == 0) return;
        createPickerView(context, dataList, selected, listener).show();
    }

    /**
     * No empty check here: an empty nation list yields an empty name list, which showOptionsDialog
     * then skips. Names keep list order, so the reported position indexes nationInfoList directly.
     */
    public void showNationDialog(List<NationInfo> nationInfoList, OnOptionListener listener) {
        List<String> nationNameList = new ArrayList<>();
        for (NationInfo nationInfo : nationInfoList) {
            nationNameList.add(nationInfo.getName());
        }
        showOptionsDialog(nationNameList, listener);
    }

    public void showGridDialog(List<GridInfo> gridInfoList, OnOptionListener listener) {
        if (gridInfoList.size() == 0) return;
        List<String> gridAreaList = new ArrayList<>();
        for (GridInfo info : gridInfoList) {
            gridAreaList.add(info.getAreaName());
        }
        showOptionsDialog(gridAreaList, listener);
    }

    public void showOccupationDialog(OnOptionListener listener) {
        List<String> occupationList = new ArrayList<>();
        // Each array entry is split on a literal '|' (escaped because split takes a regex) and
        // only the second field is shown; for example, "x|y" displays "y". An entry without '|'
        // throws ArrayIndexOutOfBoundsException.
        String[] occupationArray = context.getResources().getStringArray(R.array.occupation_type);
        for (String s : occupationArray) {
            occupationList.add(s.split("\\|")[1]);
        }
        showOptionsDialog(occupationList, listener);
    }

    public void showOrganizationDialog(List<SimpleUnitInfo> organizationList, OnOptionListener listener) {
        List<String> organizationNameList = new ArrayList<>();
        for (SimpleUnitInfo unitInfo : organizationList) {
            organizationNameList.add(unitInfo.getCommunityName());
        }
        showOptionsDialog(organizationNameList, listener);
    }

    public void showRelationDialog(List<Relation> relationList, OnOptionListener listener) {
        List<String> relationNameList = new ArrayList<>();
        for (Relation relation : relationList) {
            relationNameList.add(relation.getName());
        }
        showOptionsDialog(relationNameList, listener);
    }

    /**
     * Defaults the initial selection to the first item.
     */
    private OptionsPickerView createPickerView(Context context, List<String> items, OnOptionListener listener) {
        return createPickerView(context, items, 0, listener);
    }

    @SuppressWarnings("ConstantConditions")
    private OptionsPickerView createPickerView(Context context, List<String> items, int selected, OnOptionListener listener) {
        // Only one column is set, so the second and third wheel indices are ignored. The text is
        // read from the same items list the picker shows, so position and option always match.
        OptionsPickerView selectOptionsView = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> listener.selectOption(options1, items.get(options1)))
                .setSubmitText("确定").setCancelText("取消")
                .setSubmitColor(Color.parseColor("#049EFF")).setCancelColor(Color.parseColor("#1A1A1A"))
                .setOutSideCancelable(true).setSubCalSize(17).setContentTextSize(17)
                .setSelectOptions(selected).build();
        // Passing a single list makes the picker one column wide.
        selectOptionsView.setPicker(items);
        // Fires on every close, including taps outside the picker allowed by
        // setOutSideCancelable(true).
        selectOptionsView.setOnDismissListener(dialogInterface -> listener.onDismiss());
        return selectOptionsView;
    }

    public interface OnOptionListener {
        void selectOption(int position, String option);

        void onDismiss();
    }

    /**
     * No-op implementation so callers can override only the callback they care about.
     */
    public static class SimpleOptionListener implements OnOptionListener {

        @Override
        public void selectOption(int position, String option) {
        }

        @Override
        public void onDismiss() {
        }
    }
}
