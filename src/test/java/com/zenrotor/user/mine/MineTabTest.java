/*
 * Checks the Mine tab, opened by starting MainActivity with type 4, under Robolectric against a
 * StubServer started for each test. Logged out, the tests check that the wallet entry shows a
 * TipDialog leading to LoginActivity, that settings opens directly, and that the hotline asks for
 * confirmation, then for the call permission, then opens the dialer. Logged in through
 * StubSupport.loginAs before the activity starts, the member's name shows and each entry opens its
 * own screen. A last test posts an evaluation through EvaluateManager and reads it back in the
 * evaluations list. Clicks that start screens are read through open, which pops the next started
 * intent.
 */
package com.zenrotor.user.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.address.list.AddressListActivity;
import com.zenrotor.user.aftersales.list.AfterServiceActivity;
import com.zenrotor.user.collect.goods.ProductCollectionActivity;
import com.zenrotor.user.collect.shop.StoreCollectionActivity;
import com.zenrotor.user.complaint.ComplaintActivity;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.discountcoupons.list.DiscountCouponsListActivity;
import com.zenrotor.user.evaluate.EvaluateListActivity;
import com.zenrotor.user.flowerposter.FlowerposterActivity;
import com.zenrotor.user.help.details.HelpDetailsActivity;
import com.zenrotor.user.help.list.HelpCenterActivity;
import com.zenrotor.user.information.UserInformationActivity;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.offlineflowershop.OfflineFlowerShopActivity;
import com.zenrotor.user.order.evaluate.EvaluateItem;
import com.zenrotor.user.order.evaluate.EvaluateManager;
import com.zenrotor.user.order.list.MyOrderActivity;
import com.zenrotor.user.quickorder.shoppinglists.ShoppingListsActivity;
import com.zenrotor.user.real.add.AuthenticationActivity;
import com.zenrotor.user.set.SetActivity;
import com.zenrotor.user.wallet.details.MyWalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab (MainActivity's tab 4): the member, the entries and the hotlines, logged out and in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private static final String MEMBER = "13800000000";

    private StubServer server;
    /**
     * Set by openMine, which each test calls before reading any view.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openMine() {
        // type 4 makes MainActivity open on the Mine tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 4);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks an entry and answers the screen it opened. */
    private String open(int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A null means the click started no screen; for a guest the wallet entry shows a tip
        // dialog instead.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutEntriesAskForLoginFirst() {
        openMine();
        assertEquals("登录/注册", text(R.id.tv_name));
        // The hotlines come from the server, so the wait covers their load; the customer phone
        // shows masked.
        waitUntil(() -> text(R.id.tv_national_customer_service_hotline).equals("全国客服电话：400-800-1314"));
        assertEquals("售后监督电话：400-800-1315", text(R.id.tv_after_sales_supervision_hotline));
        assertEquals("400-****0000", text(R.id.tv_customer_phone));

        // For a guest the wallet entry starts nothing and shows the login tip. Confirming the tip
        // opens LoginActivity and closes it.
        assertEquals(null, open(R.id.btn_wallet));
        TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.confirm_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(tip.isShowing());
        assertEquals(SetActivity.class.getName(), open(R.id.btn_set));

        // Calling the hotline first asks for confirmation; confirming it requests CALL_PHONE with
        // MineFragment's request code.
        activity.findViewById(R.id.btn_call_phone_national_customer_service).performClick();
        AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MineFragment.REQUEST_CODE_CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric shows no permission prompt, so the grant is recorded on the application and
        // the result is delivered to the activity by hand. A new confirmation dialog must then
        // show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(MineFragment.REQUEST_CODE_CALL_PHONE, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog granted = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(granted != asked && granted.isShowing());
        granted.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // Confirming again starts ACTION_DIAL with the national hotline as a tel: URI, so the
        // dialer opens with the number instead of placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1314", dial.getDataString());
    }

    @Test
    public void loggedInShowsTheMemberAndOpensEachEntry() {
        StubSupport.loginAs(server, MEMBER);
        openMine();
        // The member name arrives from the server after the tab starts, hence the wait.
        waitUntil(() -> text(R.id.tv_name).equals("花友0000"));
        // Each row pairs an entry's view id with the screen it must open. Three entries share
        // HelpDetailsActivity, and two share MyOrderActivity.
        Object[][] entries = {
                {R.id.btn_my_information, UserInformationActivity.class},
                {R.id.btn_show_all_order, MyOrderActivity.class},
                {R.id.btn_obligation, MyOrderActivity.class},
                {R.id.btn_service, AfterServiceActivity.class},
                {R.id.btn_address, AddressListActivity.class},
                {R.id.btn_collection, ProductCollectionActivity.class},
                {R.id.btn_store_collection, StoreCollectionActivity.class},
                {R.id.btn_wallet, MyWalletActivity.class},
                {R.id.btn_offline_shop, OfflineFlowerShopActivity.class},
                {R.id.btn_my_promotion, FlowerposterActivity.class},
                {R.id.btn_my_level, HelpDetailsActivity.class},
                {R.id.btn_help, HelpCenterActivity.class},
                {R.id.btn_trade_rule, HelpDetailsActivity.class},
                {R.id.btn_after_sale, HelpDetailsActivity.class},
                {R.id.btn_discount_coupons, DiscountCouponsListActivity.class},
                {R.id.btn_frequent_purchase_list, ShoppingListsActivity.class},
                {R.id.btn_complaint, ComplaintActivity.class},
                {R.id.btn_evaluate, EvaluateListActivity.class},
                {R.id.btn_real_name, AuthenticationActivity.class},
        };
        // The loop waits until btn_real_name has a listener before clicking any entry.
        waitUntil(() -> activity.findViewById(R.id.btn_real_name).hasOnClickListeners());
        for (Object[] entry : entries) {
            assertEquals(((Class<?>) entry[1]).getName(), open((Integer) entry[0]));
        }
        // Clicked again to read the extras of the intent it starts: the obligation entry passes
        // type 1 to the order list.
        activity.findViewById(R.id.btn_obligation).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        activity.findViewById(R.id.btn_my_level).performClick(); // help 132 is the grade standard
        // Building the help page from the started intent checks that it loads the grade standard
        // text.
        HelpDetailsActivity level = Robolectric.buildActivity(HelpDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitUntil(() -> level.<TextView>findViewById(R.id.x5webview).getText().toString().startsWith("鲜花等级标准"));
    }

    @Test
    public void anEvaluatedOrderIsListedInMyEvaluations() {
        StubSupport.loginAs(server, MEMBER);
        // An evaluation with score 4.5 for one item of the order is posted for the logged-in
        // member before the list opens.
        EvaluateItem item = new EvaluateItem("20261208000002-1", 4.5f, "花很新鲜", null);
        StubSupport.await(new EvaluateManager().setAddEvaluate(Collections.singletonList(item), "20261208000002"));
        EvaluateListActivity evaluations = Robolectric.buildActivity(EvaluateListActivity.class).setup().get();
        RecyclerView list = evaluations.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Laid out by hand so the RecyclerView creates the row read below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The row shows the evaluation's grade as B, next to the member's name.
        assertEquals("B级", ((TextView) list.getChildAt(0).findViewById(R.id.tv_product_grade)).getText().toString());
        assertEquals("花友0000", ((TextView) list.getChildAt(0).findViewById(R.id.tv_seller_name)).getText().toString());
    }
}
