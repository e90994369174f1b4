/*
 * Fetches one page of certificate items as a list of TrainCourseCertificateItem, sending only the
 * page index and the page size. A blank data value yields an empty list and no parse is attempted.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificateItem;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取证书（发布的课程）列表
 */

public class GetTrainCourseCertificateListRequester extends BaseTrainRequester<List<TrainCourseCertificateItem>> {

    /**
     * Both paging ints default to 0, and 0 is sent for any field whose setter was not called.
     */
    private int pageSize;
    private int pageIndex;

    public GetTrainCourseCertificateListRequester(OnResultCallback<List<TrainCourseCertificateItem>> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected List<TrainCourseCertificateItem> onDumpData(JSONObject jResult) throws JSONException {
        // getString throws JSONException when data is absent. When StringUtils.isTrimEmpty finds
        // the text blank, such as "" or "  ", a new zero-capacity list is returned. Otherwise data
        // must be a JSON array for getJSONArray to succeed before it is handed to
        // JsonHelper.toList.
        if (StringUtils.isTrimEmpty(jResult.getString("data")))
            return new ArrayList<>(0);
        else
            return JsonHelper.toList(jResult.getJSONArray("data"), TrainCourseCertificateItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("page_index", pageIndex);
        // For example, setPageIndex(2) and setPageSize(20) put page_index=2 and page_size=20.
        params.put("page_size", pageSize);
    }

    @Override
    protected int getOpType() {
        return 302024;
    }

    /**
     * 设置页码
     *
     * @param pageIndex 页码
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 设置每页大小
     *
     * @param pageSize 每页大小
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
