/*
 * Draws the spanned text in the paint's link colour with the underline turned off, so links keep
 * their colour but lose the underline.
 */
package com.zenbetec.ihisapp.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
