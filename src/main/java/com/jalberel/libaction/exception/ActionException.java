package com.jalberel.libaction.exception;

/**
 * Thrown when a chain is resumed before its current step is done.
 */
public class ActionException extends RuntimeException {
    public ActionException() {
    }

    /**
     * Carries the message from ActionDispatcher.proceed naming the step class that was not done.
     */
    public ActionException(String s) {
        super(s);
    }
}
