/*
 * Drives one image-upload slot. It inflates its own view, asks for storage and camera permission,
 * opens a photo picker, compresses the chosen photo off the main thread, posts it to the server
 * upload endpoint and shows the returned URL. The single ImgItem holds all state, and its status
 * (NOT_SELECTED, UPLOADING, UPLOADED) decides what refreshView shows. The host activity must pass
 * its onRequestPermissionsResult and onActivityResult calls for this holder's request code to the
 * holder, and call onDestroy to stop the upload and the subscription.
 */
package com.zenrotor.user.util.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.uri.UriUtils;
import com.zenrotor.user.R;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.util.UnitUtils;
import com.quarinia.dm.networklib.utils.Logger;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ImgHolder {
    private Activity mActivity;
    /**
     * A new instance is made for each upload, and only the latest one is kept so that onDestroy
     * can destroy it.
     */
    private OkHttpUpUtil    mImgUploadUtil = null;
    /**
     * Holds the compression subscription. onDestroy unsubscribes it and sets it to null, so no
     * upload may start after onDestroy.
     */
    private CompositeSubscription mSubs                   = new CompositeSubscription();
    private OnItemOptListener mOnItemOptListener = null;
    private View              rootView;
    private RoundedImageView iv_pic;
    private ImageView         img;
    private RelativeLayout    uploadView;
    private RelativeLayout                 uploadingView; // 上传中视图
    private ImageView         deleteBtn;
    /**
     * One code serves both the permission request and the picker result, which is how
     * onActivityResult tells this holder's result apart from the others.
     */
    private int               mRequestCode = 0;      // 调用方的requestCode
    private ImgItem           mImgItem;

    public ImgHolder(Activity act, int requestCode) {
        mActivity = act;
        mRequestCode = requestCode;
        // Inflated with no parent, so the caller must attach getView() to its own container.
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.img_uploader, null);
        img = rootView.findViewById(R.id.img);
        deleteBtn = rootView.findViewById(R.id.delete_btn);
        uploadView = rootView.findViewById(R.id.upload_view);
        uploadingView = rootView.findViewById(R.id.loading_view);
        // The item starts NOT_SELECTED, but the views show nothing of that until refreshView or
        // setUploaded is called.
        mImgItem = new ImgItem();
    }

    // 回显网络图片
    public void setUploaded(String imgUrl) {
        // Shows an image that is already on the server. localImg is cleared because no local file
        // belongs to it.
        mImgItem.status = ImgItem.Status.UPLOADED;
        mImgItem.localImg = "";
        mImgItem.uploadedImg = imgUrl;
        refreshView();
    }

    public View getView() {
        return rootView;
    }

    public ImgItem getImgItem() {
        return mImgItem;
    }

    public void refreshView() {
        // Each branch sets all four views, so moving to a new state fully replaces what the old
        // state showed.
        if (mImgItem.status == ImgItem.Status.NOT_SELECTED) {
            deleteBtn.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            uploadView.setVisibility(View.VISIBLE);
            uploadingView.setVisibility(View.GONE);
            // Tapping to pick a photo is wired only in the empty state, so the slot cannot be
            // tapped while uploading or uploaded.
            uploadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPermission();
                }
            });
        } else if (mImgItem.status == ImgItem.Status.UPLOADING) {
            deleteBtn.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            uploadView.setVisibility(View.GONE);
            uploadingView.setVisibility(View.VISIBLE);
            // Corners are rounded by 6dp, turned into pixels for this screen's density.
            RequestOptions options = RequestOptions
                    .bitmapTransform(new RoundedCorners(UnitUtils.dp2px(mActivity, 6)));
            // The application context is used, so the Glide request follows the application's
            // lifecycle instead of this activity's.
            Glide.with(mActivity.getApplicationContext()).asBitmap().apply(options)
                    .load(Uri.parse(mImgItem.localImg)).into(img);
        } else if (mImgItem.status == ImgItem.Status.UPLOADED) {
            deleteBtn.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            uploadView.setVisibility(View.GONE);
            uploadingView.setVisibility(View.GONE);
            RequestOptions options = RequestOptions
                    .bitmapTransform(new RoundedCorners(UnitUtils.dp2px(mActivity, 6)));
            Glide.with(mActivity.getApplicationContext()).asBitmap().apply(options)
                    .load(mImgItem.uploadedImg).into(img);
        }

        // This is set in every state, but the button is visible only when UPLOADED.
        deleteBtn.setOnClickListener(v -> onDeleteImg());
    }

    // 动态获取相机权限
    private void getPermission() {
        // Before API 23, permissions are granted at install time, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // are granted. For example, 0 + (-1) = -1 asks again.
            int permissionState = mActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    + mActivity.checkSelfPermission(Manifest.permission.CAMERA);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                // The answer goes to the activity, which must pass it on to
                // onRequestPermissionsResult.
                mActivity.requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        mRequestCode);
            } else {
                PicUtil.selectImage(mActivity, 1, 0, false, mRequestCode);
            }
        } else {
            PicUtil.selectImage(mActivity, 1, 0, false, mRequestCode);
        }
    }

    /**
     * rcode is not checked, so the caller must pass only results for this holder's request code.
     */
    public void onRequestPermissionsResult(int rcode, String[] permissions, int[] grantResults) {
        if (hasAllPermissionGranted(grantResults)) {
            PicUtil.selectImage(mActivity, 1, 0, false, mRequestCode);
        } else {
            Toast.makeText(mActivity, "您未授权相关权限，无法使用此功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty array returns true, so a request that gives back no results still opens the picker.
     */
    private boolean hasAllPermissionGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK, data is expected to be non-null and to hold at least one photo. Only the
        // first photo is used.
        if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            mImgItem.localImg = resultPhotos.get(0).uri.toString();
            // The status is set before refreshView, so the local preview shows under the loading
            // overlay while compression runs.
            mImgItem.status = ImgItem.Status.UPLOADING;
            compressAndUploadImg(resultPhotos.get(0).uri);
            refreshView();
        }
    }

    // 压缩后上传图片
    private void compressAndUploadImg(final Uri uri) {
        // subscribeOn(io) runs the decode and the save off the main thread, and observeOn sends
        // the result back to the main thread for the toasts and view changes.
        mSubs.add(Observable.just(uri).concatMap(new Func1<Uri, Observable<String>>() {
            @Override
            public Observable<String> call(Uri path) {
                Logger.e("tagss", "path:" + path.toString());
                // The file path is found from the content URI before the bitmap is decoded from
                // it.
                Bitmap bitmap = PicUtil.makeNormalBitmap(UriUtils.getPathByUri(mActivity, path), 512, 256 * 1024);
                // The current time in milliseconds goes into the name, so each compressed copy
                // gets its own file in the publish cache directory.
                String compressImgPath = new File(CacheDirManager.getPublishImgCacheDir(mActivity).getAbsolutePath(),
                        "publish_" + System.currentTimeMillis() + " .png").getAbsolutePath();
                boolean saveRst = PicUtil.saveBitmap(compressImgPath, bitmap, 100);
                Logger.e("tagss", "compressImgPath:" + (compressImgPath));
                if (saveRst) {
                    return Observable.just(compressImgPath);
                }
                // A null item marks a save that failed, and onNext handles it the same as an empty
                // path.
                return Observable.just(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.fail));
                // Any error in decoding or saving puts the slot back to NOT_SELECTED so the user
                // can pick again.
                onItemUploadFail(uri);
            }

            @Override
            public void onNext(String path) {
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.fail));
                    onItemUploadFail(uri);
                    return;
                }

                // The upload callbacks run off the main thread, so uploadImg returns to it with
                // runOnUiThread before it touches views.
                uploadImg(path, uri);

            }
        }));
    }

    /**
     * Only localImg is cleared. uploadedImg keeps any value it had before.
     */
    private void onItemUploadFail(Uri uri) {
        mImgItem.status = ImgItem.Status.NOT_SELECTED;
        mImgItem.localImg = "";
        refreshView();
    }

    private void uploadImg(String path, Uri uri) {
        mImgUploadUtil = new OkHttpUpUtil();
        File file = new File(path);
        // The form-field map is empty, so only the file is sent to the host's upload path.
        mImgUploadUtil.postUpRequest(Constants.getHost()+"/client/file/upload", file, new HashMap<String, String>(),
                new OkHttpUpUtil.HttpUpListener() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        Log.e("tagss", "上传失败："+e.getMessage());
                        mActivity.runOnUiThread(() -> onItemUploadFail(uri));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // 提交成功
                        String body = "";
                        String fileName = "";
                        String imgUrl = "";
                        try {
                            // A status that is not successful throws into the catch below and
                            // leaves body empty. new JSONObject("") then throws, imgUrl stays
                            // empty and the slot is reset. For example, an HTTP 500 resets the
                            // slot.
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            } else {
                                ResponseBody responseBody = response.body();
                                if(responseBody != null) {
                                    body = responseBody.string();
                                }

                            }
                        } catch (Exception e) {}
                        Log.e("tagss", "上传成功：" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // The reply must look like {"data":{"fileUrl":...}}. If data is
                            // missing, getJSONObject throws, and the catch leaves imgUrl empty.
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            if (dataObj!=null) {
                                imgUrl = dataObj.optString("fileUrl");
                                fileName = dataObj.optString("fileName");

                            }

                        } catch (Exception e) {
                        }

                        // 回显
                        if (TextUtils.isEmpty(imgUrl)) {
                            mActivity.runOnUiThread(() -> onItemUploadFail(uri));
                            return;
                        }

                        // The value is copied to a final variable so the lambda can capture it.
                        final String finalImgUrl = imgUrl;
                        mActivity.runOnUiThread(() -> {
                            // The status and the URL change on the main thread, the same thread
                            // that refreshView reads them on.
                            mImgItem.status = ImgItem.Status.UPLOADED;
                            mImgItem.uploadedImg = finalImgUrl;
                            refreshView();
                        });

                    }

                    @Override
                    public void onUpFile(long currentBytes, long totalBytes) {
                    }
                });
    }

    // 删除图片
    private void onDeleteImg() {
        // Only local state is reset. No request is sent to the server.
        mImgItem.status = ImgItem.Status.NOT_SELECTED;
        mImgItem.localImg = "";
        mImgItem.uploadedImg = "";
        refreshView();
    }

    public void onDestroy() {
        if (mImgUploadUtil!=null) {
            mImgUploadUtil.destroy();
        }
        // The check stops a second call from unsubscribing again, since mSubs is null after the
        // first.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    public interface OnItemOptListener {
        // 删除图片
        void onDeleteImg(ImgItem model);

        // 选择图片
        void onSelecteImg();
    }

    // 图片数据对象
    public static class ImgItem {
        public enum Status {        // 图片数据对象的状态
            NOT_SELECTED, // 未选择
            UPLOADING,  // 上传中
            UPLOADED    // 上传成功
        }

        /**
         * New items start NOT_SELECTED with both strings null. After a reset they hold empty
         * strings instead.
         */
        public Status status = Status.NOT_SELECTED;
        public String localImg;     //本地缓存地址
        public String uploadedImg;  //上传成功地址
    }

}
