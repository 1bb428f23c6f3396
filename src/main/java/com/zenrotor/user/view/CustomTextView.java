/*
 * Builds a TextView's text from two or three segments, each with its own color and click listener.
 * append adds one segment plus a ClickableSpan over exactly its characters. show then sets the
 * result, together with the movement method that delivers taps to the spans.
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
 * 分段着色、分段可点击的文本（如“请阅读并且同意《隐私政策》《用户协议》”）
 */
public class CustomTextView extends AppCompatTextView {

    public interface OnClickTextListener {
        void onClickTextView(View view);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 两段文字
     */
    public void setColoredClickableText(String text1, String text2,
                                        String color1, String color2,
                                        OnClickTextListener listener1, OnClickTextListener listener2) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, text1, color1, listener1);
        append(builder, text2, color2, listener2);
        show(builder);
    }

    /**
     * 三段文字
     */
    public void setColoredClickableText(String text1, String text2, String text3,
                                        String color1, String color2, String color3,
                                        OnClickTextListener listener1, OnClickTextListener listener2,
                                        OnClickTextListener listener3) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, text1, color1, listener1);
        append(builder, text2, color2, listener2);
        append(builder, text3, color3, listener3);
        show(builder);
    }

    private void show(SpannableStringBuilder builder) {
        setText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the colored block a span would show while pressed.
        setHighlightColor(Color.TRANSPARENT);
    }

    private void append(SpannableStringBuilder builder, String text, String color, OnClickTextListener listener) {
        // Null or empty segments are skipped, so the other segments join directly and no empty
        // span is created.
        if (text == null || text.isEmpty()) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        final int textColor = parseColor(color);
        // The span runs from start to the new length, e.g. appending "《用户协议》" after 8 characters
        // spans 8..14; EXCLUSIVE_EXCLUSIVE keeps it from growing over later segments.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A null listener leaves the segment colored, but tapping it does nothing.
                if (listener != null) {
                    listener.onClickTextView(widget);
                }
            }

            // Overriding the draw state replaces the default link color and underline with the
            // segment's own color and no underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(textColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private int parseColor(String color) {
        // Color.parseColor throws for null or unknown strings; any such failure falls back to the
        // view's current text color.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return getCurrentTextColor();
        }
    }
}
