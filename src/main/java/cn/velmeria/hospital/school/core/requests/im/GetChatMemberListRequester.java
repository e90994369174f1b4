/*
 * Fetches the members of an appointment's group chat. The appointment id is the only parameter,
 * and the reply is parsed into a list of MemberListInfo.
 */
package cn.velmeria.hospital.school.core.requests.im;

import cn.velmeria.hospital.school.core.entity.im.MemberListInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取预约群聊的成员列表
 */
public class GetChatMemberListRequester extends BaseApiUrlRequester<List<MemberListInfo>> {
    /**
     * Public with no setter, so callers assign it directly before the parameters are built; if
     * left alone it is sent as 0.
     */
    public int appointmentId;

    public GetChatMemberListRequester(OnResultCallback<List<MemberListInfo>> callback) {
        super(callback);
    }

    /**
     * The whole response goes to parseList with MemberListInfo as the element class.
     */
    @Override
    protected List<MemberListInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, MemberListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected int getOpType() {
        return 100622;
    }
}
