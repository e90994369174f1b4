/*
 * Turns a teaching class's details into display strings and maps numeric user types to labels from
 * the app's string resources.
 */
package cn.velmeria.hospital.school.data.utils;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassDetail;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.TimeUtils;
import cn.velmeria.utils.Utils;

@SuppressWarnings("unused")
public class TeachUtils {
    /**
     * Appends each doctor's real name followed by 、 and then cuts at the last 、, so doctors A, B
     * and C give A、B、C. A null or empty doctor list gives an empty string.
     */
    public static String createJoinDoctor(TeachClassDetail teachClassDetail) {
        if (teachClassDetail.getDoctorList() != null) {
            StringBuilder sb = new StringBuilder();
            for (DoctorBaseInfo pictureInfo : teachClassDetail.getDoctorList()) {
                sb.append(pictureInfo.getRealName());
                sb.append("、");
            }
            if (!StringUtils.isEmpty(sb)) {
                return StringUtils.substringBeforeLast(sb.toString(), "、");
            }
        }
        return "";
    }

    /**
     * Formats the start as a date and time, then adds the duration in minutes (converted to
     * milliseconds) to the parsed start and formats only the end time. A 09:30 start with duration
     * 90 gives the date with 09:30, followed by " - 11:00". courseDt must use the yyyy-MM-dd
     * HH:mm:ss pattern.
     */
    public static String createDuration(TeachClassDetail teachClassDetail) {
        if (StringUtils.isEmpty(teachClassDetail.getCourseDt())) {
            return "";
        } else {
            return TimeUtils.string2String(teachClassDetail.getCourseDt(), "yyyy年MM月dd日 HH:mm") +
                    TimeUtils.millis2String(TimeUtils.string2Millis(teachClassDetail.getCourseDt(), "yyyy-MM-dd HH:mm:ss") + teachClassDetail.getDuration() * 60 * 1000, " - HH:mm");
        }
    }

    /**
     * Requires Utils.getApp() to be initialised. Types 0 and 1 share the local label, and 5, 6 and
     * 7 share the guest label. Any value without a branch returns an empty string.
     */
    public static String getUserTypeTitle(int userType) {
        if (userType == 3) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_remote);
        } else if (userType == 1) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_local);
        } else if (userType == 0) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_local);
        } else if (userType == 4) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_host);
        } else if (userType == 6) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_guest);
        } else if (userType == 7) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_guest);
        } else if (userType == 5) {
            return Utils.getApp().getResources().getString(R.string.teach_room_rule_type_guest);
        } else if (userType == 8) {
            return Utils.getApp().getResources().getString(R.string.consult_help_customer_service_personnel);
        }
        return "";
    }
}
