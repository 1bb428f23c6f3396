/*
 * Screen that shows the user's real-name record. onCreate inflates the layout, pads it by the
 * system-bar insets, binds views and creates a RealNameDetailsPresenter that immediately requests
 * the newest record. The presenter calls back into onRealNameDetails on the main thread, and
 * onDestroy forwards to the presenter so a pending request is cancelled.
 */
package com.zenrotor.user.real.details;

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

/**
 * 实名认证
 */
public class RealNameDetailsActivity extends BaseActivity implements RealNameDetailsView {

    private TextView tv_title;
    private ImageView iv_back;
    private TextView et_name;
    private TextView et_idcard;
    private ImageView iv_idcard;
    private ImageView iv_idcard2;
    private TextView btn_submit;

    private RealNameDetailsPresenter realNameDetailsPresenter;




    /**
     * Launches this screen from any Context; no extras are passed.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, RealNameDetailsActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_real_name_details);
        initView();
    }

    private void initView() {
        // Padding the root by the system-bar insets keeps content clear of the status and
        // navigation bars once EdgeToEdge draws behind them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        et_name = findViewById(R.id.et_name);
        et_idcard = findViewById(R.id.et_idcard);
        iv_idcard = findViewById(R.id.iv_idcard);
        iv_idcard2 = findViewById(R.id.iv_idcard2);
        btn_submit = findViewById(R.id.btn_submit);

        tv_title.setText("个人实名认证");

        iv_back.setOnClickListener(view -> finish());
        realNameDetailsPresenter = new RealNameDetailsPresenter(this,this);
        // Requested once in onCreate, so the data is not refreshed when the screen is resumed.
        realNameDetailsPresenter.getRealNameDetails();
    }

    @Override
    public void onRealNameDetails(RealNameDetailsResult realNameDetailsResult) {
        // Only reached for code-200 responses; an absent or empty rows list leaves the views
        // unchanged.
        if (realNameDetailsResult.getRows() == null || realNameDetailsResult.getRows().isEmpty()) {
            return;
        }
        // The request asks for one row sorted by createTime descending, so index 0 is the newest
        // record.
        RealNameDetailsResult.RowsBean rowsBean = realNameDetailsResult.getRows().get(0);
        if (rowsBean != null) {
            realNameDetailsResult.getRows();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is assigned in initView during onCreate, so it is non-null here.
        realNameDetailsPresenter.onDestroy();
    }
}
