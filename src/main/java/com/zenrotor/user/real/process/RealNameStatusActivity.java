/*
 * Shows the review status of the user's newest real-name submission. onCreate binds the views and
 * creates a RealNameDetailsPresenter, and onResume asks it for the newest record each time the
 * screen becomes visible, so coming back from AuthenticationActivity shows the updated status. The
 * callback picks an icon, status text and the visibility of the reason and resubmit button from
 * the record's auditStatus.
 */
package com.zenrotor.user.real.process;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.real.add.AuthenticationActivity;
import com.zenrotor.user.real.details.RealNameDetailsPresenter;
import com.zenrotor.user.real.details.RealNameDetailsResult;
import com.zenrotor.user.real.details.RealNameDetailsView;

/**
 * 实名认证状态
 */
public class RealNameStatusActivity extends BaseActivity implements RealNameDetailsView {

    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_status;
    private TextView tv_status;
    private TextView tv_reason;

    private TextView btn_submit;


    private RealNameDetailsPresenter realNameDetailsPresenter;




    /**
     * Launches the screen from any Context with no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,RealNameStatusActivity.class);
        context.startActivity(intent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_real_name_status);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_status = findViewById(R.id.iv_status);
        tv_status = findViewById(R.id.tv_status);
        tv_reason = findViewById(R.id.tv_reason);
        btn_submit = findViewById(R.id.btn_submit);



        iv_back.setOnClickListener(view -> finish());
        realNameDetailsPresenter = new RealNameDetailsPresenter(this,this);

        // Opens AuthenticationActivity to resubmit; onRealNameDetails shows this button only for
        // status 2 and hides it for 0 and 1.
        btn_submit.setOnClickListener(v->{
            AuthenticationActivity.start(this);
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, since onResume follows onCreate, which is why onCreate makes
        // no request itself.
        realNameDetailsPresenter.getRealNameDetails();
    }

    @Override
    public void onRealNameDetails(RealNameDetailsResult realNameDetailsResult) {
        // An absent or empty rows list leaves the views in their layout state.
        if (realNameDetailsResult.getRows() == null || realNameDetailsResult.getRows().isEmpty()) {
            return;
        }
        RealNameDetailsResult.RowsBean rowsBean = realNameDetailsResult.getRows().get(0);
        if (rowsBean != null) {
            int auditStatus = rowsBean.getAuditStatus();
            Log.d("实名状态:",auditStatus+"");
            // By the texts set, 0 means submitted and awaiting review, 1 approved and 2 rejected;
            // any other value matches no case and leaves the views as they were.
            switch (auditStatus) {
                case 0:
                    iv_status.setImageResource(R.mipmap.zt3);
                    tv_status.setText("提交成功，请耐心等待审核");
                    btn_submit.setVisibility(View.GONE);
                    tv_reason.setVisibility(View.GONE);
                    break;
                case 1:
                    iv_status.setImageResource(R.mipmap.zt2);
                    tv_status.setText("审核通过");
                    btn_submit.setVisibility(View.GONE);
                    tv_reason.setVisibility(View.GONE);
                    break;
                case 2:
                    iv_status.setImageResource(R.mipmap.zt1);
                    tv_status.setText("审核驳回");
                    btn_submit.setVisibility(View.VISIBLE);
                    tv_reason.setVisibility(View.VISIBLE);
                    // The remark is appended straight after the label, so a remark "X" shows as
                    // 驳回原因X, and a null remark appears as the text null.
                    tv_reason.setText("驳回原因" + rowsBean.getAuditRemark());

                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarding lets the presenter cancel a request still pending when the screen closes.
        if(realNameDetailsPresenter!=null){
            realNameDetailsPresenter.onDestroy();
        }
    }
}
