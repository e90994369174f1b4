/*
 * Converts between org.json values and plain objects by reflection. toObject and toJSONObject walk
 * the fields that mappedFields collects, the subclass first and then each superclass, and read or
 * write each field under its JsonField key. convert turns one JSON value into a field's type and
 * calls back into toObject and toList for nested entities and lists; toJsonValue does the reverse
 * through toJSONObject and toJsonArray. A value that cannot be converted comes back as null and is
 * skipped, so one bad key leaves its field unchanged without failing the whole object.
 */
package cn.velmeria.doctorlibrary.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.velmeria.doctorlibrary.util.log.Logger;

/**
 * Maps org.json objects and arrays to entities and back. An entity field (its own or inherited)
 * is mapped when it carries {@link JsonField}, under that key; {@link JsonTransparent} and static
 * fields are left out. Fields may be String, the primitives and their boxes, JSONObject,
 * JSONArray, another entity or a List of any of these. A key that is missing or null leaves the
 * field at its default.
 */
public final class JsonHelper {

    private static final String TAG = "JsonHelper";

    private JsonHelper() {
    }

    /**
     * Builds an entity of the given class from json; null when json is null.
     */
    public static <T> T toObject(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        // Needs a no-argument constructor of any visibility; defaults set there remain for every
        // key that is skipped.
        T object = newInstance(clazz);
        for (Field field : mappedFields(clazz)) {
            String key = field.getAnnotation(JsonField.class).value();
            // opt gives null for a missing key, and JSONObject.NULL marks an explicit null; both
            // leave the field untouched.
            Object raw = json.opt(key);
            if (raw == null || raw == JSONObject.NULL) {
                continue;
            }
            // The generic type is passed along so that a List field can learn its element class.
            Object value = convert(raw, field.getType(), field.getGenericType());
            if (value == null) {
                continue;
            }
            try {
                // A boxed value is unboxed into a primitive field, because convert returns the box
                // type that matches the field.
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(clazz.getName() + "#" + field.getName(), e);
            }
        }
        return object;
    }

    /**
     * Builds a list of the given element class (an entity, String or a boxed primitive) from
     * array; an empty list when array is null.
     */
    public static <T> List<T> toList(JSONArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            Object raw = array.opt(i);
            if (raw == null || raw == JSONObject.NULL) {
                // JSON nulls stay as null entries, so the list keeps the array's length and
                // positions.
                list.add(null);
            } else {
                // A value that convert cannot handle also becomes a null entry.
                list.add(clazz.cast(convert(raw, clazz, clazz)));
            }
        }
        return list;
    }

    /**
     * The JSON form of an entity: each mapped field that is not null, under its key.
     */
    public static JSONObject toJSONObject(Object object) {
        if (object == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (Field field : mappedFields(object.getClass())) {
            String key = field.getAnnotation(JsonField.class).value();
            try {
                Object value = field.get(object);
                // A primitive field is never null, so it is always written: an int left at 0
                // appears as 0.
                if (value != null) {
                    // When two fields share a key, the later one wins, so a superclass field
                    // overwrites the subclass field that comes before it.
                    json.put(key, toJsonValue(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(object.getClass().getName() + "#" + field.getName(), e);
            } catch (JSONException e) {
                // Only NaN and infinite numbers are refused; the key is left out.
                Logger.W(TAG, "toJSONObject: " + key + " " + e.getMessage());
            }
        }
        return json;
    }

    /**
     * The JSON form of a list: entities become objects, strings and numbers stay as they are.
     */
    public static JSONArray toJSONArray(List<?> list) {
        return toJsonArray(list);
    }

    private static JSONArray toJsonArray(Collection<?> collection) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array, whereas toJSONObject gives null for null.
        if (collection == null) {
            return array;
        }
        for (Object item : collection) {
            // Null items become JSONObject.NULL so that positions are kept.
            array.put(item == null ? JSONObject.NULL : toJsonValue(item));
        }
        return array;
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        // Characters and enums are written as their toString text.
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Collection) {
            return toJsonArray((Collection<?>) value);
        }
        // Anything else is treated as an entity and written through its JsonField fields; an
        // object with none becomes an empty JSON object.
        return toJSONObject(value);
    }

    /**
     * Converts a JSON value to the given type; null when it cannot be converted.
     */
    private static Object convert(Object raw, Class<?> type, Type genericType) {
        // An Object field takes the JSON value unchanged.
        if (type == Object.class) {
            return raw;
        }
        if (type == String.class) {
            // Any JSON value becomes text: the number 5 gives "5", and an object gives its JSON
            // text.
            return raw.toString();
        }
        if (type == int.class || type == Integer.class) {
            // Goes through double and truncates: 25, "25" and 25.9 all give 25.
            Double number = toNumber(raw);
            return number == null ? null : number.intValue();
        }
        if (type == long.class || type == Long.class) {
            // Tried before the double route because a double holds integers exactly only up to
            // 2^53, which long ids can exceed. Text such as "1.5e3" fails parseLong and still
            // gives 1500 through double.
            if (raw instanceof Number) {
                return ((Number) raw).longValue();
            }
            try {
                return Long.parseLong(raw.toString().trim());
            } catch (NumberFormatException e) {
                Double number = toNumber(raw);
                return number == null ? null : number.longValue();
            }
        }
        if (type == double.class || type == Double.class) {
            return toNumber(raw);
        }
        if (type == float.class || type == Float.class) {
            Double number = toNumber(raw);
            return number == null ? null : number.floatValue();
        }
        if (type == short.class || type == Short.class) {
            Double number = toNumber(raw);
            return number == null ? null : number.shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            Double number = toNumber(raw);
            return number == null ? null : number.byteValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            if (raw instanceof Boolean) {
                return raw;
            }
            if (raw instanceof Number) {
                // Any number that truncates to a non-zero int is true: 2 gives true, and 0.5 gives
                // false.
                return ((Number) raw).intValue() != 0;
            }
            String text = raw.toString().trim();
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return false;
            }
            // Other text, such as "yes", gives null, which leaves the field unset.
            return null;
        }
        if (type == JSONObject.class) {
            // Also accepts an object sent as a JSON string.
            return raw instanceof JSONObject ? raw : parseObject(raw);
        }
        if (type == JSONArray.class) {
            return raw instanceof JSONArray ? raw : parseArray(raw);
        }
        if (List.class.isAssignableFrom(type)) {
            JSONArray array = raw instanceof JSONArray ? (JSONArray) raw : parseArray(raw);
            if (array == null) {
                return null;
            }
            // Elements are converted one by one, with the element class read from the field's
            // generic type.
            return toList(array, elementClass(genericType));
        }
        // Every other type is treated as an entity and built by toObject, which recurses through
        // its own fields.
        JSONObject json = raw instanceof JSONObject ? (JSONObject) raw : parseObject(raw);
        return json == null ? null : toObject(json, type);
    }

    private static Double toNumber(Object raw) {
        if (raw instanceof Number) {
            return ((Number) raw).doubleValue();
        }
        try {
            // trim lets text such as " 3 " parse; text that is not a number, such as "abc", gives
            // null.
            return Double.parseDouble(raw.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A JSON object sent as text, e.g. "{\"a\":1}"; null when the text is no object.
     */
    private static JSONObject parseObject(Object raw) {
        if (!(raw instanceof String)) {
            return null;
        }
        try {
            return new JSONObject((String) raw);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray parseArray(Object raw) {
        if (!(raw instanceof String)) {
            return null;
        }
        try {
            return new JSONArray((String) raw);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The element class of a List field: List&lt;T&gt; gives T, a raw List gives Object.
     */
    private static Class<?> elementClass(Type listType) {
        if (listType instanceof ParameterizedType) {
            // Only the first type argument matters, since a List has just one.
            Type element = ((ParameterizedType) listType).getActualTypeArguments()[0];
            if (element instanceof Class) {
                return (Class<?>) element;
            }
            if (element instanceof ParameterizedType) {
                // A nested List<List<X>> gives List here, so the inner lists hold their JSON
                // values unconverted, as Object.
                return (Class<?>) ((ParameterizedType) element).getRawType();
            }
        }
        // Wildcards and type variables also fall back to Object, so their raw JSON values are
        // kept.
        return Object.class;
    }

    /**
     * The mapped fields of clazz and its superclasses, made accessible.
     */
    private static List<Field> mappedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())
                        || field.getAnnotation(JsonField.class) == null
                        || field.getAnnotation(JsonTransparent.class) != null) {
                    continue;
                }
                // Lets private fields be read and written.
                field.setAccessible(true);
                fields.add(field);
            }
            // Stops before Object, which has no mapped fields.
            clazz = clazz.getSuperclass();
        }
        return fields;
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            // getDeclaredConstructor also finds a private no-argument constructor. A class without
            // one, or an abstract class, fails here and is reported as an IllegalStateException.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }
}
