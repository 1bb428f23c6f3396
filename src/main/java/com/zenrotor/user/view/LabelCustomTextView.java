/*
 * Shows two strings on one line as separate clickable spans, each with its own color and listener
 * and no underline. The first color comes from a color string and the second from a color int.
 * LinkMovementMethod routes taps to the spans, and a transparent highlight hides the pressed
 * background.
 */
package com.zenrotor.user.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public class LabelCustomTextView extends AppCompatTextView{

    public LabelCustomTextView(Context context) {
        super(context);
        init();
    }

    public LabelCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabelCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    // 设置文字内容和颜色
    public void setColoredClickableText(String text1, String text2, final String color1, int color2, final OnClickListener listener1, final OnClickListener listener2) {
        // Produces text1, a space, text2 and a trailing space; the span offsets below depend on
        // exactly this layout.
        String combinedText = text1 + " " + text2+" ";
        SpannableString spannableString = new SpannableString(combinedText);

        // 为text1创建ClickableSpan
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Both listeners are called directly, so each must be non-null for its span to be
                // tapped.
                listener1.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Parsed again on every draw; Color.parseColor throws IllegalArgumentException for
                // a string it does not recognize.
                ds.setColor(Color.parseColor(color1));
                ds.setUnderlineText(false);
            }
        };

        // 为text2创建ClickableSpan
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener2.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                String colorHex = Integer.toHexString(color2);
                ds.setColor(color2);
                ds.setUnderlineText(false);
            }
        };

        // 应用ClickableSpan到指定范围
        spannableString.setSpan(clickableSpan1, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Skips the separating space; for "A" and "BC" the text is "A BC ", with spans [0,1) and
        // [2,4) and the trailing space not clickable.
        spannableString.setSpan(clickableSpan2, text1.length() + 1, text1.length() + 1 + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
        // ClickableSpan receives taps only with a link movement method installed.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }
}
