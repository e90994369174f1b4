/*
 * Lets the user pick symptom tags and type keywords to narrow down candidate diseases for a
 * patient whose age and sex come in the launch intent. There are two request paths.
 * loadDefaultData posts sex, age and the comma-joined ids of the selected tags to
 * GetSymptomInfoRequester, while requestDiseaseData posts only a keyword to
 * GetDiseaseInfoRequester. Both end in showData, which rebuilds the disease list and the tag
 * group. The selectItem list is shared by all listeners: tag clicks toggle entries, and search and
 * clear empty it. initDatas has to read age and sex before initViews starts the first load, which
 * sends them.
 */
package cn.velmeria.hospital.school.ui.tw.msg.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.DictionaryInfo;
import cn.velmeria.hospital.school.core.entity.tw.DiseaseDetailInfo;
import cn.velmeria.hospital.school.core.entity.tw.DiseaseInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.diagnosis.GetDiseaseInfoRequester;
import cn.velmeria.hospital.school.core.requests.tw.diagnosis.GetSymptomInfoRequester;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.CheckGroupView;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.SymptomInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpDiagnosisActivity extends BaseInquiryActivity {

    @FindViewById(R.id.content_container)
    private View contentContainer;

    @FindViewById(R.id.no_data_layout)
    private View noDateView;

    @FindViewById(R.id.input_search_text)
    private TextView mSearchText;

    @FindViewById(R.id.clear_input)
    private ImageView mClearInput;

    @FindViewById(R.id.common_symptom_list_view)
    private ListView mCommonSymptomListView;

    @FindViewById(R.id.common_symptom_tag_view)
    private CheckGroupView mTagView;

    @FindViewById(R.id.title_one)
    private TextView mTitleOne;
    @FindViewById(R.id.title_two)
    private TextView mTitleTwo;


    /**
     * Both stay 0 when the intent lacks the extra, and they are sent as strings such as "0".
     */
    private int patientAge = 0;
    private int patientSex = 0;

    /**
     * Selected tags in click order. contains and remove depend on IdAndTitle equality, so a tag
     * that is tapped again after a rebuild is still found and removed.
     */
    private List<CheckGroupView.IdAndTitle> selectItem = new ArrayList<>();

    /**
     * The context must be a BaseInquiryActivity because of the cast below. The transition is
     * overridden after startActivity so that it applies to this launch.
     */
    public static void startActivity(Context context, int age, int sex) {
        Intent intent = new Intent(context, HelpDiagnosisActivity.class);
        intent.putExtra("age", age);
        intent.putExtra("sex", sex);
        context.startActivity(intent);
        //页面切换动画
        BaseInquiryActivity activity = (BaseInquiryActivity) context;
        activity.overridePendingTransition(R.anim.move_bottom_in_avtivity, R.anim.fade_out_activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_help_diagnosis;
    }

    @Override
    protected void initDatas() {
        patientAge = getIntent().getIntExtra("age", 0);
        patientSex = getIntent().getIntExtra("sex", 0);

    }

    @Override
    protected void initViews() {
        noDateView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        // isFirst is true only here, so a non-zero response code on this first load closes the
        // screen.
        loadDefaultData(true, true);
        setListener();
    }

    private void setListener() {
        mTagView.setOnItemClickListener(new CheckGroupView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, CheckGroupView.IdAndTitle idAndTitle) {
                // A tap toggles the tag: an item already selected is removed, anything else is
                // added.
                if (selectItem.contains(idAndTitle)) {
                    selectItem.remove(idAndTitle);
                } else {
                    selectItem.add(idAndTitle);
                }
                String keywords = mSearchText.getText().toString().trim();
                // A keyword search runs only when the last tag was just deselected and a keyword
                // exists. For example, with no tags and "cough" typed, the keyword search runs; in
                // every other case the default load runs with the current tag ids.
                if (selectItem.size() == 0 && keywords.length() != 0) {
                    requestDiseaseData(keywords);
                } else {
                    loadDefaultData(false, true);
                }
            }
        });

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = mSearchText.getText().toString().trim();
                    // The selection is cleared before either request, so a keyword search or the
                    // default reload starts with no tag ids.
                    selectItem.clear();
                    if (TextUtils.isEmpty(keywords)) {
                        loadDefaultData(false, true);
                        return true;
                    }
                    requestDiseaseData(keywords);
                    return true;
                }
                return false;
            }
        });

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves the box blank reloads the defaults with no spinner, and
                // that includes the edit made by the clear button.
                if (TextUtils.isEmpty(mSearchText.getText().toString().trim())) {
                    loadDefaultData(false, false);
                    mClearInput.setVisibility(View.GONE);
                } else {
                    mClearInput.setVisibility(View.VISIBLE);
                }
            }
        });

        mClearInput.setOnClickListener(v -> {
            // The selection must be cleared before setText, because setText("") triggers
            // afterTextChanged, whose reload reads getIds at that moment.
            selectItem.clear();
            mSearchText.setText("");
        });
    }

    /**
     * isFirst decides whether an error code finishes the activity, and showLoading decides whether
     * the spinner is shown and later dismissed.
     */
    private void loadDefaultData(final boolean isFirst, final boolean showLoading) {
        if (showLoading) {
            showLoadingProgressDialog();
        }
        new GetSymptomInfoRequester(new OnResultCallback<DiseaseInfo>() {
            @Override
            public void onSuccess(DiseaseInfo result, BaseResult baseResult) {
                if (showLoading) {
                    dismissLoadingProgressDialog();
                }
                if (baseResult.getCode() == 0) {
                    // A successful response with a null body swaps the content for the no-data
                    // view.
                    if (result == null) {
                        noDateView.setVisibility(View.VISIBLE);
                        contentContainer.setVisibility(View.GONE);
                    } else {
                        // The titles depend on the search box and the selection when the response
                        // arrives. A blank box gives the assisted-input title set and a typed
                        // keyword gives the symptom set, and any selected tag switches the second
                        // title to suspected diagnosis.
                        if (TextUtils.isEmpty(mSearchText.getText().toString().trim())) {
                            mTitleOne.setText("辅助输入");
                            if (TextUtils.isEmpty(getIds())) {
                                mTitleTwo.setText("常见疾病");
                            } else {
                                mTitleTwo.setText("疑似诊断");
                            }
                        } else {
                            mTitleOne.setText("症状");
                            if (TextUtils.isEmpty(getIds())) {
                                mTitleTwo.setText("疾病");
                            } else {
                                mTitleTwo.setText("疑似诊断");
                            }
                        }
                        noDateView.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.VISIBLE);
                        showData(result);
                    }
                } else {
                    // On later loads an error code is ignored and no message is shown.
                    if (isFirst) {
                        finish();
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // The server message is shown as a toast, and a failed first load leaves the
                // screen open.
                showToast(baseResult.getMsg());
                if (showLoading) {
                    dismissLoadingProgressDialog();
                }
            }

            @Override
            public void onFinish() {

            }
        }, patientSex + "", patientAge + "", getIds()).doPost();
    }

    /**
     * This path always shows the spinner, and it sends only the keyword, with no age, sex or tag
     * ids.
     */
    private void requestDiseaseData(String keywords) {
        showLoadingProgressDialog();
        new GetDiseaseInfoRequester(new OnResultCallback<DiseaseInfo>() {
            @Override
            public void onSuccess(DiseaseInfo result, BaseResult baseResult) {
                dismissLoadingProgressDialog();
                if (baseResult.getCode() == 0) {
                    mTitleOne.setText("症状");
                    if (TextUtils.isEmpty(getIds())) {
                        mTitleTwo.setText("疾病");
                    } else {
                        mTitleTwo.setText("疑似诊断");
                    }
                    noDateView.setVisibility(View.GONE);
                    contentContainer.setVisibility(View.VISIBLE);
                    // A null result, or one with no diseases and no tags, shows the no-data view;
                    // otherwise the content is shown and filled.
                    if (result == null || (result.getmDiseases().size() == 0 && result.getmTags().size() == 0)) {
                        noDateView.setVisibility(View.VISIBLE);
                        contentContainer.setVisibility(View.GONE);
                    } else {
                        noDateView.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.VISIBLE);
                        showData(result);
                    }
                } else {
                    // Unlike the default load, an error code here is reported as a toast.
                    showToast(baseResult.getMsg());
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                showToast(baseResult.getMsg());
                dismissLoadingProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        }, keywords).doPost();
    }

    /**
     * Each call makes a new list adapter and a new tag source, so nothing from earlier results is
     * kept except selectItem.
     */
    private void showData(DiseaseInfo diseaseInfo) {
        SymptomInfoAdapter adapter = new SymptomInfoAdapter(getThisActivity());
        adapter.setData(diseaseInfo.getmDiseases());
        mCommonSymptomListView.setAdapter(adapter);
        mTagView.setDataSource(createTagData(diseaseInfo), dipToPx(getThisActivity(), 5), 2);
        if (selectItem.size() == 0) {
            return;
        }
        List<String> selectIds = new ArrayList<>();
        for (CheckGroupView.IdAndTitle idAndTitle : selectItem) {
            selectIds.add(idAndTitle.getId());
        }
        // After the rebuild, the check marks of the still-selected tags are set again from their
        // ids.
        mTagView.setCheckStateByIds(selectIds);
    }

    /**
     * Selected tags come first, followed by the server's tags. For example, selection [1] and
     * server tags [2, 3] give [1, 2, 3], and a selected id that the server also returns is listed
     * twice.
     */
    private List<DictionaryInfo> createTagData(DiseaseInfo diseaseInfo) {
        List<DictionaryInfo> datas = new ArrayList<>();
        if (selectItem.size() > 0) {
            for (CheckGroupView.IdAndTitle idAndTitle : selectItem) {
                DictionaryInfo info = new DictionaryInfo();
                info.setTypeId(idAndTitle.getId());
                info.setTypeName(idAndTitle.getTitle());
                datas.add(info);
            }
        }

        for (DiseaseDetailInfo detailInfo : diseaseInfo.getmTags()) {
            DictionaryInfo info = new DictionaryInfo();
            info.setTypeId(detailInfo.getId());
            info.setTypeName(detailInfo.getName());
            datas.add(info);
        }
        return datas;
    }

    /**
     * The ids are joined with commas and the trailing comma is dropped: ids 3 and 7 build "3,7,"
     * and return "3,7". An empty selection returns "".
     */
    private String getIds() {
        StringBuilder idSb = new StringBuilder();
        if (selectItem.size() > 0) {
            for (CheckGroupView.IdAndTitle idAndTitle : selectItem) {
                idSb.append(idAndTitle.getId());
                idSb.append(",");
            }
        }
        if (idSb.length() > 0) {
            return idSb.substring(0, idSb.length() - 1);
        } else {
            return "";
        }
    }
}
