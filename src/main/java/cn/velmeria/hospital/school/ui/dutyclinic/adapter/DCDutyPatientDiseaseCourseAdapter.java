/*
 * Binds one disease-course timeline entry per item and draws a vertical connector line whose
 * anchoring depends on whether the row is first, middle, last or the only one. The item's attr
 * code picks one content panel: a single description line, patient info, a suggestions button,
 * discharge lists, a two-column voice grid, or seven per-type sections (diagnosis, survey, check,
 * prescription, front page, course, discharge). The description helpers scan the item's prognote
 * entries and their typed data lists, and hasData decides which sections to show. Voice clips play
 * through the audioHelper held statically by DCDutyPatientDiseaseCourseFragment, which this
 * adapter shares with that fragment. The see-suggestions and see-details buttons open
 * BrowserActivity with URLs built from AppConfig.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteTypeInfo;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.data.utils.DCUtils;
import cn.velmeria.hospital.school.ui.dutyclinic.fragment.DCDutyPatientDiseaseCourseFragment;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.hospital.school.util.AudioHelper;
import cn.velmeria.utils.DisplayUtil;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCDutyPatientDiseaseCourseAdapter extends BaseQuickAdapter<DCDutyPatientDiseaseItemInfo, BaseViewHolder> {

    public DCDutyPatientDiseaseCourseAdapter(int layoutResId, List<DCDutyPatientDiseaseItemInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Runs for every bind, including recycled holders, so each branch resets the visibility of
     * every panel it does not use rather than relying on earlier state.
     */
    @Override
    protected void convert(BaseViewHolder helper, DCDutyPatientDiseaseItemInfo item) {
        View imageView = helper.getView(R.id.item_dc_duty_patient_disease_time_line_view);

        LinearLayout mMetaListLayout = helper.getView(R.id.meta_list_layout);
        LinearLayout mDischargeListLayout = helper.getView(R.id.discharge_list_layout);
        RecyclerView recyclerView = helper.getView(R.id.act_dc_duty_patient_data_voice_rv);
        // These are the params of the timeline line view inside a possibly recycled row; rules are
        // added to them and then reapplied with setLayoutParams at the end of the position checks.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The first row gets the top circle icon. The line starts 37dp down so it begins under the
        // circle instead of above it.
        if (helper.getAdapterPosition() == 0) {
            helper.setImageResource(R.id.item_dc_duty_patient_disease_top_diagnostic_circular, R.mipmap.ic_dc_duty_patient_disease_top_diagnostic_circular);
            // With a following row, the line aligns to the circle's baseline and runs on toward
            // the next row.
            if (getItemCount() >= 2) {
                layoutParams.setMargins(DisplayUtil.dp2px(22f), DisplayUtil.dp2px(37f), 0, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_BASELINE, R.id.item_dc_duty_patient_disease_top_diagnostic_circular);
            } else {
                layoutParams.setMargins(DisplayUtil.dp2px(22f), DisplayUtil.dp2px(37f), 0, DisplayUtil.dp2px(15f));
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_patient_disease_top_content_ll);
            }
        } else if (helper.getAdapterPosition() < getItemCount() - 1) {
            // Middle rows stretch the line from parent top to parent bottom (-1 is
            // RelativeLayout.TRUE), so consecutive rows join into one continuous line.
            layoutParams.setMargins(DisplayUtil.dp2px(22f), 0, 0, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            helper.setImageResource(R.id.item_dc_duty_patient_disease_top_diagnostic_circular, R.mipmap.ic_dc_duty_patient_disease_bottom_diagnostic_circular);
        } else {
            // The last row starts at the top and stops 15dp above the bottom of its content block.
            layoutParams.setMargins(DisplayUtil.dp2px(22f), 0, 0, DisplayUtil.dp2px(15f));
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_dc_duty_patient_disease_top_content_ll);
            helper.setImageResource(R.id.item_dc_duty_patient_disease_top_diagnostic_circular, R.mipmap.ic_dc_duty_patient_disease_bottom_diagnostic_circular);
        }
        imageView.setLayoutParams(layoutParams);
        helper.setText(R.id.item_dc_duty_patient_disease_treat_type_tv, item.getAttrDesc());
        // An empty or missing record time shows blank. Otherwise "yyyy-MM-dd HH:mm:ss" is cut to
        // the date, for example the date part of a full timestamp.
        helper.setText(R.id.item_dc_duty_patient_disease_treat_time_tv, StringUtils.isEmpty(item.getRecordDt()) ? "" : TimeUtils.string2String(item.getRecordDt(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        // Attr codes 12, 13 and 100 show only the one-line summary from createDescContent(item),
        // with every other panel hidden.
        if (item.getAttr() == 12 || item.getAttr() == 13 || item.getAttr() == 100) {
            helper.setGone(R.id.item_dc_duty_patient_disease_bottom_content_ll, false);
            helper.setGone(R.id.suggestions_for_diagnosis_and_treatment_layout, false);
            helper.setGone(R.id.patient_information_layout, false);
            helper.setGone(R.id.item_dc_duty_patient_disease_data_and_pic_tv, true);
            helper.setText(R.id.item_dc_duty_patient_disease_data_and_pic_tv, createDescContent(item));
            helper.setGone(R.id.item_dc_duty_discharge_ll, false);
            helper.setGone(R.id.act_dc_duty_patient_data_voice_rv, false);
        } else if (item.getAttr() == 101) {
            // Attr 101 shows the patient-information panel, filled from the first prognote entry,
            // so the list must be non-null and non-empty for this code.
            helper.setGone(R.id.item_dc_duty_patient_disease_bottom_content_ll, false);
            helper.setGone(R.id.suggestions_for_diagnosis_and_treatment_layout, false);
            helper.setGone(R.id.patient_information_layout, true);
            helper.setGone(R.id.item_dc_duty_patient_disease_data_and_pic_tv, false);
            helper.setGone(R.id.item_dc_duty_discharge_ll, false);
            helper.setGone(R.id.act_dc_duty_patient_data_voice_rv, false);
            showPatientInfo(helper, item.getPrognoteInfoList().get(0), mMetaListLayout);
        } else if (item.getAttr() == 102) {
            // Attr 102 only reveals the suggestions panel; its content is loaded when the
            // click_see_button listener set below opens the browser.
            helper.setGone(R.id.item_dc_duty_patient_disease_bottom_content_ll, false);
            helper.setGone(R.id.suggestions_for_diagnosis_and_treatment_layout, true);
            helper.setGone(R.id.patient_information_layout, false);
            helper.setGone(R.id.item_dc_duty_patient_disease_data_and_pic_tv, false);
            helper.setGone(R.id.item_dc_duty_discharge_ll, false);
            helper.setGone(R.id.act_dc_duty_patient_data_voice_rv, false);
        } else if (item.getAttr() == 103 || item.getAttr() == 104) {
            // Attr 103 and 104 show the discharge panel, rebuilt with one block per prognote
            // entry.
            helper.setGone(R.id.item_dc_duty_patient_disease_bottom_content_ll, false);
            helper.setGone(R.id.suggestions_for_diagnosis_and_treatment_layout, false);
            helper.setGone(R.id.patient_information_layout, false);
            helper.setGone(R.id.item_dc_duty_patient_disease_data_and_pic_tv, false);
            helper.setGone(R.id.item_dc_duty_discharge_ll, true);
            helper.setGone(R.id.act_dc_duty_patient_data_voice_rv, false);
            showDischargeInfo(item.getPrognoteInfoList(), mDischargeListLayout);
        } else if (item.getAttr() == 105) {
            // Attr 105 shows the voice grid, filled with the clips DCUtils.getPrognoteVoices
            // extracts for this attr.
            helper.setGone(R.id.item_dc_duty_patient_disease_bottom_content_ll, false);
            helper.setGone(R.id.suggestions_for_diagnosis_and_treatment_layout, false);
            helper.setGone(R.id.patient_information_layout, false);
            helper.setGone(R.id.item_dc_duty_patient_disease_data_and_pic_tv, false);
            helper.setGone(R.id.item_dc_duty_discharge_ll, false);
            helper.setGone(R.id.act_dc_duty_patient_data_voice_rv, true);
            // A new nested adapter is built on every bind, so the grid always reflects the current
            // item even in a recycled row.
            DCDutyDataUploadVoiceAdapter adapter = new DCDutyDataUploadVoiceAdapter(null, R.layout.item_dc_duty_data_up_load_voice,
                    DCUtils.getPrognoteVoices(item, item.getAttr()));
            adapter.setMod(true);
            // Only taps on the clip's row container start playback. The icon view is looked up in
            // this row's nested RecyclerView so its animation can be driven while the clip plays.
            adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
                if (view1.getId() == R.id.item_dc_duty_data_up_load_voice_ll) {
                    DCDutyPrognoteDataInfo dataInfo1 = (DCDutyPrognoteDataInfo) adapter1.getItem(position);
                    if (dataInfo1 != null) {
                        playVoice(dataInfo1, (ImageView) adapter1.getViewByPosition(recyclerView, position, R.id.item_dc_duty_data_up_load_voice_iv));
                    }
                }
            });
            // Two columns, so clips are laid out in pairs.
            recyclerView.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(mContext, 2));
            recyclerView.setAdapter(adapter);
        } else {
            helper.setGone(R.id.act_dc_duty_patient_data_voice_rv, false);
            // Default branch for any other attr: shows the section container, then hides all seven
            // sections before deciding which ones have data, so a recycled row cannot keep
            // sections from a previous item.
            helper.setGone(R.id.item_dc_duty_patient_disease_bottom_content_ll, true);
            helper.setGone(R.id.suggestions_for_diagnosis_and_treatment_layout, false);
            helper.setGone(R.id.patient_information_layout, false);
            helper.setGone(R.id.item_dc_duty_patient_disease_data_and_pic_tv, false);
            helper.setGone(R.id.item_dc_duty_patient_disease_diagnosis_ll, false);
            helper.setGone(R.id.item_dc_duty_patient_disease_survey_ll, false);
            helper.setGone(R.id.item_dc_duty_patient_disease_check_ll, false);
            helper.setGone(R.id.item_dc_duty_patient_disease_prescription_ll, false);

            helper.setGone(R.id.item_dc_duty_front_page_of_medical_record_ll, false);
            helper.setGone(R.id.item_dc_duty_course_record_ll, false);
            helper.setGone(R.id.item_dc_duty_discharge_record_ll, false);

            // Prognote type codes map to sections: 1 diagnosis, 2 survey, 3 check, 4 prescription,
            // 7 front page, 8 course record, 9 discharge record.
            boolean hasDiagnosis = hasData(item, 1);
            String diagnosisDesc = createDescContent(item, 1);
            boolean hasSurvey = hasData(item, 2);
            String surveyDesc = createDescContent(item, 2);
            boolean hasCheck = hasData(item, 3);
            String checkDesc = createDescContent(item, 3);
            boolean hasPrescription = hasData(item, 4);
            String prescriptionDesc = createDescContent(item, 4);

            boolean hasFrontPage = hasData(item, 7);
            String frontPageDesc = createDescContent(item, 7);
            boolean hasCourse = hasData(item, 8);
            String courseDesc = createDescContent(item, 8);
            boolean hasDischarge = hasData(item, 9);
            String dischargeDesc = createDescContent(item, 9);

            // Text is set even for sections that stay hidden; visibility depends only on hasData
            // finding an entry of that type, not on the description being non-empty.
            helper.setText(R.id.item_dc_duty_patient_disease_diagnosis_desc_tv, diagnosisDesc);
            helper.setGone(R.id.item_dc_duty_patient_disease_diagnosis_ll, hasDiagnosis);

            helper.setText(R.id.item_dc_duty_patient_disease_survey_desc_tv, surveyDesc);
            helper.setGone(R.id.item_dc_duty_patient_disease_survey_ll, hasSurvey);

            helper.setText(R.id.item_dc_duty_patient_disease_check_desc_tv, checkDesc);
            helper.setGone(R.id.item_dc_duty_patient_disease_check_ll, hasCheck);

            helper.setText(R.id.item_dc_duty_patient_disease_prescription_desc_tv, prescriptionDesc);
            helper.setGone(R.id.item_dc_duty_patient_disease_prescription_ll, hasPrescription);

            helper.setGone(R.id.item_dc_duty_front_page_of_medical_record_ll, hasFrontPage);
            helper.setText(R.id.item_dc_dutyfront_page_of_medical_record_desc_tv, frontPageDesc);

            helper.setGone(R.id.item_dc_duty_course_record_ll, hasCourse);
            helper.setText(R.id.item_dc_duty_course_record_desc_tv, courseDesc);

            helper.setGone(R.id.item_dc_duty_discharge_record_ll, hasDischarge);
            helper.setText(R.id.item_dc_duty_discharge_record_desc_tv, dischargeDesc);
        }
        // Attached for every attr. The lambdas call get(0) only when tapped, so binding succeeds
        // with an empty list, but a tap then needs at least one prognote entry.
        helper.getView(R.id.click_see_button).setOnClickListener(view ->
                seeSuggestions(item.getPrognoteInfoList().get(0).getMedicalId()));
        helper.getView(R.id.see_details).setOnClickListener(view ->
                seePatientInfo(item.getPrognoteInfoList().get(0).getPatientId()));

    }

    /**
     * Clears the container first because rows are recycled; without this, blocks from earlier
     * binds would accumulate. Each entry adds one inflated block holding its name and a nested
     * list of its values.
     */
    private void showDischargeInfo(List<DCDutyPrognoteInfo> mdata, LinearLayout mListLayout) {
        mListLayout.removeAllViews();
        for (int i = 0; i < mdata.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_discharge_layout, null);
            LinearLayout mChildLayout = view.findViewById(R.id.discharge_list_child_layout);
            TextView mRecordTv = view.findViewById(R.id.item_record_tv);
            mRecordTv.setText(mdata.get(i).getName());
            showChildValues(mdata.get(i).getValues(), mChildLayout);
            mListLayout.addView(view);
        }
    }

    /**
     * Adds one inflated line per value string under an entry's block, also clearing first for the
     * same recycling reason.
     */
    private void showChildValues(List<String> mValues, LinearLayout mChildLayout) {
        mChildLayout.removeAllViews();
        for (int i = 0; i < mValues.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_discharge_child_layout, null);
            TextView mValuesTv = view.findViewById(R.id.item_record_tv);
            mValuesTv.setText(mValues.get(i));
            mChildLayout.addView(view);
        }
    }

    /**
     * Uses only the given entry (the caller passes the first one) for name, gender, age, phone and
     * the meta tag list.
     */
    private void showPatientInfo(BaseViewHolder helper, DCDutyPrognoteInfo info, LinearLayout metaListLayout) {
        String gender = "女";
        // Gender codes 0 and 1 both produce the first literal, and any other code keeps the
        // second.
        if (info.getGender() == 0 || info.getGender() == 1) {
            gender = "男";
        }
        // Joins name, gender and age with two spaces after the patient prefix, for example prefix,
        // then the name, two spaces, the gender literal, two spaces, then the age.
        helper.setText(R.id.patient_username_layout_textview, "患者:" + info.getPatientName() + "  " + gender + "  " + info.getAge());
        helper.setText(R.id.patient_phone_layout_textview, "联系电话:" + info.getPhoneNum());
        addPatientMetasView(info.getMetaList(), metaListLayout);
    }

    /**
     * Builds the advice page URL by appending the medical id to a fixed path under the ADWS base,
     * for example id 42 ends in ".../medical_id/42", then opens it in BrowserActivity.
     */
    private void seeSuggestions(int medicalId) {
        Intent intent = new Intent(mContext, BrowserActivity.class);
        String seeSuggestionsUrl = AppConfig.getAdwsUrl() + "DoctorAdvice/advices/source/1/medical_id/" + medicalId;
        intent.putExtra("extra_data_key_loading_url", seeSuggestionsUrl);
        intent.putExtra("extra_data_key_title_name", false);
        mContext.startActivity(intent);
    }

    /**
     * Same browser launch as seeSuggestions, but the path ends in the patient id and leads to the
     * registration info page.
     */
    private void seePatientInfo(int patientId) {
        Intent intent = new Intent(mContext, BrowserActivity.class);
        String seeSuggestionsUrl = AppConfig.getAdwsUrl() + "DoctorAdvice/register_info/patient_id/" + patientId;
        intent.putExtra("extra_data_key_loading_url", seeSuggestionsUrl);
        intent.putExtra("extra_data_key_title_name", false);
        mContext.startActivity(intent);
    }

    /**
     * Clears and refills the meta container with one inflated text view per string, in list order.
     */
    private void addPatientMetasView(List<String> metaList, LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        int s = metaList.size();
        for (int i = 0; i < s; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_screening_patient_meta, null);
            TextView metaTextView = view.findViewById(R.id.patient_meta_textview);
            metaTextView.setText(metaList.get(i));
            linearLayout.addView(view);
        }
    }

    /**
     * Works on entries whose type equals d. The first data value from a data-type 1 (text) list is
     * returned immediately. Otherwise voiceDesc and imgDesc record whether any data-type 2 or 3
     * list was seen, and their concatenation is returned. For example, entries with types [2, 3]
     * give both markers joined, [3] gives only imgDesc's marker, and no match gives "".
     */
    private String createDescContent(DCDutyPatientDiseaseItemInfo item, int d) {
        String descContent = "";
        if (item.getPrognoteInfoList() != null) {
            String voiceDesc = "";
            String imgDesc = "";
            for (DCDutyPrognoteInfo infoList : item.getPrognoteInfoList()) {
                List<DCDutyPrognoteTypeInfo> typeInfos = infoList.getDataTypeList();
                if (d == infoList.getType()){
                    if (typeInfos != null) {
                        for (DCDutyPrognoteTypeInfo info : typeInfos) {
                            if (info.getDataType() == 1) {
                                if (info.getDataList() != null) {
                                    for (DCDutyPrognoteDataInfo dataInfo : info.getDataList()) {
                                        // Returns on the first element, so an empty data list
                                        // falls through and scanning continues with the next type
                                        // info.
                                        descContent = dataInfo.getDataVal();
                                        return descContent;
                                    }
                                }
                            }
                            if (info.getDataType() == 2) {
                                voiceDesc = "(语音)";
                            }
                            if (info.getDataType() == 3) {
                                imgDesc = "(图片)";
                            }
                        }
                    }
                }

            }
            // Reached only when no text value was found; both markers stay empty if no voice or
            // image list matched.
            descContent =  voiceDesc + imgDesc;
        }
        return descContent;
    }

    /**
     * Summary for attr 12, 13 and 100. Attr 12 considers every entry, 13 only entries of type 5,
     * and 100 only entries of type 100. The first text value wins, as in the typed overload.
     */
    private String createDescContent(DCDutyPatientDiseaseItemInfo item) {
        String descContent = "";
        if (item.getPrognoteInfoList() != null) {
            String voiceDesc = "";
            String imgDesc = "";
            for (DCDutyPrognoteInfo infoList : item.getPrognoteInfoList()) {
                List<DCDutyPrognoteTypeInfo> typeInfos = infoList.getDataTypeList();
                if (typeInfos != null) {
                    for (DCDutyPrognoteTypeInfo info : typeInfos) {
                        // The attr test depends only on the item and entry, so it gives the same
                        // result for every type info of one entry.
                        if ((item.getAttr() == 12 ||
                                (item.getAttr() == 13 && infoList.getType() == 5))) {
                            if (info.getDataType() == 1) {
                                if (info.getDataList() != null) {
                                    for (DCDutyPrognoteDataInfo dataInfo : info.getDataList()) {
                                        descContent = dataInfo.getDataVal();
                                        return descContent;
                                    }
                                }
                            }
                            if (info.getDataType() == 2) {
                                voiceDesc = "(语音)";
                            }
                            if (info.getDataType() == 3) {
                                imgDesc = "(图片)";
                            }
                        }
                        // For attr 100 only text data is read; voice and image lists set no
                        // marker, so an entry without text yields "".
                        if (item.getAttr() == 100) {
                            if (infoList.getType() == 100){
                                if (info.getDataType() == 1) {
                                    if (info.getDataList() != null) {
                                        for (DCDutyPrognoteDataInfo dataInfo : info.getDataList()) {
                                            descContent = dataInfo.getDataVal();
                                            return descContent;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached for attr 12 or 13 without any text value, giving the concatenated voice and
            // image markers or "".
            descContent = voiceDesc + imgDesc;
        }
        return descContent;
    }

    /**
     * True as soon as any prognote entry has the requested type, even if its data lists are empty;
     * false for a null list.
     */
    private boolean hasData(DCDutyPatientDiseaseItemInfo item, int type) {
        if (item.getPrognoteInfoList() != null) {
            for (DCDutyPrognoteInfo infoList : item.getPrognoteInfoList()) {
                if (infoList.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Toggles playback on the fragment's shared audioHelper. If anything is playing, it stops it
     * and, only when it was this same clip, resets this icon to its first frame; a new clip is not
     * started in that tap. If nothing is playing, it configures and starts this clip.
     */
    public void playVoice(final DCDutyPrognoteDataInfo voiceInfo, final ImageView iconImageView) {
        String voiceName = voiceInfo.getMaterialPic();
        // Both paths end in the clip's materialPic name. The local copy sits under the temp
        // directory's msc folder, and the remote copy lives under a fixed path on the DFS base
        // URL.
        final String localPath = SdManager.getInstance().getTempPath() + "msc/" + voiceName;
        final String remoteUrl = AppConfig.getDfsUrl() + "3005/1/" + voiceName;

        if (DCDutyPatientDiseaseCourseFragment.audioHelper.isPlaying()) {
            DCDutyPatientDiseaseCourseFragment.audioHelper.stop();
            // The path comparison keeps the reset on the tapped icon only when that icon belongs
            // to the clip being stopped.
            if (DCDutyPatientDiseaseCourseFragment.audioHelper.getLocalPath().equals(localPath)) {
                AnimationDrawable animationDrawable = (AnimationDrawable) iconImageView.getBackground();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        } else {
            // setRemoteUrl and setLocalPath are chained before start so the helper knows both
            // where to cache and where to fetch.
            DCDutyPatientDiseaseCourseFragment.audioHelper.setRemoteUrl(remoteUrl)
                    .setLocalPath(localPath)
                    .setOnPlayingListener(new AudioHelper.OnPlayingListener() {
                        @Override
                        public void onStart() {
                            // The icon's background must be an AnimationDrawable, since it is cast
                            // here, in onStop and in the stop branch above.
                            AnimationDrawable animationDrawable = (AnimationDrawable) iconImageView.getBackground();
                            animationDrawable.start();
                        }

                        @Override
                        public void onError(MediaPlayer mp, int what, int extra) {
                            Logger.logE(TAG, "onError#" + what);
                        }

                        @Override
                        public void onStop() {
                            // Selecting frame 0 before stopping leaves the icon on its idle frame
                            // rather than whatever frame the animation was on.
                            AnimationDrawable animationDrawable = (AnimationDrawable) iconImageView.getBackground();
                            animationDrawable.selectDrawable(0);
                            animationDrawable.stop();
                        }
                    })
                    .start();
        }
    }
}
