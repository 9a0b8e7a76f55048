package com.jalberel.libaction.annotation;

import com.jalberel.libaction.chain.Step;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists the step classes to run before the annotated method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionSteps {
    /**
     * RUNTIME retention lets ActionDispatcher.start read this by reflection. Classes run in the
     * listed order, and each needs a no-arg constructor.
     */
    Class<? extends Step>[] steps() default {};
}
