/*
 * Builds avatar image URLs from the configured file-service base address, the user kind, the id
 * and the token.
 */
package cn.velmeria.hospital.school.util;

import cn.velmeria.hospital.school.core.AppConfig;

/**
 * Avatar addresses on the file service: "avatar/doctor/{userId}" or "avatar/patient/{userId}",
 * with the avatar token as a query, so that a changed avatar (a new token) is a new address and
 * is not served from an image cache.
 */
public class AvatarUtils {

    private AvatarUtils() {
    }

    /**
     * @param isPatient   true for a patient's avatar, false for a doctor's
     * @param userId      the user's id
     * @param avaterToken the user's avatar token, "0" when unknown
     */
    public static String getAvatar(boolean isPatient, int userId, String avaterToken) {
        // A null token becomes "0". For example, doctor 12 with token "ab" gives the base followed
        // by "avatar/doctor/12?token=ab". The base is joined as it is, so it needs a trailing "/".
        return AppConfig.getDfsUrl() + "avatar/" + (isPatient ? "patient/" : "doctor/") + userId
                + "?token=" + (avaterToken == null ? "0" : avaterToken);
    }
}
