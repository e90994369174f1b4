/*
 * Lets the user search medicines for one prescription item and send a chosen medicine, with a
 * quantity, back to the screen that started this one. Every search path (the keyboard search key,
 * the search text and the clear icon) triggers a refresh. The refresh listener then loads the list
 * through PrescriptionRepository using the open id, the item id and the current search text.
 * Tapping an item's add button opens one of two quantity dialogs, chosen by goods type. Both
 * dialogs end the same way: they put the item under
 * "extra_data_key_prescription_add_medicine_item", set RESULT_OK and finish the activity.
 */
package cn.velmeria.hospital.school.ui.prescription;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.prescription.adapter.PrescriptionAddMedicineListAdapter;
import cn.velmeria.hospital.school.ui.prescription.dialog.PrescritionAddMedicineDialog;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.RoundImageView;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionAddMedicineActivity extends NewBaseActivity {

    @FindViewById(R.id.act_prescrition_add_medicine_actionbar)
    private AppActionBar appActionBar;

    @FindViewById(R.id.act_prescrition_add_medicine_list_srl)
    private SmartRefreshLayout actPrescritionAddMedicineListSrl;
    @FindViewById(R.id.act_prescrition_add_medicine_search_et)
    private EditText actPrescritionAddMedicineSearchEt;
    @FindViewById(R.id.act_prescrition_add_medicine_search_clear_iv)
    private ImageView actPrescritionAddMedicineSearchClearIv;
    @FindViewById(R.id.act_prescrition_add_medicine_search_tv)
    private TextView actPrescritionAddMedicineSearchTv;
    @FindViewById(R.id.act_prescrition_add_medicine_list_rv)
    private RecyclerView actPrescritionAddMedicineListRv;


    private PrescriptionAddMedicineListAdapter prescriptionAddMedicineListAdapter;

    /**
     * Kept so that showEpMedicineDialog can skip building a second dialog while one is still on
     * screen.
     */
    private Dialog mChooseEpMedicineDialog;
    /**
     * Both ids come from the starting Intent and are sent with every list request; itemId is also
     * handed to the dialog for the other goods types.
     */
    private String openId, itemId;

    @Override
    protected void initDatas() {
        itemId = getIntent().getStringExtra("extra_data_key_prescription_project_id");
        openId = getIntent().getStringExtra("extra_data_key_prescription_open_id");
        // The adapter starts with an empty list and is filled only by a refresh; initViews
        // attaches this instance, so initDatas must run before initViews.
        prescriptionAddMedicineListAdapter = new PrescriptionAddMedicineListAdapter(R.layout.item_perscrition_add_medicine, new ArrayList<>(0));

        prescriptionAddMedicineListAdapter.setOnItemClickListener((adapter, view, position) -> {
        });

        // Only taps on the add button react; the item is looked up by adapter position and ignored
        // if it is null.
        prescriptionAddMedicineListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PreMedicineItem item = (PreMedicineItem) adapter.getItem(position);
            if (R.id.item_prescription_add_medicine_add_tv == view.getId() && item != null) {
                // Goods type "3" or "其他" gets the quantity dialog built in this class, and every
                // other type gets PrescritionAddMedicineDialog.
                if (StringUtils.equals(item.getGoodsType(), "3") || StringUtils.equals(item.getGoodsType(), "其他")) {
                    showEpMedicineDialog(item);
                } else {
                    showAddMedicineDialog(item);
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_prescription_add_medicine;
    }

    @Override
    protected void initViews() {
        actPrescritionAddMedicineListRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actPrescritionAddMedicineListRv.setAdapter(prescriptionAddMedicineListAdapter);

        initListener();
    }

    private void initListener() {
        appActionBar.setLeftOnClickListener(v -> onBackPressed());
        actPrescritionAddMedicineSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the search box holds at least one character,
                // so clearing the text also hides it.
                if (s.length() > 0) {
                    actPrescritionAddMedicineSearchClearIv.setVisibility(View.VISIBLE);
                } else {
                    actPrescritionAddMedicineSearchClearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only the keyboard's search action is handled and consumed by returning true; other
        // actions return false and keep their default handling.
        actPrescritionAddMedicineSearchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                actPrescritionAddMedicineListSrl.autoRefresh();
                KeyboardUtils.hideSoftInput(v);
                return true;
            }
            return false;
        });


        actPrescritionAddMedicineSearchTv.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(v);
            actPrescritionAddMedicineListSrl.autoRefresh();
        });

        actPrescritionAddMedicineSearchClearIv.setOnClickListener(v -> {
            // Clearing the text fires the watcher, which hides the clear icon; the refresh that
            // follows reloads the list with an empty query.
            actPrescritionAddMedicineSearchEt.setText(null);
            actPrescritionAddMedicineListSrl.autoRefresh();
        });

        // The list comes back whole from one request, so there is no paging.
        actPrescritionAddMedicineListSrl.setEnableLoadMore(false);
        actPrescritionAddMedicineListSrl.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Every autoRefresh call in this class ends up here, so the search text is read
                // when the refresh runs, not when it was requested.
                getMedicineInfo(openId, itemId);
            }
        });
    }

    private void getMedicineInfo(String openId, String itemId) {
        // The query is trimmed, so "  aspirin " is sent as "aspirin". The callback below also
        // captures it to choose the empty view.
        String medicineName = actPrescritionAddMedicineSearchEt.getText().toString().trim();
        PrescriptionRepository.getInstance()
                .getMedicineList(openId, itemId, medicineName, new OnResultCallback<List<PreMedicineItem>>() {
                    @Override
                    public void onSuccess(List<PreMedicineItem> preMedicineItems, BaseResult result) {
                        // The whole list is replaced, not appended to, because load-more is off.
                        prescriptionAddMedicineListAdapter.setNewData(preMedicineItems);
                        // An empty result shows the message view when the query was blank and the
                        // default empty view otherwise.
                        if (LibCollections.isEmpty(preMedicineItems)) {
                            if (StringUtils.isEmpty(medicineName)) {
                                prescriptionAddMedicineListAdapter.setEmptyView(createEmptyListView("请输入正确药品名称"));
                            } else {
                                prescriptionAddMedicineListAdapter.setEmptyView(createEmptyListView());
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseResult result) {
                        // On failure the list keeps whatever it showed before; only a toast
                        // appears.
                        ToastUtils.showShort(R.string.load_data_faild);
                    }

                    @Override
                    public void onFinish() {
                        // Stops the refresh indicator that autoRefresh started.
                        actPrescritionAddMedicineListSrl.finishRefresh();
                    }
                });
    }

    private void showAddMedicineDialog(PreMedicineItem item) {
        // A new dialog is built on each tap. It gets the item and the item id, and it reports back
        // only through the listener below.
        PrescritionAddMedicineDialog prescritionAddMedicineDialog = new PrescritionAddMedicineDialog(getThisActivity(), R.style.custom_noActionbar_window_style);
        prescritionAddMedicineDialog.setPreMedicineItem(item);
        prescritionAddMedicineDialog.setItemId(itemId);
        prescritionAddMedicineDialog.setOnAddMedicineListListener(new PrescritionAddMedicineDialog.OnAddMedicineListListener() {
            @Override
            public void onSuccess(PreMedicineItem item) {
                Intent intent = new Intent();
                intent.putExtra("extra_data_key_prescription_add_medicine_item", item);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        prescritionAddMedicineDialog.show();
    }

    /**
     * This is the quantity picker for goods types "3" and "其他": a full-width dialog at the bottom
     * of the screen that edits a count held in a local array.
     */
    private void showEpMedicineDialog(PreMedicineItem preMedicineItem) {
        if (mChooseEpMedicineDialog != null && mChooseEpMedicineDialog.isShowing()) {
            return;
        }
        // A one-element array lets the anonymous click listeners change the count, because
        // captured locals must be effectively final.
        final int[] medicineNum = {preMedicineItem.getGoodsNum()};
        View contentView = LayoutInflater.from(getThisActivity()).inflate(R.layout.layout_choice_ep_medicine_dialog, null);
        mChooseEpMedicineDialog = new AlertDialog.Builder(getThisActivity(), R.style.custom_noActionbar_window_style).create();
        // show() runs before setContentView because an AlertDialog installs its own content when
        // first shown, which would replace a view set earlier.
        mChooseEpMedicineDialog.show();
        mChooseEpMedicineDialog.setContentView(contentView);
        mChooseEpMedicineDialog.setCanceledOnTouchOutside(true);
        Window window = mChooseEpMedicineDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, height fitted to content, and bottom gravity make the dialog sit as a sheet
        // along the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        //也可以在style设置
        window.setAttributes(lp);

        RoundImageView medicineIconRiv = contentView.findViewById(R.id.layout_perscrition_add_medicine_ep_riv);
        TextView medicineNameTv = contentView.findViewById(R.id.layout_perscrition_add_medicine_name_ep_tv);
        TextView medicineSpecTv = contentView.findViewById(R.id.layout_perscrition_add_medicine_amount_ep_tv);
        TextView medicineFactoryTv = contentView.findViewById(R.id.layout_perscrition_add_medicine_factory_name_ep_tv);
        TextView medicineExplainTv = contentView.findViewById(R.id.layout_perscrition_add_medicine_ep_goods_explain_tv);
        ImageView medicineSubtractIv = contentView.findViewById(R.id.medicine_num_substract_ep_iv);
        TextView mMedicineNumTv = contentView.findViewById(R.id.medicine_num_ep_tv);
        ImageView medicineAddIv = contentView.findViewById(R.id.medicine_num_add_ep_iv);
        TextView addMedicineToListTv = contentView.findViewById(R.id.layout_prescrition_add_medicine_dialog_add_medicine_list_ep_tv);
        GlideUtils.showPreMedicineImage(medicineIconRiv, getThisActivity(), preMedicineItem.getThumbnailUrl());
        medicineNameTv.setText(preMedicineItem.getGoodsName());
        medicineSpecTv.setText(preMedicineItem.getPackingSpec());
        medicineFactoryTv.setText(preMedicineItem.getGoodsCompany());
        medicineExplainTv.setText(preMedicineItem.getGoodsExplain());
        // The display never shows less than 1. For a goodsNum of 0 the text reads "1", while
        // medicineNum[0] stays 0 until a button changes it.
        mMedicineNumTv.setText(medicineNum[0] < 1 ? "1" : medicineNum[0] + "");

        medicineSubtractIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 1: 3 becomes 2, and both 1 and 0 become 1.
                if (medicineNum[0] > 1) {
                    medicineNum[0] = medicineNum[0] - 1;
                } else {
                    medicineNum[0] = 1;
                }
                mMedicineNumTv.setText(medicineNum[0] + "");
            }
        });

        medicineAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus works only while the count is below stock. With stocks 5, a count of 5
                // stays 5, and with stocks 0 the count never rises.
                if (medicineNum[0] < preMedicineItem.getStocks()) {
                    medicineNum[0] = medicineNum[0] + 1;
                    mMedicineNumTv.setText(medicineNum[0] < 1 ? "1" : medicineNum[0] + "");
                }
            }
        });

        addMedicineToListTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is parsed from the displayed text, not from medicineNum, so the
                // floor of 1 applies. An untouched goodsNum of 0 is saved as 1. The item object
                // from the adapter is changed in place.
                preMedicineItem.setGoodsNum(StringUtils.str2Integer(mMedicineNumTv.getText().toString()));
                Intent intent = new Intent();
                intent.putExtra("extra_data_key_prescription_add_medicine_item", preMedicineItem);
                setResult(Activity.RESULT_OK, intent);
                // The dialog is dismissed before finish() so it is not still attached when the
                // activity closes.
                mChooseEpMedicineDialog.dismiss();
                finish();
            }
        });
    }
}
