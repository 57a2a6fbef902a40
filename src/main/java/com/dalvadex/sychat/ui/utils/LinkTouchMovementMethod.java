/*
 * Tracks which Clickable span a touch started on in a TextView, marks it pressed and selects its
 * text until the finger moves off it or lifts. mPressedSpan carries the span from the down event
 * to later events. The event is passed on to LinkMovementMethod only if that span is still pressed
 * at the end of the gesture; for an up event, LinkMovementMethod performs the link's action.
 */
package com.dalvadex.sychat.ui.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

class LinkTouchMovementMethod extends LinkMovementMethod {
    private Clickable mPressedSpan;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(textView, spannable, e);
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan),
                        spannable.getSpanEnd(mPressedSpan));
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            Clickable touchedSpan = getPressedSpan(textView, spannable, e);
            // Moving onto plain text or another span cancels the press, and moving back does not
            // press it again.
            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(false);
                // Up, cancel and any other action reach LinkMovementMethod only while a span is
                // still pressed.
                super.onTouchEvent(textView, spannable, e);
            }
            mPressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // Returns true for every event, so this method always consumes the gesture.
        return true;
    }

    private Clickable getPressedSpan(TextView textView, Spannable spannable, MotionEvent e) {

        int x = (int) e.getX();
        int y = (int) e.getY();

        // Maps view coordinates to text-layout coordinates: a touch at x 120 with 20 px of left
        // padding and no scroll gives 100.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // getSpans(off, off) returns the spans covering that offset; if several overlap, the first
        // one returned wins.
        Clickable[] links = spannable.getSpans(off, off, Clickable.class);
        Clickable touchedSpan = null;
        if (links.length > 0) {
            touchedSpan = links[0];
        }
        return touchedSpan;
    }
}
