/*
 * Callback contract for reporting a task's string result or a failure.
 */
package com.fenrotix.backOffice;

public interface OnTaskDoneListener {
    void onTaskDone(String output);
    void onError();
}
