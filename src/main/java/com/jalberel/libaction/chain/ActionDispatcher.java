package com.jalberel.libaction.chain;

import com.jalberel.libaction.annotation.ActionSteps;
import com.jalberel.libaction.exception.ActionException;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.Stack;

/**
 * Starts action chains and resumes them once their current step is done.
 */
@Deprecated
public class ActionDispatcher {

    /**
     * Single shared dispatcher, so every chain started anywhere goes through the same stack.
     */
    static ActionDispatcher instance = new ActionDispatcher();

    /**
     * execute() clears this before pushing, so it never holds more than one chain at a time.
     */
    Stack<ActionChain> chains = new Stack<>();

    public static ActionDispatcher getInstance() {
        return instance;
    }

    /**
     * Starts the given chain, clearing any pending chains.
     *
     * @param action the initial action to be started.
     */
    public void execute(ActionChain action) {

        //Clear all
        chains.clear();

        //Removed the finished steps.
        action.removeFinished();

        /**
         * if chain has no steps,that you just need to call the
         * callback.
         */
        if (action.getSteps().size() == 0) {
            // With no outstanding steps the callback runs at once and nothing is pushed, so a
            // later proceed() does nothing.
            action.getAction().call();
        } else {

            //push the chain to stack.
            chains.push(action);
            // The step stays at the head of the queue while it runs; proceed() removes it only
            // once isDone() reports true.
            Step step = action.getSteps().peek();
            //set the current step to chain.
            action.setCurrentStep(step);
            //execute the step.
            step.run();
        }
    }

    /**
     * Builds a chain from the {@link ActionSteps} on the callback's call() method and executes it.
     *
     * @param action callback.
     */
    public void start(ActionCallback action) {

        Class clazz = action.getClass();
        Method method = null;
        try {
            // getMethod finds only a public call(), inherited ones included; the step list is read
            // from the annotation on that method, and a call() without it has no steps.
            method = clazz.getMethod("call");
            ActionSteps steps = method.getAnnotation(ActionSteps.class);
            Class<? extends Step>[] stepClazz = steps == null ? new Class[0] : steps.steps();
            ActionChain chain = new ActionChain(action);
            for (Class<? extends Step> cs : stepClazz) {
                // Each step class needs an accessible no-arg constructor. If one fails, the
                // exception is printed and the chain is never executed. Steps are added in
                // annotation order, which is the order they run.
                Step step = cs.newInstance();
                chain.addStep(step);
            }
            execute(chain);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the top chain once its current step is done.
     */
    public void proceed() {

        // With no pending chain, proceed() is a no-op.
        if (chains.size() > 0) {

            ActionChain chain = chains.peek();

            // Resuming before the current step reports done throws, and the step keeps its place
            // in the queue.
            if (!chain.getCurrentStep().isDone()) {
                throw new ActionException(String.format("you must pass through the %s,and then reCall()", chain.getCurrentStep().getClass().toString()));
            }

            if (chain != null) {
                Queue<Step> queue = chain.getSteps();

                // remove(Object) drops the current step wherever it sits in the queue.
                queue.remove(chain.getCurrentStep());

                // The callback runs before the chain is taken off the stack.
                if (queue.size() == 0) {
                    //All Step is done()
                    chain.getAction().call();
                    //Remove the current chain.
                    chains.remove(chain);
                } else {
                    //peek the current step.
                    Step currentStep = chain.getSteps().peek();
                    //set to current chain
                    chain.setCurrentStep(currentStep);
                    //exec the step.
                    currentStep.run();
                }
            }
        }
    }
}
