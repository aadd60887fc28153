/*
 * Checks JsonHelper's typed getters and its put-if-changed copiers on small literal JSON objects.
 * The getters must return the stored value when the key holds the right type, and the caller's
 * default when the key is absent or holds another type. The copiers write a key from source to
 * target only when the value differs, and report whether they wrote it.
 */
package app.datetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JsonHelperTest {
    @Test
    public void getsFallBackToTheirDefault() throws Exception {
        JSONObject json = new JSONObject("{\"n\":3,\"s\":\"x\",\"b\":true,\"d\":1.5,\"a\":[1],\"o\":{\"k\":1}}");
        assertEquals(3, JsonHelper.getInt(json, "n", 0));
        // "s" holds the string "x", so getInt falls back to 7 rather than failing on a value that
        // is not numeric.
        assertEquals(7, JsonHelper.getInt(json, "s", 7));
        assertEquals(7, JsonHelper.getInt(json, "missing", 7));
        assertEquals(3L, JsonHelper.getLong(json, "n", 0));
        assertEquals(9L, JsonHelper.getLong(json, "missing", 9));
        assertEquals("x", JsonHelper.getString(json, "s", "d"));
        assertEquals("d", JsonHelper.getString(json, "missing", "d"));
        assertTrue(JsonHelper.getBoolean(json, "b", false));
        assertTrue(JsonHelper.getBoolean(json, "missing", true));
        // A stored true comes back as 1, not as the default of 5.
        assertEquals(1, JsonHelper.getBooleanAsInt(json, "b", 5));
        assertEquals(5, JsonHelper.getBooleanAsInt(json, "missing", 5));
        assertEquals(1.5, JsonHelper.getDouble(json, "d", 0), 0);
        assertEquals(2.5, JsonHelper.getDouble(json, "missing", 2.5), 0);
        assertEquals(1, JsonHelper.getJSONArray(json, "a", null).length());
        JSONArray fallback = new JSONArray();
        // "s" is not an array, so the very fallback instance passed in is expected back.
        assertEquals(fallback, JsonHelper.getJSONArray(json, "s", fallback));
        assertEquals(1, JsonHelper.getJSONObject(json, "o", null).getInt("k"));
        assertEquals(null, JsonHelper.getJSONObject(json, "missing", null));
        assertEquals("x", JsonHelper.getObject(json, "s", "d"));
        assertEquals("d", JsonHelper.getObject(json, "missing", "d"));
    }

    @Test
    public void putIfChangedWritesOnlyChanges() throws Exception {
        JSONObject source = new JSONObject("{\"n\":-1,\"m\":4,\"s\":\"x\",\"b\":true,\"d\":1.0000005,\"e\":2.0,\"o\":{\"k\":1}}");
        JSONObject target = new JSONObject("{\"s\":\"x\",\"d\":1.0,\"o\":{\"k\":0}}");
        // Source holds -1 and target lacks "n", yet no write is reported, so -1 counts as no
        // change here.
        assertFalse(JsonHelper.putIntIfChanged(source, target, "n"));
        assertTrue(JsonHelper.putIntIfChanged(source, target, "m"));
        assertEquals(4, target.getInt("m"));
        // Target already holds "x", so nothing is written.
        assertFalse(JsonHelper.putStringIfChanged(source, target, "s"));
        assertTrue(JsonHelper.putBooleanIfChanged(source, target, "b"));
        assertTrue(target.getBoolean("b"));
        // 1.0000005 and 1.0 count as equal, so doubles are compared with a tolerance rather than
        // exactly; "e" is absent from target and is written.
        assertFalse(JsonHelper.putDoubleIfChanged(source, target, "d"));
        assertTrue(JsonHelper.putDoubleIfChanged(source, target, "e"));
        // A key that source lacks writes nothing.
        assertFalse(JsonHelper.putIntIfChanged(source, target, "missing"));

        assertTrue(JsonHelper.putJSONObjectIfChanged(source, target, "o"));
        // Changing source's nested object afterwards must not reach target, which keeps k = 1.
        source.getJSONObject("o").put("k", 2);
        assertEquals(1, target.getJSONObject("o").getInt("k"));
        assertFalse(JsonHelper.putJSONObjectIfChanged(source, new JSONObject(), "o"));
    }
}
