/*
 * Scrolls a horizontal scroll view fully in a stored direction: run posts a ScrollRunnable, which
 * reads this task's view and direction.
 */
package com.valvorio.mycalc;

import android.widget.HorizontalScrollView;

/**
 * Simple Runnable Task
 */
final class ScrollTask implements Runnable {
    final HorizontalScrollView scrollView;
    final int focusDirection;

    ScrollTask(HorizontalScrollView scrollView, int focusDirection) {
        this.scrollView = scrollView;
        this.focusDirection = focusDirection;
    }

    @Override
    public void run() {
        // Posting hands the scroll to the view's UI thread, because scrollTextToEnd calls run from
        // a new background thread.
        scrollView.post(new ScrollRunnable(this));
    }
}
