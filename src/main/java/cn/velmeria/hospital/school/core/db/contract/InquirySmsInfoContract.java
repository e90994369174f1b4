/*
 * Gathers the table name inquiry_sms and the names of its columns, which hold per-message fields
 * such as inquiry, sender, receiver, local id, message type, payload, state and insert time, so
 * each name is spelled in one place.
 */
package cn.velmeria.hospital.school.core.db.contract;

import android.provider.BaseColumns;

public class InquirySmsInfoContract {

    /**
     * Implementing BaseColumns adds the _ID and _COUNT name constants beside these columns, and
     * being abstract the class cannot be instantiated.
     */
    public static abstract class InquirySmsEntry implements BaseColumns{
        public static final String TABLE_NAME = "inquiry_sms";
        public static final String COLUMN_NAME_INQUIRY_ID = "inquiry_id";
        public static final String COLUMN_NAME_MSG_ID = "msg_id";
        public static final String COLUMN_NAME_SENDER_ID = "sender_id";
        public static final String COLUMN_NAME_RECEIVER_ID = "receiver_id";
        public static final String COLUMN_NAME_LOCAL_ID = "local_id";
        public static final String COLUMN_NAME_MSG_TYPE = "msg_type";
        public static final String COLUMN_NAME_PAYLOAD = "payload";
        public static final String COLUMN_NAME_STATE = "state";
        public static final String COLUMN_NAME_INSERT_DT = "insert_dt";
    }
}
