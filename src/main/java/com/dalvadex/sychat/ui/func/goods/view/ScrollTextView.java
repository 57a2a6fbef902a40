/*
 * One Runnable on a main-looper Handler steps index and re-posts itself every INTERVAL ms while
 * scrolling is true. setList replaces the entries without restarting the timer.
 * onDetachedFromWindow removes the pending step and clears the flag, so startScroll can start it
 * again.
 */
package com.dalvadex.sychat.ui.func.goods.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the entries of a list one after another, moving on to the next entry at a fixed interval
 * once startScroll() is called.
 */
public class ScrollTextView extends TextView {
    /**
     * Milliseconds between entries.
     */
    private static final long INTERVAL = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> list = new ArrayList<>();
    private int index;
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With nothing to show the loop stops and clears the flag, so a later startScroll can
            // post it again.
            if (list.isEmpty()) {
                scrolling = false;
                return;
            }
            // Wraps around: with 3 entries the shown index goes 0, 1, 2, 0.
            index = (index + 1) % list.size();
            setText(list.get(index));
            handler.postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The entries are copied into the view's own list, so later changes to the argument have no
     * effect.
     */
    public void setList(List<String> list) {
        this.list.clear();
        this.list.addAll(list);
        index = 0;
        setText(this.list.isEmpty() ? "" : this.list.get(0));
    }

    public void startScroll() {
        // The flag stops a second call from posting a second, parallel loop.
        if (!scrolling) {
            scrolling = true;
            handler.postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
        scrolling = false;
    }
}
