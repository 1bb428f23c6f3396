/*
 * Drives the inspect-before-selling list screen under Robolectric, against a StubServer that is
 * started fresh for each test and stopped after it. open() looks through the server's homeBanners
 * seed data for the screen's link. It hands that link to PageJudgmentUtil.onHomeCateGrid on a bare
 * host activity, builds the screen from the intent that call started, and waits until the four
 * seeded names appear. The first test runs category, sort, grade, colour, cart and product steps
 * in order, and each filter narrows the list the step before left. The second test checks that a
 * logged-out add only raises a login prompt.
 */
package com.zenrotor.user.cardarea;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.cardarea.inspectbeforeselling.list.InspectBeforeSellingActivity;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.util.PageJudgmentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.cardarea.CardareaViews.item;
import static com.zenrotor.user.cardarea.CardareaViews.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inspect before selling (cardarea/inspectbeforeselling/list), opened from its home banner, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CardareaInspectBeforeSellingTest {

    /**
     * Created anew in setUp for every test, so any edit one test makes to server.data never
     * reaches the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the server is always stopped.
        server.stop();
    }

    /**
     * This screen's rows carry their title in tv_good_name, where the zone screens use
     * tv_shop_name.
     */
    private static List<String> names(Activity a) {
        return CardareaViews.names(a, R.id.tv_good_name);
    }

    /** Opened as the home page's banner opens it: its link from the stand-in's seed data. */
    private InspectBeforeSellingActivity open() {
        // Stays null if no banner link contains the marker; if several match, the loop keeps the
        // last one.
        String link = null;
        for (JsonElement b : server.data.getAsJsonArray("homeBanners")) {
            if (b.getAsJsonObject().get("targetUrl").getAsString().contains("InspectBeforeSelling")) {
                link = b.getAsJsonObject().get("targetUrl").getAsString();
            }
        }
        // A plain Activity is enough as the host, because only the intent it records as started is
        // read afterwards.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageJudgmentUtil.onHomeCateGrid(home, link);
        // The intent PageJudgmentUtil started is reused as it is to build the screen, so whatever
        // extras the link set reach the screen.
        Intent started = shadowOf(home).getNextStartedActivity();
        InspectBeforeSellingActivity a = Robolectric.buildActivity(InspectBeforeSellingActivity.class, started).setup().get();
        // Loading is asynchronous, so waitUntil polls until the first category's four products are
        // shown in their default order.
        waitUntil(() -> names(a).equals(Arrays.asList("紫色勿忘我 A级", "白荔枝玫瑰 B级", "卡罗拉红玫瑰 A级", "白色郁金香 A级")));
        return a;
    }

    @Test
    public void categoriesColoursFiltersSortAddToCartAndProduct() {
        StubSupport.loginAs(server, "13800000027");
        InspectBeforeSellingActivity a = open();
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_sort)).getAdapter().getItemCount());

        item(a.findViewById(R.id.rv_sort), 2).performClick(); // 其他花材, newest first
        // Checking both the size and the first name keeps rows left over from the previous
        // category from satisfying the wait.
        waitUntil(() -> names(a).size() == 6 && names(a).get(0).equals("白色满天星 A级"));
        a.findViewById(R.id.ly_sort).performClick();
        popup(R.id.btn_price).performClick(); // cheapest first
        // These are the same six products, now in ascending price order.
        waitUntil(() -> names(a).equals(Arrays.asList("白色满天星 A级", "黄色向日葵 B级", "绿色桔梗 A级",
                "香槟洋桔梗 A级", "香水百合 A级", "蓝色绣球 A级")));
        a.findViewById(R.id.btn_selection_one).performClick(); // grade A
        // Grade A drops 白色满天星 A级 and 绿色桔梗 A级 as well, so the filter does not go by the name text;
        // the survivors keep the price order.
        waitUntil(() -> names(a).equals(Arrays.asList("香槟洋桔梗 A级", "香水百合 A级", "蓝色绣球 A级")));
        a.findViewById(R.id.ly_color).performClick();
        RecyclerView colours = (RecyclerView) popup(R.id.rv_color_selection);
        // The colour popup offers five choices.
        assertEquals(5, colours.getAdapter().getItemCount());
        item(colours, 0).performClick(); // 白色
        // Colour stacks on grade and sort, which leaves a single row.
        waitUntil(() -> names(a).equals(Arrays.asList("香水百合 A级")));

        item(a.findViewById(R.id.rv_list), 0).findViewById(R.id.btn_iv_add).performClick();
        TextView badge = a.findViewById(R.id.tv_cart_num);
        // The badge is polled because it only changes after the add's request returns.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));

        item(a.findViewById(R.id.rv_list), 0).findViewById(R.id.iv_head).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the clicked row's product id as a long extra named id.
        assertEquals(3008L, details.getLongExtra("id", 0));
        item(a.findViewById(R.id.rv_sort), 1).performClick(); // 康乃馨 has no white A: its rows go
        // settle() lets the category request finish before the check. No view holder at position 0
        // means the list is empty, because grade A and white still apply.
        StubSupport.settle();
        assertNull(((RecyclerView) a.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0));
    }

    @Test
    public void addingToTheCartLoggedOutAsksToLogInFirst() {
        // No loginAs call here, so the screen runs logged out.
        InspectBeforeSellingActivity a = open();
        View add = item(a.findViewById(R.id.rv_list), 0).findViewById(R.id.btn_iv_add);
        add.performClick();
        // The add raises a TipDialog rather than sending a request.
        TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
        assertEquals("你还未登录，先去登录吧！", tip.getContentTextView().getText().toString());
        assertEquals(View.VISIBLE, add.getVisibility()); // nothing added
    }
}
