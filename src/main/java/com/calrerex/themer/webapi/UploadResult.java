/*
 * Gson-mapped reply to a theme upload: whether it succeeded, whether the theme already existed,
 * and the theme_binary string.
 */
package com.calrerex.themer.webapi;

public class UploadResult {
    @com.google.gson.annotations.SerializedName(value = "existing")
    private boolean existing;
    @com.google.gson.annotations.SerializedName(value = "success")
    private boolean success;
    @com.google.gson.annotations.SerializedName(value = "theme_binary")
    private String themeBinary;

    @Override
    public String toString() {
        // Reflects only the success flag; existing and themeBinary are left out.
        return this.success ? "success" : "failure";
    }

    public String getThemeBinary() {
        return this.themeBinary;
    }

    public boolean getSuccess() {
        return this.success;
    }

    public boolean getExisting() {
        return this.existing;
    }
}
