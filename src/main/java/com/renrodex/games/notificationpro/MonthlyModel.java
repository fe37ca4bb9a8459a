/*
 * Gson mapping of one chart response element; Monthly reads paid, message and data from the first
 * element only. data holds rows of cell strings, one table row per inner list, and any cell may be
 * null.
 */
package com.renrodex.games.notificationpro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MonthlyModel {
    @SerializedName("paid")
    @Expose
    public Integer paid;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    @Expose
    public List<List<String>> data = null;

    public List<List<String>> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
    public Integer getPaid() {
        return paid;
    }

    public String getMessage() {
        return message;
    }
}
