package com.zenrotor.user.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.stub.LoginRoutes;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.zenrotor.user.StubSupport.waitUntil;

/** Shared by the wallet tests: lists, pulls, dialogs and the phone verification the bind screens ask for. */
final class WalletTestSupport {

    /** The stand-in server's demo member: 300.00 in the wallet, 12 bill lines this month. */
    static final String MEMBER = "13900000000";

    private WalletTestSupport() {
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int shown(RecyclerView list) {
        // -1 before any adapter is set, so a wait for a count of 0 cannot pass before the list is
        // bound.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The dialog just shown (TipDialog, the withdrawal sheet). */
    static Dialog latestDialog() {
        // The wait also needs the dialog to be showing, so a dialog that is already dismissed does
        // not count.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Object field(Activity activity, String name) {
        try {
            // getDeclaredField looks only at the activity's own class; a field declared in a
            // superclass fails here as an AssertionError.
            Field f = activity.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Phone verification as a person does it: reads the picture's code, asks for the SMS code and
     * types the code that came (the stand-in keeps it) or, when given, another one.
     */
    static void verifyPhone(Activity activity, StubServer server, String phone, String wrongCode) {
        waitUntil(() -> field(activity, "mcaptchaImageResult") != null);
        String uuid = ((CaptchaImageResult) field(activity, "mcaptchaImageResult")).getData().getUuid();
        ((TextView) activity.findViewById(com.zenrotor.user.R.id.et_graphic_captcha)).setText(LoginRoutes.captchaCode(server, uuid));
        activity.findViewById(com.zenrotor.user.R.id.btn_send_code).performClick();
        waitUntil(() -> field(activity, "mcaptchaResult") != null
                && ((CaptchaResult) field(activity, "mcaptchaResult")).getData() != null);
        String code = wrongCode != null ? wrongCode : LoginRoutes.smsCode(server, phone);
        ((TextView) activity.findViewById(com.zenrotor.user.R.id.et_code)).setText(code);
        activity.findViewById(com.zenrotor.user.R.id.btn_submit).performClick();
    }
}
