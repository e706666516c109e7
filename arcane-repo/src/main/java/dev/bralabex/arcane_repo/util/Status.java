/*
 * Progress states where only SUCCESS and FAILURE count as done, and every state except FAILURE
 * counts as okay.
 */
package dev.bralabex.arcane_repo.util;

public enum Status {
    IDLE,
    WORKING,
    SUCCESS,
    FAILURE;

    public boolean isDone() {
        return this == SUCCESS || this == FAILURE;
    }

    public boolean isOkay() {
        return this != FAILURE;
    }
}
