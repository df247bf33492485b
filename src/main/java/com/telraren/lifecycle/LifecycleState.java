/*
 * Two lifecycle states as singleton subclasses; use INSTANCE, and check state with instanceof or
 * identity.
 */
package com.telraren.lifecycle;

public abstract class LifecycleState {

    public static final class Started extends LifecycleState {

        public static final Started INSTANCE = new Started();
    }

    public static final class Stopped extends LifecycleState {

        public static final Stopped INSTANCE = new Stopped();
    }
}
