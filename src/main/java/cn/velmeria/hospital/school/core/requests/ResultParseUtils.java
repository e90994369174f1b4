/*
 * Extracts typed lists from the data field of a parsed response.
 */
package cn.velmeria.hospital.school.core.requests;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 结果解析工具
 */

public class ResultParseUtils {

    private static final String DATA_SOURCE = "data";

    /**
     * A blank or whitespace-only data value yields an empty list rather than an error. A missing
     * data key throws JSONException from getString, and a non-array value throws from
     * getJSONArray.
     */
    public static <T> List<T> parseList(JSONObject jsonObject, Class<T> targetClass) throws JSONException {
        if (StringUtils.isTrimEmpty(jsonObject.getString(DATA_SOURCE))) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(jsonObject.getJSONArray(DATA_SOURCE), targetClass);
        }
    }
}
