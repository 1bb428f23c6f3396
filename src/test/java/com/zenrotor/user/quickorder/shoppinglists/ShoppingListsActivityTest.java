/*
 * Tests the saved shopping lists screen against a StubServer. Lists are saved by posting straight
 * to the server with OkHttp and the logged-in user's token. The screen is then opened, and its
 * RecyclerView is measured and laid out so rows can be read and clicked. The tests cover order and
 * row summaries, buying a list into the quick order selection, a flower without averagePrice,
 * deletion after confirmation, the empty state, and another member's lists. Every test calls
 * loginAs first, because saveList and the screen both use User's token.
 */
package com.zenrotor.user.quickorder.shoppinglists;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.quickorder.cache.SelectProductList;
import com.zenrotor.user.quickorder.cache.SelectProductListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved shopping lists (常购清单), through the real screen, presenter and network code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListsActivityTest {

    /**
     * The server's commonLists data is keyed by this phone, as deletingAListAsksThenRemovesIt
     * reads back.
     */
    private static final String PHONE = "13800000003";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Saves a list as the quick order tab does: POST commonList/add. */
    private void saveList(String name, String content) throws Exception {
        // This reads the token loginAs left in User and sends it as the raw Authorization header
        // value.
        String token = User.getInstance(RuntimeEnvironment.getApplication()).getToken();
        Request request = new Request.Builder()
                .url(server.url() + "/client/huaeb/mine/commonList/add")
                .header("Authorization", token)
                .post(RequestBody.create("{\"name\":\"" + name + "\",\"content\":" + content + "}",
                        MediaType.parse("application/json")))
                .build();
        // The response is closed by try-with-resources, and the body must contain code 200 for the
        // save to count.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":200"));
        }
    }

    /**
     * ROSES holds 2 flowers with num 6 and 2, so its row shows 2 kinds and a total of 6 + 2 = 8.
     * LILIES holds one flower with num 3.
     */
    private static final String ROSES = "[{\"averagePrice\":2.5,\"categoryId\":101,\"image\":\"\",\"level\":\"A\",\"name\":\"红玫瑰 卡罗拉\",\"norm\":\"50cm\",\"num\":6,\"preference\":1,\"stock\":300},"
            + "{\"averagePrice\":18,\"categoryId\":201,\"image\":\"\",\"level\":\"B\",\"name\":\"粉康乃馨\",\"norm\":\"20枝/扎\",\"num\":2,\"preference\":2,\"stock\":150}]";
    private static final String LILIES = "[{\"averagePrice\":45,\"categoryId\":301,\"image\":\"\",\"level\":\"A\",\"name\":\"香水百合 西伯利亚\",\"norm\":\"10枝/扎\",\"num\":3,\"preference\":1,\"stock\":40}]";

    private ShoppingListsActivity open(int rows) {
        ShoppingListsActivity activity = Robolectric.buildActivity(ShoppingListsActivity.class).setup().get();
        // The wait is for exactly the given number of rows, so extra or missing lists keep it
        // waiting.
        waitUntil(() -> list(activity).getAdapter().getItemCount() == rows);
        return activity;
    }

    private static RecyclerView list(ShoppingListsActivity activity) {
        return activity.findViewById(R.id.rv_list);
    }

    private static void clickRow(ShoppingListsActivity activity, int position, int childId) {
        RecyclerView list = list(activity);
        // The fixed 1080 by 4000 measure and layout create view holders for the visible rows.
        // Without them, findViewHolderForAdapterPosition returns null for a row that is not laid
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
    }

    @Test
    public void savedListsAreListedNewestFirst() throws Exception {
        StubSupport.loginAs(server, PHONE);
        saveList("周一玫瑰", ROSES);
        saveList("百合", LILIES);
        // LILIES is saved second but shows at position 0, so the newest list comes first. Position
        // 1 is ROSES, with 2 flowers and 8 bundles.
        ShoppingListsActivity activity = open(2);
        RecyclerView list = list(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("百合", ((android.widget.TextView) first.findViewById(R.id.tv_name)).getText().toString());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2种花材", ((android.widget.TextView) second.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("共采购8扎", ((android.widget.TextView) second.findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void openingAListPutsItIntoTheQuickOrderSelection() throws Exception {
        StubSupport.loginAs(server, PHONE);
        saveList("周一玫瑰", ROSES);
        ShoppingListsActivity activity = open(1);
        // Buying immediately must start MainActivity with type 2 and finish this screen. It must
        // also put both ROSES items into the selection, with their num adding up to 6 + 2 = 8.
        clickRow(activity, 0, R.id.btn_purchase_immediately);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", -1));
        assertTrue(activity.isFinishing());

        // The selection is read back through a new SelectProductListManager on the application
        // context.
        List<SelectProductList> chosen = new SelectProductListManager(RuntimeEnvironment.getApplication()).getAll();
        assertEquals(2, chosen.size());
        int total = chosen.get(0).getNum() + chosen.get(1).getNum();
        assertEquals(8, total);
    }

    @Test
    public void aFlowerWithoutAnAveragePriceStillShowsInTheSelection() throws Exception {
        StubSupport.loginAs(server, PHONE);
        // The replace removes LILIES' averagePrice field entirely, so the saved item has no such
        // key.
        saveList("百合", LILIES.replace("\"averagePrice\":45,", ""));
        ShoppingListsActivity activity = open(1);
        clickRow(activity, 0, R.id.btn_purchase_immediately);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The captured intent launches a real MainActivity. The rv_list of the fragment in
        // main_container must show the single lily row by name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView rows = main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView().findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("香水百合 西伯利亚", ((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void deletingAListAsksThenRemovesIt() throws Exception {
        StubSupport.loginAs(server, PHONE);
        saveList("周一玫瑰", ROSES);
        saveList("百合", LILIES);
        ShoppingListsActivity activity = open(2);
        // Row 0 is LILIES, the newest. Its delete click opens a dialog, and only the confirm
        // button removes the list, leaving "周一玫瑰" as the one entry in the server's data.
        clickRow(activity, 0, R.id.btn_delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 1);
        JsonArray left = server.data.getAsJsonObject("commonLists").getAsJsonArray(PHONE);
        assertEquals(1, left.size());
        assertEquals("周一玫瑰", left.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void noListsShowsTheEmptyPicture() {
        StubSupport.loginAs(server, PHONE);
        ShoppingListsActivity activity = Robolectric.buildActivity(ShoppingListsActivity.class).setup().get();
        // With nothing saved, the screen shows the no-data toast and the empty picture.
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_zanwei).getVisibility());
    }

    @Test
    public void anotherMembersListCannotBeOpened() throws Exception {
        StubSupport.loginAs(server, PHONE);
        saveList("周一玫瑰", ROSES);
        // The list is saved under PHONE, then a second phone logs in. The screen must show none of
        // the first member's lists.
        StubSupport.loginAs(server, "13800000004");
        ShoppingListsActivity activity = Robolectric.buildActivity(ShoppingListsActivity.class).setup().get();
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }
}
