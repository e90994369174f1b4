/*
 * Prebuilds one PrescritionAuthInfo for each of eight prescription-authorization menu items and
 * hands them out by menu id. Each entry pairs a string resource id, which also serves as its
 * lookup key, with a title and description resolved from a Context and a mipmap icon. The helper
 * is a lazily created singleton. All entries are built once, from the first Context given to
 * getInstance, and the same objects are returned on every later lookup.
 */
package cn.velmeria.hospital.school.util;

import android.content.Context;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.PrescritionAuthInfo;

public class PrescritionAuthInfoHelper {
    public @interface PreAuthInfo {
    }

    /**
     * Assigned only on the first getInstance call and never replaced, so it lives as long as the
     * class stays loaded.
     */
    private static PrescritionAuthInfoHelper INSTANCE = null;

    private final PrescritionAuthInfo studyOnline;
    private final PrescritionAuthInfo consultation;
    private final PrescritionAuthInfo remoteConsultation;
    private final PrescritionAuthInfo remoteVideoConsultation;
    private final PrescritionAuthInfo remoteClinics;
    private final PrescritionAuthInfo remoteOperation;
    private final PrescritionAuthInfo remoteInterrogation;
    private final PrescritionAuthInfo electronicPrescription;

    /**
     * Every title and description string is resolved here, once. The texts therefore reflect the
     * resources of this context at construction time and are not rebuilt when the configuration
     * changes later.
     */
    private PrescritionAuthInfoHelper(Context context) {

        // Each entry takes the same argument order: the key string id, the title resolved from
        // that id, the resolved description text, and the icon resource.
        studyOnline = new PrescritionAuthInfo(R.string.pre_auth_study_online,
                context.getString(R.string.pre_auth_study_online),
                context.getString(R.string.pre_auth_study_online_content),
                R.mipmap.ic_pre_auth_study_online);
        consultation = new PrescritionAuthInfo(R.string.pre_auth_consultation,
                context.getString(R.string.pre_auth_consultation),
                context.getString(R.string.pre_auth_consultation_content),
                R.mipmap.ic_pre_auth_consultation);
        remoteConsultation = new PrescritionAuthInfo(R.string.pre_auth_remote_consultation,
                context.getString(R.string.pre_auth_remote_consultation),
                context.getString(R.string.pre_auth_remote_consultation_content),
                R.mipmap.ic_pre_auth_remote_consultation);
        remoteVideoConsultation = new PrescritionAuthInfo(R.string.pre_auth_remote_video_consultation,
                context.getString(R.string.pre_auth_remote_video_consultation),
                context.getString(R.string.pre_auth_remote_video_consultation_content),
                R.mipmap.ic_pre_auth_remote_video_consultation);
        remoteClinics = new PrescritionAuthInfo(R.string.pre_auth_remote_clinics,
                context.getString(R.string.pre_auth_remote_clinics),
                context.getString(R.string.pre_auth_remote_clinics_content),
                R.mipmap.ic_pre_auth_remote_clinics);
        remoteOperation = new PrescritionAuthInfo(R.string.pre_auth_remote_operation,
                context.getString(R.string.pre_auth_remote_operation),
                context.getString(R.string.pre_auth_remote_operation_content),
                R.mipmap.ic_pre_auth_remote_operation);
        remoteInterrogation = new PrescritionAuthInfo(R.string.pre_auth_remote_interrogation,
                context.getString(R.string.pre_auth_remote_interrogation),
                context.getString(R.string.pre_auth_remote_interrogation_content),
                R.mipmap.ic_pre_auth_remote_interrogation);
        electronicPrescription = new PrescritionAuthInfo(R.string.pre_auth_electronic_prescription,
                context.getString(R.string.pre_auth_electronic_prescription),
                context.getString(R.string.pre_auth_electronic_prescription_content),
                R.mipmap.ic_pre_auth_electronic_prescription);
    }

    /**
     * Only the first caller's context is used. Once INSTANCE exists, the context passed on later
     * calls has no effect.
     */
    public static PrescritionAuthInfoHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PrescritionAuthInfoHelper(context);
        }
        return INSTANCE;
    }

    /**
     * Keys are the R.string ids passed as the first constructor argument of each entry. For
     * example, getMenuById(R.string.pre_auth_consultation) returns the consultation entry.
     */
    public PrescritionAuthInfo getMenuById(int menuId) {
        switch (menuId) {
            case R.string.pre_auth_study_online:
                return studyOnline;
            case R.string.pre_auth_consultation:
                return consultation;
            case R.string.pre_auth_remote_consultation:
                return remoteConsultation;
            case R.string.pre_auth_remote_video_consultation:
                return remoteVideoConsultation;
            case R.string.pre_auth_remote_clinics:
                return remoteClinics;
            case R.string.pre_auth_remote_operation:
                return remoteOperation;
            case R.string.pre_auth_remote_interrogation:
                return remoteInterrogation;
            case R.string.pre_auth_electronic_prescription:
                return electronicPrescription;
        }

        // Any id outside the eight keys yields null, so callers must handle a missing item.
        return null;
    }
}
