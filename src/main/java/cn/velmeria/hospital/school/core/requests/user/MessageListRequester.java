/*
 * Fetches a list of MessageListInfo under a fixed op type with no parameters, parsing the reply
 * through ResultParseUtils.parseList. Unlike the other client requesters here, it does not
 * override getTaskId.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.entity.user.MessageListInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息列表
 */
public class MessageListRequester extends BaseClientApiRequester<List<MessageListInfo>> {
    public MessageListRequester(OnResultCallback<List<MessageListInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<MessageListInfo> onDumpData(JSONObject response) throws JSONException {
        // The full response goes to ResultParseUtils.parseList, so the array's location in the
        // response is decided there.
        return ResultParseUtils.parseList(response, MessageListInfo.class);
    }

    /**
     * Left empty because this call sends no parameters.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    protected int getOpType() {
        return 100148;
    }
}
