/*
 * Builds doctor-site page URLs by appending fixed paths and the given ids to AppConfig's base URL,
 * which must therefore end with a slash.
 */
package cn.velmeria.hospital.school.data.utils;

import cn.velmeria.hospital.school.core.AppConfig;

public class PrescriptionUtils {

    public static String getPreAuditUrl(String itemId, String rpId) {
        return AppConfig.getEpwsDoctorUrl() + "Applyonline/recipedetail/make_r/1/item_id/" + itemId + "/rp_id/" + rpId;
    }

    public static String getPreAuditUrl(String rpNo) {
        return AppConfig.getEpwsDoctorUrl() + "Applyonline/qrcode/rp_no/" + rpNo;
    }

    public static String getPreNameSignSuccessUrl() {
        return AppConfig.getEpwsDoctorUrl() + "Applyonline/signsuccess";
    }
}
