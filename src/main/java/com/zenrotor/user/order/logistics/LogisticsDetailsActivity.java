/*
 * Shows one shipment's tracking. The LogisticsResult passed through start() is read back from the
 * intent in initView. Its express number fills the header, next to a copy-to-clipboard action. Its
 * timeline list feeds a LogisticsInfoAdapter in a vertical RecyclerView. The screen is drawn edge
 * to edge, with the root view padded by the system bar insets.
 */
package com.zenrotor.user.order.logistics;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;

public class LogisticsDetailsActivity extends BaseActivity {

    private LogisticsResult logisticsResult = null;
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView rv_logistics;
    private TextView tv_order_odd;
    private TextView tv_copy;

    /**
     * Packs the result as an intent extra under the key "logisticsResult". initView reads it back
     * with getSerializableExtra under the same key, so both strings must stay equal.
     */
    public static void start(Context context, LogisticsResult logisticsResult) {
        Intent intent = new Intent(context, LogisticsDetailsActivity.class);
        intent.putExtra("logisticsResult", logisticsResult);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled before setContentView so the content is laid out behind the system bars; the
        // insets listener in initView then pads it back out.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_logistics_details);
        initView();

    }

    private void initView() {
        // Padding the root by the system bar insets keeps the title bar and list out from under
        // the status and navigation bars. Returning the insets unconsumed lets child views see
        // them too.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        logisticsResult = (LogisticsResult) getIntent().getSerializableExtra("logisticsResult");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rv_logistics = (RecyclerView) findViewById(R.id.rv_logistics);
        tv_order_odd = (TextView) findViewById(R.id.tv_order_odd);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_title.setText("物流信息");
        iv_back.setOnClickListener(v -> {
            finish();
        });
        String expressnum = logisticsResult.getData().getExpressnum();
        // With no express number the header shows a placeholder text instead. The copy button
        // below still copies the expressnum value captured here.
        if (expressnum!=null){
            tv_order_odd.setText(expressnum);
        }else{
            tv_order_odd.setText("暂无订单号");
        }

        tv_copy.setOnClickListener(v -> {
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("label", expressnum);
            myClipboard.setPrimaryClip(myClip);
            showErrTip("订单号已复制到剪切板");
        });

        rv_logistics.setLayoutManager(new LinearLayoutManager(this));
        final LogisticsInfoAdapter logisticsInfoAdapter = new LogisticsInfoAdapter(this, R.layout.item_logistics, logisticsResult.getData().getTimeline());
        rv_logistics.setAdapter(logisticsInfoAdapter);
    }
}
