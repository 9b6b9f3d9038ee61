package com.valvorio.mycalc;

/**
 * Scrolls the view of the given task
 */
class ScrollRunnable implements Runnable {

    final ScrollTask task;

    ScrollRunnable(ScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // focusDirection is a View focus direction passed to fullScroll, such as FOCUS_RIGHT.
        task.scrollView.fullScroll(task.focusDirection);
    }

}
