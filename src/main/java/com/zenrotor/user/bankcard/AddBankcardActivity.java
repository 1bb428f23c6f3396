/*
 * Collects the holder name, card number and bank name, checks them in submit and posts them as
 * JSON. The response is parsed into a BaseBean, its message is shown, and the screen closes only
 * on code 200. The request runs on the io scheduler and reports back on the main thread. A loading
 * dialog covers it and is hidden on both outcomes. The subscription is kept so onDestroy can
 * cancel it.
 */
package com.zenrotor.user.bankcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.config.entity.BaseBean;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加银行卡：持卡人、卡号、开户行，提交 POST /client/member/mine/bankCard/add
 */
public class AddBankcardActivity extends BaseActivity {

    private EditText et_name, et_card_number, et_bank_name;
    private Subscription mSubscription;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddBankcardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing puts content under the system bars, so the root view pads itself by
        // their insets.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_add_bankcard);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        et_name = findViewById(R.id.et_name);
        et_card_number = findViewById(R.id.et_card_number);
        et_bank_name = findViewById(R.id.et_bank_name);
        TextView btn_submit = findViewById(R.id.btn_submit);
        tv_title.setText(R.string.tv_tjyhk);
        iv_back.setOnClickListener(v -> finish());
        btn_submit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = et_name.getText().toString().trim();
        // Spaces are removed everywhere, not just trimmed, so "6222 0000 1111 2222" becomes
        // sixteen digits and passes the check below.
        String cardNumber = et_card_number.getText().toString().replace(" ", "");
        String bankName = et_bank_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showErrTip(getString(R.string.tv_qsrckrxm));
            return;
        }
        // Only 12 to 19 digits pass. Letters, dashes or a 20-digit number show the tip and send
        // nothing.
        if (!cardNumber.matches("\\d{12,19}")) {
            showErrTip(getString(R.string.tv_qsrzqdyhkh));
            return;
        }
        if (TextUtils.isEmpty(bankName)) {
            showErrTip(getString(R.string.tv_qsrkhyh));
            return;
        }
        // Each key is a fixed string and each value a non-null string, so put has nothing here to
        // reject.
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
            obj.put("cardNumber", cardNumber);
            obj.put("bankName", bankName);
        } catch (Exception ignore) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/bankCard/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(obj)
                .setParser(json -> TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, BaseBean.class))
                .build();
        showLoading();
        mSubscription = NetworkEngine.getInstance().<BaseBean>request(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideLoading();
                    if (result == null) {
                        showErrTip(getString(R.string.tv_hqsjsb));
                        return;
                    }
                    // The server's message is shown for any non-null response, success or not.
                    // Only code 200 closes the screen.
                    showErrTip(result.getMsg());
                    if (result.getCode() == 200) {
                        finish();
                    }
                }, e -> {
                    hideLoading();
                    // Network and parsing failures end here, with the dialog hidden before the tip
                    // appears.
                    showErrTip(Constants.getFriendlyErrorMessage(e));
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops a pending response, so its callback does not run against a destroyed
        // activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
