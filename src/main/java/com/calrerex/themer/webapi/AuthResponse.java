package com.calrerex.themer.webapi;

/**
 * The answer of the account calls (login, create account, forgot password, change password) and
 * of code validation: {"success":bool, "token":str, "email":str, "errors":str}.
 */
public class AuthResponse {
    @com.google.gson.annotations.SerializedName(value = "success")
    private boolean success;
    @com.google.gson.annotations.SerializedName(value = "token")
    private String token;
    @com.google.gson.annotations.SerializedName(value = "email")
    private String email;
    @com.google.gson.annotations.SerializedName(value = "errors")
    private String errors;

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public String getErrors() {
        return errors;
    }
}
