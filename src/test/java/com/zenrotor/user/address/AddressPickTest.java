/*
 * Exercises three screens that return a choice. OrderingAddressSelectionActivity hands a picked
 * address back as an activity result, SelectaddActivity stores a region in User, and
 * TencentMapsActivity returns a place that NewAddAddressActivity turns into an address. setUp and
 * tearDown start, sign in and stop the StubServer as AddressBookTest does, and that class's row
 * and waitForNames helpers are reused. The map's result is passed back by hand with receiveResult,
 * because Robolectric does not deliver one activity's result to another.
 */
package com.zenrotor.user.address;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.address.add.NewAddAddressActivity;
import com.zenrotor.user.address.list.AddressListResult;
import com.zenrotor.user.address.map.TencentMapsActivity;
import com.zenrotor.user.address.selectadd.OrderingAddressSelectionActivity;
import com.zenrotor.user.address.selectadd.SelectaddActivity;
import com.zenrotor.user.config.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.address.AddressBookTest.row;
import static com.zenrotor.user.address.AddressBookTest.waitForNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking an address for an order, a region for the home page, and a place on the map. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, AddressBookTest.MEMBER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickAnAddressForAnOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderingAddressSelectionActivity.class).putExtra("mode", 22);
        OrderingAddressSelectionActivity screen = Robolectric.buildActivity(OrderingAddressSelectionActivity.class, intent).setup().get();
        RecyclerView list = waitForNames(screen, "张三", "李四");
        // Clicking root_view on the second row finishes the screen with RESULT_OK and puts that
        // row's AddressListResult.RowsBean under "address". The row's full address text is also
        // stored in User as the default address detail.
        row(list, 1).findViewById(R.id.root_view).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        AddressListResult.RowsBean picked = (AddressListResult.RowsBean) shadowOf(screen).getResultIntent().getSerializableExtra("address");
        assertEquals("李四", picked.getName());
        assertEquals("贵州省贵阳市云岩区中华北路 100 号", User.getInstance(screen).getDefaultAddressDetail());
    }

    @Test
    public void pickARegionForTheHomePage() {
        SelectaddActivity screen = Robolectric.buildActivity(SelectaddActivity.class).setup().get();
        RecyclerView list = waitForNames(screen, "张三", "李四");
        // A plain row click here saves the row's region. For 李四 that is the id 520103 and the name
        // 云岩区.
        row(list, 1).performClick();

        assertTrue(screen.isFinishing());
        User user = User.getInstance(screen);
        assertEquals("520103", user.getSelectedRegionId());
        assertEquals("云岩区", user.getSelectedCityName());
    }

    @Test
    public void pickAPlaceOnTheMapFillsTheAddress() {
        // Location and phone-state permissions are granted before the add screen is built. Without
        // them the map takes the path the last test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        NewAddAddressActivity add = Robolectric.buildActivity(NewAddAddressActivity.class).setup().get();
        add.findViewById(R.id.iv_address).performClick();
        // iv_address first shows a dialog, and only its confirm_btn starts the map screen for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent toMap = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(TencentMapsActivity.class.getName(), toMap.getComponent().getClassName());

        TencentMapsActivity map = Robolectric.buildActivity(TencentMapsActivity.class, toMap).setup().get();
        TextView current = map.findViewById(R.id.tv_current_location);
        // The current location text is filled asynchronously, so it is awaited before the search
        // starts.
        waitUntil(() -> current.getText().toString().contains("斗南花卉市场"));

        ((SearchView) map.findViewById(R.id.searchView)).setQuery("花卉", true);
        RecyclerView results = map.findViewById(R.id.recyclerV);
        // The search for 花卉 must give three results and a bound second row before the click. The
        // second result is the one picked.
        waitUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 3 && row(results, 1) != null);
        row(results, 1).performClick();   // 斗南国际花卉交易中心
        // Picking a result updates tv_current_location at once, with no wait.
        assertTrue(current.getText().toString().contains("彩云南路斗南国际花卉交易中心"));

        map.findViewById(R.id.btn_get_location).performClick();
        assertTrue(map.isFinishing());
        // Replays the map's result code and intent into the add screen under the original request
        // intent. That fills province, city and area, and ed_address gets all three joined with
        // the place text.
        shadowOf(add).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("云南省", ((TextView) add.findViewById(R.id.tv_province)).getText().toString());
        assertEquals("昆明市", ((TextView) add.findViewById(R.id.tv_province_city)).getText().toString());
        assertEquals("呈贡区", ((TextView) add.findViewById(R.id.tv_province_area)).getText().toString());
        assertEquals("云南省昆明市呈贡区彩云南路斗南国际花卉交易中心", ((EditText) add.findViewById(R.id.ed_address)).getText().toString());
    }

    @Test
    public void mapWithoutLocationPermissionSearchesAndPicksNothing() {
        // Built without granting permissions. The search shows an alert dialog instead of results,
        // so recyclerV never gets an adapter. Confirming a location only shows the 请先授予位置权限 toast
        // and keeps the screen open.
        TencentMapsActivity map = Robolectric.buildActivity(TencentMapsActivity.class).setup().get();
        ((SearchView) map.findViewById(R.id.searchView)).setQuery("花卉", true);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(((RecyclerView) map.findViewById(R.id.recyclerV)).getAdapter());

        map.findViewById(R.id.btn_get_location).performClick();
        waitUntil(() -> "请先授予位置权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(map.isFinishing());
    }
}
