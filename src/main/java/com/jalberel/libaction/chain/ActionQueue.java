/*
 * Runs a chain held in a single instance one step at a time: withAction sets the callback, addStep
 * queues steps, and each next() call either starts the next step or, once the queue is empty,
 * calls the callback and resets.
 */
package com.jalberel.libaction.chain;

/**
 * Runs steps one by one and calls the action once all of them are done.
 */
public class ActionQueue {

    ActionChain chain = new ActionChain();

    public ActionQueue withAction(ActionCallback action) {
        // Resetting clears the queue, so steps must be added after withAction, not before.
        reset();
        chain.setAction(action);
        return this;
    }

    public ActionQueue addStep(Step step) {
        // A step that already reports done is never queued.
        if (!step.isDone()) {
            chain.addStep(step);
        }
        return this;
    }

    /**
     * Next step.
     */
    public void next() {
        // Does nothing while the current step is unfinished. With two queued steps, three next()
        // calls run step one, then step two, then the callback.
        if (chain.getCurrentStep() == null || chain.getCurrentStep().isDone()) {
            if(chain.getSteps().size()==0&&chain.getAction()!=null) {
                chain.getAction().call();
                // Resets after the call so the shared instance starts empty for the next action.
                reset();
            }else if (!chain.getSteps().isEmpty()) {
                // poll removes the step, so the queue size counts only steps not yet started.
                Step step = chain.getSteps().poll();
                chain.setCurrentStep(step);
                step.run();
            }
        }
    }

    public void reset() {
        chain.getSteps().clear();
        chain.setAction(null);
        chain.setCurrentStep(null);
    }

    /**
     * Singleton.
     */
    public static ActionQueue getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static ActionQueue instance = new ActionQueue();
    }
}
