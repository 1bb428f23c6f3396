/*
 * Drives the member information screen under Robolectric against a StubServer that is started
 * fresh and logged in as one phone number for each test. The tests add properties to the server's
 * member JsonObject before opening the screen and read it afterwards to see what the screen saved.
 * open() waits until the nickname field matches that record before any assertion runs. The tests
 * cover showing the profile fields, saving a nickname, refusing a blank nickname, and uploading an
 * avatar picked from a picture file written beforehand.
 */
package com.zenrotor.user.settings;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrotor.stub.LoginRoutes;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.information.UserInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member information: shown from the server, nickname and avatar saved through memberInfo/optional. */
@RunWith(RobolectricTestRunner.class)
public class UserInformationActivityTest {

    /**
     * PHONE is used both to log in and to look up the member record, so the two always refer to
     * the same member.
     */
    private static final String PHONE = "13700137000";
    private StubServer server;
    /**
     * The tests change this record before opening the screen and read it back afterwards to check
     * what was saved.
     */
    private JsonObject member;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, PHONE);
        member = LoginRoutes.member(server, PHONE);
    }

    @After
    public void tearDown() {
        // setUp starts a new server for every test, so each one is stopped here.
        server.stop();
    }

    private UserInformationActivity open() {
        // setup() runs create, start and resume, so the screen has already asked for the member
        // when this returns. The wait below ends only once the nickname from the server has
        // reached the field.
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        waitUntil(() -> ((EditText) info.findViewById(R.id.et_nickname)).getText().toString().equals(member.get("nickname").getAsString()));
        return info;
    }

    @Test
    public void showsTheMemberAndSavesANewNickname() {
        // These are set before open() so the screen's first load can read them; gender 2 is
        // expected to show as "女".
        member.addProperty("gender", 2);
        member.addProperty("birthday", "1990-05-01");
        UserInformationActivity info = open();
        assertEquals(PHONE, ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_gender)).getText().toString());
        assertEquals("1990-05-01", ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString());

        ((EditText) info.findViewById(R.id.et_nickname)).setText("小花");
        // The save is checked on the server side: the wait ends only when the member's nickname
        // has changed and the success toast has appeared.
        info.findViewById(R.id.btn_save_nickname).performClick();
        waitUntil(() -> "小花".equals(member.get("nickname").getAsString()) && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyNicknameIsRefused() {
        String before = member.get("nickname").getAsString();
        UserInformationActivity info = open();
        ((EditText) info.findViewById(R.id.et_nickname)).setText("  ");
        info.findViewById(R.id.btn_save_nickname).performClick();
        waitUntil(() -> "请输入昵称".equals(ShadowToast.getTextOfLatestToast()));
        // Lets pending work run before the nickname is compared, so a late save would still be
        // caught.
        StubSupport.settle();
        assertEquals(before, member.get("nickname").getAsString());
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants camera and storage permissions before rl_head is clicked.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Writes a 40x40 PNG into the app's external pictures directory, so an image file exists
        // there when the avatar is picked.
        File picture = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInformationActivity info = open();
        info.findViewById(R.id.rl_head).performClick();
        // The avatar must point under the server's /files/ path, and exactly one upload must be
        // stored, showing that the picture was uploaded before the member was saved.
        waitUntil(() -> member.get("avatar").getAsString().startsWith(server.url() + "/files/"));
        assertTrue(server.data.getAsJsonObject("uploads").size() == 1);
    }
}
