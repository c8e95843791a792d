/*
 * Stand-in for the WiseLog tracking library's exception.
 */
package com.nethru.android.applogging;

public class NethruAppLoggingException extends Exception {
    public NethruAppLoggingException(String message) {
        super(message);
    }
}
