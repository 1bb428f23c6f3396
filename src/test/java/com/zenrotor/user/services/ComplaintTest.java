/*
 * Tests ComplaintActivity under Robolectric against a StubServer, logged in as PHONE before each
 * test. The list first shows a page of 10, then load more brings it to 13. The first row's delete
 * is then confirmed through the tip dialog. The server keeps 12, read through kept, and the list
 * comes back to 10.
 */
package com.zenrotor.user.services;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.complaint.ComplaintActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** My complaints: a page of ten, then the rest on load more; one deleted after its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    private static final String PHONE = "13900139003";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int kept() {
        // The server's count of complaints for PHONE is what proves the delete happened.
        return server.data.getAsJsonObject("services").getAsJsonObject(PHONE).getAsJsonArray("complaints").size();
    }

    @Test
    public void listLoadMoreAndDelete() {
        ComplaintActivity screen = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);

        ServicesSupport.loadMore(screen.findViewById(R.id.pull_to_refresh_layout));
        waitUntil(() -> list.getAdapter().getItemCount() == 13);

        // Zero specs are unspecified, so the list measures freely. A tall layout then gives row 0
        // a holder before its delete button is read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        ViewGroup delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete);
        assertEquals("删除", ((TextView) delete.getChildAt(0)).getText().toString());
        delete.performClick();
        ServicesSupport.confirmTip();
        waitUntil(() -> kept() == 12);
        // After the delete the list shows 10, not 12, so it reloads its first page.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }
}
