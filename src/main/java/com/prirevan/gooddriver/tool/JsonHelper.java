/*
 * Converts between JSON text and Java objects by reflection. Reading starts at fromJson or
 * fromJsonArray, which create an instance and send each field that has a matching public setter
 * through setFieldFromJson. That method picks enum, array, collection, simple or nested-bean
 * handling and recurses through fromJsonObject. Writing starts at toJson and recurses through
 * writeValue, which hands objects, maps, arrays and collections to writers that share one
 * JSONStringer. Enums leave as their Id field and come back through a static getById(int).
 * Failures on a single field or element are printed and skipped.
 */
package com.prirevan.gooddriver.tool;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.prirevan.gooddriver.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonHelper {

    /**
     * Converts one value to the boxed type named by a simple class name; simple-typed collection
     * elements use it. Null or empty input gives null, and so do an unmatched name and a parse
     * failure, which is only printed. "Integer"/"int" and "String" match case-sensitively, so
     * "Short" falls through to null; Long, Double, Float and Boolean also match their primitive
     * names through equalsIgnoreCase.
     */
    private static Object parseByType(String type, Object value) {
        try {
            if (value == null || "".equals(value)) {
                return null;
            }
            if ("String".equals(type)) {
                return value.toString();
            }
            if ("Date".equals(type)) {
                return DateUtils.parseDate((String) value);
            }
            if ("Integer".equals(type) || "int".equals(type)) {
                return Integer.parseInt(value.toString());
            }
            if ("Long".equalsIgnoreCase(type)) {
                return Long.parseLong(value.toString());
            }
            if ("Double".equalsIgnoreCase(type)) {
                return Double.parseDouble(value.toString());
            }
            if ("Float".equalsIgnoreCase(type)) {
                return Float.parseFloat(value.toString());
            }
            // Accepts numeric or word form: "0" gives false and "1" gives true. Anything else goes
            // to Boolean.parseBoolean, so "TRUE" gives true while "2" or "yes" gives false.
            if ("Boolean".equalsIgnoreCase(type)) {
                String text = value.toString();
                int i = -1;
                try {
                    i = Integer.parseInt(text);
                } catch (Exception e) {
                }
                if (i == 0) {
                    return false;
                }
                return i == 1 || Boolean.parseBoolean(value.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isBooleanType(Class<?> type) {
        return type != null && (boolean.class.isAssignableFrom(type) || Boolean.class.isAssignableFrom(type));
    }

    private static boolean isNumberType(Class<?> type) {
        return type != null && (byte.class.isAssignableFrom(type) || short.class.isAssignableFrom(type) || int.class.isAssignableFrom(type) || long.class.isAssignableFrom(type) || float.class
                .isAssignableFrom(type) || double.class.isAssignableFrom(type) || Number.class.isAssignableFrom(type));
    }

    private static boolean isStringType(Class<?> type) {
        return type != null && (String.class.isAssignableFrom(type) || char.class.isAssignableFrom(type) || Character.class.isAssignableFrom(type));
    }

    private static boolean isDateType(Class<?> type) {
        return type != null && Date.class.isAssignableFrom(type);
    }

    /**
     * Date counts as simple, so it is read and written as a single value and never walked as a
     * bean.
     */
    private static boolean isSimpleType(Class<?> type) {
        return isBooleanType(type) || isNumberType(type) || isStringType(type) || isDateType(type);
    }

    private static boolean isArrayType(Class<?> type) {
        return type != null && type.isArray();
    }

    private static boolean isCollectionType(Class<?> type) {
        return type != null && Collection.class.isAssignableFrom(type);
    }

    private static boolean isEnumType(Class<?> type) {
        return type != null && type.isEnum();
    }

    private static boolean isMapType(Class<?> type) {
        return type != null && Map.class.isAssignableFrom(type);
    }

    /**
     * Enums and Maps also pass this test, so callers must check for them before asking for a bean.
     */
    private static boolean isBeanType(Class<?> type) {
        return type != null && !isSimpleType(type) && !isArrayType(type) && !isCollectionType(type);
    }

    /**
     * Capitalises only the first letter: prefix "set" and field "name" give "setName". A null or
     * empty name gives null.
     */
    private static String buildAccessorName(String prefix, String name) {
        if (name != null && !"".equals(name)) {
            return prefix + name.substring(0, 1).toUpperCase() + name.substring(1);
        }
        return null;
    }

    private static boolean isJsonNull(Object object) {
        if (object instanceof JSONObject) {
            return JSONObject.NULL.equals(object);
        }
        return object == null;
    }

    /**
     * Matches by name only and ignores parameter types, so a true result only means a getMethod
     * lookup is worth trying.
     */
    private static boolean hasMethod(Method[] methods, String methodName) {
        for (Method method : methods) {
            if (methodName.equals(method.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates an array of the component class with one slot per JSON entry, reading each entry as
     * a nested object. An entry that is not an object throws; the exception is printed and that
     * slot stays null.
     */
    private static <T> T[] toArray(JSONArray jsonArray, Class<T> cls) {
        if (cls == null || isJsonNull(jsonArray)) {
            return null;
        }
        int length = jsonArray.length();
        @SuppressWarnings("unchecked")
        T[] array = (T[]) Array.newInstance(cls, length);
        for (int i = 0; i < length; i++) {
            try {
                array[i] = fromJsonObject(jsonArray.getJSONObject(i), cls);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * A null class, or text that is null, empty or "null", gives null without parsing. Text that
     * is not a JSON object throws JSONException to the caller, whereas fromJsonArray swallows
     * parse errors.
     */
    public static <T> T fromJson(String jsonStr, Class<T> cls) throws JSONException {
        if (cls == null || StringUtils.isNullOrEmpty(jsonStr)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (isJsonNull(jsonObject)) {
            return null;
        }
        return fromJsonObject(jsonObject, cls);
    }

    /**
     * Maps the three supported interfaces to HashMap, ArrayList and HashSet; any other interface,
     * Collection included, is rejected. A concrete class needs a reachable no-argument
     * constructor, and any failure there is rethrown as JSONException naming the type.
     */
    private static <T> T newInstanceOf(Class<T> type) throws JSONException {
        if (type == null) {
            return null;
        }
        Object instance;
        if (type.isInterface()) {
            if (type.equals(Map.class)) {
                instance = new HashMap();
            } else if (type.equals(List.class)) {
                instance = new ArrayList();
            } else if (type.equals(Set.class)) {
                instance = new HashSet();
            } else {
                throw new JSONException("unknown interface: " + type);
            }
        } else {
            try {
                instance = type.newInstance();
            } catch (Exception e) {
                throw new JSONException("unknown class type: " + type);
            }
        }
        @SuppressWarnings("unchecked")
        T t = (T) instance;
        return t;
    }

    /**
     * Reads the value stored under the field's own name and converts it by the field's declared
     * type. Enum is tested first because isBeanType also accepts enums. Missing arrays,
     * collections, simple values and objects leave the field untouched, and every exception is
     * printed, so one bad field does not stop the rest.
     */
    private static void setFieldFromJson(Object bean, Method method, Field field, JSONObject jsonObject) {
        String name = field.getName();
        Class<?> type = field.getType();
        try {
            if (isEnumType(type)) {
                // optInt yields 0 for a missing or non-numeric key, so getById then receives 0.
                int id = jsonObject.optInt(name);
                // getById must be public and static, because the receiver passed to invoke is the
                // Field, not an enum value.
                Method enumMethod = type.getMethod("getById", int.class);
                method.invoke(bean, enumMethod.invoke(field, id));
            } else if (isArrayType(type)) {
                JSONArray jsonArray = jsonObject.optJSONArray(name);
                if (isJsonNull(jsonArray)) {
                    return;
                }
                Object array = toArray(jsonArray, type.getComponentType());
                method.invoke(bean, array);
            } else if (isCollectionType(type)) {
                JSONArray jsonArray = jsonObject.optJSONArray(name);
                if (isJsonNull(jsonArray)) {
                    return;
                }
                // The element class is the first generic argument of the field: List<String> gives
                // String.class, and a raw List keeps Object.class. A wildcard argument fails the
                // cast and is caught below.
                Type gtype = field.getGenericType();
                Class<?> ptype = Object.class;
                if (gtype instanceof ParameterizedType) {
                    Type[] ptypes = ((ParameterizedType) gtype).getActualTypeArguments();
                    if (!(ptypes == null || ptypes.length <= 0)) {
                        ptype = (Class<?>) ptypes[0];
                    }
                }
                // The declared field type picks the collection class, so a List field gets an
                // ArrayList through newInstanceOf.
                method.invoke(bean, fromJsonArrayObject(jsonArray, type, ptype));
            } else if (isSimpleType(type)) {
                Object value = jsonObject.opt(name);
                // opt returns null only for a missing key. An explicit JSON null arrives as
                // JSONObject.NULL and is dropped in invokeTypedSetter by its "null" text.
                if (value == null) {
                    return;
                }
                invokeTypedSetter(bean, method, type.getSimpleName(), value);
            } else if (isBeanType(type)) {
                // Map-typed fields also arrive here and are filled key by key through the map
                // branch of fromJsonObject.
                JSONObject jsonObj = jsonObject.optJSONObject(name);
                if (isJsonNull(jsonObj)) {
                    return;
                }
                method.invoke(bean, fromJsonObject(jsonObj, type));
            } else {
                throw new Exception("unknow type!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the value to the setter's parameter type, chosen by its simple name, and calls the
     * setter. The emptiness test on the value's text skips JSON null, whose text is "null", and
     * empty strings, so the field is left unchanged. Errors are printed and logged with the setter
     * and value, not thrown.
     */
    private static void invokeTypedSetter(Object bean, Method method, String typeName, Object value) {
        try {
            if (!StringUtils.isNullOrEmpty("" + value)) {
                if ("String".equals(typeName)) {
                    method.invoke(bean, value.toString());
                } else if ("Date".equals(typeName)) {
                    method.invoke(bean, DateUtils.parseDate((String) value));
                } else if ("Integer".equals(typeName) || "int".equals(typeName)) {
                    // Going through toString accepts both 42 and "42"; 4.5 fails to parse as int
                    // and is logged.
                    method.invoke(bean, Integer.parseInt(value.toString()));
                } else if ("Long".equalsIgnoreCase(typeName)) {
                    method.invoke(bean, Long.parseLong(value.toString()));
                } else if ("Double".equalsIgnoreCase(typeName)) {
                    method.invoke(bean, Double.parseDouble(value.toString()));
                } else if ("Float".equalsIgnoreCase(typeName)) {
                    method.invoke(bean, Float.parseFloat(value.toString()));
                } else if ("Boolean".equalsIgnoreCase(typeName)) {
                    invokeBooleanSetter(bean, method, value);
                } else {
                    method.invoke(bean, value);
                    throw new Exception("JsonHelper not such type");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e("JsonHelper", "fieldSetMethod " + method + "(" + value + ")");
        }
    }

    /**
     * Uses the same mapping as the Boolean case of parseByType. Reflection errors propagate to
     * invokeTypedSetter, which prints and logs them.
     */
    private static void invokeBooleanSetter(Object bean, Method method, Object value) throws IllegalArgumentException, IllegalAccessException,
            InvocationTargetException {
        String val = value.toString();
        int i = -1;
        try {
            i = Integer.parseInt(val);
        } catch (Exception e) {
        }
        if (i == 0) {
            method.invoke(bean, false);
        } else if (i == 1) {
            method.invoke(bean, true);
        } else {
            method.invoke(bean, Boolean.parseBoolean(value.toString()));
        }
    }

    /**
     * Copies every top-level key as its raw org.json value. Nested objects stay JSONObject or
     * JSONArray, and JSON null stays JSONObject.NULL.
     */
    private static void putJsonIntoMap(Object bean, JSONObject jsonObject) {
        try {
            Iterator<String> keys = jsonObject.keys();
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) bean;
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A Map target gets keys copied verbatim. Any other target walks only the fields declared on
     * cls itself, not inherited ones. A field is set only when cls declares a
     * set-plus-capitalised-name method and getMethod finds a public one taking exactly the field's
     * type. Fields without such a setter are skipped silently.
     */
    private static <T> T fromJsonObject(JSONObject jsonObj, Class<T> cls) throws JSONException {
        if (cls == null || isJsonNull(jsonObj)) {
            return null;
        }
        T bean = newInstanceOf(cls);
        if (bean == null) {
            return null;
        }
        if (isMapType(cls)) {
            putJsonIntoMap(bean, jsonObj);
        } else {
            Method[] methods = cls.getDeclaredMethods();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                String methodName = buildAccessorName("set", field.getName());
                if (hasMethod(methods, methodName)) {
                    try {
                        Method method = cls.getMethod(methodName, field.getType());
                        setFieldFromJson(bean, method, field, jsonObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bean;
    }

    /**
     * Text that is not a JSON array is printed and answered with null instead of thrown.
     */
    public static <T> Collection<T> fromJsonArray(String jsonStr, Class<?> collectionType, Class<T> cls) throws JSONException {
        if (collectionType == null || cls == null || jsonStr == null || jsonStr.length() == 0) {
            return null;
        }
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray = null;
        }
        if (isJsonNull(jsonArray)) {
            return null;
        }
        return fromJsonArrayObject(jsonArray, collectionType, cls);
    }

    /**
     * Simple element classes go through parseByType; its failures yield null elements, which are
     * still added. Other classes read each entry as an object, and a non-object entry is printed
     * and left out, so the result can be shorter than the JSON array.
     */
    public static <T> Collection<T> fromJsonArrayObject(JSONArray jsonArray, Class<?> collectionType, Class<T> cls) throws JSONException {
        if (collectionType == null || cls == null || isJsonNull(jsonArray)) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Collection<T> datas = (Collection<T>) newInstanceOf(collectionType);
        for (int i = 0; i < jsonArray.length(); i++) {
            T t = null;
            try {
                Object element = jsonArray.get(i);
                if (isSimpleType(cls)) {
                    t = (T) parseByType(cls.getSimpleName(), element);
                } else {
                    t = fromJsonObject(jsonArray.getJSONObject(i), cls);
                }
                datas.add(t);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return datas;
    }

    /**
     * Null input gives a Java null rather than the text "null".
     */
    public static String toJson(Object bean) {
        if (bean == null) {
            return null;
        }
        JSONStringer stringer = new JSONStringer();
        writeValue(stringer, bean);
        return stringer.toString();
    }

    /**
     * Dispatches on the runtime class. Enum and Map are tested before isBeanType, which accepts
     * them too, and anything simple ends in the last branch as a single value.
     */
    private static void writeValue(JSONStringer stringer, Object bean) {
        if (isJsonNull(bean)) {
            try {
                stringer.value(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        Class<?> type = bean.getClass();
        if (isEnumType(type)) {
            try {
                // Enums are written as their declared Id field, the number getById reads back. An
                // enum without it throws NoSuchFieldException, which is printed.
                Field idField = type.getDeclaredField("Id");
                idField.setAccessible(true);
                Object enumId = idField.get(bean);
                idField.setAccessible(false);
                stringer.value(enumId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isMapType(type)) {
            writeMap(stringer, (Map<?, ?>) bean);
        } else if (isBeanType(type)) {
            writeObject(stringer, bean);
        } else if (isArrayType(type)) {
            writeArray(stringer, bean);
        } else if (isCollectionType(type)) {
            @SuppressWarnings("unchecked")
            Collection<Object> collection = (Collection<Object>) bean;
            writeCollection(stringer, collection);
        } else {
            try {
                stringer.value(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes a bean as an object keyed by declared field names, reading each through a public
     * getter named get plus the capitalised name. Inherited fields and fields exposed only through
     * is-prefixed getters are not written. A failure on one field is printed and the loop
     * continues.
     */
    private static void writeObject(JSONStringer stringer, Object bean) {
        try {
            stringer.object();
            Class<?> type = bean.getClass();
            Method[] methods = type.getDeclaredMethods();
            Field[] fields = type.getDeclaredFields();
            for (Field field : fields) {
                try {
                    Class<?> fieldType = field.getType();
                    String fieldTypeName = fieldType.getSimpleName();
                    String methodName = buildAccessorName("get", field.getName());
                    if (hasMethod(methods, methodName)) {
                        Method method = type.getMethod(methodName);
                        Object value = method.invoke(bean);
                        if (value != null) {
                            // Date fields become "yyyy-MM-dd HH:mm:ss" text in Locale.US. The test
                            // is by simple type name, so any class named Date qualifies.
                            if ("Date".equals(fieldTypeName)) {
                                value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format((Date) value);
                            }
                        } else {
                            value = null;
                        }
                        // A null getter result is still written, as an explicit JSON null.
                        stringer.key(field.getName());
                        writeValue(stringer, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            stringer.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void writeMap(JSONStringer stringer, Map<?, ?> map) {
        try {
            stringer.object();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Keys are stringified, so an Integer key 5 becomes "5" and a null key becomes
                // "null".
                stringer.key(String.valueOf(entry.getKey()));
                writeValue(stringer, entry.getValue());
            }
            stringer.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflection handles both object and primitive arrays; Array.get boxes each primitive element
     * before it is written.
     */
    private static void writeArray(JSONStringer stringer, Object array) {
        try {
            stringer.array();
            int length = Array.getLength(array);
            for (int i = 0; i < length; i++) {
                Object o = Array.get(array, i);
                writeValue(stringer, o);
            }
            stringer.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void writeCollection(JSONStringer stringer, Collection<?> collection) {
        try {
            stringer.array();
            Iterator<?> values = collection.iterator();
            while (values.hasNext()) {
                Object value = values.next();
                writeValue(stringer, value);
            }
            stringer.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
