/*
 * Loads a page of rounds orders. Paging, order state, a same-department flag and keywords are set
 * through setters and copied into the parameter map. The reply's "data" object becomes a single
 * OrderListInfo. The keys follow the fields' mixed style, for example pageindex without an
 * underscore next to order_state.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.rounds.OrderListInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取查房订单列表
 */
public class GetOrderListRequester extends BaseApiUrlRequester<OrderListInfo> {
    private int pageindex;
    private int pagesize;
    private String orderState;
    /**
     * An int sent as same_dep; any value is passed through, and 0 is sent if it is unset.
     */
    private int sameDep;
    /**
     * Null when not set, in which case null is put under key_words.
     */
    private String keyWords;

    public GetOrderListRequester(OnResultCallback<OrderListInfo> callback) {
        super(callback);
    }

    /**
     * optJSONObject turns a missing or non-object "data" into null instead of throwing.
     */
    @Override
    protected OrderListInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), OrderListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("pageindex", pageindex);
        params.put("pagesize", pagesize);
        params.put("order_state", orderState);
        params.put("same_dep", sameDep);
        params.put("key_words", keyWords);
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setSameDep(int sameDep) {
        this.sameDep = sameDep;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    protected int getOpType() {
        return 100502;
    }
}
