/*
 * Collects a merchant complaint for one order item: the user picks one type from a three-column
 * grid, enters a phone number and up to 200 characters of text, and can attach photos from the
 * camera or the gallery. Each photo is compressed, appended to the picture grid as UPLOADING and
 * uploaded on its own. The upload callbacks then mark it UPLOADED with its server URL, or drop it
 * from the grid if the upload fails. On submit, the URLs of uploaded photos are joined with commas
 * and handed with the form fields to MerchantComplaintsPresenter. The reply comes back through
 * onComplaintType, which opens the success screen and closes this one.
 */
package com.zenrotor.user.order.complaint;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.PermissionDescriptionDialog;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.feedback.ImgGridAdapter;
import com.zenrotor.user.feedback.ImgItem;
import com.zenrotor.user.order.complaintsuccessful.ComplaintSuccessfulActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.PermissionUtil;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.util.picture.StringUtils;
import com.zenrotor.user.util.upload.image.UploaderTool;
import com.zenrotor.user.util.upload.zip.CompressHelper;
import com.zenrotor.user.view.AllShowGridView;
import com.mx.quasatra.builder.MXCaptureBuilder;
import com.mx.quasatra.builder.MXPickerBuilder;
import com.mx.quasatra.models.MXPickerType;
import com.mx.starter.MXStarter;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

public class MerchantComplaintsActivity extends BaseActivity implements ImgGridAdapter.OnItemOptListener, MerchantComplaintsView {

    public static final int REQUEST_CODE_PICK_PRODUCT_BANNER_IMG = 12;
    @Override
    public void onComplaintType(ComplaintResult complaintTypeResult) {
        showErrTip(complaintTypeResult.getMsg());
        ComplaintSuccessfulActivity.start(MerchantComplaintsActivity.this,2);
        finish();
    }

    /**
     * The three extra keys must match the ones read in onCreate. A Long shopId is stored as a
     * boxed value, and getLongExtra turns a null into 0.
     */
    public static void start(Context context, String orderId, String orderItemId, Long shopId) {
        Intent intent = new Intent(context, MerchantComplaintsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderItemId", orderItemId);
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }

    private ImageView iv_back;
    private EditText et_content;
    private TextView btn_submit,tv_count;
    private String orderId;
    private String orderItemId;
    private Long shopId;
    private ImgGridAdapter mImgGridAdapter;
    private RecyclerView rv_list;
    private AllShowGridView pic_grid;
    /**
     * Text for the explanation dialog shown at the top of the screen while the camera and storage
     * permissions are requested.
     */
    private final String describe = "投诉选择相机/照片使用";
    private SwitchButton switch_default;
    private EditText ed_phone;
    private MerchantComplaintsPresenter merchantComplaintsPresenter;
    private ComplaintTypeAdapter complaintTypeAdapter = null;
    /**
     * The currently selected complaint type, or null when nothing is selected; submit refuses to
     * send while it is null.
     */
    private ComplaintTypeResult complainttype = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_merchant_complaints);
        // EdgeToEdge lets content draw under the system bars, so the root view is padded by the
        // bar insets to keep controls from being covered.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        orderId = getIntent().getStringExtra("orderId");
        orderItemId = getIntent().getStringExtra("orderItemId");
        // Falls back to 0 when the extra is missing.
        shopId = getIntent().getLongExtra("shopId", 0);
        iv_back = findViewById(R.id.iv_back);
        rv_list = findViewById(R.id.rv_list);
        et_content = findViewById(R.id.et_content);
        btn_submit = findViewById(R.id.btn_submit);
        tv_count = findViewById(R.id.tv_count);
        pic_grid = findViewById(R.id.pic_grid);
        switch_default = findViewById(R.id.switch_default);
        ed_phone  = findViewById(R.id.ed_phone);
        // 初始化列表
        complaintTypeAdapter = new ComplaintTypeAdapter(MerchantComplaintsActivity.this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MerchantComplaintsActivity.this, 3);
        rv_list.setLayoutManager(gridLayoutManager);
        // 设置item的间距
        rv_list.addItemDecoration(new GoodsListSpaceItem(MerchantComplaintsActivity.this, 16, 16, 16, 16));
        // 设置投诉类型列表的数据
        rv_list.setAdapter(complaintTypeAdapter);
        complaintTypeAdapter.setData(Constants.getComplaintType());
        // Keeps complainttype in step with the adapter's selection; the unselect callback clears
        // it, so a type the user deselected cannot be submitted.
        complaintTypeAdapter.setOnItemSelectedListener(new ComplaintTypeAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, ComplaintTypeResult data) {
                complainttype = data;
            }

            @Override
            public void onItemUnselected(int position, ComplaintTypeResult data) {
                complainttype = null;
            }
        });
        // The 200 in this filter and the "/200" in the counter below must be changed together.
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, 37 typed characters show "(37/200)".
                tv_count.setText("(" + s.length() + "/200)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //返回键
        iv_back.setOnClickListener(v -> finish());
        // The grid adapter reports taps on its add and delete controls back to this activity
        // through OnItemOptListener (onSelecteImg and onDeleteImg).
        mImgGridAdapter = new ImgGridAdapter(this, 12);
        pic_grid.setAdapter(mImgGridAdapter);
        mImgGridAdapter.setOnItemOptListener(this);
        // setPicImageList takes index 0 of this list and passes that adapter to the upload
        // callbacks; it is the same instance as mImgGridAdapter.
        mImgGridAdapterList.add(mImgGridAdapter);
        pic_grid.setVisibility(View.VISIBLE);
        //提交
        btn_submit.setOnClickListener(v -> {
           // The checks run in this order: type selected, phone non-empty, content non-empty, no
           // photo still uploading. The first one that fails shows a tip and stops the submit. The
           // phone is only checked for emptiness.
           if (complainttype==null){
               showErrTip("请选择投诉类型");
               return;
           }
            String phone = ed_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showErrTip("请输入手机号");
                return;
            }
            String content = et_content.getText().toString();
            if (TextUtils.isEmpty(content)) {
                showErrTip(getString(R.string.tv_qxzfklr));
                return;
            }
            if (mImgGridAdapter.isImgUploading()) {
                showErrTip("图片正在上传中，请稍后再提交");
                return;
            }
            // Only UPLOADED items count. For uploaded URLs a and b the voucher becomes "a,b";
            // items still UPLOADING or FAILED are left out.
            String paths = "";
            for (int i = 0; i < mImgGridAdapter.getData().size(); i++) {
                if (mImgGridAdapter.getData().get(i).status == ImgItem.Status.UPLOADED) {//判断是否已被上传到服务器
                    if (StringUtils.isEmpty(paths)) {//判断是否是空字符串
                        paths += mImgGridAdapter.getData().get(i).uploadedImg;
                    } else {
                        paths += "," + mImgGridAdapter.getData().get(i).uploadedImg;
                    }
                }
            }
                merchantComplaintsPresenter.getComplaint(content, orderId, orderItemId, phone, shopId, complainttype.getName(),paths);
        });
        // Created at the end of onCreate; the submit button cannot fire before onCreate returns,
        // so the presenter is set by the first click.
        merchantComplaintsPresenter = new MerchantComplaintsPresenter(this,this);
    }
    /**
     * True only when every entry in permissions is granted. It decides whether the explanation
     * dialog is shown while the request runs.
     */
    private boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(MerchantComplaintsActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * Opens a bottom sheet offering camera, gallery or cancel. It counts only UPLOADED items
     * toward the limit of 9, and if that limit is reached it shows a toast and returns without
     * showing the sheet.
     */
    public void showDialogs() {
        final Dialog data = new Dialog(MerchantComplaintsActivity.this, R.style.DialogTheme);
        final View dialogView = LayoutInflater.from(MerchantComplaintsActivity.this)
                .inflate(R.layout.pop_add_photo, null);
        final TextView btnopencamera = (TextView) dialogView.findViewById(R.id.camera);
        final TextView picture = (TextView) dialogView.findViewById(R.id.pic);
        final TextView btncancel = (TextView) dialogView.findViewById(R.id.cancel);
        int totalPicNum = 0;
        for (ImgItem one : mImgGridAdapter.getData()) {
            if (one.status == ImgItem.Status.UPLOADED) {//只计算已被上传了的数量，UPLOADING状态的还在上传中，还没有服务器返回的url，无法显示
                totalPicNum++;
            }
        }
        // For example, 9 uploaded photos give 9 - 9 = 0, so no sheet is shown; items still
        // uploading are not counted here.
        if (9 - totalPicNum <= 0) {
            ToastUtils.showToast(MerchantComplaintsActivity.this, "已到达最大限制数量！");
            data.dismiss();
            return;
        }
        //点击拍摄
        btnopencamera.setOnClickListener((View v) -> {
            // The explanation dialog is shown only when a permission is missing. The request
            // callback below dismisses it whether the permission is granted or not.
            if (!hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(this, describe);
            } else {
                PermissionDescriptionDialog.dismissDialog();
            }
            data.dismiss();
            PermissionUtil.INSTANCE.requestPermission(this, permissions, isGranted -> {
                PermissionDescriptionDialog.dismissDialog();
                if (isGranted) {
                    // The builder is kept in a local variable so that the callback can read the
                    // file it captured into.
                    MXCaptureBuilder builder = new MXCaptureBuilder().setType(MXPickerType.Image);
                    MXStarter.INSTANCE.start(this, builder.createIntent(this), (resultCode, data1) -> {
                        // -1 is Activity.RESULT_OK; a cancelled capture falls through and adds
                        // nothing.
                        if (resultCode==-1){
                            File file = builder.getCaptureFile();
                            if (file.exists()) {
                                List<String> pickerResult = new ArrayList<>();
                                // 压缩文件
                                File compressedFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(file);
                                if (compressedFile != null && compressedFile.exists()) {
                                    Log.i("原始图片大小 : %s", String.format(getReadableFileSize(file.length())));
                                    Log.d("原始图地址：","captureFile.getAbsolutePath() = " +file.getAbsolutePath());
                                    Log.i("压缩图片大小 : %s", String.format(getReadableFileSize(compressedFile.length())));
                                    Log.i("压缩后的图片地址 : %s", compressedFile.getAbsolutePath());
                                    pickerResult.add(compressedFile.getAbsolutePath());//添加压缩后的文件路径
                                } else {
                                    Log.w("压缩失败", "压缩后的图片文件为空或不存在");
                                    pickerResult.add(file.getPath());//压缩失败时使用原图路径
                                }
                                setPicImageList(pickerResult);
                            } else {
                                Log.w("图片不存在", "选择的图片文件不存在");
                            }
                        }
                        return Unit.INSTANCE;
                    });
                }
                return Unit.INSTANCE;
            });
        });
        picture.setOnClickListener(v -> {
            if (!hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(MerchantComplaintsActivity.this, describe);
            } else {
                PermissionDescriptionDialog.dismissDialog();
            }
            data.dismiss();
            PermissionUtil.INSTANCE.requestPermission(MerchantComplaintsActivity.this, permissions, isGranted -> {
                PermissionDescriptionDialog.dismissDialog();
                if (isGranted){
                    // The picker allows up to 9 images per pick regardless of how many are already
                    // attached; setPicImageList applies its own count check.
                    MXStarter.INSTANCE.start(MerchantComplaintsActivity.this, new MXPickerBuilder()
                            .setType(MXPickerType.Image)
                            .setMaxSize(9)
                            .setCameraEnable(true)
                            .createIntent(MerchantComplaintsActivity.this), (resultCode, data1) -> {
                        if (resultCode==-1){
                            List<String> pickerResult = MXPickerBuilder.Companion.getPickerResult(data1);
                            if (!pickerResult.isEmpty()) {
                                List<String> compressedPaths = new ArrayList<>(); // 用于存储所有压缩后的文件路径
                                // Paths whose file no longer exists are logged and skipped. Every
                                // other path is compressed, with the same fallback to the original
                                // path.
                                for (String path : pickerResult) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        // 压缩文件
                                        File compressedFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(file);
                                        if (compressedFile != null && compressedFile.exists()) {
                                            compressedPaths.add(compressedFile.getAbsolutePath());
                                        } else {
                                            compressedPaths.add(path);
                                        }
                                    } else {
                                        Log.w("图片不存在", "选择的图片文件不存在");
                                    }
                                }
                                setPicImageList(compressedPaths);
                            }
                        }
                        return Unit.INSTANCE;
                    });
                }
                return Unit.INSTANCE;
            });
        });
        //点击取消
        btncancel.setOnClickListener((View v) -> {
            data.dismiss();
        });
        // The sheet is anchored to the bottom of the screen, its decor padding is zeroed and its
        // width is set to match the screen.
        data.setContentView(dialogView);
        Window dialogWindow = data.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        data.show();
    }

    /**
     * hasPermissions and both requestPermission calls use this same array, so a permission added
     * here is both checked and requested.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * digitGroups is the base-1024 magnitude of size. For 1536 bytes, log10(1536)/log10(1024) is
     * about 1.06, which truncates to 1, and 1536/1024 gives "1.5 KB". Sizes of 0 or less return
     * "0", and the units stop at TB.
     */
    public String getReadableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Appends each non-empty path to the adapter's own list as an UPLOADING item and starts its
     * upload at once. count starts at the current list size, goes up by one per added path, and
     * the loop stops with a tip once it exceeds 9.
     */
    private void setPicImageList(List<String> data) {
        if (data == null || data.isEmpty())return;

        int index = 0;
        final ImgGridAdapter imgGridAdapter = mImgGridAdapterList.get(index);

        // 打印选择的图片数量
        Log.d("图片选择器选择的图片", "选择的图片数量: " + data.size());

        List<ImgItem> dataList = mImgGridAdapter.getData();
        int count = dataList.size();

        // 打印初始图片数量
        Log.d("初始图片数量", "当前图片数量: " + count);

        for (String str : data) {
            if (count > 9) {
                showErrTip("已达到最大图片数量限制，停止上传。");
                Log.w("图片上传限制", "已达到最大图片数量限制，停止上传。");
                break;
            }
            if (TextUtils.isEmpty(str)) {
                Log.w("无效图片路径", "跳过无效图片路径: " + str);
                continue;
            }

            ImgItem item = new ImgItem();
            item.localImg = str;
            item.status = ImgItem.Status.UPLOADING;
            // The item goes into the list returned by getData, and the same ImgItem object is
            // passed to uploadFile. The upload callback therefore changes what the grid shows once
            // notifyDataSetChanged runs.
            dataList.add(item);

            List<String> fileList = new ArrayList<>();
            fileList.add(str);

            String token = User.getInstance(this).token;
            // 打印即将上传的图片路径
            Log.d("添加日志记录", "正在上传图片路径: " + str);

            uploadFile(token, item, imgGridAdapter);
            count++;
        }

        // The add button and the refresh are handled once after the loop, not once per path.
        mImgGridAdapter.ensureAddButton(); // 确保添加按钮显示
        mImgGridAdapter.notifyDataSetChanged(); // 通知适配器数据已更改

        // After 2 seconds this only logs how many items in dataList are UPLOADED; it changes no
        // state.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            int uploadedCount = 0;
            for (ImgItem item : dataList) {
                if (item.status == ImgItem.Status.UPLOADED) {
                    uploadedCount++;
                }
            }
            Log.d("已上传图片数量", "已上传图片数量: " + uploadedCount);
        }, 2000); // 2秒后执行
    }
    /**
     * Sends one file, with the user token, to the host's upload path. On success, the first
     * returned URL is stored and the item is marked UPLOADED. On failure, the item is marked
     * FAILED, and the adapter's data is replaced by a copy without any FAILED items, so the failed
     * photo disappears from the grid.
     */
    public void uploadFile(String token, ImgItem imgItem, ImgGridAdapter imgGridAdapter) {
        List<String> fileList = new LinkedList<>();
        fileList.add(imgItem.localImg);
        String host = Constants.getHost() + "/client/file/upload";
        UploaderTool.uploadFile(host, token, fileList, new UploaderTool.UploadFileCallback() {
            @Override
            public void onResponse(List<String> urlList) {
                Log.d("上传成功", "图片上传成功: " + urlList); // 打印成功日志
                String newUrl = urlList.get(0);
                // The item is changed inside runOnUiThread, so the adapter is always updated on
                // the main thread whatever thread the upload callback runs on.
                runOnUiThread(() -> {
                    imgItem.status = ImgItem.Status.UPLOADED;
                    imgItem.uploadedImg = newUrl;
                    imgGridAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onFailure(List<String> urlList) {
                runOnUiThread(() -> {
                    // 上传失败，更新图片状态并从列表中移除
                    imgItem.status = ImgItem.Status.FAILED;
                    List<ImgItem> dataList = imgGridAdapter.getData();
                    List<ImgItem> updatedList = new LinkedList<>();
                    for (ImgItem item : dataList) {
                        if (item.status != ImgItem.Status.FAILED) {
                            updatedList.add(item); // 保留非失败状态的图片
                        }
                    }
                    imgGridAdapter.setData(updatedList); // 更新数据
                    imgGridAdapter.notifyDataSetChanged(); // 通知适配器数据已更改

                    // 显示错误提示
                    showErrTip("图像上传错误！请重试！");
                });
            }
        });
    }
    @Override
    public void onSelecteImg(int requestCode) {
        checkPermission();
    }
    /**
     * Shows a consent TipDialog; confirming opens showDialogs and cancelling only closes the
     * dialog. The system permission request itself happens later, in showDialogs.
     */
    private void checkPermission() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setConfirmText("确定");
        tipDialog.setCancleText("取消");
        tipDialog.show("询问", "我们将获取您的摄像头、相册访问权限，用于上传/修改头像，提交售后使用。拒绝或返回不影响其他功能使用。", new TipDialog.OnActionListener() {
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

    @Override
    public void onDeleteImg(ImgItem item) {
        // 获取当前适配器的数据列表
        List<ImgItem> dataList = mImgGridAdapter.getData();

        // 遍历数据列表，查找匹配的图片项
        for (int i = 0; i < dataList.size(); i++) {
            ImgItem currentItem = dataList.get(i);
            // 检查是否匹配
            if (TextUtils.equals(currentItem.localImg, item.localImg)) {
                // 找到匹配项，进行删除
                dataList.remove(i);
                break; // 找到后退出循环
            }
        }
        // 确保添加按钮始终存在
        mImgGridAdapter.ensureAddButton();
        // 通知适配器数据已更改
        mImgGridAdapter.notifyDataSetChanged();
    }
    /**
     * Holds the one grid adapter registered in onCreate; setPicImageList reads index 0.
     */
    private final List<ImgGridAdapter> mImgGridAdapterList = new LinkedList<>();
    private final int index = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter was created in onCreate, so it is non-null by the time onDestroy runs.
        merchantComplaintsPresenter.onDestroy();
    }

}
