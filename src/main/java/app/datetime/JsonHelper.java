/*
 * Wraps org.json reads and writes so that a JSONException becomes a fallback instead of
 * propagating. The getters return the caller's default when a key is missing or its value cannot
 * be coerced, and some of them also print the stack trace. The IfChanged methods copy one key from
 * a source object into a target only when the value differs, and return true only when they wrote,
 * so a caller can tell whether anything changed.
 */
package app.datetime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    // Put Methods
    public static void putBoolean(JSONObject jsonObject, String key, Boolean value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any nonzero value is stored as true, so 1, 2 and -1 all give true.
     */
    public static void putBooleanFromInt(JSONObject jsonObject, String key, int value) {
        try {
            if (value == 0) {
                jsonObject.put(key, false);
            } else {
                jsonObject.put(key, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when put throws, for example for a NaN Double, which JSON cannot hold.
     */
    public static boolean putObject(JSONObject jsonObject, String key, Object value) {
        boolean isSuccess = false;
        try {
            jsonObject.put(key, value);
            isSuccess = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    // Get Methods
    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        try {
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * Returns 1 or 0 when the value coerces to a boolean, and otherwise the default, whatever int
     * that is.
     */
    public static int getBooleanAsInt(JSONObject jsonObject, String key, int defaultValue) {
        try {
            return jsonObject.getBoolean(key)? 1 : 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static double getDouble(JSONObject jsonObject, String key, double defaultValue) {
        double result = defaultValue;
        try {
            result = jsonObject.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Numbers and numeric strings are coerced and truncated, so 3.9 or "3.9" both give 3.
     */
    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        try {
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
        long result = defaultValue;
        try {
            result = jsonObject.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Values that are not strings are turned into text, so a stored 5 returns "5"; only a missing
     * key gives the default.
     */
    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key, JSONArray defaultValue) {
        JSONArray result = defaultValue;
        try {
            result = jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        try {
            return jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static Object getObject(JSONObject jsonObject, String key, Object defaultValue) {
        Object result = defaultValue;
        try {
            result = jsonObject.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // Conditional Put Methods
    public static boolean putBooleanIfChanged(JSONObject jsonToCheck, JSONObject jsonToChange, String key) {
        try {
            boolean newBool = jsonToCheck.getBoolean(key);
            boolean changeBool = JsonHelper.getBoolean(jsonToChange, key, false);
            if (newBool != changeBool) {
                jsonToChange.put(key, newBool);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Values within 1e-6 of each other count as equal, so 1.0000005 over 1.0 writes nothing. A
     * missing target key compares as 0.0.
     */
    public static boolean putDoubleIfChanged(JSONObject jsonToCheck, JSONObject jsonToChange, String key) {
        try {
            double newDouble = jsonToCheck.getDouble(key);
            double changeDouble = JsonHelper.getDouble(jsonToChange, key, 0.0);
            if (newDouble - changeDouble > 1e-06 || changeDouble - newDouble > 1e-06) {
                jsonToChange.put(key, newDouble);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A missing target key reads as -1, so a source value of -1 is never written into a target
     * that lacks the key.
     */
    public static boolean putIntIfChanged(JSONObject jsonToCheck, JSONObject jsonToChange, String key) {
        try {
            int newInt = jsonToCheck.getInt(key);
            int changeInt = JsonHelper.getInt(jsonToChange, key, -1);
            if (newInt != changeInt) {
                jsonToChange.put(key, newInt);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares the serialized text, so the same keys in a different order count as a change. Both
     * objects must hold the key; if the target lacks it, getJSONObject throws and nothing is
     * written. The target gets a fresh copy parsed from the text rather than the source's own
     * object.
     */
    public static boolean putJSONObjectIfChanged(JSONObject jsonToCheck, JSONObject jsonToChange, String key) {
        try {
            String newObjStr = jsonToCheck.getJSONObject(key).toString();
            String changeObjStr = jsonToChange.getJSONObject(key).toString();
            if (!newObjStr.equals(changeObjStr)) {
                JSONObject obj = new JSONObject(newObjStr);
                jsonToChange.put(key, obj);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A missing target key reads as empty, so an empty source string is never written into a
     * target that lacks the key.
     */
    public static boolean putStringIfChanged(JSONObject jsonToCheck, JSONObject jsonToChange, String key) {
        try {
            String newStr = jsonToCheck.getString(key);
            String changeStr = JsonHelper.getString(jsonToChange, key, "");
            if (!newStr.equals(changeStr)) {
                jsonToChange.put(key, newStr);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
