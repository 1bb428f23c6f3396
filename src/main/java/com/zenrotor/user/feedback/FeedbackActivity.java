/*
 * Feedback screen where the user types up to 200 characters, picks a feedback type from
 * Constants.getFeedbackData(), attaches photos and submits. Photos come from the camera or the
 * gallery after a tip dialog, a bottom sheet and a runtime permission request. Each path is
 * compressed when possible, appended to the grid adapter's data as UPLOADING and uploaded one file
 * per request, becoming UPLOADED with a server URL on success. Submitting is refused while the
 * text is empty or an image is still uploading; otherwise the uploaded URLs are comma-joined and
 * passed with the content and type to FeedbackPresenter, whose success callback onFeedback shows
 * the message and closes the screen.
 */
package com.zenrotor.user.feedback;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.PermissionDescriptionDialog;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.util.PermissionUtil;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.util.picture.StringUtils;
import com.zenrotor.user.util.selector.OptionPicker;
import com.zenrotor.user.util.upload.image.UploaderTool;
import com.zenrotor.user.util.upload.zip.CompressHelper;
import com.zenrotor.user.view.AllShowGridView;
import com.mx.quasatra.builder.MXCaptureBuilder;
import com.mx.quasatra.builder.MXPickerBuilder;
import com.mx.quasatra.models.MXPickerType;
import com.mx.starter.MXStarter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

/**
 * Serves as the presenter's FeedbackView and as the grid adapter's item listener, so the adapter
 * reports a selection through onSelecteImg and a deletion through onDeleteImg.
 */
public class FeedbackActivity extends BaseActivity implements FeedbackView, ImgGridAdapter.OnItemOptListener {
    private FeedbackPresenter mPresenter;
    private ImageView btn_back;
    private EditText et_content;
    private RelativeLayout rl_type;
    private TextView tv_type;
    private TextView tv_count;
    private TextView btn_submit;
    /**
     * Type id of the picked feedback option; it stays at Java's default 0 until the user picks
     * one, and 0 is what gets submitted in that case.
     */
    private int select_type;
    /**
     * Launches with a plain explicit intent carrying no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }
    public static final int REQUEST_CODE_PICK_PRODUCT_BANNER_IMG = 12;
    /**
     * Holds only the one adapter added in initView; setPicImageList looks it up by index, which is
     * always 0.
     */
    private final List<ImgGridAdapter> mImgGridAdapterList = new LinkedList<ImgGridAdapter>();
    /**
     * Fixed at 0, so every camera or gallery result targets the first and only adapter in
     * mImgGridAdapterList.
     */
    private final int index = 0;
    /**
     * Explanation text shown in the top permission dialog while the system permission prompt is
     * up.
     */
    private final String describe = "提交反馈选择相机/照片使用";
    /**
     * Both must be granted for hasPermissions to return true; the same pair is requested before
     * both camera and gallery use.
     */
    private final String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    private AllShowGridView mImgGridView = null;
    private ImgGridAdapter mImgGridAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        // Edge-to-edge lets content draw under the system bars, so the root view is padded by
        // their insets to keep the controls visible.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        mPresenter = new FeedbackPresenter(this, this);
        btn_submit = findViewById(R.id.btn_submit);
        et_content = findViewById(R.id.et_content);
        mImgGridView = findViewById(R.id.pic_grid);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(v -> finish());
        rl_type = findViewById(R.id.rl_type);
        tv_type = findViewById(R.id.tv_type);
        tv_count = findViewById(R.id.tv_count);
        // The request code is handed to the adapter; nothing else in this class reads it.
        mImgGridAdapter = new ImgGridAdapter(this, REQUEST_CODE_PICK_PRODUCT_BANNER_IMG);
        mImgGridAdapterList.add(mImgGridAdapter);
        mImgGridView.setAdapter(mImgGridAdapter);
        mImgGridAdapter.setOnItemOptListener(FeedbackActivity.this);
        mImgGridView.setVisibility(View.VISIBLE);
        // Hard cap of 200 characters, matching the denominator in the counter text.
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});//限制长度
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter follows every edit, e.g. 37 characters shows (37/200).
                tv_count.setText("("+s.length()+"/200)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rl_type.setOnClickListener(v -> {
            {
                // Options and their type ids come from Constants.getFeedbackData().
                selectWeChatOrAlipay(Constants.getFeedbackData());
            }
        });

        btn_submit.setOnClickListener(v -> {
            String content = et_content.getText().toString();
            // Empty text blocks submission before any image check runs.
            if (TextUtils.isEmpty(content)){
                showErrTip(getString(R.string.tv_qxzfklr));
                return;
            }
            // Blocks submit while an image is mid-upload, so its URL is not left out of the
            // submitted list.
            if (mImgGridAdapter.isImgUploading()) {
                showErrTip("图片正在上传中，请稍后再提交");
                return;
            }
            // Only UPLOADED items contribute, joined by commas: uploaded URLs a and b give "a,b".
            // With no uploads pic_url stays empty and is still sent.
            String pic_url = "";
            for (int i = 0; i < mImgGridAdapter.getData().size(); i++) {
                if (mImgGridAdapter.getData().get(i).status== ImgItem.Status.UPLOADED){
                    if (StringUtils.isEmpty(pic_url)){
                        pic_url = pic_url+mImgGridAdapter.getData().get(i).uploadedImg;
                    }else{
                        pic_url = pic_url+","+mImgGridAdapter.getData().get(i).uploadedImg;
                    }
                }
            }
            mPresenter.setFeedbackData(content,pic_url,select_type);
        });
    }

    /**
     * Returns false at the first permission not granted, so true means camera and storage read are
     * both granted. It only decides whether the explanation dialog is shown; the real request goes
     * through PermissionUtil.
     */
    private boolean hasPermissions() {
        for (String test : permissions) {
            int status = ContextCompat.checkSelfPermission(this, test);
            if (status != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onFeedback(FeedbackResult result) {
        showErrTip(result.getMsg());
        finish();
    }


    /**
     * 反馈类型选择
     */
    private void selectWeChatOrAlipay(List<TypeFeedbackResult> mData) {
        OptionPicker picker = new OptionPicker(this);
        String[] array = null;
        if (Build.VERSION.SDK_INT >= 24) {
            array = mData.stream().map(TypeFeedbackResult::getTitle).toArray(String[]::new);
        }
        picker.setTitle(R.string.tv_fklxxz);
        picker.setData(array == null ? new String[0] : array);
        picker.setOnOptionPickedListener((position, item) -> {
            select_type = mData.get(position).getType();
            tv_type.setText(mData.get(position).getTitle());
        });
        picker.show();
    }
    /**
     * First step of adding a photo: a confirm/cancel tip dialog, where only confirm goes on to the
     * photo source sheet in showDialogs.
     */
    private void checkPermission() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setConfirmText(getString(R.string.tv_qd));
        tipDialog.setCancleText(getString(R.string.tv_qx));
        tipDialog.show(getString(R.string.tv_xw), getString(R.string.tv_sxtfwqxsm), new TipDialog.OnActionListener() {
            @Override
            public void onCancle() {
                tipDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                tipDialog.dismiss();
                showDialogs();
            }
        });

    }
    /**
     * Bottom sheet offering camera, gallery or cancel. It does not open once nine images are
     * UPLOADED. Items still uploading are not counted, so 7 uploaded plus 2 uploading gives
     * maxCount 2 and the sheet still opens. maxCount only gates opening; the gallery picker is
     * capped at 9 on its own and setPicImageList checks the list size.
     */
    public void showDialogs() {
        // 创建Dialog
        Dialog dialog = new Dialog(FeedbackActivity.this, R.style.DialogTheme);

        // 加载布局
        View popupView = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.pop_add_photo, null);
// 设置点击事件
        TextView camera = popupView.findViewById(R.id.camera);
        TextView pic = popupView.findViewById(R.id.pic);
        TextView cancel = popupView.findViewById(R.id.cancel);
        int uploadedCount = 0;
        for (ImgItem item : mImgGridAdapter.getData()) {
            if (item.status == ImgItem.Status.UPLOADED) {
                uploadedCount++;
            }
        }
        // 最多还能添加几张图片
        int maxCount = 9 - uploadedCount;
        if (maxCount <= 0) {
            ToastUtils.showToast(this, getString(R.string.tv_yddzdxzsl));
            dialog.dismiss();
            return ;
        }
        camera.setOnClickListener(v -> {
            // The explanation dialog is shown only when a permission is still missing, so it sits
            // beside the system prompt; the result callback always dismisses it.
            if (!hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(this, describe);
            } else {
                PermissionDescriptionDialog.dismissDialog();
            }
            dialog.dismiss();
            PermissionUtil.INSTANCE.requestPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, granted -> {
                PermissionDescriptionDialog.dismissDialog();
                if (granted) {
                    // The builder is kept so the capture file it created can be read back after
                    // the camera returns.
                    final var builder = new MXCaptureBuilder().setType(MXPickerType.Image);
                    MXStarter.INSTANCE.start(this, builder.createIntent(this), (i, data) -> {
                        if (i == Activity.RESULT_OK){
                            File file = builder.getCaptureFile();
                            if (file.exists()) {
                                List<String> list = new ArrayList<>();
                                Context context = getApplicationContext();
                                // Compression falls back to the original file when it yields null
                                // or a missing file, so a failed compression does not drop the
                                // photo.
                                CompressHelper defaultCompressor = CompressHelper.getDefault(context);
                                File compressedImageFile = defaultCompressor.compressToFile(file);
                                if (compressedImageFile != null && compressedImageFile.exists()) {
                                    list.add(compressedImageFile.getAbsolutePath());
                                } else {
                                    list.add(file.getPath());
                                }
                                // A single path still goes through setPicImageList, which adds the
                                // item and starts its upload.
                                setPicImageList(index, list);
                            }
                        }
                        return Unit.INSTANCE;
                    });
                }
                return Unit.INSTANCE;
            });
        });

        pic.setOnClickListener(v -> {
            // 处理“从相册选取”
            if (!hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(this, describe);
            } else {
                PermissionDescriptionDialog.dismissDialog();
            }
            dialog.dismiss();
            PermissionUtil.INSTANCE.requestPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, granted -> {
                PermissionDescriptionDialog.dismissDialog();
                if (granted) {
                    // The picker allows up to 9 selections whatever is already attached;
                    // setPicImageList stops adding once the list is full.
                    MXStarter.INSTANCE.start(this, new MXPickerBuilder().setType(MXPickerType.Image).setMaxSize(9).setCameraEnable(true).createIntent(this), (i, data) -> {
                        if (i == Activity.RESULT_OK){
                            List<String> pickerResult = MXPickerBuilder.Companion.getPickerResult(data);
                            if (!pickerResult.isEmpty()) {
                                List<String> list = new ArrayList<>();
                                for (var item : pickerResult) {
                                    File file = new File(item);
                                    // Paths whose file no longer exists are skipped silently; each
                                    // existing one is compressed with the same fallback to its
                                    // original path as the camera branch.
                                    if (file.exists()) {
                                        Context context = getApplicationContext();
                                        CompressHelper defaultCompressor = CompressHelper.getDefault(context);
                                        File compressedImageFile = defaultCompressor.compressToFile(file);
                                        if (compressedImageFile != null && compressedImageFile.exists()) {
                                            list.add(compressedImageFile.getAbsolutePath());
                                        } else {
                                            list.add(item);
                                        }
                                    }
                                }
                                // The list may be empty here if none of the picked files existed,
                                // and setPicImageList returns early in that case.
                                setPicImageList(index, list);
                            }
                        }
                        return Unit.INSTANCE;
                    });
                }
                return Unit.INSTANCE;
            });
        });

        cancel.setOnClickListener(v -> {
            // 取消
            dialog.dismiss();
        });

        // 设置Dialog
        dialog.setContentView(popupView);
        // After content is set, the sheet is anchored to the bottom at full screen width with the
        // decor padding removed.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }


        dialog.show();
    }
    /**
     * Picks the 1024-based unit from the base-1024 logarithm and formats with one optional
     * decimal: 1536 gives digitGroups 1 and "1.5 KB". Zero or negative sizes return "0".
     */
    public String getReadableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    /**
     * Appends each non-empty path as an UPLOADING item, starts its upload at once, then refreshes
     * the grid once. The running count is checked before each path: with 8 items and 3 paths, the
     * first two are added (count 9, then 10) and the third hits 10 > 9, shows the limit tip and
     * stops. Null or empty input returns without touching the grid.
     */
    private void setPicImageList(final int index, List<String> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        ImgGridAdapter imgGridAdapter = mImgGridAdapterList.get(index);
        List<ImgItem> data = mImgGridAdapter.getData();
        int dataLen = data.size();
        for (String path : list) {
            if (dataLen > 9) {
                showErrTip(getString(R.string.tv_yddzdtpxzsltzsc));
                break;
            }
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            final ImgItem img = new ImgItem();
            img.localImg = path;
            img.status = ImgItem.Status.UPLOADING;
            data.add(img);
            dataLen++;
            List<String> files = new ArrayList<>();
            files.add(path);
            uploadFile(User.getInstance(this).token, img, imgGridAdapter);
        }
        // ensureAddButton runs before notifyDataSetChanged so the redraw sees its change to the
        // list.
        mImgGridAdapter.ensureAddButton();
        mImgGridAdapter.notifyDataSetChanged();

        final var uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.postDelayed(() -> {
            final var list2 = data;
            for (final ImgItem item : list2) {
                final var status = item.status;
            }
        }, 2000);
    }

    /**
     * Uploads one local image to the host's /client/file/upload path with the user's token. Item
     * changes and tips go through runOnUiThread so views are touched on the main thread, whatever
     * thread the callback runs on. On success only the first returned URL is kept and the item
     * becomes UPLOADED; on failure a tip is shown and the item's status is not changed here.
     */
    public void uploadFile(String token, ImgItem img, ImgGridAdapter finalImgGridAdapter) {
        List<String> list = new LinkedList<>();
        list.add(img.localImg);
        UploaderTool.uploadFile(Constants.getHost()+"/client/file/upload",token,list, new UploaderTool.UploadFileCallback() {
            @Override
            public void onResponse(List<String> responseUrls) {
                final String url = responseUrls.get(0);
                runOnUiThread(() -> {
                    img.status = ImgItem.Status.UPLOADED;
                    img.uploadedImg = url;
                    finalImgGridAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onFailure(List<String> uploadFailedFiles) {
                runOnUiThread(() -> showErrTip(getString(R.string.tv_tpsccwqcs)));
            }
        });
    }
    @Override
    public void onSelecteImg(int index) {
        // The adapter's index is ignored; every pick starts at the tip dialog and lands in the
        // single adapter.
        checkPermission();
    }

    @Override
    public void onDeleteImg(ImgItem img) {
        // Matches by local path and removes only the first match, so two items with the same path
        // lose one per call.
        List<ImgItem> data = mImgGridAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).localImg, img.localImg)) {
                data.remove(i);
                break;
            }
        }
        mImgGridAdapter.ensureAddButton();
        mImgGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending submit so its callbacks do not reach a destroyed screen.
        mPresenter.onDestroy();
    }
}
