/*
 * Holds three integers taken from a JSON response: parseJson reads the keys _reportTimeIntelval,
 * _result and _userID into the fields, and the plain getters and setters read and write them
 * afterwards.
 */
package cn.velmeria.hospital.school.core.entity.train.course;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTimeIntelVal {

    private int reportTimeIntelval;
    private int result;
    private int userID;
    public int getReportTimeIntelval() {
        return reportTimeIntelval;
    }

    public void setReportTimeIntelval(int reportTimeIntelval) {
        this.reportTimeIntelval = reportTimeIntelval;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * Never returns null; null or empty input, or text that is not a JSON object, yields an
     * instance with every field 0, and any missing or non-numeric key likewise leaves its field at
     * 0 through optInt's default.
     */
    public static ReportTimeIntelVal parseJson(String json) {
        ReportTimeIntelVal entity = new ReportTimeIntelVal();
        try {
            if (TextUtils.isEmpty(json)) return entity;
            JSONObject jsonObj = new JSONObject(json);
            entity.setReportTimeIntelval(jsonObj.optInt("_reportTimeIntelval",0));
            entity.setResult(jsonObj.optInt("_result",0));
            entity.setUserID(jsonObj.optInt("_userID",0));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public String toString() {
        return "ReportTimeIntelVal{" +
                "reportTimeIntelval=" + reportTimeIntelval +
                ", result=" + result +
                ", userID=" + userID +
                '}';
    }
}
