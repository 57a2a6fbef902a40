package com.dalvadex.sychat.ui.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable part of a text (TextUrlUtil), drawn in its colour without underline and shaded
 * while pressed (LinkTouchMovementMethod). A tap hands the value to the listener.
 */
class Clickable extends ClickableSpan {
    private static final int PRESSED_BG = 0x33000000;
    private final int color;
    private final String value;
    private final TextUrlUtil.OnClickString listener;
    private boolean pressed;

    Clickable(int color, String value, TextUrlUtil.OnClickString listener) {
        this.color = color;
        this.value = value;
        this.listener = listener;
    }

    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.OnClick(value);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.bgColor = pressed ? PRESSED_BG : 0;
    }
}
