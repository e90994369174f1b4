/*
 * Loads the home-page banners and quick entries for a banner type, parsing the whole response into
 * BannerAndQuickEnterInfo items. It puts the token into its own params, so a token the caller
 * never set through setToken goes out as a null value.
 */
package cn.velmeria.hospital.school.core.requests.config;

import cn.velmeria.hospital.school.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取首页banner和快捷入口
 */
public class BannerQuickEnterRequester extends BaseClientApiRequester<List<BannerAndQuickEnterInfo>> {
    private String token;
    private int bannerType;

    public BannerQuickEnterRequester(OnResultCallback<List<BannerAndQuickEnterInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<BannerAndQuickEnterInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, BannerAndQuickEnterInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The token is placed under the key "token" next to banner_type; an unset banner type is
        // sent as 0.
        params.put("token", token);
        params.put("banner_type", bannerType);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    @Override
    protected int getOpType() {
        return 100015;
    }
}
