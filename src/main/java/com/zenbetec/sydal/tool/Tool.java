package com.zenbetec.sydal.tool;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class Tool {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True when the text parses as a JSON object or array (a server reply); plain text, an
     * empty string or broken JSON give false.
     */
    public static boolean isGoodJson(String json) {
        if (isEmpty(json)) {
            return false;
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() || e.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
