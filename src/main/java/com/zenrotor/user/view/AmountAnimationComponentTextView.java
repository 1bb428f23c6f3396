/*
 * Counts a numeric text up from zero: startRun parses the current text, shows zero at once, then
 * posts runCount updates 16 ms apart.
 */
package com.zenrotor.user.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额滚动显示：startRun() 从 0 起分 runCount 步滚到当前文字的金额，最后一步显示原文字
 */
public class AmountAnimationComponentTextView extends AppCompatTextView {

    private static final long STEP_MILLIS = 16;
    private int runCount = 30;

    public AmountAnimationComponentTextView(Context context) {
        super(context);
    }

    public AmountAnimationComponentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRunCount() {
        return runCount;
    }

    public void setRunCount(int runCount) {
        // At least 1, so the divide in startRun never divides by zero.
        this.runCount = Math.max(1, runCount);
    }

    public void startRun() {
        final String target = getText().toString();
        final BigDecimal amount;
        try {
            amount = new BigDecimal(target);
        } catch (NumberFormatException e) {
            // Text that is not a plain decimal number is left as it is, with no animation.
            return;
        }
        // Steps keep the text's decimals, e.g. "12.50" with 30 steps shows 0.00, then 0.41
        // (12.50×1/30 rounded down), and the last step restores "12.50" exactly.
        final int scale = Math.max(0, amount.scale());
        for (int i = 1; i <= runCount; i++) {
            final int step = i;
            postDelayed(() -> {
                if (step == runCount) {
                    setText(target);
                } else {
                    setText(amount.multiply(BigDecimal.valueOf(step))
                            .divide(BigDecimal.valueOf(runCount), scale, RoundingMode.DOWN).toPlainString());
                }
            }, STEP_MILLIS * i);
        }
        setText(BigDecimal.ZERO.setScale(scale, RoundingMode.DOWN).toPlainString());
    }
}
