/*
 * Shows a bottom-anchored dialog where the user sets how one prescription medicine is dispensed
 * and taken: package count and unit, delivery way, frequency, dose per time with its unit, and
 * number of days. When confirmed, it writes these values back into the PreMedicineItem it was
 * given and passes that item to a listener. onCreate reads the item at once, so setPreMedicineItem
 * (and normally setItemId, setReact and setOnAddMedicineListListener) must be called before the
 * dialog is shown. onCreate runs initDatas, initView and initListener in that order. initView
 * fills the fields from the item and asks PrescriptionRepository for the delivery ways and
 * frequencies for itemId. The click handlers and popups change the values held in the dialog, and
 * the add button checks them and copies them into the item.
 */
package cn.velmeria.hospital.school.ui.prescription.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.school.core.entity.prescription.UseWayAndFrequency;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.prescription.adapter.PrescritionAddMedicineDdwAdapter;
import cn.velmeria.hospital.school.ui.prescription.adapter.PrescritionChooseMedicineUnitAdapter;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.RoundImageView;
import cn.velmeria.utils.DisplayUtil;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the user's choices in plain fields, separate from the item, so nothing in the item changes
 * until the add button passes validation.
 */
public class PrescritionAddMedicineDialog extends Dialog {
    private final String TAG = PrescritionAddMedicineDialog.class.getSimpleName();
    /**
     * Called by the add button with no null check, so it must be set before the user can confirm.
     */
    private OnAddMedicineListListener onAddMedicineListListener;
    private PreMedicineItem preMedicineItem;
    @FindViewById(R.id.medicine_pic_riv)
    private RoundImageView medicinePicRiv;
    @FindViewById(R.id.medicine_name_tv)
    private TextView medicineNameTv;
    @FindViewById(R.id.medicine_amount_tv)
    private TextView medicineAmountTv;
    @FindViewById(R.id.medicine_factory_name_tv)
    private TextView medicineFactoryNameTv;
    @FindViewById(R.id.medicine_num_subtract_iv)
    private ImageView medicineNumSubtractIv;
    @FindViewById(R.id.medicine_num_tv)
    private TextView medicineNumTv;
    @FindViewById(R.id.medicine_num_add_iv)
    private ImageView medicineNumAddIv;
    /**
     * Package count; the handlers keep it at 1 or more and raise it only while it is below the
     * item's stock.
     */
    private int medicineNum = 1;
    private String medicineNumUnit = "";
    @FindViewById(R.id.medicine_drug_delivery_way_rv)
    private RecyclerView medicineDrugDeliveryWayRv;
    /**
     * Starts as the item's stored method and is replaced by a tap in the delivery way grid; the
     * add button refuses an empty value.
     */
    private String useMedicineWay = "";
    @FindViewById(R.id.medicine_use_cycle_stv)
    private SuperTextView medicineUseCycleStv;
    /**
     * Frequency text shown on medicineUseCycleStv; it comes from the item, the server default or
     * the frequency popup.
     */
    private String useFrequency;

    @FindViewById(R.id.medicine_use_every_time_et)
    private EditText medicineUseEveryTimeEt;
    @FindViewById(R.id.medicine_use_every_time_unit_stv)
    private SuperTextView medicineUseEveryTimeUnitStv;
    /**
     * Dose per time as a float; the subtract handler rounds it to two decimals, and the text
     * watcher limits typed input to two decimals.
     */
    private float medicineUseDose = 1;
    private String medicineUnit;
    @FindViewById(R.id.medication_use_count_days_stv)
    private SuperTextView medicationUseCountDaysStv;
    /**
     * Days of use, kept at 1 or more by initView and the minus button.
     */
    private int medicineUseDays = 1;
    @FindViewById(R.id.medicine_add_tv)
    private TextView medicineAddTv;
    @FindViewById(R.id.medicine_use_every_time_add_iv)
    private ImageView medicineUseEveryTimeAddIv;
    @FindViewById(R.id.medicine_use_every_time_subtract_iv)
    private ImageView medicineUseEveryTimeSubtractIv;
    @FindViewById(R.id.medicine_num_unit_stv)
    private TextView medicineNumUnitStv;
    private View useFrequencyView;
    private PopupWindow useFrequencyPopupWindow;
    private List<String> useFrequencyList;
    private PrescritionAddMedicineDdwAdapter prescritionAddMedicineDdwAdapter;
    private List<String> useMethodList;
    /**
     * Replaced in onCreate by the item's per-time unit options; the empty initial list only
     * matters before onCreate runs.
     */
    private List<String> medicineUseUnitList = new ArrayList<>(0);
    private List<String> medicineNumUnitList = new ArrayList<>(0);
    private PopupWindow unitPopupWindow;
    private View unitUontentView;
    /**
     * When true, the add button reads "完成" instead of its layout text; nothing else in the dialog
     * depends on it.
     */
    private boolean isReact = false;
    /**
     * Sent to the repository to look up the delivery ways and frequencies offered for this
     * medicine.
     */
    private String itemId;

    /**
     * Builds the dialog with a theme; nothing is read until onCreate, so the setters can be called
     * after construction.
     */
    public PrescritionAddMedicineDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getInstance().injectManager(this);
        // Reads the unit lists from the item here, so a dialog shown before setPreMedicineItem
        // fails at this line.
        medicineUseUnitList = preMedicineItem.getTimesSelList();
        medicineNumUnitList = preMedicineItem.getNumSelList();
        // The layout must be set before ViewInjecter.inject, because injection looks up the
        // @FindViewById ids inside this content view.
        setContentView(R.layout.layout_prescrition_add_medicine_dialog);
        ViewInjecter.inject(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        // Takes 80% of the screen height; for example, a 1920 px tall display gives (int)(1920 *
        // 0.8) = 1536 px.
        p.height = (int) (DisplayUtil.getDisplayMetrics().heightPixels * 0.8); // 高度
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);

        // initDatas must run first, because displayMedicineUseWay inside initView attaches the
        // adapter created there.
        initDatas();
        initView();
        initListener();
    }

    private void initDatas() {
        // The adapter starts with an empty list; the real delivery ways arrive later through
        // setNewData in the repository callback.
        prescritionAddMedicineDdwAdapter = new PrescritionAddMedicineDdwAdapter(R.layout.item_perscrition_add_medicine_ddw, new ArrayList<String>(0));
        prescritionAddMedicineDdwAdapter.setOnItemClickListener((adapter, view, position) -> {
            String s = prescritionAddMedicineDdwAdapter.getItem(position);
            // A tap stores the chosen way and moves the check mark; a null item at that position
            // leaves both unchanged.
            if (null != s) {
                useMedicineWay = s;
                prescritionAddMedicineDdwAdapter.check(position);
            }
        });
    }

    private void initView() {

        if (isReact) {
            medicineAddTv.setText("完成");
        }
        // The display helpers copy the item's values into the fields before any handler is
        // attached, so the buttons start from the item's state.
        displayMedicine(preMedicineItem);
        displayMedicineNum(preMedicineItem);
        displayMedicineUseFrequency(preMedicineItem);
        displayMedicineUseWay(preMedicineItem);
        // A stored cycle of 0 or below becomes 1 day; for example, a cycle of 0 shows "1".
        medicineUseDays = preMedicineItem.getUseCycle() >= 1 ? preMedicineItem.getUseCycle() : 1;
        medicationUseCountDaysStv.setCenterString(medicineUseDays + "");

        // Only this callback fills useMethodList and useFrequencyList; until it succeeds, tapping
        // the frequency field does nothing.
        PrescriptionRepository.getInstance().getMedicineUseWayAndFrequency(itemId, new DefaultResultCallback<UseWayAndFrequency>() {
            @Override
            public void onSuccess(UseWayAndFrequency useWayAndFrequency, BaseResult resultData) {
                useMethodList = useWayAndFrequency.getUseMethodList();
                prescritionAddMedicineDdwAdapter.setNewData(useMethodList);
                // Pre-checks the stored delivery way only when the server list contains it;
                // otherwise nothing is checked until the user taps.
                if (null != useMethodList && useMethodList.contains(useMedicineWay)) {
                    prescritionAddMedicineDdwAdapter.setDefaultCheckedItemPosition(useMethodList.indexOf(useMedicineWay));
                }

                useFrequencyList = useWayAndFrequency.getUseTimesList();
                if (null != useFrequencyList) {
                    // Keeps the item's frequency if the server offers it; otherwise the entry at
                    // index 3 becomes the default, so the list must hold at least four entries on
                    // this path.
                    if (useFrequencyList.contains(preMedicineItem.getUseFrequency())) {
                        medicineUseCycleStv.setCenterString(useFrequency);
                    } else {
                        useFrequency = useFrequencyList.get(3);
                        medicineUseCycleStv.setCenterString(useFrequency);
                    }
                }
            }
        });
    }

    private void displayMedicineUseWay(PreMedicineItem preMedicineItem) {
        useMedicineWay = preMedicineItem.getUseMethod();
        // Shows the delivery ways in a three-column grid that reuses the adapter built in
        // initDatas.
        medicineDrugDeliveryWayRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getContext(), 3));
        medicineDrugDeliveryWayRv.setAdapter(prescritionAddMedicineDdwAdapter);
    }

    private void displayMedicineUseFrequency(PreMedicineItem preMedicineItem) {
        useFrequency = preMedicineItem.getUseFrequency();

        // A stored dose of 0 becomes 1, so the edit box never starts at zero.
        medicineUseDose = preMedicineItem.getUseDose() == 0 ? 1 : preMedicineItem.getUseDose();
        // The watcher is added before setText, so the first text passes through it; 1f shows as
        // "1.0", which it leaves unchanged.
        medicineUseEveryTimeEt.addTextChangedListener(new DecimalInputTextWatcher(medicineUseEveryTimeEt));
        medicineUseEveryTimeEt.setText(medicineUseDose + "");
        // The unit picker is enabled only when there is more than one unit to choose from; with
        // one unit, that unit is fixed.
        medicineUseEveryTimeUnitStv.setEnabled(LibCollections.size(medicineUseUnitList) > 1);
        if (LibCollections.isNotEmpty(medicineUseUnitList)) {
            // The first unit option is always the starting unit; the item's stored use unit is not
            // read back here.
            medicineUnit = medicineUseUnitList.get(0);
            medicineUseEveryTimeUnitStv.setCenterString(medicineUnit);
        }
    }

    private void displayMedicineNum(PreMedicineItem preMedicineItem) {
        // A goods count of 0 becomes 1 package.
        medicineNum = preMedicineItem.getGoodsNum() == 0 ? 1 : preMedicineItem.getGoodsNum();
        medicineNumTv.setText(medicineNum + "");
        // The first package unit option becomes the default; if the list is empty, medicineNumUnit
        // stays "" and is written back as such.
        if (LibCollections.isNotEmpty(preMedicineItem.getNumSelList())) {
            medicineNumUnit = preMedicineItem.getNumSelList().get(0);
            medicineNumUnitStv.setText(medicineNumUnit);
        }
    }

    private void displayMedicine(PreMedicineItem preMedicineItem) {
        // Fills the read-only header: image, name, packing spec and maker.
        GlideUtils.showPreMedicineImage(medicinePicRiv, getContext(), preMedicineItem.getThumbnailUrl());
        medicineNameTv.setText(preMedicineItem.getGoodsName());
        medicineAmountTv.setText(preMedicineItem.getPackingSpec());
        medicineFactoryNameTv.setText(preMedicineItem.getGoodsCompany());
    }

    private void initListener() {

        // Decreases the package count but never below 1.
        medicineNumSubtractIv.setOnClickListener(v -> {
            if (medicineNum > 1) {
                medicineNum--;
            } else {
                medicineNum = 1;
            }
            medicineNumTv.setText(medicineNum + "");
        });
        medicineNumAddIv.setOnClickListener(v -> {
            // Stops at the stock count; for example, with 3 in stock, a count of 3 stays 3. If
            // stock is 1 or less, the count never rises above its start.
            if (medicineNum >= preMedicineItem.getStocks()) {
                medicineNum += 0;
            } else {
                medicineNum++;
            }
            medicineNumTv.setText(medicineNum + "");
        });

        // Opens the frequency popup only after the repository callback has filled the list.
        medicineUseCycleStv.setOnSuperTextViewClickListener(v -> {
            if (null != useFrequencyList) {
                showChooseDayTimePop(v, useFrequencyList);
            }
        });
        // Reads the current text, so typed values are respected; empty text counts as 0.
        medicineUseEveryTimeSubtractIv.setOnClickListener(v -> {
            if (StringUtils.isEmpty(medicineUseEveryTimeEt.getText().toString())) {
                medicineUseDose = 0;
            } else {
                medicineUseDose = StringUtils.str2Float(medicineUseEveryTimeEt.getText().toString());
            }
            // Subtracts 1 only when the dose is at least 1, so 0.5 stays 0.5. Rounding to
            // hundredths removes float noise; for example, 2.3 becomes 1.3, not 1.2999999.
            if (medicineUseDose >= 1) {
                medicineUseDose = Math.round((medicineUseDose - 1) * 100) / 100f;
            }
            medicineUseEveryTimeEt.setText(medicineUseDose + "");
        });
        medicineUseEveryTimeAddIv.setOnClickListener(v -> {
            if (StringUtils.isEmpty(medicineUseEveryTimeEt.getText().toString())) {
                medicineUseDose = 0;
            } else {
                medicineUseDose = StringUtils.str2Float(medicineUseEveryTimeEt.getText().toString());
            }
            // Has no upper bound; empty text becomes 0 and then "1.0".
            medicineUseDose += 1;
            medicineUseEveryTimeEt.setText(medicineUseDose + "");
        });
        medicineUseEveryTimeUnitStv.setOnSuperTextViewClickListener(v -> showChooseMedicineUnit(v, medicineUseUnitList));
        // The left icon lowers the day count, but not below 1; the right icon raises it without a
        // limit.
        medicationUseCountDaysStv.setLeftImageViewClickListener(v -> {
            if (medicineUseDays > 1) {
                medicineUseDays -= 1;
            } else {
                medicineUseDays = 1;
            }
            medicationUseCountDaysStv.setCenterString(medicineUseDays + "");
        });
        medicationUseCountDaysStv.setRightImageViewClickListener(v -> {
            medicineUseDays += 1;
            medicationUseCountDaysStv.setCenterString(medicineUseDays + "");
        });
        // Checks delivery way, then a non-empty dose, then a dose above zero, and stops at the
        // first failure with a toast.
        medicineAddTv.setOnClickListener(v -> {
            if (StringUtils.isEmpty(useMedicineWay)) {
                ToastUtils.showShort("选择给药方式");
                return;
            }
            if (StringUtils.isEmpty(medicineUseEveryTimeEt.getText().toString())) {
                ToastUtils.showShort("请填写用药频次");
                return;
            }
            // Re-parses the text, so a dose typed by hand (not only one set by the buttons) is
            // what gets saved.
            medicineUseDose = StringUtils.str2Float(medicineUseEveryTimeEt.getText().toString());
            if (medicineUseDose <= 0) {
                ToastUtils.showShort("用药频次不能为零");
                return;
            }
            // Mutates and returns the same item passed to setPreMedicineItem, then closes the
            // dialog; a failed check leaves the dialog open.
            onAddMedicineListListener.onSuccess(returnResult(preMedicineItem));
            dismiss();
        });
    }

    /**
     * Each call inflates a new popup, as wide as the anchor and 20% of the screen tall, and shows
     * the frequency options in a left-aligned wrapping row. The anchor's arrow shows the open
     * drawable while the popup is up, and the dismiss listener restores the closed one.
     */
    private void showChooseDayTimePop(SuperTextView superTextView, List<String> useFrequencyList) {

        superTextView.setCenterTvDrawableRight(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_open));
        useFrequencyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popupwindow_choose_use_medicine_day_time, null);
        RecyclerView dayTimeListRv = useFrequencyView.findViewById(R.id.popup_window_day_time_list_rv);

        useFrequencyPopupWindow = new PopupWindow(
                useFrequencyView
                , superTextView.getWidth()
                , (int) (DisplayUtil.getDisplayMetrics().heightPixels * 0.2)
        );
        useFrequencyPopupWindow.setTouchable(true);
        useFrequencyPopupWindow.setOutsideTouchable(true);
        useFrequencyPopupWindow.update();
        useFrequencyPopupWindow.showAsDropDown(superTextView);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        dayTimeListRv.setLayoutManager(layoutManager);
        useFrequencyPopupWindow.setOnDismissListener(() -> superTextView.setCenterTvDrawableRight(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_close)));
        // This local adapter is a separate instance from the delivery way adapter field it shares
        // a name with, so checks made here do not affect that grid.
        PrescritionAddMedicineDdwAdapter prescritionAddMedicineDdwAdapter = new PrescritionAddMedicineDdwAdapter(R.layout.item_perscrition_use_frequency, useFrequencyList);
        if (useFrequencyList.contains(useFrequency)) {
            prescritionAddMedicineDdwAdapter.setDefaultCheckedItemPosition(useFrequencyList.indexOf(useFrequency));
        }
        dayTimeListRv.setAdapter(prescritionAddMedicineDdwAdapter);
        // A tap stores the frequency, updates the anchor label and closes the popup, which also
        // resets the arrow.
        prescritionAddMedicineDdwAdapter.setOnItemClickListener((adapter, view, position) -> {
            useFrequency = useFrequencyList.get(position);
            prescritionAddMedicineDdwAdapter.check(position);
            superTextView.setCenterString(useFrequency);
            useFrequencyPopupWindow.dismiss();
        });

    }

    /**
     * Reuses the frequency popup layout with a three-column grid and WRAP_CONTENT height. The
     * current medicineUnit is pre-checked if it is in the list, and a tap replaces medicineUnit
     * and the anchor label.
     */
    private void showChooseMedicineUnit(SuperTextView superTextView, List<String> medicineUseUnitList) {
        superTextView.setCenterTvDrawableRight(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_open));
        unitUontentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popupwindow_choose_use_medicine_day_time, null);
        RecyclerView dayTimeListRv = unitUontentView.findViewById(R.id.popup_window_day_time_list_rv);
        unitPopupWindow = new PopupWindow(
                unitUontentView
                , superTextView.getWidth()
                , ViewGroup.LayoutParams.WRAP_CONTENT
        );
        unitPopupWindow.setTouchable(true);
        unitPopupWindow.setOutsideTouchable(true);
        unitPopupWindow.update();
        unitPopupWindow.showAsDropDown(superTextView);
        dayTimeListRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getContext(), 3));
        unitPopupWindow.setOnDismissListener(() -> superTextView.setCenterTvDrawableRight(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_close)));
        PrescritionChooseMedicineUnitAdapter prescritionAddMedicineDdwAdapter = new PrescritionChooseMedicineUnitAdapter(R.layout.item_perscrition_medicine_unit, medicineUseUnitList);
        dayTimeListRv.setAdapter(prescritionAddMedicineDdwAdapter);
        if (medicineUseUnitList.contains(medicineUnit)) {
            prescritionAddMedicineDdwAdapter.setDefaultCheckedItemPosition(medicineUseUnitList.indexOf(medicineUnit));
        }
        prescritionAddMedicineDdwAdapter.setOnItemClickListener((adapter, view, position) -> {
            medicineUnit = medicineUseUnitList.get(position);
            prescritionAddMedicineDdwAdapter.check(position);
            superTextView.setCenterString(medicineUnit);
            unitPopupWindow.dismiss();
        });
    }

    /**
     * Same flow as showChooseMedicineUnit, but it reads and writes medicineNumUnit. Both methods
     * store into unitPopupWindow and unitUontentView, so each call replaces the reference held by
     * the other.
     */
    private void showChooseMedicineNumUnit(SuperTextView superTextView, List<String> medicineUseUnitList) {
        superTextView.setCenterTvDrawableRight(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_open));
        unitUontentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popupwindow_choose_use_medicine_day_time, null);
        RecyclerView dayTimeListRv = unitUontentView.findViewById(R.id.popup_window_day_time_list_rv);
        unitPopupWindow = new PopupWindow(
                unitUontentView
                , superTextView.getWidth()
                , ViewGroup.LayoutParams.WRAP_CONTENT
        );
        unitPopupWindow.setTouchable(true);
        unitPopupWindow.setOutsideTouchable(true);
        unitPopupWindow.update();
        unitPopupWindow.showAsDropDown(superTextView);
        dayTimeListRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getContext(), 3));
        unitPopupWindow.setOnDismissListener(() -> superTextView.setCenterTvDrawableRight(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_close)));
        PrescritionChooseMedicineUnitAdapter prescritionAddMedicineDdwAdapter = new PrescritionChooseMedicineUnitAdapter(R.layout.item_perscrition_medicine_unit, medicineUseUnitList);
        dayTimeListRv.setAdapter(prescritionAddMedicineDdwAdapter);
        if (medicineUseUnitList.contains(medicineNumUnit)) {
            prescritionAddMedicineDdwAdapter.setDefaultCheckedItemPosition(medicineUseUnitList.indexOf(medicineNumUnit));
        }
        prescritionAddMedicineDdwAdapter.setOnItemClickListener((adapter, view, position) -> {
            medicineNumUnit = medicineUseUnitList.get(position);
            prescritionAddMedicineDdwAdapter.check(position);
            superTextView.setCenterString(medicineNumUnit);
            unitPopupWindow.dismiss();
        });
    }


    /**
     * Copies every dialog field into the given item and returns that same instance, not a copy.
     */
    private PreMedicineItem returnResult(PreMedicineItem preMedicineItem) {

        preMedicineItem.setGoodsNum(medicineNum);
        preMedicineItem.setUseMethod(useMedicineWay);
        preMedicineItem.setUseDose(medicineUseDose);
        preMedicineItem.setUseUnit(medicineUnit);
        preMedicineItem.setPackingUnit(medicineNumUnit);
        preMedicineItem.setUseFrequency(useFrequency);
        preMedicineItem.setUseCycle(medicineUseDays);

        return preMedicineItem;
    }

    public PreMedicineItem getPreMedicineItem() {
        return preMedicineItem;
    }

    public void setPreMedicineItem(PreMedicineItem preMedicineItem) {
        this.preMedicineItem = preMedicineItem;
    }

    public void setOnAddMedicineListListener(OnAddMedicineListListener onAddMedicineListListener) {
        this.onAddMedicineListListener = onAddMedicineListListener;
    }

    public boolean isReact() {
        return isReact;
    }

    public void setReact(boolean react) {
        isReact = react;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Receives the updated item after the add button's checks pass.
     */
    public interface OnAddMedicineListListener {
        void onSuccess(PreMedicineItem preMedicineItem);
    }

    /**
     * EditText输入框模板
     */
    public class DecimalInputTextWatcher implements TextWatcher {

        /**
         * The watched field; the watcher detaches and reattaches itself on it while rewriting
         * text.
         */
        private EditText editText;
        // 默认小数位
        private final static int DEFAULT_DECIMAL_DIGITS = 2;

        /**
         * Stays 0 unless the three-argument constructor sets it, and 0 means the integer part has
         * no length limit.
         */
        private int integerDigits;
        private int decimalDigits;

        /**
         * This form is the one the dialog uses: two decimal places and no integer limit.
         */
        public DecimalInputTextWatcher(EditText v) {
            editText = v;
            decimalDigits = DEFAULT_DECIMAL_DIGITS;
        }

        /**
         * Rejects a decimal count of 0 or less with a RuntimeException.
         */
        public DecimalInputTextWatcher(EditText v, int decimalDigits) {
            editText = v;
            if (decimalDigits <= 0) {
                throw new RuntimeException("decimalDigits must > 0");
            }
            this.decimalDigits = decimalDigits;
        }

        /**
         * Both limits must be positive or a RuntimeException is thrown.
         */
        public DecimalInputTextWatcher(EditText v, int integerDigits, int decimalDigits) {
            editText = v;
            if (integerDigits <= 0) {
                throw new RuntimeException("integerDigits must > 0");
            }
            if (decimalDigits <= 0) {
                throw new RuntimeException("decimalDigits must > 0");
            }
            this.decimalDigits = decimalDigits;
            this.integerDigits = integerDigits;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Works on a snapshot of the text; each s.replace below rewrites the whole Editable
            // with a corrected string.
            String string = s.toString();
            // Removing itself first stops s.replace from firing afterTextChanged again in a loop;
            // it is added back at the end.
            editText.removeTextChangedListener(this);
            if (string.contains(".")) {
                if (integerDigits > 0) {  //只有上面的方法传了integerDigits，才限制输入最大整数位数
                    // Caps total length at integer digits plus decimals plus the dot; for example,
                    // 3 and 2 give 6 characters.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(integerDigits + decimalDigits + 1)});
                }
                // Cuts extra decimals; for example, "1.234" with 2 decimals has 5 - 1 - 1 = 3
                // digits after the dot, so it becomes substring(0, 4) = "1.23".
                if (string.length() - 1 - string.indexOf(".") > decimalDigits) {
                    string = string.substring(0, string.indexOf(".") + decimalDigits + 1);
                    s.replace(0, s.length(), string.trim());
                }
            } else {
                if (integerDigits > 0) {   //只有上面的方法传了integerDigits，才限制输入最大整数位数
                    // Without a dot, the cap is one more than the integer digits to leave room for
                    // typing a dot; for example, with 3, "1234" becomes "123".
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(integerDigits + 1)});
                    if (string.length() > integerDigits) {
                        string = string.substring(0, integerDigits);
                        s.replace(0, s.length(), string.trim());
                    }
                }
            }

            // 单独输入点，则在前面自动补0
            if (StringUtils.equals(string, ".")) {
                // A lone "." becomes "0.".
                string = "0" + string;
                s.replace(0, s.length(), string.trim());
            }
            // 以0开头、长度大于1且第2位不是点，则只保留0
            if (string.startsWith("0")
                    && string.trim().length() > 1
                    && !StringUtils.equals(string.substring(1, 2), ".")) {
                // A leading zero followed by a digit collapses to "0"; for example, "05" becomes
                // "0", while "0.5" is kept.
                s.replace(0, s.length(), "0");
            }
            // Re-attaches the watcher so the next edit is checked again.
            editText.addTextChangedListener(this);
        }
    }
}
