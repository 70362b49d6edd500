package com.syrenex.net.Exception;

/**
 * Unchecked, so callers that declare no exceptions can still throw it or pass it on.
 */
public class NotLoginException extends RuntimeException {
    public NotLoginException(String message) {
        super(message);
    }
}
