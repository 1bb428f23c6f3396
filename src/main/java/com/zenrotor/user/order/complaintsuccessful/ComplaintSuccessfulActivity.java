/*
 * Shows a confirmation screen after a review or a complaint. The int "type" extra chooses the
 * message: 1 shows the review text, and any other value shows the complaint text. When the extra
 * is absent, the default of 0 falls into the complaint branch. The back arrow opens the order list
 * and closes this screen.
 */
package com.zenrotor.user.order.complaintsuccessful;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.order.list.MyOrderActivity;

public class ComplaintSuccessfulActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_successful_prompt;
    private int type;
    /**
     * The two prompts are fixed Chinese strings, not string resources, so they are not localized.
     */
    private final String successful_prompt = "评价成功，谢谢您的支持！";
    private final String complaint_successful_prompt = "投诉成功，感谢您的反馈！";
    /**
     * @param context
     * @param type    1：评价
     *                2：投诉
     */
    public static void start(Context context, int type) {
        // The extra key "type" must match the key read in onCreate.
        Intent starter = new Intent(context, ComplaintSuccessfulActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_complaint_successful);
        // EdgeToEdge lets the layout draw under the system bars. Padding the root by the bar
        // insets keeps the content clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> {
            // Opens the order list with argument 0, then finishes this screen.
            MyOrderActivity.start(ComplaintSuccessfulActivity.this,0);
            finish();
        });
        tv_successful_prompt=findViewById(R.id.tv_successful_prompt);
        // Only 1 is tested. A value of 2, 0 or any other value shows the complaint prompt.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            tv_successful_prompt.setText(successful_prompt);
        } else {
            tv_successful_prompt.setText(complaint_successful_prompt);
        }
    }
}
