package com.jalberel.libaction.chain;

/**
 * A step that must be done before an action is called.
 */
public interface Step {
    /**
     * Checked before a step is queued and again before moving past it.
     */
    boolean isDone();
    /**
     * Begins the step; completion is read later through isDone().
     */
    void run();
}
