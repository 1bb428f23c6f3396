/*
 * Opens the help centre without a login against a fresh stub server and waits for the first page
 * of 10 rows. It then drives the refresh layout's load-more until the list holds 12, binds row 1
 * by hand and clicks it. The started intent is checked and then reused to build the details
 * screen, whose title and loaded text are asserted.
 */
package com.zenrotor.user.services;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.help.details.HelpDetailsActivity;
import com.zenrotor.user.help.list.HelpCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The help centre: the list (with load more) and a help page opened from it. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listAndPage() {
        HelpCenterActivity screen = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        assertEquals("帮助中心", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // The first page fills the list to 10 rows; the load-more below adds 2, bringing the total
        // to 12.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        ServicesSupport.loadMore(screen.findViewById(R.id.pull_to_refresh_layout));
        waitUntil(() -> list.getAdapter().getItemCount() == 12);

        RecyclerView.Adapter adapter = list.getAdapter();
        // The test creates and binds the holder for position 1 itself instead of looking for an
        // attached child, so the click goes through the listener the adapter binds.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("如何下单购买鲜花", page.getStringExtra("title"));

        // Building the details screen from the captured intent means it gets exactly the extras
        // the list sent.
        HelpDetailsActivity details = Robolectric.buildActivity(HelpDetailsActivity.class, page).setup().get();
        assertEquals("如何下单购买鲜花", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        // The view with the x5webview id is read as a TextView here. The wait holds until the
        // fetched page text begins with the expected heading.
        TextView content = details.findViewById(R.id.x5webview);
        waitUntil(() -> content.getText().toString().startsWith("如何下单购买鲜花：请在“我的”页面"));
    }
}
