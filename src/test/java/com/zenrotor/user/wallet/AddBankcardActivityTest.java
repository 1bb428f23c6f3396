/*
 * Fills in the add-bank-card form, logged in as the shared wallet member with a fresh StubServer,
 * and checks the validation toasts and the card the server stores. type() sets all three fields
 * and presses submit in one call, so each attempt replaces the previous input. A bad name or card
 * number leaves the screen open, and a good card finishes it.
 */
package com.zenrotor.user.wallet;

import android.widget.TextView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.bankcard.AddBankcardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.wallet.WalletTestSupport.MEMBER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Add a bank card (opened from the wallet): the member's card is kept; an empty name or a wrong number is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddBankcardActivityTest {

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

    /**
     * Sets the holder name, card number and bank name, then clicks submit. The caller settles or
     * waits afterwards.
     */
    private static void type(AddBankcardActivity activity, String name, String number, String bank) {
        ((TextView) activity.findViewById(R.id.et_name)).setText(name);
        ((TextView) activity.findViewById(R.id.et_card_number)).setText(number);
        ((TextView) activity.findViewById(R.id.et_bank_name)).setText(bank);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void aCardIsAddedAndAWrongOneRefused() {
        AddBankcardActivity activity = Robolectric.buildActivity(AddBankcardActivity.class).setup().get();
        assertEquals("添加银行卡", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The holder name is empty but the number looks valid, so only the name check is expected
        // to fire.
        type(activity, "", "6222020200112233445", "工商银行");
        StubSupport.settle();
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
        // The name now passes, and a four-digit number is expected to fail the card-number check.
        type(activity, "张三", "6222", "工商银行");
        StubSupport.settle();
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may close the screen.
        assertFalse(activity.isFinishing());

        type(activity, "张三", "6222020200112233445", "工商银行");
        // Waits for the screen to finish, which follows the server accepting the card.
        waitUntil(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6222020200112233445", server.data.getAsJsonObject("bankCards").getAsJsonArray(MEMBER)
                .get(0).getAsJsonObject().get("cardNumber").getAsString());
        // Exactly one card is stored for the member, so neither refused attempt left a card on the
        // server.
        assertTrue(server.data.getAsJsonObject("bankCards").getAsJsonArray(MEMBER).size() == 1);
    }
}
