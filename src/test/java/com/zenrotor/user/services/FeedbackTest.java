/*
 * Runs the feedback screen under Robolectric against a stub server that is started and logged in
 * for one member before each test and stopped after it. The success test picks a feedback type
 * from a list dialog and attaches one picture through the tip and album dialogs. It waits until
 * the picture grid shows an uploaded item, then submits text and checks the single record the
 * server stored under the member. The refusal test submits an empty form and checks that the
 * screen stays open and the server keeps no feedback.
 */
package com.zenrotor.user.services;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.feedback.FeedbackActivity;
import com.zenrotor.user.feedback.ImgItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback: a type, a text and a picture are sent; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static final String PHONE = "13900139002";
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

    /**
     * Looks up the member's entry under "services" in the server's JSON data by PHONE. The null
     * check returns null while the server has stored nothing for this member, and the refusal test
     * relies on that.
     */
    private JsonObject kept() {
        JsonObject member = server.data.getAsJsonObject("services").getAsJsonObject(PHONE);
        return member == null ? null : member.getAsJsonObject();
    }

    @Test
    public void feedbackWithTypeTextAndPicture() throws Exception {
        // Grants the camera and storage permissions and writes a 4 by 4 PNG into the app's
        // pictures folder, so the album pick has a file to return.
        ServicesSupport.pictureToPick();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        screen.findViewById(R.id.rl_type).performClick();
        // Index 1 of the type list is chosen here, and the sent record below carries type 2 for
        // it, so the stored number is not the list index.
        ServicesSupport.pickItem("反馈类型选择", 1);
        assertEquals("产品建议", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());

        screen.onSelecteImg(0);
        ServicesSupport.confirmTip();
        ServicesSupport.pickFromAlbum();
        // Polls the grid adapter until an item reaches UPLOADED, so the urls check below sees an
        // uploaded picture.
        waitUntil(() -> uploaded(screen));

        ((EditText) screen.findViewById(R.id.et_content)).setText("希望增加夜间配送");
        screen.findViewById(R.id.btn_submit).performClick();
        // A finishing activity marks a successful submit, and the server's record is read only
        // after that.
        waitUntil(screen::isFinishing);
        JsonArray feedbacks = kept().getAsJsonArray("feedbacks");
        assertEquals(1, feedbacks.size());
        JsonObject sent = feedbacks.get(0).getAsJsonObject();
        assertEquals("希望增加夜间配送", sent.get("content").getAsString());
        assertEquals(2, sent.get("type").getAsInt());
        // The picture URL must point at the stub server, which shows that it came from the upload
        // and not from the local file.
        assertTrue(sent.get("urls").getAsString().startsWith(server.url()));
        ServicesSupport.toast("提交成功，感谢您的反馈");
    }

    /**
     * Returns true once any item in the picture grid's adapter reports UPLOADED. An empty grid
     * gives false, so waitUntil keeps polling.
     */
    private static boolean uploaded(FeedbackActivity screen) {
        android.widget.GridView grid = screen.findViewById(R.id.pic_grid);
        com.zenrotor.user.feedback.ImgGridAdapter adapter = (com.zenrotor.user.feedback.ImgGridAdapter) grid.getAdapter();
        for (ImgItem item : adapter.getData()) {
            if (item.status == ImgItem.Status.UPLOADED) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emptyTextIsRefused() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        screen.findViewById(R.id.btn_submit).performClick();
        // Lets queued work run, so the toast and the screen state below are checked after the
        // click has been handled.
        StubSupport.settle();
        ServicesSupport.toast("请写下反馈内容");
        assertFalse(screen.isFinishing());
        // kept() is null when nothing was ever stored for the member; otherwise the entry must
        // hold no "feedbacks" array.
        assertTrue(kept() == null || !kept().has("feedbacks"));
    }
}
