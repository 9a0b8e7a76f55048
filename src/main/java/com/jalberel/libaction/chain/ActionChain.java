/*
 * Holds a callback plus a FIFO queue of steps to run before it, and a marker for the step running
 * now. ActionDispatcher and ActionQueue drive it: they take steps off the head, set the current
 * step, run it, and call the callback once the queue is empty.
 */
package com.jalberel.libaction.chain;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;

/**
 * A callback with the queue of steps that must be done before it is called.
 */
public class ActionChain {

    /*Mark the current step*/
    private Step currentStep;
    /**
     * ArrayDeque keeps insertion order and rejects null steps, so addStep(null) throws.
     */
    private Queue<Step> steps = new ArrayDeque<>();
    private ActionCallback action;

    public ActionChain() {
    }

    public ActionChain(ActionCallback action) {
        this.action = action;
    }

    public Step getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(Step currentStep) {
        this.currentStep = currentStep;
    }

    public ActionCallback getAction() {
        return action;
    }

    public void setAction(ActionCallback action) {
        this.action = action;
    }

    public static ActionChain of(ActionCallback action) {
        return new ActionChain(action);
    }

    public ActionChain addStep(Step step) {
        steps.add(step);
        return this;
    }

    public Queue<Step> getSteps() {
        return steps;
    }

    //Removed the finished step.
    public void removeFinished() {
        // Removing through the iterator avoids ConcurrentModificationException; the current step
        // marker is left as is even if its step is removed.
        Iterator<Step> iterator = steps.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isDone()) {
                iterator.remove();
            }
        }
    }

    public void execute() {
        // Delegates to the shared dispatcher, which clears any chains already pending before
        // starting this one.
        ActionDispatcher.getInstance().execute(this);
    }
}
