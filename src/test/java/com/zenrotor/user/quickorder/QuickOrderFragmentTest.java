/*
 * Exercises MainActivity's quick order tab under Robolectric against a StubServer started before
 * each test and stopped after it. Most tests log in as PHONE and open the tab with extra type 2.
 * They then open the goods picker bottom sheet, search a keyword, pick a category and type a
 * quantity to add it to a local selection. Results are checked in the fragment's views, in toasts,
 * in the stored selection and in the server's JSON data, where cart and commonLists are keyed by
 * phone. The helpers lay lists out before clicking rows, because view holders exist only after a
 * layout.
 */
package com.zenrotor.user.quickorder;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.dialog.AddListNameDialog;
import com.zenrotor.user.dialog.TipDialog;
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

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick order tab (MainActivity tab 2), through the real screen, presenter and network code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderFragmentTest {

    /**
     * This phone is both the login and the key under which the server's data holds this member's
     * cart and saved lists.
     */
    static final String PHONE = "13800000002";

    private StubServer server;
    private MainActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it.
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openTab() {
        // Extra type 2 opens the quick order tab, whose fragment is then the one in
        // main_container.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 2);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        root = activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        StubSupport.settle();
    }

    private BottomSheetDialog openPicker() {
        // The click shows the picker as the latest dialog. Waiting for hot sales rows means its
        // first request has answered before anything in it is used.
        root.findViewById(R.id.btn_select_goods).performClick();
        BottomSheetDialog picker = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> itemCount(picker, R.id.rv_hot_sales) > 0);
        return picker;
    }

    /** Types a keyword into the picker, searches, and picks the category at that place. */
    private void pick(String keyword, int position) {
        // The search uses the IME search action, the same path as the keyboard's key.
        BottomSheetDialog picker = openPicker();
        EditText search = picker.findViewById(R.id.et_search);
        search.setText(keyword);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for more rows than position, so the row at position exists, then clicks the whole
        // row (child id 0).
        waitUntil(() -> itemCount(picker, R.id.rv_search_list) > position);
        clickItem(picker.findViewById(R.id.rv_search_list), position, 0);
        // The average price label gains its prefix once the chosen category's details reach the
        // fragment, so later reads see loaded values.
        waitUntil(() -> text(R.id.tv_averageprice).startsWith("均价:"));
    }

    private void addToSelection(String num) {
        ((EditText) root.findViewById(R.id.ed_num)).setText(num);
        // The quantity is set before the click. settle follows so that toasts and the saved
        // selection can be checked.
        root.findViewById(R.id.btn_add_cache).performClick();
        StubSupport.settle();
    }

    static int itemCount(Dialog dialog, int id) {
        RecyclerView list = dialog.findViewById(id);
        // A missing adapter counts as 0, so waits can begin before the list is filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void clickItem(RecyclerView list, int position, int childId) {
        // An exact 1080 by 4000 measure plus a layout makes the holder at position exist. A
        // childId of 0 clicks the whole row, and any other id clicks that child of the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? item : item.findViewById(childId)).performClick();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<SelectProductList> selection() {
        // Reads the selection from the local store rather than the screen, so the checks cover
        // what was kept.
        return new SelectProductListManager(RuntimeEnvironment.getApplication()).getAll();
    }

    @Test
    public void keywordGivesSuggestionsAndMatchingCategories() {
        StubSupport.loginAs(server, PHONE);
        openTab();
        BottomSheetDialog picker = openPicker();
        // Five suggested keywords are shown. Clicking the first fills the search box with it and
        // gives two categories.
        assertEquals(5, itemCount(picker, R.id.rv_hot_sales));
        // a suggested keyword searches the categories
        clickItem(picker.findViewById(R.id.rv_hot_sales), 0, 0);
        waitUntil(() -> itemCount(picker, R.id.rv_search_list) == 2);
        assertEquals("玫瑰", ((EditText) picker.findViewById(R.id.et_search)).getText().toString());
        // a typed keyword too
        EditText search = picker.findViewById(R.id.et_search);
        search.setText("百合");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> itemCount(picker, R.id.rv_search_list) == 1);
    }

    @Test
    public void pickProductsAndQuantitiesWithStockAndAveragePrice() {
        StubSupport.loginAs(server, PHONE);
        openTab();
        // The first rose category opens on its default grade, with average 2.50 and stock 300.
        pick("玫瑰", 0);
        assertEquals("红玫瑰 卡罗拉", text(R.id.tv_select_hua_name));
        assertEquals("均价:2.50", text(R.id.tv_averageprice));
        assertEquals("库存:300", text(R.id.tv_stock));
        // another grade: its own stock and price
        root.findViewById(R.id.tv_grade_two).performClick();
        waitUntil(() -> text(R.id.tv_stock).equals("库存:500"));
        assertEquals("均价:1.80", text(R.id.tv_averageprice));
        addToSelection("5");

        pick("康乃馨", 0);
        addToSelection("3");
        // the same product, grade and preference again: its own line grows
        pick("康乃馨", 0);
        addToSelection("2");

        List<SelectProductList> chosen = selection();
        assertEquals(2, chosen.size());
        // The store's order is not relied on. The line with categoryId 101 is the roses, and index
        // 1 - roses is the carnation line, where 3 + 2 = 5 ends up as one line rather than two.
        int roses = chosen.get(0).getCategoryId() == 101L ? 0 : 1;
        assertEquals("B", chosen.get(roses).getLevel());
        assertEquals(5, chosen.get(roses).getNum());
        assertEquals(5, chosen.get(1 - roses).getNum());
        // The fragment's own list shows the same two lines.
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void selectionGoesIntoTheCart() {
        StubSupport.loginAs(server, PHONE);
        openTab();
        // Position 1 of the rose search is the category found later in the server cart as
        // categoryId 102, level A, count 4.
        pick("玫瑰", 1);
        addToSelection("4");
        pick("向日葵", 0);
        addToSelection("2");
        pick("百合", 0);
        addToSelection("1");
        // the rows keep the order they were added in: the third shown is the lily, and deleting it leaves the other two
        RecyclerView rows = root.findViewById(R.id.rv_list);
        // Row 2 still shows the lily right after its delete click, and the count drops to 2 only
        // after waiting, so the removal finishes asynchronously.
        clickItem(rows, 2, R.id.btn_delete);
        assertEquals("香水百合 西伯利亚", ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name)).getText().toString());
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);

        // Clearing recorded intents makes the next one peeked the cart navigation.
        shadowOf(activity).clearNextStartedActivities();
        root.findViewById(R.id.btn_add_shopping_cart).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Type 3 asks for the cart tab. Building a fresh MainActivity from this intent confirms
        // that its current tab is 3.
        assertEquals(3, next.getIntExtra("type", -1));
        // this main screen finishes: a new one (not this one, reused) is left showing the cart
        assertTrue(activity.isFinishing());
        assertEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        assertEquals(3, Robolectric.buildActivity(MainActivity.class, next).setup().get().getCurrentTab());

        // Which cart line is category 102 is decided by its categoryId, since the line order is
        // not asserted.
        JsonArray cart = server.data.getAsJsonObject("cart").getAsJsonArray(PHONE);
        assertEquals(2, cart.size());
        JsonObject snow = cart.get(0).getAsJsonObject().get("categoryId").getAsLong() == 102
                ? cart.get(0).getAsJsonObject() : cart.get(1).getAsJsonObject();
        assertEquals(4, snow.get("count").getAsInt());
        assertEquals("A", snow.get("level").getAsString());
    }

    @Test
    public void quantityIsCheckedBeforeItJoinsTheSelection() {
        StubSupport.loginAs(server, PHONE);
        openTab();
        // Adding with nothing picked is refused with a toast.
        root.findViewById(R.id.btn_add_cache).performClick();
        StubSupport.settle();
        assertEquals("请选择鲜花", ShadowToast.getTextOfLatestToast());

        pick("百合", 0);
        addToSelection("");
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        // An empty quantity and a quantity of 41 are each refused with their own toast. After all
        // three attempts the selection is still empty.
        addToSelection("41");
        assertEquals("库存不足，请耐心等待商家补货！", ShadowToast.getTextOfLatestToast());
        assertTrue(selection().isEmpty());

        // With an empty selection the cart button shows the same toast as adding nothing, and the
        // server never gets a cart entry for PHONE.
        root.findViewById(R.id.btn_add_shopping_cart).performClick();
        StubSupport.settle();
        assertEquals("请选择鲜花", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.data.getAsJsonObject("cart").has(PHONE));
    }

    @Test
    public void guestIsAskedToLogIn() {
        // Without loginAs, the goods button shows a TipDialog instead of the picker.
        openTab();
        root.findViewById(R.id.btn_select_goods).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
    }

    @Test
    public void selectionIsSavedAsAShoppingListWithAName() {
        StubSupport.loginAs(server, PHONE);
        openTab();
        pick("玫瑰", 0);
        addToSelection("6");

        root.findViewById(R.id.btn_add_commonList).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        assertTrue(nameDialog instanceof AddListNameDialog);
        // Confirming with an empty name shows a toast and leaves the dialog open.
        nameDialog.findViewById(R.id.confirm_btn).performClick();
        StubSupport.settle();
        assertEquals("请输入清单名称", ShadowToast.getTextOfLatestToast());
        assertTrue(nameDialog.isShowing());

        ((EditText) nameDialog.findViewById(R.id.et_name)).setText("周一玫瑰");
        nameDialog.findViewById(R.id.confirm_btn).performClick();
        // The success toast marks the end of the save. The server's first list for PHONE then has
        // the typed name and a total of 6, the quantity added.
        waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = server.data.getAsJsonObject("commonLists").getAsJsonArray(PHONE).get(0).getAsJsonObject();
        assertEquals("周一玫瑰", saved.get("name").getAsString());
        assertEquals(6, saved.get("total").getAsInt());
    }
}
