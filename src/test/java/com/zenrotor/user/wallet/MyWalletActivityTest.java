/*
 * Opens the wallet screen with a "title" extra and checks the amounts and bound-account labels it
 * reads from the server. It then clicks each row and button to see which screen each one starts.
 * Every test starts its own StubServer and logs in as the shared member. The bind rows go through
 * a confirmation dialog before starting a screen. Changes made to the server's wallet data are
 * picked up again after the controller is paused and resumed.
 */
package com.zenrotor.user.wallet;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenrotor.stub.LoginRoutes;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.accountandsecurity.bind.BindAlipayActivity;
import com.zenrotor.user.accountandsecurity.unbind.UnbindWeChatActivity;
import com.zenrotor.user.bankcard.AddBankcardActivity;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.wallet.billdetailb.BillDetailsListActivity;
import com.zenrotor.user.wallet.details.MyWalletActivity;
import com.zenrotor.user.wallet.withdrawalbalance.WithdrawalBalanceActivity;
import com.zenrotor.user.wallet.withdrawalrecord.WithdrawalRecordListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.wallet.WalletTestSupport.MEMBER;
import static com.zenrotor.user.wallet.WalletTestSupport.latestDialog;
import static com.zenrotor.user.wallet.WalletTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My wallet: balances and bound accounts, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns only the activity; a test that needs to pause and resume uses controller() instead.
     */
    static MyWalletActivity open() {
        return controller().get();
    }

    private static ActivityController<MyWalletActivity> controller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class);
        // The title arrives by intent, and the test checks that tv_title shows it.
        intent.putExtra("title", "我的钱包");
        return Robolectric.buildActivity(MyWalletActivity.class, intent).setup();
    }

    /**
     * Clicks the view and returns the class name of the screen it started. getNextStartedActivity
     * removes that intent, so each call sees only its own click.
     */
    private String next(MyWalletActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void balancesAndBoundAccountsAndTheScreensItOpens() {
        StubSupport.loginAs(server, MEMBER);
        // A type 3 social entry is added before opening, so WeChat shows as bound while Alipay,
        // which has no entry, does not.
        JsonObject wechat = new JsonObject();
        wechat.addProperty("type", 3);
        LoginRoutes.member(server, MEMBER).getAsJsonArray("social").add(wechat);

        MyWalletActivity activity = open();
        assertEquals("我的钱包", text(activity, R.id.tv_title));
        // The balance reaching 300.00 marks the server's answer as applied, so the other fields
        // are read straight after.
        waitUntil(() -> "300.00".equals(text(activity, R.id.tv_balance)));
        assertEquals("300.00", text(activity, R.id.tv_can_withdraw));
        assertEquals("0.00", text(activity, R.id.tv_withdrawing));
        assertEquals("已绑定", text(activity, R.id.tv_bind_wechat));
        assertEquals("未绑定", text(activity, R.id.tv_bind_alipay));

        assertEquals(BillDetailsListActivity.class.getName(), next(activity, R.id.rl_wallet_details));
        assertEquals(WithdrawalBalanceActivity.class.getName(), next(activity, R.id.btn_go_withdraw_money));
        assertEquals(WithdrawalRecordListActivity.class.getName(), next(activity, R.id.rl_withdraw_record_list));
        assertEquals(AddBankcardActivity.class.getName(), next(activity, R.id.rl_bank_card));

        // WeChat is bound: its row asks to unbind; Alipay is not: its row asks to bind, with the member
        StubSupport.settle();
        // Because WeChat is bound, clicking its row and confirming the dialog is expected to start
        // the unbind screen.
        activity.findViewById(R.id.btn_bind_wechat).performClick();
        latestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent unbind = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnbindWeChatActivity.class.getName(), unbind.getComponent().getClassName());
        activity.findViewById(R.id.btn_bind_alipay).performClick();
        latestDialog().findViewById(R.id.confirm_btn).performClick();
        // The Alipay confirmation starts BindAlipayActivity with the member in the serializable
        // "mBean" extra, which is checked by its phone.
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindAlipayActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(MEMBER, ((MineResult) bind.getSerializableExtra("mBean")).data.phone);
    }

    @Test
    public void aBalanceNowWithdrawingLeavesNothingToWithdraw() {
        StubSupport.loginAs(server, MEMBER);
        ActivityController<MyWalletActivity> controller = controller();
        MyWalletActivity activity = controller.get();
        waitUntil(() -> "300.00".equals(text(activity, R.id.tv_can_withdraw)));

        // Edits the member's wallet directly on the server, moving 300.00 out of balance and into
        // inWithdrawalBalance.
        JsonObject wallet = server.data.getAsJsonObject("wallets").getAsJsonObject(MEMBER);
        wallet.addProperty("balance", 0);
        wallet.addProperty("inWithdrawalBalance", new java.math.BigDecimal("300.00"));
        // Pausing and resuming makes the screen load the wallet again. The wait ends when the
        // withdrawing amount shows 300.00, and the amount that can be withdrawn must then be 0.00.
        controller.pause().resume();
        waitUntil(() -> "300.00".equals(text(activity, R.id.tv_withdrawing)));
        assertEquals("0.00", text(activity, R.id.tv_can_withdraw));
    }
}
