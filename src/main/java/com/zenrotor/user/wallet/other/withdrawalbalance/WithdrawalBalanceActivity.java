/*
 * Runs the wallet withdrawal screen: it shows the current balance, lets the user pick a preset
 * amount or type one, asks for a payout account in a bottom dialog, then submits the request.
 * initView wires every view and creates the three presenters. onResume asks MyWalletPresenter for
 * wallet data, and onMyWallet writes the balance into tv_wallet_balance. The submit button parses
 * the typed amount and calls showDialogs, whose confirm button calls CashOutApplyPresenter.
 * onCashOutApply then reports the result and fetches the balance again. The balance text acts as
 * shared state for every "0.00" gate, and accountType carries the dialog choice to the request.
 */
package com.zenrotor.user.wallet.other.withdrawalbalance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.contact.CustomerServicePresenter;
import com.zenrotor.user.contact.CustomerServiceView;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.util.WeChatCustomerServiceUtil;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.view.DraggableImageView;
import com.zenrotor.user.wallet.details.MyWalletPresenter;
import com.zenrotor.user.wallet.details.MyWalletResult;
import com.zenrotor.user.wallet.details.MyWalletView;

import java.math.BigDecimal;

/**
 * 提现
 *
 */
public class WithdrawalBalanceActivity extends BaseActivity implements MyWalletView, CashOutApplyView, CustomerServiceView {

    /**
     * Root of the title bar; the inset adapter in initView rewrites its top and bottom padding.
     */
    private View titleView;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_wallet_balance;
    private EditText et_wallet_balance;
    private TextView btn_submit;
    /**
     * The eight preset buttons act as one single-choice group; each click listener restyles all
     * eight so that only one looks selected.
     */
    private TextView btn_one, btn_two, btn_three, btn_four, btn_five, btn_six, btn_seven, btn_eight;
    private TextView tv_tips,tv_tips2;
    private DraggableImageView btn_customer_service;
    /**
     * Holds the last preset amount tapped (50 to 400 in steps of 50). Submit reads the EditText,
     * not this field, so a value typed over a preset is what gets sent.
     */
    private int mWalletBalance = 0;
    /**
     * Starts at 0 and changes only when a row in the payment dialog is tapped. Because it is a
     * field, it keeps its value across dialogs, and confirm sends whatever value it holds at that
     * moment.
     */
    private int accountType = 0;//提现方式：1微信 2支付宝 3银行卡

    /**
     * Created in initView with this activity as both context and view. Results come back through
     * onMyWallet, onCashOutApply and onOperationService, and onDestroy releases all three.
     */
    private MyWalletPresenter myWalletPresenter;
    private CashOutApplyPresenter cashOutApplyPresenter;
    private CustomerServicePresenter customerServicePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because every findViewById call there needs the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_balance);
        initView();
    }

    /**
     * Looks up the views, registers every click listener, and creates the presenters. Only the
     * customer-service data is requested here; the balance request waits for onResume.
     */
    private void initView() {
        titleView = findViewById(R.id.ly_title);
        //白色底黑色字
        ImmersiveLayout.lightNavigationBar(this);
        ImmersiveLayout immersiveLayout = new ImmersiveLayout(this);
        // The adapter lambda receives the insets object and copies its top and bottom padding onto
        // the title bar; left and right stay 0.
        immersiveLayout.addAdapter(windowInsetsCompat -> titleView.setPadding(0, windowInsetsCompat.getPaddingTop(), 0, windowInsetsCompat.getPaddingBottom()));
        immersiveLayout.requestLayout();

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_wallet_balance = findViewById(R.id.tv_wallet_balance);
        et_wallet_balance = findViewById(R.id.et_wallet_balance);
        btn_submit = findViewById(R.id.btn_submit);
        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        btn_three = findViewById(R.id.btn_three);
        btn_four = findViewById(R.id.btn_four);
        btn_five = findViewById(R.id.btn_five);
        btn_six = findViewById(R.id.btn_six);
        btn_seven = findViewById(R.id.btn_seven);
        btn_eight = findViewById(R.id.btn_eight);
        tv_tips = findViewById(R.id.tv_tips);
        tv_tips2 = findViewById(R.id.tv_tips2);
        btn_customer_service = findViewById(R.id.btn_customer_service);//客服按钮

        //客服系列功能
        btn_customer_service.setBottomMargin(60);
        btn_customer_service.setLeftMargin(16);
        btn_customer_service.setRightMargin(16);
        btn_customer_service.setTopMargin(32);

        //标题栏
        tv_title.setText("提现");

        // Back arrow closes the activity without a result.
        iv_back.setOnClickListener(view -> finish());

        //提现50元
        btn_one.setOnClickListener(view -> {
            // The gate compares the displayed balance text with the literal string "0.00".
            // Example: with "0.00" shown, the tap shows the error and leaves the input and button
            // styles untouched; any other text lets the preset through.
            if ("0.00".equals(tv_wallet_balance.getText().toString())) {
                showErrTip("可提现余额不足！");
            } else {
                // The preset is written into the EditText as text (50 becomes "50"), and the field
                // stays editable afterwards.
                mWalletBalance = 50;
                et_wallet_balance.setText(mWalletBalance + "");
                // Selection styling: the chosen button gets tixz_yes and text #54A3FE, and the
                // other seven get tixz_no and #ff646464. Every listener below repeats all sixteen
                // calls with its own index, so adding or removing a button means editing all eight
                // listeners.
                btn_one.setBackgroundResource(R.drawable.tixz_yes);
                btn_two.setBackgroundResource(R.drawable.tixz_no);
                btn_three.setBackgroundResource(R.drawable.tixz_no);
                btn_four.setBackgroundResource(R.drawable.tixz_no);
                btn_five.setBackgroundResource(R.drawable.tixz_no);
                btn_six.setBackgroundResource(R.drawable.tixz_no);
                btn_seven.setBackgroundResource(R.drawable.tixz_no);
                btn_eight.setBackgroundResource(R.drawable.tixz_no);
                btn_one.setTextColor(Color.parseColor("#54A3FE"));
                btn_two.setTextColor(Color.parseColor("#ff646464"));
                btn_three.setTextColor(Color.parseColor("#ff646464"));
                btn_four.setTextColor(Color.parseColor("#ff646464"));
                btn_five.setTextColor(Color.parseColor("#ff646464"));
                btn_six.setTextColor(Color.parseColor("#ff646464"));
                btn_seven.setTextColor(Color.parseColor("#ff646464"));
                btn_eight.setTextColor(Color.parseColor("#ff646464"));
            }
        });
        //提现100元
        btn_two.setOnClickListener(view -> {
            // Same gate and styling as the 50 preset, with 100 as the amount and btn_two
            // highlighted.
            if ("0.00".equals(tv_wallet_balance.getText().toString())) {
                showErrTip("可提现余额不足！");
            } else {
                mWalletBalance = 100;
                et_wallet_balance.setText(mWalletBalance + "");
                btn_one.setBackgroundResource(R.drawable.tixz_no);
                btn_two.setBackgroundResource(R.drawable.tixz_yes);
                btn_three.setBackgroundResource(R.drawable.tixz_no);
                btn_four.setBackgroundResource(R.drawable.tixz_no);
                btn_five.setBackgroundResource(R.drawable.tixz_no);
                btn_six.setBackgroundResource(R.drawable.tixz_no);
                btn_seven.setBackgroundResource(R.drawable.tixz_no);
                btn_eight.setBackgroundResource(R.drawable.tixz_no);
                btn_one.setTextColor(Color.parseColor("#ff646464"));
                btn_two.setTextColor(Color.parseColor("#54A3FE"));
                btn_three.setTextColor(Color.parseColor("#ff646464"));
                btn_four.setTextColor(Color.parseColor("#ff646464"));
                btn_five.setTextColor(Color.parseColor("#ff646464"));
                btn_six.setTextColor(Color.parseColor("#ff646464"));
                btn_seven.setTextColor(Color.parseColor("#ff646464"));
                btn_eight.setTextColor(Color.parseColor("#ff646464"));
            }
        });
        //提现150元
        btn_three.setOnClickListener(view -> {
            // Same pattern for 150, with btn_three highlighted.
            if ("0.00".equals(tv_wallet_balance.getText().toString())) {
                showErrTip("可提现余额不足！");
            } else {
                mWalletBalance = 150;
                et_wallet_balance.setText(mWalletBalance + "");
                btn_one.setBackgroundResource(R.drawable.tixz_no);
                btn_two.setBackgroundResource(R.drawable.tixz_no);
                btn_three.setBackgroundResource(R.drawable.tixz_yes);
                btn_four.setBackgroundResource(R.drawable.tixz_no);
                btn_five.setBackgroundResource(R.drawable.tixz_no);
                btn_six.setBackgroundResource(R.drawable.tixz_no);
                btn_seven.setBackgroundResource(R.drawable.tixz_no);
                btn_eight.setBackgroundResource(R.drawable.tixz_no);
                btn_one.setTextColor(Color.parseColor("#ff646464"));
                btn_two.setTextColor(Color.parseColor("#ff646464"));
                btn_three.setTextColor(Color.parseColor("#54A3FE"));
                btn_four.setTextColor(Color.parseColor("#ff646464"));
                btn_five.setTextColor(Color.parseColor("#ff646464"));
                btn_six.setTextColor(Color.parseColor("#ff646464"));
                btn_seven.setTextColor(Color.parseColor("#ff646464"));
                btn_eight.setTextColor(Color.parseColor("#ff646464"));
            }
        });
        //提现200元
        btn_four.setOnClickListener(view -> {
            // Same pattern for 200, with btn_four highlighted.
            if ("0.00".equals(tv_wallet_balance.getText().toString())) {
                showErrTip("可提现余额不足！");
            } else {
                mWalletBalance = 200;
                et_wallet_balance.setText(mWalletBalance + "");
                btn_one.setBackgroundResource(R.drawable.tixz_no);
                btn_two.setBackgroundResource(R.drawable.tixz_no);
                btn_three.setBackgroundResource(R.drawable.tixz_no);
                btn_four.setBackgroundResource(R.drawable.tixz_yes);
                btn_five.setBackgroundResource(R.drawable.tixz_no);
                btn_six.setBackgroundResource(R.drawable.tixz_no);
                btn_seven.setBackgroundResource(R.drawable.tixz_no);
                btn_eight.setBackgroundResource(R.drawable.tixz_no);
                btn_one.setTextColor(Color.parseColor("#ff646464"));
                btn_two.setTextColor(Color.parseColor("#ff646464"));
                btn_three.setTextColor(Color.parseColor("#ff646464"));
                btn_four.setTextColor(Color.parseColor("#54A3FE"));
                btn_five.setTextColor(Color.parseColor("#ff646464"));
                btn_six.setTextColor(Color.parseColor("#ff646464"));
                btn_seven.setTextColor(Color.parseColor("#ff646464"));
                btn_eight.setTextColor(Color.parseColor("#ff646464"));
            }
        });
        //提现250元
        btn_five.setOnClickListener(view -> {
            // Same pattern for 250, with btn_five highlighted.
            if ("0.00".equals(tv_wallet_balance.getText().toString())) {
                showErrTip("可提现余额不足！");
            } else {
                mWalletBalance = 250;
                et_wallet_balance.setText(mWalletBalance + "");
                btn_one.setBackgroundResource(R.drawable.tixz_no);
                btn_two.setBackgroundResource(R.drawable.tixz_no);
                btn_three.setBackgroundResource(R.drawable.tixz_no);
                btn_four.setBackgroundResource(R.drawable.tixz_no);
                btn_five.setBackgroundResource(R.drawable.tixz_yes);
                btn_six.setBackgroundResource(R.drawable.tixz_no);
                btn_seven.setBackgroundResource(R.drawable.tixz_no);
                btn_eight.setBackgroundResource(R.drawable.tixz_no);
                btn_one.setTextColor(Color.parseColor("#ff646464"));
                btn_two.setTextColor(Color.parseColor("#ff646464"));
                btn_three.setTextColor(Color.parseColor("#ff646464"));
                btn_four.setTextColor(Color.parseColor("#ff646464"));
                btn_five.setTextColor(Color.parseColor("#54A3FE"));
                btn_six.setTextColor(Color.parseColor("#ff646464"));
                btn_seven.setTextColor(Color.parseColor("#ff646464"));
                btn_eight.setTextColor(Color.parseColor("#ff646464"));
            }
        });
        //提现300元
        btn_six.setOnClickListener(view -> {
            // Same pattern for 300, with btn_six highlighted.
            if ("0.00".equals(tv_wallet_balance.getText().toString())) {
                showErrTip("可提现余额不足！");
            } else {
                mWalletBalance = 300;
                et_wallet_balance.setText(mWalletBalance + "");
                btn_one.setBackgroundResource(R.drawable.tixz_no);
                btn_two.setBackgroundResource(R.drawable.tixz_no);
                btn_three.setBackgroundResource(R.drawable.tixz_no);
                btn_four.setBackgroundResource(R.drawable.tixz_no);
                btn_five.setBackgroundResource(R.drawable.tixz_no);
                btn_six.setBackgroundResource(R.drawable.tixz_yes);
                btn_seven.setBackgroundResource(R.drawable.tixz_no);
                btn_eight.setBackgroundResource(R.drawable.tixz_no);
                btn_one.setTextColor(Color.parseColor("#ff646464"));
                btn_two.setTextColor(Color.parseColor("#ff646464"));
                btn_three.setTextColor(Color.parseColor("#ff646464"));
                btn_four.setTextColor(Color.parseColor("#ff646464"));
                btn_five.setTextColor(Color.parseColor("#ff646464"));
                btn_six.setTextColor(Color.parseColor("#54A3FE"));
                btn_seven.setTextColor(Color.parseColor("#ff646464"));
                btn_eight.setTextColor(Color.parseColor("#ff646464"));
            }
        });
        //提现350元
        btn_seven.setOnClickListener(view -> {
            // Same pattern for 350, with btn_seven highlighted.
            if ("0.00".equals(tv_wallet_balance.getText().toString())) {
                showErrTip("可提现余额不足！");
            } else {
                mWalletBalance = 350;
                et_wallet_balance.setText(mWalletBalance + "");
                btn_one.setBackgroundResource(R.drawable.tixz_no);
                btn_two.setBackgroundResource(R.drawable.tixz_no);
                btn_three.setBackgroundResource(R.drawable.tixz_no);
                btn_four.setBackgroundResource(R.drawable.tixz_no);
                btn_five.setBackgroundResource(R.drawable.tixz_no);
                btn_six.setBackgroundResource(R.drawable.tixz_no);
                btn_seven.setBackgroundResource(R.drawable.tixz_yes);
                btn_eight.setBackgroundResource(R.drawable.tixz_no);
                btn_one.setTextColor(Color.parseColor("#ff646464"));
                btn_two.setTextColor(Color.parseColor("#ff646464"));
                btn_three.setTextColor(Color.parseColor("#ff646464"));
                btn_four.setTextColor(Color.parseColor("#ff646464"));
                btn_five.setTextColor(Color.parseColor("#ff646464"));
                btn_six.setTextColor(Color.parseColor("#ff646464"));
                btn_seven.setTextColor(Color.parseColor("#54A3FE"));
                btn_eight.setTextColor(Color.parseColor("#ff646464"));
            }
        });
        //提现400元
        btn_eight.setOnClickListener(view -> {
            // Same pattern for 400, with btn_eight highlighted.
            if ("0.00".equals(tv_wallet_balance.getText().toString())) {
                showErrTip("可提现余额不足！");
            } else {
                mWalletBalance = 400;
                et_wallet_balance.setText(mWalletBalance + "");
                btn_one.setBackgroundResource(R.drawable.tixz_no);
                btn_two.setBackgroundResource(R.drawable.tixz_no);
                btn_three.setBackgroundResource(R.drawable.tixz_no);
                btn_four.setBackgroundResource(R.drawable.tixz_no);
                btn_five.setBackgroundResource(R.drawable.tixz_no);
                btn_six.setBackgroundResource(R.drawable.tixz_no);
                btn_seven.setBackgroundResource(R.drawable.tixz_no);
                btn_eight.setBackgroundResource(R.drawable.tixz_yes);
                btn_one.setTextColor(Color.parseColor("#ff646464"));
                btn_two.setTextColor(Color.parseColor("#ff646464"));
                btn_three.setTextColor(Color.parseColor("#ff646464"));
                btn_four.setTextColor(Color.parseColor("#ff646464"));
                btn_five.setTextColor(Color.parseColor("#ff646464"));
                btn_six.setTextColor(Color.parseColor("#ff646464"));
                btn_seven.setTextColor(Color.parseColor("#ff646464"));
                btn_eight.setTextColor(Color.parseColor("#54A3FE"));
            }
        });

        //提交审核
        btn_submit.setOnClickListener(view -> {
            // Submit uses the same "0.00" text gate as the presets before it reads any input.
            if ("0.00".equals(tv_wallet_balance.getText().toString())) {
                showErrTip("可提现余额不足！");
            } else {
                // The amount comes from the EditText, whether a preset wrote it or the user typed
                // it. It is not compared with the displayed balance here.
                String wallet_balance = et_wallet_balance.getText().toString();
                // An empty input stops here and shows the same message as an unparsable one.
                if (TextUtils.isEmpty(wallet_balance)) {
                    showErrTip("请输入提现金额");
                } else {
                    BigDecimal money;
                    try {
                        // BigDecimal accepts forms like "50", "12.5" and "1e2". A signed value
                        // like "-5" or a zero like "0" also parses and goes on to the dialog; only
                        // text that throws NumberFormatException is rejected.
                        money = new BigDecimal(wallet_balance);
                    } catch (NumberFormatException e) {
                        showErrTip("请输入提现金额");
                        // The early return leaves the lambda so that showDialogs never runs with
                        // an unset money.
                        return;
                    }
                    //调用弹出框 选择提现到哪里去。
                    showDialogs(money);
                }
            }
        });

        //客服系列
        customerServicePresenter = new CustomerServicePresenter(this, this);
        customerServicePresenter.getOperationServiceData();

        cashOutApplyPresenter = new CashOutApplyPresenter(this, this);

        myWalletPresenter = new MyWalletPresenter(this, this);

    }

    /**
     * Builds a new Dialog with a freshly inflated pop_payment view on every call. Its listeners
     * capture money and write accountType, and confirm hands both to the cash-out presenter.
     */
    public void showDialogs(BigDecimal money) {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_payment, null);
        // Only the amount and the three account rows are filled or wired in code; the icons start
        // with whatever the layout declares.
        TextView tv_money = view.findViewById(R.id.tv_money);

        //微信
        RelativeLayout wx_rl = view.findViewById(R.id.wx_rl);
        ImageView iv_wx = view.findViewById(R.id.iv_wx);

        RelativeLayout zfb_rl = view.findViewById(R.id.zfb_rl);
        ImageView iv_zfb = view.findViewById(R.id.iv_zfb);

        RelativeLayout bank_rl = view.findViewById(R.id.bank_rl);
        ImageView iv_bank = view.findViewById(R.id.iv_bank);

        ImageView cancle_btn = view.findViewById(R.id.cancle_btn);
        TextView confirm_btn = view.findViewById(R.id.confirm_btn);


        // Shows money through BigDecimal.toString, so "12.50" stays "12.50" while "1e2" is
        // displayed as "1E+2".
        tv_money.setText("￥" + money);
        // Cancel only dismisses; accountType keeps any value a row tap already set.
        cancle_btn.setOnClickListener(view12 -> dialog.dismiss());

        // Each of the three rows marks its own icon with yigouxuan, resets the other two to
        // wgouxuan, and stores its code in accountType (1, 2 or 3).
        wx_rl.setOnClickListener(view13 -> {
            iv_wx.setImageResource(R.mipmap.yigouxuan);
            iv_zfb.setImageResource(R.mipmap.wgouxuan);
            iv_bank.setImageResource(R.mipmap.wgouxuan);
            accountType = 1;
        });

        // Second row: stores 2.
        zfb_rl.setOnClickListener(view13 -> {
            iv_wx.setImageResource(R.mipmap.wgouxuan);
            iv_zfb.setImageResource(R.mipmap.yigouxuan);
            iv_bank.setImageResource(R.mipmap.wgouxuan);
            accountType = 2;
        });

        // Third row: stores 3.
        bank_rl.setOnClickListener(view13 -> {
            iv_wx.setImageResource(R.mipmap.wgouxuan);
            iv_zfb.setImageResource(R.mipmap.wgouxuan);
            iv_bank.setImageResource(R.mipmap.yigouxuan);
            accountType = 3;
        });

        //确定按钮
        confirm_btn.setOnClickListener(view1 -> {
            // The dialog is dismissed before the check, so a blocked attempt leaves the user back
            // on the main screen with only the error tip.
            dialog.dismiss();
            // Real-name status comes from the User singleton. Only the value 0 blocks the request;
            // any other value sends accountType and the parsed money, and the reply arrives in
            // onCashOutApply.
            if (User.getInstance(getApplicationContext()).getRealNameStatus() == 0) {//0未实名
                showErrTip("请先实名认证,再来提现！");
            } else {
                cashOutApplyPresenter.setCashOutApply(accountType, money);
            }
        });

        dialog.setContentView(view);
        // Dialog.getWindow can return null, so all window sizing is skipped in that case and the
        // dialog still shows.
        Window window = dialog.getWindow();
        if (window != null) {
            //设置弹出框加载的位置
            window.setGravity(Gravity.BOTTOM);
            //设置弹出框左右顶天立地
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // Full-width, content-height attributes make the dialog span the screen bottom,
            // matching the zero decor padding above.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // show is called after setContentView and the window attributes, so the dialog first
        // appears already laid out as a bottom sheet.
        dialog.show();
    }

    /**
     * The balance is requested every time the screen comes to the front, not only on first
     * creation, so returning from another screen refreshes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //请求json
        myWalletPresenter.getWalletInfoDetails();
    }

    @Override
    public void onMyWallet(MyWalletResult mWalletResult) {
        // A null result or null data leaves the previously shown balance text unchanged.
        if (mWalletResult != null) {
            if (mWalletResult.getData() != null) {
                // The balance is turned into text by string concatenation, and that exact text is
                // what every "0.00" gate in initView compares against.
                tv_wallet_balance.setText(mWalletResult.getData().getBalance() + "");
            }
        }
    }

    /**
     * Launches this activity from any Context with no extras; nothing in this screen reads Intent
     * data.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WithdrawalBalanceActivity.class);
        // If context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK, and this Intent
        // does not set it.
        context.startActivity(starter);
    }

    @Override
    public void onCashOutApply(CashOutApplyResult withdrawalResult) {
        // A non-null data object counts as success. The message is then shown (concatenation turns
        // a null message into "null"), and the balance is fetched again so the display follows the
        // deduction.
        if (withdrawalResult != null && withdrawalResult.getData() != null) {
            showErrTip(withdrawalResult.getMsg() + "");
            myWalletPresenter.getWalletInfoDetails();
        } else {
            // A null result or null data both lead to the same generic failure text, with no
            // balance refresh.
            showErrTip("提现申请失败");
        }
    }

    @Override
    public void onOperationService(OperationServiceResult serviceResult) {
        // The customer-service listener is installed only for code 200; otherwise the button keeps
        // no listener from this screen.
        if (serviceResult != null) {
            if (serviceResult.getCode() == 200) {
                // The WeChat corp id and customer-service URL are read at install time and
                // captured by the lambda, so later taps reuse them.
                btn_customer_service.setOnClickListener(view -> WeChatCustomerServiceUtil.goWeChatCustomerService(WithdrawalBalanceActivity.this
                        , serviceResult.getData().getWechatCropId()
                        , serviceResult.getData().getWechatKfUrl()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // All three presenters are created unconditionally in initView, so each one is non-null
        // here and is released after the superclass teardown.
        super.onDestroy();
        myWalletPresenter.onDestroy();
        cashOutApplyPresenter.onDestroy();
        customerServicePresenter.onDestroy();
    }
}
