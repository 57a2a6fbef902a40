/*
 * Lays out one TextView label per Tag in rows from left to right, starting a new row when the next
 * label would overflow the width. setTags rebuilds the children; onMeasure and onLayout then walk
 * them with the same wrap rule and the same spacing, so the measured height matches where the rows
 * are placed. Children that are GONE are skipped in both passes.
 */
package com.dalvadex.sychat.ui.view.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows tags as small labels side by side, wrapping onto the next line when a row is full.
 */
public class TagListView extends ViewGroup {
    /**
     * Gap in pixels between labels in a row and between rows.
     */
    private final int spacing;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(6);
    }

    /**
     * Replaces the shown labels with one per tag.
     */
    public void setTags(List<Tag> tags) {
        // Old labels go first, so calling it again replaces rather than adds; tags must not be
        // null.
        removeAllViews();
        for (Tag tag : tags) {
            addView(createLabel(tag));
        }
    }

    private TextView createLabel(Tag tag) {
        TextView tv = new TextView(getContext());
        tv.setText(tag.getTitle());
        // Keeps the Tag on the label, where the view's getTag returns it.
        tv.setTag(tag);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setPadding(dp(10), dp(4), dp(10), dp(4));
        tv.setSelected(tag.isChecked());
        // A background resource of 0 means none: the label then gets a rounded fill, strong when
        // checked with white text, light otherwise with text in the strong colour.
        if (tag.getBackgroundResId() != 0) {
            tv.setBackgroundResource(tag.getBackgroundResId());
            tv.setTextColor(Color.DKGRAY);
        } else {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(12));
            bg.setColor(tag.isChecked() ? 0xFF3F7ECC : 0xFFEEF3FA);
            tv.setBackground(bg);
            tv.setTextColor(tag.isChecked() ? Color.WHITE : 0xFF3F7ECC);
        }
        // A resource id of 0 leaves that side without an icon.
        tv.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no row limit, so all labels go on one row and the
        // width is their sum plus gaps.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A label may be at most the row width, so a label longer than a row is cut down
            // rather than widening the view.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), bounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // x carries a gap after each label: with maxWidth 300, spacing 18 and labels 120 wide,
            // x goes 0, 138, 276, and the third label wraps since 276 + 120 > 300; x > 0 keeps an
            // over-wide label from leaving an empty row above it.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            // The trailing gap is taken off to get the row's real width.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Only a wrap adds a row's height inside the loop, so the last row is added here.
        height += rowHeight;
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same test as onMeasure, shifted by the left padding, so rows break at the same
            // labels when the view got the width it asked for.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int dp(int dp) {
        // The + 0.5 rounds to the nearest pixel.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
