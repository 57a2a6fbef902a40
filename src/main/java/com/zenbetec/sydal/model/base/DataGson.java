package com.zenbetec.sydal.model.base;

import com.google.gson.Gson;

/**
 * The one Gson instance every model parses and writes with, so JSON written by a toJson reads
 * back through the matching fromJson. Field names are the JSON keys.
 */
public class DataGson {

    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }
}
