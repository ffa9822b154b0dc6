package com.velrerix.biogascalculator.utils;

import org.json.JSONObject;

/**
 * One row of the ADVERTISER table as AdManager reads it: its fields by column name.
 */
public class AdvertiserInfo {
    private final JSONObject fields;

    public AdvertiserInfo(JSONObject fields) {
        this.fields = fields;
    }

    public String getField(String name) {
        return fields.optString(name);
    }
}
