/*
 * Exercises real-name authentication for a logged-in member, with a test picture and the
 * permissions prepared in setUp. fill builds the authentication screen, types the name and ID
 * number, and uploads the front and back pictures in turn through the tip and album dialogs. The
 * submit test checks the record the server stored, then opens the status screen from the captured
 * intent. The two refusal tests check the ID format message and the empty-name message.
 */
package com.zenrotor.user.services;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.real.add.AuthenticationActivity;
import com.zenrotor.user.real.process.RealNameStatusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name authentication: name, ID number and both ID pictures sent; the status screen shows the review. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    private static final String PHONE = "13900139001";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, PHONE);
        // Every test here may pick pictures, so the permissions and the picture file are set up
        // for all of them.
        ServicesSupport.pictureToPick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AuthenticationActivity fill(String name, String number) {
        AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_idcard)).setText(number);
        // Front and back are uploaded in turn. Each round counts the server's uploads before
        // clicking and waits for that count to grow, so the next round starts only after the
        // server has recorded this upload.
        for (int side : new int[]{R.id.btn_front, R.id.btn_back}) {
            int before = server.data.getAsJsonObject("uploads").size();
            screen.findViewById(side).performClick();
            ServicesSupport.confirmTip();
            ServicesSupport.pickFromAlbum();
            waitUntil(() -> server.data.getAsJsonObject("uploads").size() > before);
            // Lets the screen handle the upload reply before the next side is clicked or the form
            // is submitted.
            StubSupport.settle();
        }
        return screen;
    }

    @Test
    public void submitThenStatusShowsTheReview() {
        AuthenticationActivity screen = fill("张三", "53011419900101123X");
        screen.findViewById(R.id.btn_submit).performClick();
        // peek leaves the intent in place, so getNextStartedActivity below can still take it.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RealNameStatusActivity.class.getName(), next.getComponent().getClassName());
        JsonObject record = server.data.getAsJsonObject("services").getAsJsonObject(PHONE)
                .getAsJsonArray("realNames").get(0).getAsJsonObject();
        assertEquals("张三", record.get("idCardName").getAsString());
        // Both picture fields must hold URLs on the stub server, which shows that each side went
        // through the upload.
        assertTrue(record.get("idCardPortrait").getAsString().startsWith(server.url()));
        assertTrue(record.get("idCardNationalEmblem").getAsString().startsWith(server.url()));

        RealNameStatusActivity status = Robolectric.buildActivity(RealNameStatusActivity.class, next).setup().get();
        TextView tvStatus = status.findViewById(R.id.tv_status);
        waitUntil(() -> "提交成功，请耐心等待审核".equals(tvStatus.getText().toString()));
    }

    @Test
    public void wrongIdNumberIsRefused() {
        // fill still uploads both pictures, so the refusal here comes from the 5-character ID
        // number alone.
        AuthenticationActivity screen = fill("张三", "12345");
        screen.findViewById(R.id.btn_submit).performClick();
        ServicesSupport.toast("身份证号格式不正确");
        // No next activity means the screen stayed on the form.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyNameIsAskedFor() {
        // The bare form is submitted with no pictures, and the name message is expected first.
        AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        screen.findViewById(R.id.btn_submit).performClick();
        ServicesSupport.toast("请输入姓名");
    }
}
