/*
 * Sets two colored, separately clickable segments joined by one space; the space belongs to
 * neither span, so tapping it calls no listener.
 */
package com.zenrotor.user.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 两段不同颜色、可分别点击的文字
 */
public class CustomTwoTextView extends AppCompatTextView {
    public CustomTwoTextView(Context context) {
        super(context);
    }

    public CustomTwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColoredClickableText(String first, String second, String firstColor, String secondColor,
                                        View.OnClickListener firstClick, View.OnClickListener secondClick) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, first, firstColor, firstClick);
        builder.append(" ");
        append(builder, second, secondColor, secondClick);
        setText(builder);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the segments
        // would only be colored.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void append(SpannableStringBuilder builder, String text, String color, View.OnClickListener click) {
        int start = builder.length();
        builder.append(text);
        // Each span runs from the segment's first character to the end of the builder at that
        // moment, so it covers only this segment.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (click != null) {
                    click.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The color string is parsed on every draw, not when the text is set.
                ds.setColor(Color.parseColor(color));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
