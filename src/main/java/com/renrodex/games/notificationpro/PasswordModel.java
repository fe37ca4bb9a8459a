/*
 * Gson mapping of a reply with a Boolean status, a message and an error message, each bound by
 * annotation to its JSON key and read through plain getters.
 */
package com.renrodex.games.notificationpro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordModel {

    @SerializedName("status")
    @Expose
    public Boolean status;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("error_message")
    @Expose
    public String error_message;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getError_message() {
        return error_message;
    }
}
