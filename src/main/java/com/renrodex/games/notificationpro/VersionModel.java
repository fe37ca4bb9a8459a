/*
 * Gson target for the version call's JSON, binding the "version" and "app_url" keys.
 */
package com.renrodex.games.notificationpro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionModel {
    @SerializedName("version")
    @Expose
    public String version;

    @SerializedName("app_url")
    @Expose
    public String app_url;
}
