/*
 * Searches departments by keyword, one page of 25 at a time, and maps the whole reply object onto
 * DepartmentInfo. loadDepartment stores the keyword and page before calling doPost, and
 * onPutParams reads those fields when the request is built.
 */
package cn.velmeria.hospital.school.core.requests.tw.department;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.tw.DepartmentInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDepartmentRequester extends BaseInquiryRequester<DepartmentInfo> {

    private String keyWords;
    private int page;

    public GetDepartmentRequester(OnResultCallback<DepartmentInfo> callback) {
        super(callback);
    }

    /**
     * @param keyword 关键字
     * @param page    页数
     */
    public void loadDepartment(String keyword, int page) {
        this.keyWords = keyword;
        this.page = page;
        doPost();
    }

    @Override
    protected DepartmentInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // The top-level response is mapped, not its data member, so DepartmentInfo must match the
        // full reply shape.
        return JsonHelper.toObject(jsonObject, DepartmentInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("key_word", keyWords);
        // The page size is fixed at 25 regardless of the caller.
        params.put("page_size", 25);
        params.put("page", page);
    }

    @Override
    public String requestMethod() {
        return "doctor/department/list";
    }
}
