/*
 * Shows one announcement or news item. start puts the page title and the whole row into the
 * intent. onCreate reads them back and fills the time and the HTML content from the row.
 */
package com.zenrotor.user.bulletin.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.home.BulletinResult;
import com.zenrotor.user.view.HtmlTextView;

/**
 * 公告、资讯详情
 */
public class AnnouncementDetailsActivity extends BaseActivity {

    public static void start(Context context, String title, BulletinResult.RowsBean item) {
        Intent intent = new Intent(context, AnnouncementDetailsActivity.class);
        intent.putExtra("title", title);
        // The row is passed as an object extra and read back with getSerializableExtra in
        // onCreate.
        intent.putExtra("item", item);
        // A non-activity context has no task of its own, so NEW_TASK is added.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_details);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_time = findViewById(R.id.tv_time);
        HtmlTextView tv_content = findViewById(R.id.tv_content);
        iv_back.setOnClickListener(v -> finish());
        tv_title.setText(getIntent().getStringExtra("title"));
        BulletinResult.RowsBean item = (BulletinResult.RowsBean) getIntent().getSerializableExtra("item");
        // Without a row, only the title is set, and the time and content views keep what the
        // layout gives them.
        if (item != null) {
            tv_time.setText(item.getCreateTime());
            tv_content.setHtmlText(item.getContent());
        }
    }
}
