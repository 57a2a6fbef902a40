/*
 * Groups a list of ComTravel entries under one first-letter string and builds itself from JSON
 * with a Gson that the caller supplies.
 */
package com.zenbetec.sydal.model.group.setting;

import com.google.gson.Gson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

public class ComTravelLetter extends EntityData {

    private String firstLetter;
    /**
     * Package-private, unlike firstLetter; Gson still fills it, and leaves it null when the JSON
     * lacks a ctLetter key.
     */
    List<ComTravel> ctLetter;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<ComTravel> getCtLetter() {
        return ctLetter;
    }

    public void setCtLetter(List<ComTravel> ctLetter) {
        this.ctLetter = ctLetter;
    }

    public static ComTravelLetter fromJson(Gson gson, String json) {
        return gson.fromJson(json, ComTravelLetter.class);
    }
}
