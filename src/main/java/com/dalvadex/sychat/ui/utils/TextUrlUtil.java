package com.dalvadex.sychat.ui.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the links, phone numbers, #subjects# and keywords of a text tappable. A tap hands the
 * tapped text with a marker after it to OnClickString:
 * "link111" a web address with http(s), "link112" one starting with www. (given with http://),
 * "fixphone111" a mobile number, "fixphone112" a fixed-line number, "subject111" a #subject#,
 * "keyword111" one of the keywords.
 */
public class TextUrlUtil {
    private static final Pattern URL = Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");
    private static final Pattern WWW = Pattern.compile("www\\.[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");
    private static final Pattern MOBILE = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)");
    private static final Pattern FIXED_PHONE = Pattern.compile("(?<!\\d)0\\d{2,3}-?\\d{7,8}(?!\\d)");
    private static final Pattern SUBJECT = Pattern.compile("#[^#\\s]+#");

    public interface OnClickString {
        void OnClick(String val);
    }

    /**
     * Sets the text on tv with the tappable parts drawn in the colour resource colorId.
     * keywords may be null.
     */
    public static void dealContent(SpannableString ss, TextView tv, int colorId, List<String> keywords, OnClickString l) {
        int color = ContextCompat.getColor(tv.getContext(), colorId);
        String text = ss.toString();
        mark(ss, text, URL, "", "link111", color, l);
        mark(ss, text, WWW, "http://", "link112", color, l);
        mark(ss, text, MOBILE, "", "fixphone111", color, l);
        mark(ss, text, FIXED_PHONE, "", "fixphone112", color, l);
        mark(ss, text, SUBJECT, "", "subject111", color, l);
        if (keywords != null) {
            for (String keyword : keywords) {
                if (StringUtils.isEmpty(keyword)) {
                    continue;
                }
                mark(ss, text, Pattern.compile(Pattern.quote(keyword)), "", "keyword111", color, l);
            }
        }
        tv.setText(ss);
        tv.setMovementMethod(new LinkTouchMovementMethod());
    }

    /**
     * Spans each match that does not overlap a part already made tappable.
     */
    private static void mark(SpannableString ss, String text, Pattern pattern, String prefix, String marker,
                             int color, OnClickString l) {
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            if (ss.getSpans(m.start(), m.end(), Clickable.class).length > 0) {
                continue;
            }
            ss.setSpan(new Clickable(color, prefix + m.group() + marker, l), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
