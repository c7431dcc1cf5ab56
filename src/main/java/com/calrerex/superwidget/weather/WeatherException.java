/*
 * Checked weather failure that carries a retry flag and a numeric error code along with the usual
 * message and cause.
 */
package com.calrerex.superwidget.weather;

public class WeatherException extends Exception {
    int errorCode;
    boolean retryable;

    public WeatherException(boolean retryable, int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.retryable = retryable;
    }
}
