/*
 * Exercises coupon collection through CouponCollectionRecordPresenter against a StubServer. A bare
 * Robolectric Activity hosts a RecyclerView, and the view callback fills it with an
 * AvailableGetCouponListAdapter. setUp starts the server, then builds the host, list and
 * presenter. Each request is followed by a poll with waitUntil until the callback stores a reply.
 * tearDown releases the presenter before stopping the server. The first test then reopens
 * DiscountCouponsListActivity through helpers borrowed from DiscountCouponsListActivityTest, to
 * see the collected coupons on the member's unused tab.
 */
package com.zenrotor.user.coupons;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.discountcoupons.list.AvailableGetCouponListAdapter;
import com.zenrotor.user.discountcoupons.list.CouponCollectionRecordPresenter;
import com.zenrotor.user.discountcoupons.list.CouponCollectionRecordResult;
import com.zenrotor.user.discountcoupons.list.CouponCollectionRecordView;
import com.zenrotor.user.discountcoupons.list.DiscountCouponsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.coupons.DiscountCouponsListActivityTest.open;
import static com.zenrotor.user.coupons.DiscountCouponsListActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Get coupons: the coupons there are to collect, shown in their list (AvailableGetCouponListAdapter, as
 * the order details' dialog shows them; no screen of this area hosts it), through the real presenter
 * and network code; collected, they are the member's unused coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponCollectionTest {

    private StubServer server;
    private Activity host;
    private RecyclerView list;
    private CouponCollectionRecordPresenter presenter;
    /**
     * Set only by onCouponCollectionRecord, so a non-null value means a success reply has arrived;
     * collect clears it before each request so an earlier reply can't end the wait.
     */
    private CouponCollectionRecordResult answer;
    /**
     * Holds the last message passed to showErrTip.
     */
    private String error;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        // setup() takes the Activity through create, start and resume, so the list set as its
        // content view is attached and can lay out rows.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        presenter = new CouponCollectionRecordPresenter(host, new CouponCollectionRecordView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showErrTip(String message) {
                error = message;
            }

            @Override
            public void onCouponCollectionRecord(CouponCollectionRecordResult result) {
                answer = result;
                // A new adapter is built for every reply and replaces the previous one, so the
                // list shows only the latest result.
                AvailableGetCouponListAdapter adapter = new AvailableGetCouponListAdapter(host, null);
                adapter.setDataWithType(result.getData(), 2);
                list.setAdapter(adapter);
            }
        });
    }

    @After
    public void tearDown() {
        // Teardown runs in the reverse of setup order: the presenter is released first, then the
        // server it talked to.
        presenter.onDestroy();
        server.stop();
    }

    private List<CouponCollectionRecordResult.DataBean> collect(int type) {
        answer = null;
        presenter.getCouponCollectionRecord(type);
        // Only a success reply ends this wait; a reply routed to showErrTip leaves answer null.
        waitUntil(() -> answer != null);
        return answer.getData();
    }

    @Test
    public void collectedCouponsMoveToMyCoupons() {
        StubSupport.loginAs(server, "13700000000");
        // After login, the first request for type 2 returns two coupons.
        assertEquals(2, collect(2).size());
        // Rows exist only after layout, so the test waits for two child views before reading the
        // first row's texts.
        waitUntil(() -> list.getChildCount() == 2);
        TextView condition = list.getChildAt(0).findViewById(R.id.tv_coupon_condition);
        TextView date = list.getChildAt(0).findViewById(R.id.tv_coupon_date);
        assertEquals("满150可用", condition.getText().toString());
        assertEquals("领取后30天有效", date.getText().toString());

        // collected once: nothing more of that type to collect
        assertTrue(collect(2).isEmpty());

        // The unused tab label carries a count, and page 1 is the unused tab in shown; both must
        // reflect the two collected coupons.
        DiscountCouponsListActivity mine = open(0);
        waitUntil(() -> ((TextView) mine.findViewById(R.id.tv_menu_one)).getText().toString().equals("未使用(2)"));
        waitUntil(() -> shown(mine, 1) == 2);
    }

    @Test
    public void collectingNeedsLogin() {
        // No login here, so the reply never reaches onCouponCollectionRecord; settle lets pending
        // work finish instead of waiting on a result that won't come.
        presenter.getCouponCollectionRecord(1);
        StubSupport.settle();
        assertEquals(null, answer);
        // No adapter was ever set, which confirms the success callback did not run.
        assertEquals(null, list.getAdapter());
    }
}
