/*
 * Request progress states: running, succeeded, or failed.
 */
package com.telraren.events.home;

public enum Status {

    RUNNING,

    SUCCESS,

    FAILED
}
