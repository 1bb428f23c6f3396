/*
 * Exercises the withdraw screen and the withdrawal record list against a fresh StubServer, logged
 * in as the shared member who holds 300.00. realName sets the real-name status both on the server
 * and in User before the screen opens. open() waits for the balance and for all four amount
 * options to be laid out. withdraw() clicks an option, submits, picks Alipay in the sheet and
 * confirms. The tests follow one apply through to the record list and check the refusals for an
 * empty amount and for a member without real-name status.
 */
package com.zenrotor.user.wallet;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.stub.LoginRoutes;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.wallet.withdrawalbalance.WithdrawalBalanceActivity;
import com.zenrotor.user.wallet.withdrawalrecord.WithdrawalRecordListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.wallet.WalletTestSupport.MEMBER;
import static com.zenrotor.user.wallet.WalletTestSupport.latestDialog;
import static com.zenrotor.user.wallet.WalletTestSupport.shown;
import static com.zenrotor.user.wallet.WalletTestSupport.text;
import static org.junit.Assert.assertEquals;

/** Withdraw: the options and limits from cashOutConfig, the checks before applying, the apply and its record. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, MEMBER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The member as real-name authenticated (or not), on the server and as the app keeps it. */
    private void realName(int status) {
        // Both copies are set to the same value, so the test does not depend on which one the
        // screen reads.
        LoginRoutes.member(server, MEMBER).addProperty("realNameStatus", status);
        User.getInstance(RuntimeEnvironment.getApplication()).setRealNameStatus(status);
    }

    private WithdrawalBalanceActivity open() {
        WithdrawalBalanceActivity activity = Robolectric.buildActivity(WithdrawalBalanceActivity.class).setup().get();
        waitUntil(() -> "300.00".equals(text(activity, R.id.tv_wallet_balance)));
        RecyclerView options = activity.findViewById(R.id.rv_list);
        // All four option rows must be in the adapter and laid out as children, because withdraw()
        // clicks them by child position.
        waitUntil(() -> shown(options) == 4 && options.getChildCount() == 4);
        return activity;
    }

    /** Picks the option of the given position, submits, and in the sheet picks Alipay and confirms. */
    private void withdraw(WithdrawalBalanceActivity activity, int option) {
        RecyclerView options = activity.findViewById(R.id.rv_list);
        // option is a child index; position 1 is the 100 option that the sheet check below
        // expects.
        options.getChildAt(option).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        Dialog sheet = latestDialog();
        // The sheet must show ￥100 before Alipay is picked, so calling withdraw with any other
        // option fails here.
        assertEquals("￥100", ((TextView) sheet.findViewById(R.id.tv_money)).getText().toString());
        sheet.findViewById(R.id.zfb_rl).performClick();
        sheet.findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void anApplyIsRecordedAndListed() {
        realName(1);
        WithdrawalBalanceActivity activity = open();
        // The expected tips text gives a minimum of 10 and a maximum of 5000 per withdrawal.
        assertEquals("提现说明：单笔最低 10 元，最高 5000 元；1-3 个工作日到账。", text(activity, R.id.tv_tips));
        RecyclerView options = activity.findViewById(R.id.rv_list);
        assertEquals("100元", ((TextView) options.getChildAt(1).findViewById(R.id.tv_amount)).getText().toString());

        withdraw(activity, 1);
        // Picking an option fills the amount field with its value.
        assertEquals("100", text(activity, R.id.et_wallet_balance));
        waitUntil(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // 300.00 minus the 100 applied leaves 200.00 once the screen reloads the balance.
        waitUntil(() -> "200.00".equals(text(activity, R.id.tv_wallet_balance)));

        WithdrawalRecordListActivity records = Robolectric.buildActivity(WithdrawalRecordListActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_list);
        // The single apply gives exactly one record, shown as -￥100 with the status 待处理.
        waitUntil(() -> shown(list) == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("-￥100", ((TextView) row.findViewById(R.id.tv_substance)).getText().toString());
        assertEquals("待处理", ((TextView) row.findViewById(R.id.tv_withdrawal_status)).getText().toString());
    }

    @Test
    public void anEmptyAmountIsRefused() {
        realName(1);
        WithdrawalBalanceActivity activity = open();
        // With nothing picked or typed, the first check refuses the submit.
        activity.findViewById(R.id.btn_submit).performClick();
        StubSupport.settle();
        assertEquals("请输入或者选择提现金额", ShadowToast.getTextOfLatestToast());

        // a lone decimal point is no amount either
        ((TextView) activity.findViewById(R.id.et_wallet_balance)).setText(".");
        // A lone "." gets past the empty check but is then refused with a different toast.
        activity.findViewById(R.id.btn_submit).performClick();
        StubSupport.settle();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWithdrawalBeforeRealNameAuthenticationIsRefused() {
        // Status 0 here, while the other tests use 1; the test expects a withdrawal at 0 to be
        // refused.
        realName(0);
        WithdrawalBalanceActivity activity = open();
        withdraw(activity, 1);
        StubSupport.settle();
        assertEquals("请先实名认证再来提现", ShadowToast.getTextOfLatestToast());
        // The balance stays at 300.00 and, below, the record list shows its empty view, so nothing
        // was applied.
        assertEquals("300.00", text(activity, R.id.tv_wallet_balance));

        WithdrawalRecordListActivity records = Robolectric.buildActivity(WithdrawalRecordListActivity.class).setup().get();
        waitUntil(() -> records.findViewById(R.id.img_zanwei).getVisibility() == View.VISIBLE);
    }
}
