/*
 * Holds the table name sms_session and its column names, whose rows pair a user with a target and
 * business type and carry an unread count, patient details, creation and update times, and inquiry
 * fields. Keeping the names as constants gives every query one spelling of each column.
 */
package cn.velmeria.hospital.school.core.db.contract;

import android.provider.BaseColumns;

public class MessageSessioninfoContract {
    /**
     * Like the other entry classes it implements BaseColumns, gaining the _ID and _COUNT name
     * constants, and as an abstract class it cannot be instantiated.
     */
    public static abstract class MessageSessionEntry implements BaseColumns {
        public static final String TABLE_NAME = "sms_session";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_TARGET_ID = "target_id";
        public static final String COLUMN_NAME_BUS_TYPE = "bus_type";
        public static final String COLUMN_NAME_MSG_LOCAL_ID = "msg_local_id";
        public static final String COLUMN_NAME_UNREAD_COUNT = "unread_count";
        public static final String COLUMN_NAME_PATIENT_ID = "patient_id";
        public static final String COLUMN_NAME_PATIENT_GENDER = "patient_gender";
        public static final String COLUMN_NAME_PATIENT_AGE = "patient_age";
        /**
         * 患者住址
         */
        public static final String COLUMN_NAME_PATIENT_ADDRESS_INFO = "patient_address";
        public static final String COLUMN_NAME_PATIENT_NAME = "patient_name";
        public static final String COLUMN_NAME_CREATE_DT = "create_dt";
        public static final String COLUMN_NAME_UPDATE_DT = "update_dt";
        /**问诊id**/
        public static final String COLUMN_NAME_INQUIRY_ID = "inquiry_id";
        /**是否迁移问诊**/
        public static final String COLUMN_NAME_IS_REFERRAL = "is_referral";
        /**源问诊id**/
        public static final String COLUMN_NAME_REFERRAL_INQUIRY_ID = "referral_inquiry_id";
        /**问诊状态**/
        public static final String COLUMN_NAME_INQUIRY_STATE = "inquiry_state";
        /**是否付费问诊**/
        public static final String COLUMN_NAME_IS_COST = "is_cost";
    }
}
