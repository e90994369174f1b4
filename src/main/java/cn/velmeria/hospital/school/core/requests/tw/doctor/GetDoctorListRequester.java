/*
 * Requests one page of doctors matching a keyword and returns them with the server's total and
 * page number. The constructor captures every filter. onPutParams turns them into request fields,
 * sending the numbers as decimal strings. onDumpData reads list, total and current_page from the
 * response into a ResultList of RecommendDoctorInfo.
 */
package cn.velmeria.hospital.school.core.requests.tw.doctor;

import android.text.TextUtils;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDoctorListRequester extends BaseInquiryRequester<ResultList<RecommendDoctorInfo>> {

    /**
     * Values for the is_select_transfer constructor argument, which is sent unchanged as is_ref.
     */
    public static final int IS_SELECT_TRANSFER_YES = 1;
    public static final int IS_SELECT_TRANSFER_NO = 0;

    private int is_select_transfer;
    private String keyword;
    private String filter_doc_uid;
    private int pageSize;
    private int page;

    public GetDoctorListRequester(int pageSize, int page, String keyword, String filterDocUid, int is_select_transfer,
                                  OnResultCallback<ResultList<RecommendDoctorInfo>> callbackInterface) {
        super(callbackInterface);
        this.pageSize = pageSize;
        this.page = page;
        this.keyword = keyword;
        this.filter_doc_uid = filterDocUid;
        this.is_select_transfer = is_select_transfer;
    }

    @Override
    public ResultList<RecommendDoctorInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        // getInt and getJSONArray throw JSONException when total, current_page or list is missing,
        // so a partial response fails parsing instead of yielding defaults.
        int total = jsonObject.getInt("total");
        int currentPage = jsonObject.getInt("current_page");
        List<RecommendDoctorInfo> list = JsonHelper.toList(jsonArray, RecommendDoctorInfo.class);

        return new ResultList<>(total, currentPage, list);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("page_size", "" + pageSize);
        params.put("page", "" + page);
        params.put("keyword", keyword);
        // TextUtils.isEmpty is true for both null and "", so filter_doc_uid and the fixed
        // phone_num field are sent only when a uid was given. Otherwise neither key is put.
        if (!TextUtils.isEmpty(filter_doc_uid)) {
            params.put("filter_doc_uid", filter_doc_uid);
            params.put("phone_num", "13000000000");
        }
        params.put("is_ref", "" + is_select_transfer);
    }

    @Override
    public String requestMethod() {
        return "doc/app/list";
    }
}
