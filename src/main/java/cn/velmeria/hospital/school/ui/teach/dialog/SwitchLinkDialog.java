/*
 * Shows a dialog that lists the links of one appointment and highlights the current one.
 * getInstance stores the appointment id and the selected link id as fragment arguments.
 * onCreateDialog builds the view, prepares the adapter, attaches it to the list and then requests
 * the links from the repository. The asynchronous callback loads the result, flags the selected
 * link, and falls back to a no-data view when the list is empty or the request fails.
 */
package cn.velmeria.hospital.school.ui.teach.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.TeachRepository;
import cn.velmeria.hospital.school.ui.teach.adapter.SwitchLinkAdapter;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchLinkDialog extends DialogFragment {
    /**
     * These argument keys are shared by getInstance and the two getters below; changing only one
     * side makes the getters read 0, since a missing key yields 0.
     */
    private static final String KEY_TO_QUERY_APPOINTMENT_ID = "_KEY_TO_QUERY_APPOINTMENT_ID_";
    private static final String KEY_TO_QUERY_SELECTED_LINK = "_KEY_TO_QUERY_SELECTED_LINK_";

    private View emptyView;
    private ImageView dialogSwitchLinkCloseIv;
    private RecyclerView dialogSwitchLinkRv;

    private SwitchLinkAdapter switchLinkAdapter;

    public static SwitchLinkDialog getInstance(int appointmentId, int linkId) {
        SwitchLinkDialog switchLinkDialog = new SwitchLinkDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TO_QUERY_APPOINTMENT_ID, appointmentId);
        bundle.putInt(KEY_TO_QUERY_SELECTED_LINK, linkId);
        switchLinkDialog.setArguments(bundle);
        return switchLinkDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-data view is built once per fragment with placeholder text and icon id 0. It is
        // reused for both the empty case and the failed case.
        emptyView = createEmptyListView("暂无环节", 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_teach_switch_link, null);
        dialogSwitchLinkCloseIv = view.findViewById(R.id.dialog_switch_link_close_iv);
        dialogSwitchLinkRv = view.findViewById(R.id.dialog_switch_link_rv);

        // Order matters here: the adapter must exist before initView attaches it, and before
        // getLinks, whose callback writes into it.
        initDatas();
        initView();
        getLinks();
        builder.setView(view);
        return builder.create();
    }

    private void getLinks() {
        TeachRepository.getInstance().getLinkList(getAppointmentId(), new DefaultResultCallback<List<SwitchLinkItem>>() {
            @Override
            public void onSuccess(List<SwitchLinkItem> result, BaseResult struct) {
                // An empty or null result installs the no-data view before the data is set.
                if (LibCollections.isEmpty(result)) {
                    switchLinkAdapter.setEmptyView(emptyView);
                }
                switchLinkAdapter.setNewData(result);
                // The links are in now: flag the selected one before the rows are bound.
                switchLinkAdapter.setSelected(getLinkId());
            }

            @Override
            public void onFail(BaseResult struct) {
                super.onFail(struct);
                // On failure the list keeps its current data and the no-data view is installed.
                switchLinkAdapter.setEmptyView(emptyView);
            }
        });
    }

    private void initDatas() {
        // Starts with an empty list. setSelected here has no items to flag, so the real flagging
        // happens once the links arrive.
        switchLinkAdapter = new SwitchLinkAdapter(R.layout.item_dialog_switch_link, new ArrayList<>(0));
        switchLinkAdapter.setSelected(getLinkId());
    }

    private void initView() {
        dialogSwitchLinkCloseIv.setOnClickListener(view -> dismiss());
        dialogSwitchLinkRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getActivity()));
        dialogSwitchLinkRv.setAdapter(switchLinkAdapter);
    }

    private int getAppointmentId() {
        // With no arguments, or no such key, the appointment id is 0; getLinkId below follows the
        // same rule.
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TO_QUERY_APPOINTMENT_ID);
    }

    private int getLinkId() {
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TO_QUERY_SELECTED_LINK);
    }

    /**
     * Inflates the shared no-data layout. An empty text keeps the layout's default description,
     * and icon id 0 keeps its default image.
     */
    protected View createEmptyListView(String emptyContent, int iconResId) {
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.include_new_no_data_list, null);
        ImageView emptyIconIv = emptyView.findViewById(R.id.include_new_no_data_iv);
        TextView emptyDescTv = emptyView.findViewById(R.id.include_new_no_data_tv);
        if (!StringUtils.isEmpty(emptyContent)) {
            emptyDescTv.setText(emptyContent);
        }
        if (iconResId != 0) {
            emptyIconIv.setImageResource(iconResId);
        }
        return emptyView;
    }
}
