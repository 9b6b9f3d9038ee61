package com.valvorio.mycalc;

/**
 * Scrolls the view of the given task
 */
class ScrollRunnable implements Runnable {

    final ScrollTask task;

    ScrollRunnable(ScrollTask _task) {
        this.task = _task;
    }

    @Override
    public void run() {
        // scrolling is a View focus direction passed to fullScroll, such as FOCUS_RIGHT.
        task.scrollView.fullScroll(task.scrolling);
    }

}
