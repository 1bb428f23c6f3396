package com.zenrotor.user.services;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;
import android.graphics.Bitmap;
import android.os.Environment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenrotor.user.R;
import com.zenrotor.user.dialog.TipDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/** What the member services' tests share: a picture to pick, and the dialogs the screens show. */
final class ServicesSupport {

    private ServicesSupport() {
    }

    /** Grants the camera and storage permissions and leaves one picture where the picker stand-in looks. */
    static void pictureToPick() throws Exception {
        // Granted up front so the camera and album paths run without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The folder may not exist on a fresh run; an existing one is left as is.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "photo.png"))) {
            // Any decodable image will do; 4×4 keeps the file small.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The newest shown dialog that holds this view. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the end so the newest dialog wins; dismissed dialogs stay in this list, hence
        // the isShowing check.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        // Null when no showing dialog holds the view; callers wait until it is not null.
        return null;
    }

    /** Confirms the tip dialog shown last. */
    static void confirmTip() {
        // Other dialogs may hold confirm_btn too, so it waits for a TipDialog.
        waitUntil(() -> dialogWith(R.id.confirm_btn) instanceof TipDialog);
        dialogWith(R.id.confirm_btn).findViewById(R.id.confirm_btn).performClick();
    }

    /** Answers the photo choice with "from the album". */
    static void pickFromAlbum() {
        waitUntil(() -> dialogWith(R.id.pic) != null);
        dialogWith(R.id.pic).findViewById(R.id.pic).performClick();
    }

    /** Waits for a list dialog with this title and picks its item. */
    static void pickItem(String title, int index) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A framework AlertDialog's title is read through its shadow; an AppCompat one's from
            // its alertTitle view.
            if (d instanceof AlertDialog && d.isShowing()) {
                return title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()));
            }
            return d instanceof androidx.appcompat.app.AlertDialog && d.isShowing()
                    && title.equals(String.valueOf(((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText()));
        });
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) {
            // Framework dialogs are clicked through the shadow, AppCompat ones through their
            // ListView.
            shadowOf((AlertDialog) d).clickOnItem(index);
            return;
        }
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) d).getListView();
        list.performItemClick(null, index, list.getItemIdAtPosition(index));
    }

    /** Pulls the list up through the layout's own load-more path (its footer shows, then the listener loads). */
    static void loadMore(SmartRefreshLayout layout) {
        // autoLoadMore only starts from the idle state, so a running refresh or load must end
        // first.
        waitUntil(() -> layout.getState() == RefreshState.None);
        layout.autoLoadMore();
    }

    /** Waits for this toast. */
    static void toast(String text) {
        // Compares only the latest toast; a match later replaced by another toast is missed.
        waitUntil(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
