package com.calrerex.themer.categorization;

/**
 * Represents an exception thrown during categorization.
 */
public class CategorizationException extends Exception {
    /**
     * Without a message, getMessage() returns null.
     */
    public CategorizationException() {
    }

    public CategorizationException(String detailMessage) {
        super(detailMessage);
    }
}
