/*
 * Binds each tracking timeline entry into a row. Each row shows the timestamp and a text made of
 * the location followed by the event in brackets. Phone numbers inside that text become blue
 * tappable spans that open a contact dialog through PhoneUtil. Which timeline markers and lines a
 * row gets depends on its position, so the first and last entries draw the timeline's ends
 * differently.
 */
package com.zenrotor.user.order.logistics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrotor.user.R;
import com.zenrotor.user.util.PhoneUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogisticsInfoAdapter extends BaseQuickAdapter<LogisticsResult.DataBean.TimelineBean, BaseViewHolder> {
    private Context context;
    /**
     * Same list reference that is handed to the base adapter; convert reads its size for the
     * position flags.
     */
    private List<LogisticsResult.DataBean.TimelineBean> data;

    public LogisticsInfoAdapter(Context context, int layoutResId, @Nullable List<LogisticsResult.DataBean.TimelineBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;

    }

    @Override
    public int getItemCount() {
        if (data != null && !data.isEmpty()) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsResult.DataBean.TimelineBean item) {

        Resources resources = context.getResources();
        int color = resources.getColor(R.color.text_selection2);
        // Flags by position, e.g. for three entries: row 0 gets true for iv_new and false for
        // iv_old and v_short_line. Rows 1 and 2 get true for iv_old. Only row 2 gets false for
        // v_long_line and v_bottom_line. With a single entry, both marker flags are false.
        helper.setGone(R.id.iv_new, helper.getLayoutPosition() == 0 && data.size() > 1)
                .setGone(R.id.iv_old, helper.getLayoutPosition() != 0 && data.size() > 1)
                .setVisible(R.id.v_short_line, helper.getLayoutPosition() != 0)
                .setGone(R.id.v_long_line, helper.getLayoutPosition() != data.size() - 1)
                .setGone(R.id.v_bottom_line, helper.getLayoutPosition() != data.size() - 1)
                .setTextColor(R.id.tv_info, color)
                .setTextColor(R.id.tv_date, color)
                .setText(R.id.tv_date, item.getTime());

        String originalText = item.getLocation() + "[" + item.getEvent() + "]";
        // 定义正则表达式来识别电话号码
        String phoneRegex = "\\d{3}-\\d{4}-\\d{4}|\\d{11}";
        SpannableString spannableString = new SpannableString(originalText);
        // The dashed form is tried first at each position, so "123-4567-8901" becomes one span.
        // Otherwise a run of digits is matched in 11-digit pieces from its start, and any shorter
        // remainder stays plain.
        Pattern pattern = Pattern.compile(phoneRegex);
        Matcher matcher = pattern.matcher(originalText);

        while (matcher.find()) {
            String phoneNumber = matcher.group();
            // 设置蓝色字体
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Blue)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The cast requires the adapter's context to be an Activity, as
                    // LogisticsDetailsActivity passes itself.
                    PhoneUtil.showcontactDialogs((Activity) context,phoneNumber);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        helper.setText(R.id.tv_info, spannableString);
        TextView textView = helper.getView(R.id.tv_info);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the phone
        // spans are only colored.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
