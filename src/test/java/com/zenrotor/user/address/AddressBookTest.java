/*
 * Drives the address screens through Robolectric against a StubServer that setUp starts and signs
 * MEMBER into, and that tearDown stops, so every test expects the seeded 张三 and 李四. Screens are
 * built with Robolectric.buildActivity and their views are clicked directly. Network answers are
 * awaited by polling with waitUntil, which also runs the main looper that delivers them. The
 * static helpers row, text and waitForNames are shared with AddressPickTest. The add, edit and
 * refusal tests reopen the list through list() to check what the server kept, instead of trusting
 * the screen that made the change.
 */
package com.zenrotor.user.address;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.address.add.AddManager;
import com.zenrotor.user.address.add.NewAddAddressActivity;
import com.zenrotor.user.address.edit.EditAddressActivity;
import com.zenrotor.user.address.list.AddressListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book: list with the default marked, set default, delete, add, edit; against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /** The seeded member: 张三 (default, 呈贡区) and 李四 (云岩区). */
    static final String MEMBER = "13800000001";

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
     * Returns null while the position has no bound view holder; waitForNames reads null as not
     * ready yet rather than failing.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows exactly these names, in this order. */
    static RecyclerView waitForNames(android.app.Activity screen, String... names) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        waitUntil(() -> {
            // The count check makes the match exact: a list showing 张三, 李四 and one more row does
            // not satisfy a wait for 张三 and 李四.
            if (list.getAdapter().getItemCount() != names.length) {
                return false;
            }
            for (int i = 0; i < names.length; i++) {
                View row = row(list, i);
                if (row == null || !names[i].equals(text(row, R.id.tv_name))) {
                    return false;
                }
            }
            return true;
        });
        return list;
    }

    /**
     * Polls because the toast appears only when the network answer is handled on the main looper,
     * which waitUntil runs.
     */
    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Each call builds a fresh list screen through its whole lifecycle. The screen loads its rows
     * from the server, so callers wait with waitForNames before they read them.
     */
    private AddressListActivity list() {
        return Robolectric.buildActivity(AddressListActivity.class).setup().get();
    }

    @Test
    public void listMarksTheDefaultAndAnotherCanBeMadeDefault() {
        AddressListActivity screen = list();
        RecyclerView list = waitForNames(screen, "张三", "李四");
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_default).getVisibility());
        assertTrue(text(row(list, 1), R.id.tv_address).contains("贵州省贵阳市云岩区中华北路 100 号"));

        // Clicking the second row's cb_default makes 李四 the default. The server's new order then
        // puts the default first, 李四 before 张三, and tv_default moves to the top row.
        row(list, 1).findViewById(R.id.cb_default).performClick();
        waitForNames(screen, "李四", "张三");
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_default).getVisibility());
    }

    @Test
    public void deleteAfterConfirming() {
        AddressListActivity screen = list();
        RecyclerView list = waitForNames(screen, "张三", "李四");
        // Delete only asks for confirmation. Nothing is removed until the dialog's confirm_btn is
        // clicked, after which the toast and the one-row list are awaited.
        row(list, 1).findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_btn).performClick();
        waitForToast("删除成功");
        waitForNames(screen, "张三");
    }

    @Test
    public void addWithRegionFromThePicker() {
        NewAddAddressActivity add = Robolectric.buildActivity(NewAddAddressActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13700000003");
        add.findViewById(R.id.ll_province).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView provinces = picker.findViewById(R.id.lv_province);
        // Entries are chosen by index: position 1 in lv_province and position 1 in lv_area give
        // the entries named in the line comments.
        provinces.performItemClick(null, 1, 1);          // 贵州省
        ListView areas = picker.findViewById(R.id.lv_area);
        areas.performItemClick(null, 1, 1);              // 贵阳市 观山湖区
        picker.findViewById(R.id.btn_confirm).performClick();
        // Confirming closes the picker and fills three separate views for province, city and area,
        // which the assertions read one by one.
        assertFalse(picker.isShowing());
        assertEquals("贵州省", ((TextView) add.findViewById(R.id.tv_province)).getText().toString());
        assertEquals("贵阳市", ((TextView) add.findViewById(R.id.tv_province_city)).getText().toString());
        assertEquals("观山湖区", ((TextView) add.findViewById(R.id.tv_province_area)).getText().toString());
        ((EditText) add.findViewById(R.id.ed_address)).setText("金阳南路 6 号");

        add.findViewById(R.id.btn_submit).performClick();
        // The test waits for the screen to finish before it builds a new list, which gives the
        // submit time to reach the server.
        waitUntil(add::isFinishing);

        // The new address lands between 张三 and 李四. Its tv_address joins province, city, area and
        // detail with no separator.
        RecyclerView list = waitForNames(list(), "张三", "王五", "李四");
        assertTrue(text(row(list, 1), R.id.tv_address).contains("贵州省贵阳市观山湖区金阳南路 6 号"));
    }

    @Test
    public void emptyOrWrongPhoneIsRefused() {
        NewAddAddressActivity add = Robolectric.buildActivity(NewAddAddressActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        // With a name but no phone, submit stops at the phone check. The seven-digit 1370000 is
        // then refused as a malformed number.
        add.findViewById(R.id.btn_submit).performClick();
        waitForToast("请输入手机号");

        ((EditText) add.findViewById(R.id.ed_phone)).setText("1370000");
        add.findViewById(R.id.btn_submit).performClick();
        waitForToast("请输入正确手机号码");
        // Both refusals leave the screen open, and the reopened list still has only the two seeded
        // rows, so nothing reached the server.
        assertFalse(add.isFinishing());
        waitForNames(list(), "张三", "李四");
    }

    @Test
    public void editFromTheList() {
        AddressListActivity screen = list();
        RecyclerView list = waitForNames(screen, "张三", "李四");
        row(list, 1).findViewById(R.id.btn_edit).performClick();
        // The edit button starts EditAddressActivity instead of editing in place. The captured
        // intent builds the edit screen, so that screen gets the extras the list put in.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditAddressActivity.class.getName(), intent.getComponent().getClassName());

        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
        EditText detail = edit.findViewById(R.id.ed_address);
        // The edit screen fills its fields from a server answer, so the detail text is awaited
        // before the name and area are read.
        waitUntil(() -> "中华北路 100 号".equals(detail.getText().toString()));
        assertEquals("李四", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("云岩区", ((TextView) edit.findViewById(R.id.tv_province_area)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_name)).setText("李四四");
        detail.setText("中华北路 200 号");
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(edit::isFinishing);

        // The edited row keeps its place as second, under the new name 李四四.
        list = waitForNames(list(), "张三", "李四四");
        assertTrue(text(row(list, 1), R.id.tv_address).contains("中华北路 200 号"));
    }

    @Test
    public void pullingUpLoadsTheLastPage() {
        for (int i = 0; i < 10; i++) {
            // Ten more addresses are added straight through AddManager, each one awaited before
            // the next. With the two seeded rows that makes 12.
            StubSupport.await(new AddManager().getNewAddress(0, "王" + i, "1370000000" + i, i + " 号", "观山湖区", "贵阳市", 26.6, 106.6, "贵州省"));
        }
        RecyclerView list = list().findViewById(R.id.rv_list);
        // The first page shows 10 of the 12 rows. The layout must return to RefreshState.None,
        // after the first load, before autoLoadMore is asked for more.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        waitUntil(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // Loading more brings in the remaining 2 rows for 12, and the layout must be idle again.
        waitUntil(() -> list.getAdapter().getItemCount() == 12 && refresh.getState() == RefreshState.None);
    }

    @Test
    public void addressBookNeedsLogin() {
        StubSupport.loginAs(server, MEMBER);
        // Clearing the server's tokens after login leaves the app holding a token the server no
        // longer knows, so the list request is refused.
        server.tokens.clear();
        AddressListActivity screen = list();
        // The refused load ends with img_zanwei visible and an empty adapter.
        waitUntil(() -> screen.findViewById(R.id.img_zanwei).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
