/*
 * The callback has a single no-argument method, so any data the action needs must be captured by
 * the implementation.
 */
package com.jalberel.libaction.chain;

/**
 * The action that runs once all steps are done.
 */
public interface ActionCallback {
    void call();
}
