/*
 * Loads one page of a patient's record history for the doctor whose uid MsgManager holds. Callers
 * set the patient, the page and an optional inquiry flag through the setters before the request
 * builds its parameters. Unset ids and pages stay 0, and the flag defaults to
 * SELECT_INQUIRY_FLAG_ALL. The response list is mapped to UserDossierHistoryInfo and wrapped with
 * the server's total and the locally set page.
 */
package cn.velmeria.hospital.school.core.requests.tw.dossier;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.UserDossierHistoryInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserDossierHistoryListRequester extends BaseInquiryRequester<ResultList<UserDossierHistoryInfo>> {

    /**
     * Values for inquiry_flag, passed in through setInquiryFlag.
     */
    public static final int SELECT_INQUIRY_FLAG_ALL = 0;
    public static final int SELECT_INQUIRY_FLAG_MINE = 1;
    public static final int SELECT_INQUIRY_FLAG_NEED = 2;

    /**
     * Marker annotation placed on setInquiryFlag's parameter; it declares no members.
     */
    public @interface InquiryFlag {
    }

    private int patientId;
    private int page;
    private int inquiryFlag = SELECT_INQUIRY_FLAG_ALL;

    public GetUserDossierHistoryListRequester(OnResultCallback<ResultList<UserDossierHistoryInfo>> callbackInterface) {
        super(callbackInterface);
    }

    @Override
    protected ResultList<UserDossierHistoryInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        int total = jsonObject.getInt("total");
        List<UserDossierHistoryInfo> userDossierHistoryInfoList = JsonHelper.toList(jsonObject.getJSONArray("list"), UserDossierHistoryInfo.class);
        // The page in the result comes from this requester's own page field, not from the
        // response, so it matches whatever setPage set; for example, setPage(2) yields page 2.
        return new ResultList<>(total, page, userDossierHistoryInfoList);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("patient_id", patientId);
        params.put("page", page);
        // Page size is fixed at 30 here, and no setter changes it.
        params.put("page_size", 30);
        params.put("inquiry_flag", inquiryFlag);
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUid());
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setInquiryFlag(@InquiryFlag int inquiryFlag) {
        this.inquiryFlag = inquiryFlag;
    }

    @Override
    public String requestMethod() {
        return "patient/archives/list";
    }
}
