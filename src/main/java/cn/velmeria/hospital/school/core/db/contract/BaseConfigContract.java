/*
 * Holds the SQLite table name t_base_config, its column names and one prepared query that selects
 * the rows matching both a type and a date id.
 */
package cn.velmeria.hospital.school.core.db.contract;

import android.provider.BaseColumns;

public final class BaseConfigContract {

    public abstract static class BaseConfigEntry implements BaseColumns {
        public static final String TABLE_NAME = "t_base_config";
        public static final String COLUMN_NAME_TOKEN = "token";
        public static final String COLUMN_NAME_DATE_ID = "date_id";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_CONTENT = "content";

        /**
         * The two placeholders bind in order, type first and date_id second, so the selection
         * arguments must be passed as {type, dateId}; swapping them compares each value against
         * the other column.
         */
        public static final String SQL = "SELECT * FROM " + TABLE_NAME
                + " WHERE " + COLUMN_NAME_TYPE + " = ? AND " + COLUMN_NAME_DATE_ID + " = ?";
    }
}
