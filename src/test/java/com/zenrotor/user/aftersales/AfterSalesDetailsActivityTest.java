/*
 * Opens AfterSalesDetailsActivity with an "id" extra for two of AfterServiceActivityTest.MEMBER's
 * requests. Each test waits for tv_sho_title to change before it reads the other fields, since the
 * details arrive from the StubServer after the screen is built. AS0014 is a completed, refunded
 * request with three pictures and a video. AS0001 is pending, has no video and shows lly_cancel.
 */
package com.zenrotor.user.aftersales;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.aftersales.details.AfterSalesDetailsActivity;
import com.zenrotor.user.video.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * After-sales details: status, refund, pictures, and the video played in VideoActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesDetailsActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, AfterServiceActivityTest.MEMBER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AfterSalesDetailsActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSalesDetailsActivity.class);
        intent.putExtra("id", id);
        return Robolectric.buildActivity(AfterSalesDetailsActivity.class, intent).setup().get();
    }

    private static String text(AfterSalesDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void statusPicturesAndVideo() {
        AfterSalesDetailsActivity a = open("AS0014");
        // The title is the signal that the details answer has been handled. The price, result and
        // picture count are read only once it shows 已完成.
        waitUntil(() -> text(a, R.id.tv_sho_title).equals("已完成"));
        assertEquals("￥22.0", text(a, R.id.tv_total_price));
        assertEquals("已退款", text(a, R.id.tv_handleresult));
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lly_sp).getVisibility());

        // The video click only starts VideoActivity. The test builds that activity from the
        // captured intent and checks that its VideoView got the same relative path /files/v1.mp4
        // as its URI.
        a.findViewById(R.id.rl_video).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("/files/v1.mp4", play.getStringExtra("videoUrl"));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        assertEquals("/files/v1.mp4", shadowOf((android.widget.VideoView) video.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void pendingWithoutVideo() {
        AfterSalesDetailsActivity a = open("AS0001");
        waitUntil(() -> text(a, R.id.tv_sho_title).equals("待处理"));
        // A pending request has no amount, so the price shows 暂无 instead of a ￥ figure.
        assertEquals("暂无", text(a, R.id.tv_total_price));
        assertEquals(View.GONE, a.findViewById(R.id.lly_sp).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lly_cancel).getVisibility());
    }
}
