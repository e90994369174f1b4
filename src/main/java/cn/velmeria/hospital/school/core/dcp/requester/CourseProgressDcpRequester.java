/*
 * Builds the reportCourseProgress call from user, student and course IDs, a play type, the current
 * position, the total length and a reserved string. Every params call also writes the finished
 * JSON to the info log. The fields are fixed at construction, so each new progress point needs a
 * new instance.
 */
package cn.velmeria.hospital.school.core.dcp.requester;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseProgressDcpRequester implements BaseRequest {

    //用户 ID
    private int userId;
    //学生 ID
    private int studentID;
    //课程 ID
    private int courseID;
    //播放类型
    private int playType;
    //当前播放时间
    private int curPlayTime;
    //课程时长
    private int totalPlayTime;
    //保留字
    private String reserved;

    public CourseProgressDcpRequester(int userId, int studentID, int courseID, int playType, int curPlayTime, int totalPlayTime, String reserved) {
        this.userId = userId;
        this.studentID = studentID;
        this.courseID = courseID;
        this.playType = playType;
        this.curPlayTime = curPlayTime;
        this.totalPlayTime = totalPlayTime;
        this.reserved = reserved;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_userID", userId);
            object.put("_studentID", studentID);
            object.put("_courseID", courseID);
            object.put("_playType", playType);
            object.put("_curPlayTime", curPlayTime);
            object.put("_totalPlayTime", totalPlayTime);
            // With org.json, a null reserved value removes the key, so the JSON then has no
            // "_reserved" field.
            object.put("_reserved", reserved);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This logs on every call, so calling params twice logs the same payload twice.
        Logger.I("CourseProgressDcpRequester#params"+object.toString());
        return object.toString();
    }

    @Override
    public String funcName() {
        return "reportCourseProgress";
    }
}
