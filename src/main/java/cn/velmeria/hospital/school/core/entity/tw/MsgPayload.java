/*
 * Wraps one JSONObject so message payload fields can be read with defaults and written in chained
 * calls under short key strings. Text parsed in the constructor, or built up through the put
 * overloads, lives in the single jsonObject field that all reads, writes, removals and
 * serialization share. JSON errors from parsing or storing are rethrown wrapped in MsgFormatError.
 * The typed getters fall back to a default instead of throwing, and the nested-structure getters
 * return null.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The KEY_ constants are the wire names, and several share one string: KEY_INQUIRY_PRICE and
 * KEY_TRANSACTOR_PRICE are both "pr", KEY_CT and KEY_RECOMMEND_ACTIVITY_DESC are both "ct", and
 * KEY_LENGTH and KEY_RECOMMEND_ACTIVITY_LINK are both "l". Within one payload, each such pair
 * reads and writes the same entry.
 */
public class MsgPayload {

    public static final String KEY_AID = "aid";
    public static final String KEY_AUDIO_TIME = "vt"; // 音频消息的时长
    public static final String KEY_COND = "cond"; // 扩展条件,字典
    public static final String KEY_LENGTH = "l";
    public static final String KEY_HEIGHT = "h";
    public static final String KEY_WIDTH = "w";
    public static final String KEY_PATH = "p";
    public static final String KEY_LOCAL_PATH = "lp";
    public static final String KEY_PS = "ps"; // 字典(28/50图片发给谁, 用于区分消息)
    public static final String KEY_RS = "rs"; // 字典(24/51消息发给谁)
    public static final String KEY_FROM = "from"; //字典(25/52消息来自谁)
    public static final String KEY_IID = "iid"; // 咨询id
    public static final String KEY_PID = "pid"; //Long, 药方单id
    public static final String KEY_DID = "did"; //Long, 处方单id
    public static final String KEY_PRE_PD = "pd";
    public static final String KEY_PRE_PT = "pt";
    public static final String KEY_PRE_RP = "rp";
    public static final String KEY_PRE_RPID = "rpid";  //药方单id
    public static final String KEY_PRE_RPURL = "url";
    public static final String KEY_PATH_LIST = "pl"; // 消息路径列表, 支持多张图片一起发送
    public static final String KEY_DT = "dt"; //timestamp, 加号时间
    public static final String KEY_PA = "pa"; //加号地址
    public static final String KEY_PN = "pn";
    public static final String KEY_CT = "ct";//检查项
    public static final String KEY_DUR = "dur";//检询持续时间，到毫秒，后台配置服务费来用
    public static final String KEY_CLOSING_DATE = "cd";//天，后台配置服务费来用
    public static final String KEY_HI = "hi";//会话首句
    public static final String KEY_INQUIRY_PRICE = "pr";// 原价
    public static final String KEY_IS_RECALL = "isr"; //1-是  其他-否
    public static final String KEY_TRANSACTOR_MESSAGE_ID = "tmid"; //int, 约会医生发起聊天消息ID
    public static final String KEY_TRANSACTOR_DEPARTMENT = "td";  //int, 约会科室ID
    public static final String KEY_TRANSACTOR_HOSPITAL = "tdh"; //int, 约会医院ID
    public static final String KEY_TRANSACTOR_PRICE = "pr"; //double, 票价
    public static final String KEY_TRANSACTOR_JOB = "tj"; //int, 1-承诺及时接单，2-可能会接单
    public static final String KEY_TRANSACTOR_STATE = "ts";  //int, 0-已接单， 1-未接单

    public static final String KEY_REFERRAL_TYPE = "tt"; // 转介类型
    public static final String KEY_REFERRAL_INQUIRY_ID = "siid"; // 转介后产生的咨询id
    public static final String KEY_REFERRAL_DEPARTMENT_DESC = "tds"; // 转介科室描述
    public static final String KEY_REFERRAL_DEPARTMENT_REASON = "tct"; // 转介科室原因
    public static final String KEY_REFERRAL_DEPARTMENT_ID = "tdid"; // 转介科室id
    public static final String KEY_REFERRAL_DEPARTMENT_AVATAR = "tda"; // 转介科室头像

    public static final String KEY_P_BIRTHDAY = "pb"; // 患者生日
    public static final String KEY_LONG_TEXT_DISPLAY_CONTENT = "dct"; // 长文本消息的显示的内容
    public static final String KEY_PHONE_INQUIRY_STATE = "pis"; // 0-等待诊疗（白色 无动画），1-诊疗中（绿色 无动画），2-医生拨打中，3-患者接听，诊疗中（绿色 无动画），4-通话结束（绿色 无动画），5-通话超时（灰色无动画），6-返回（灰色 无动画） ps：前面5个状态和电话咨询时时推送的一样，最后一个状态是我们后台无动作时会自动返回，此时可以清空棒子了

    public static final String KEY_RECOMMEND_ACTIVITY_NAME = "t"; // 推荐活动名称
    public static final String KEY_RECOMMEND_ACTIVITY_DESC = "ct"; // 推荐活动内容
    public static final String KEY_RECOMMEND_ACTIVITY_PIC = "i"; // 推荐活动图片
    public static final String KEY_RECOMMEND_ACTIVITY_LINK = "l"; // 推荐活动链接
    public static final String KEY_RECOMMEND_ACTIVITY_END_TIME = "et"; // 推荐活动结束时间


    public static final String KEY_REPORT_PATIENT_NAME = "rpn";
    public static final String KEY_REPORT_HOSPITAL_NAME = "rh";
    public static final String KEY_REPORT_HOSPITAL_IMAGE = "rhi";
    public static final String KEY_REPORT_TIME = "rit";
    public static final String KEY_REPORT_URL = "rpurl";
    public static final String KEY_REPORT_TYPE = "rt";

    public static final String KEY_TRANSACTOR_INQUIRY_DOCTOR_AVATAR = "tda"; //String, 约会医生头像
    public static final String KEY_TRANSACTOR_CONTENT = "tct"; //String, 内容
    public static final String KEY_TRANSACTOR_DOCTOR_NAME = "tdn"; //String, 约会医生名称
    public static final String KEY_TRANSACTOR_DOCTOR_ID = "tdid"; //String, 约会医生ID
    public static final String KEY_REPORT_PATAIENT_ADDRESS_INFO = "pai";
    public static final String KEY_REPORT_PATIENT_SEX = "rpg";//性别
    public static final String KEY_RECOMMEND_DOCTOR_AVATAR = "cda"; //String, 推荐医生头像
    public static final String KEY_RECOMMEND_DOC_NAME = "cdn"; //String, 推荐医生名称
    public static final String KEY_RECOMMEND_DOC_SEX = "cds"; //String, 推荐医生性别
    public static final String KEY_RECOMMEND_DOC_ID = "cdid"; //String, 推荐医生ID
    public static final String KEY_RECOMMEND_DOC_PRICE = "cdp"; //String, 推荐医生价格
    public static final String KEY_RECOMMEND_DOC_DEPT = "cdd"; //String, 推荐医生科室
    public static final String KEY_RECOMMEND_HOSPITAL = "cdh"; //String, 推荐医生医院
    public static final String KEY_RECOMMEND_TITLE = "cdj"; //String, 推荐医生职称


    public static final String KE_RECALL_MSG_ID = "rmid"; // 撤回消息id, 可以是多个消息id


    /**
     * Marker for parameters that take one of the KEY_ names above. It has no members and SOURCE
     * retention, so it is dropped at compile time and no key is checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayloadKeyMode {
    }

    /**
     * The single backing store, assigned only in the constructors.
     */
    private JSONObject jsonObject;

    /**
     * Text that is not a JSON object, such as "abc", makes the parse throw. That JSONException
     * surfaces as MsgFormatError, so callers need not catch the checked exception.
     */
    public MsgPayload(String json) {
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            throw new MsgFormatError(e);
        }
    }

    public MsgPayload() {
        jsonObject = new JSONObject();
    }

    /**
     * The one-argument getters delegate with false, 0 or an empty string. A missing key therefore
     * looks the same as a stored zero or empty value.
     */
    public boolean getBoolean(@PayloadKeyMode String key) {
        return getBoolean(key, false);
    }

    public double getDouble(@PayloadKeyMode String key) {
        return getDouble(key, 0);
    }

    public int getInt(@PayloadKeyMode String key) {
        return getInt(key, 0);
    }

    public long getLong(@PayloadKeyMode String key) {
        return getLong(key, 0);
    }

    public String getString(@PayloadKeyMode String key) {
        return getString(key, "");
    }

    public boolean getBoolean(@PayloadKeyMode String key, boolean def) {
        return jsonObject.optBoolean(key, def);
    }

    public double getDouble(@PayloadKeyMode String key, double def) {
        return jsonObject.optDouble(key, def);
    }

    /**
     * optInt converts where it can: a stored 3.7 gives 3 and a stored string "12" gives 12. A
     * missing key, or a string like "abc", gives def.
     */
    public int getInt(@PayloadKeyMode String key, int def) {
        return jsonObject.optInt(key, def);
    }

    public long getLong(@PayloadKeyMode String key, long def) {
        return jsonObject.optLong(key, def);
    }

    /**
     * A missing key gives def; any other stored value comes back as text, so a stored number 5
     * reads as "5".
     */
    public String getString(@PayloadKeyMode String key, String def) {
        return jsonObject.optString(key, def);
    }

    /**
     * Reads the entry as text and parses it, so a stored JSONArray and a string holding array text
     * both work. A stored [1,2] yields a new two-element array, and edits to it leave the payload
     * unchanged. A missing key yields "", the parse fails, the stack trace is printed and null is
     * returned.
     */
    public JSONArray getJSONArray(@PayloadKeyMode String key){
        try {
            return new JSONArray(jsonObject.optString(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same reparse for a nested object: a fresh JSONObject comes back. A missing key or non-object
     * text prints the stack trace and returns null.
     */
    public JSONObject getJSONObject(@PayloadKeyMode String key){
        try {
            return new JSONObject(jsonObject.optString(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With org.json, a null value removes the key instead of storing it. A JSONException from put
     * is rethrown as MsgFormatError.
     */
    public MsgPayload put(@PayloadKeyMode String key, Object value) {
        try {
            jsonObject.put(key, value);
            return this;
        } catch (JSONException e) {
            throw new MsgFormatError(e);
        }
    }

    public MsgPayload put(@PayloadKeyMode String key, boolean value) {
        try {
            jsonObject.put(key, value);
            return this;
        } catch (JSONException e) {
            throw new MsgFormatError(e);
        }
    }

    /**
     * NaN or an infinite value cannot be stored in JSON, so put throws and the error surfaces as
     * MsgFormatError.
     */
    public MsgPayload put(@PayloadKeyMode String key, double value) {
        try {
            jsonObject.put(key, value);
            return this;
        } catch (JSONException e) {
            throw new MsgFormatError(e);
        }
    }

    public MsgPayload put(@PayloadKeyMode String key, int value) {
        try {
            jsonObject.put(key, value);
            return this;
        } catch (JSONException e) {
            throw new MsgFormatError(e);
        }
    }

    /**
     * Copies every entry of the other payload through get and the Object put, so a key present in
     * both ends up with the other payload's value. Unlike the single-key puts, it returns nothing
     * and cannot be chained.
     */
    public void put(MsgPayload payload) {
        Iterator<String> keys = payload.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, payload.get(key));
        }
    }

    /**
     * Returns the raw stored value, or null when the key is absent, with none of the typed
     * getters' conversion.
     */
    public Object get(@PayloadKeyMode String key) {
        return jsonObject.opt(key);
    }

    public Iterator<String> keys() {
        return jsonObject.keys();
    }

    public MsgPayload put(@PayloadKeyMode String key, long value) {
        try {
            jsonObject.put(key, value);
            return this;
        } catch (JSONException e) {
            throw new MsgFormatError(e);
        }
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }

    /**
     * Gives the same text as toString; after put(KEY_AID, 1) on an empty payload, that is
     * {"aid":1}.
     */
    public String toJson() {
        return jsonObject.toString();
    }

    /**
     * Removing an absent key leaves the payload unchanged; the method returns this for chaining.
     */
    public MsgPayload remove(@PayloadKeyMode String key) {
        jsonObject.remove(key);
        return this;
    }
}
