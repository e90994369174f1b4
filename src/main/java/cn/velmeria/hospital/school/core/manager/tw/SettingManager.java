/*
 * Supplies the call-in phone number and time length from an inquiry config cached in the "Setting"
 * SharedPreferences under the current uid from MsgManager. requestConfigsInfo uses the cache only
 * if it was saved on today's date; otherwise it posts a request whose callback fills the fields
 * and re-caches the config. The getters return null until one of these paths has filled the
 * fields.
 */
package cn.velmeria.hospital.school.core.manager.tw;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.config.InquiryConfigInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.phone.GetInquiryConfigRequester;
import cn.velmeria.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingManager {


    private MsgManager msgManager;
    private String callInPhoneNo;
    private String callTimeLength;
    private SharedPreferences sp;
    private GetInquiryConfigRequester getInquiryConfigRequester;

    public SettingManager(MsgManager msgManager) {
        this.msgManager = msgManager;
        sp = AppApplication.getInstance().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Passing the onResultCallback field works because field initializers run before the
        // constructor body; the same requester is reused by every requestConfigsInfo call.
        getInquiryConfigRequester = new GetInquiryConfigRequester(onResultCallback);

    }

    public void requestConfigsInfo() {
        if (getFromCache()) {
            return;
        }
        getInquiryConfigRequester.doPost();
    }

    /**
     * Returns true only when the cached config for this uid parses and was stamped on today's
     * date. For example, a save at 23:50 read at 00:10 the next day gives different "yyyy-MM-dd"
     * strings, so the network is used.
     */
    private boolean getFromCache() {
        String configJson = sp.getString(msgManager.getUid() + "", "");
        if (StringUtils.isEmpty(configJson)) {
            return false;
        }
        try {
            InquiryConfigInfo configInfo = JsonHelper.toObject(new JSONObject(configJson), InquiryConfigInfo.class);
            String dateSp = DateUtil.getDateFormatCustom(configInfo.getUpdate_time(), "yyyy-MM-dd");
            String dateNow = DateUtil.getDateFormatCustom(System.currentTimeMillis(), "yyyy-MM-dd");
            if (!StringUtils.equals(dateSp, dateNow)) {
                return false;
            }
            callInPhoneNo = configInfo.getPhone().getPhone_number();
            callTimeLength = configInfo.getPhone().getPi_time();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    private OnResultCallback onResultCallback = new OnResultCallback<InquiryConfigInfo>() {
        @Override
        public void onSuccess(InquiryConfigInfo inquiryConfigInfo, BaseResult baseResult) {
            callInPhoneNo = inquiryConfigInfo.getPhone().getPhone_number();
            callTimeLength = inquiryConfigInfo.getPhone().getPi_time();
            toCacheConfigInfo(inquiryConfigInfo);
        }

        // A failure leaves the fields and the cache unchanged, so the next requestConfigsInfo
        // posts again.
        @Override
        public void onFail(BaseResult baseResult) {

        }

        @Override
        public void onFinish() {

        }
    };


    public String getCallInPhoneNo() {
        return callInPhoneNo;
    }

    public String getCallTimeLength() {
        return callTimeLength;
    }

    private void toCacheConfigInfo(InquiryConfigInfo configInfo) {
        // Stamps the local fetch time onto the passed object, which getFromCache later compares
        // with today's date; apply writes the preferences asynchronously.
        configInfo.setUpdate_time(System.currentTimeMillis());
        JSONObject object = JsonHelper.toJSONObject(configInfo);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(msgManager.getUid() + "", object.toString());
        editor.apply();
    }
}
