/*
 * Collects a user's name, ID number and two ID-card photos, uploads each photo, and submits the
 * real-name request through RealPresenter, which reports back through the RealView callbacks here.
 * Each photo button runs a chain: a consent TipDialog, a bottom sheet choosing camera or album, a
 * runtime permission request, the capture or picker screen, optional compression, then uploadFile.
 * Uploaded URLs arrive on the handler and land in idCardNationalEmblem (type 1) or idCardPortrait
 * (type 2), and submit refuses to proceed until both are set. After a submit reply the activity
 * requests member details, saves them and opens RealNameStatusActivity.
 */
package com.zenrotor.user.real.add;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.PermissionDescriptionDialog;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.real.process.RealNameStatusActivity;
import com.zenrotor.user.util.AppUtils;
import com.zenrotor.user.util.PermissionUtil;
import com.zenrotor.user.util.upload.image.UploaderTool;
import com.zenrotor.user.util.upload.zip.CompressHelper;
import com.mx.quasatra.builder.MXCaptureBuilder;
import com.mx.quasatra.builder.MXPickerBuilder;
import com.mx.quasatra.models.MXPickerType;
import com.mx.starter.MXStarter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Implements RealView so the presenter can deliver the submit reply, a saved record and member
 * info to the callbacks at the bottom.
 */
public class AuthenticationActivity extends BaseActivity implements RealView {


    /**
     * Starts the screen with no extras, so the form begins empty unless onMemberRealNameData fills
     * it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        context.startActivity(intent);
    }

    private RealPresenter mPresenter;
    private ImageView iv_back;
    private EditText et_name;
    private EditText et_idcard;
    private RelativeLayout btn_front;
    private RelativeLayout btn_back;
    private TextView btn_submit;
    private TextView tv_title;
    private ImageView iv_idcard;
    private ImageView iv_idcard2;
    /**
     * These hold server URLs returned by the upload, not local paths; both must be non-empty
     * before submit goes through. They are written by the handler and by onMemberRealNameData.
     */
    private String idCardPortrait;
    private String idCardNationalEmblem;
    /**
     * Text shown in the top permission banner before the permission request.
     */
    private final String describe = "实名认证选择相机/照片使用";

    /**
     * Both entries must be granted for hasPermissions to return true, and the same array is passed
     * to every permission request.
     */
    private final String[] permissions = new String[]{
            //相机权限
            Manifest.permission.CAMERA,
            // 读文件
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    /**
     * Built with only a callback, so it binds to the Looper of the thread that constructs the
     * activity, the main thread; uploadFile routes each returned URL through it so the fields are
     * written on that thread. what 1 fills idCardNationalEmblem, what 2 fills idCardPortrait, and
     * any other value is ignored but still reported as handled.
     */
    private final Handler handler = new Handler(msg -> {
        if (msg.what == 1) {
            idCardNationalEmblem = msg.obj.toString();
        } else if (msg.what == 2) {
            idCardPortrait = msg.obj.toString();
        }

        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_authentication);
        initView();
    }

    private void initView() {
        // EdgeToEdge lets content draw under the status and navigation bars, so the root is padded
        // by their insets to keep the form clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        et_name = findViewById(R.id.et_name);
        et_idcard = findViewById(R.id.et_idcard);
        btn_front = findViewById(R.id.btn_front);
        btn_back = findViewById(R.id.btn_back);
        iv_idcard = findViewById(R.id.iv_idcard);
        iv_idcard2 = findViewById(R.id.iv_idcard2);
        btn_submit = findViewById(R.id.btn_submit);

        tv_title.setText("个人实名认证");
        iv_back.setOnClickListener(v -> {
            finish();
        });
        // Created after every view is bound, so presenter callbacks can use the views.
        mPresenter = new RealPresenter(this, this);

        // The type given here (1 for the front button, 2 for the back) travels unchanged through
        // checkPermission, showDialogs and uploadFile, where it picks the handler message and the
        // preview view.
        btn_front.setOnClickListener(view -> {
            checkPermission(1);
        });
        btn_back.setOnClickListener(view -> {
            checkPermission(2);
        });

        // Checks run in order and stop at the first empty value with a tip. Uploads finish
        // asynchronously, so tapping submit before a photo's upload returns fails the image checks
        // even when its preview is already shown.
        btn_submit.setOnClickListener(view -> {
            if (TextUtils.isEmpty(et_name.getText())) {
                showErrTip("请输入姓名");
                return;
            }
            if (TextUtils.isEmpty(et_idcard.getText())) {
                showErrTip("请输入身份证号");
                return;
            }
            if (TextUtils.isEmpty(idCardNationalEmblem)) {
                showErrTip("身份证人像面不为空");
                return;
            }
            if (TextUtils.isEmpty(idCardPortrait)) {
                showErrTip("身份证国徽面不为空");
                return;
            }
            mPresenter.setReal(et_name.getText().toString(), et_idcard.getText().toString(), idCardPortrait, idCardNationalEmblem);
        });
    }


    /**
     * 检测全部权限是否已授权.
     *
     * @return true 已经授权，false 还有权限未被授权.
     */
    private boolean hasPermissions() {
        // Returns false at the first permission that is not granted, so a single denial is enough.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only shows a consent dialog. Confirming moves on to showDialogs with the same type;
     * cancelling just closes the dialog.
     */
    private void checkPermission(int type) {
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
                showDialogs(type);
            }
        });
    }


    /**
     * Shows a bottom sheet with camera, album and cancel options for one card side. Camera and
     * album each close the sheet and show the top banner if a permission is still missing. They
     * then request permissions and start the capture or picker screen from the callback. The
     * banner is dismissed again in both that callback and the result callback.
     */
    public void showDialogs(int type) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);

        // 加载Dialog布局
        View dialogView = LayoutInflater.from(this).inflate(R.layout.pop_add_photo, null);

        // 初始化按钮
        TextView camera = dialogView.findViewById(R.id.camera);
        TextView pic = dialogView.findViewById(R.id.pic);
        TextView cancel = dialogView.findViewById(R.id.cancel);

        camera.setOnClickListener(v -> {
            if (!hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(this, describe);
            } else {
                PermissionDescriptionDialog.dismissDialog();
            }
            dialog.dismiss();
            PermissionUtil.INSTANCE.requestPermission(this, permissions, granted -> {
                PermissionDescriptionDialog.dismissDialog();
                //选择拍照启动相机
                MXCaptureBuilder builder = new MXCaptureBuilder().setType(MXPickerType.Image);
                MXStarter mMXStarter = MXStarter.INSTANCE;
                mMXStarter.start(this, builder.createIntent(this), (resultCode, data) -> {
                    PermissionDescriptionDialog.dismissDialog();
                    // Only RESULT_OK with an existing capture file leads to an upload; any other
                    // outcome ends with at most a log line.
                    if (resultCode == Activity.RESULT_OK) {
                        File captureFile = builder.getCaptureFile();
                        if (captureFile.exists()) {
                            // 进行压缩
                            List<String> compressedPaths = new ArrayList<>();
                            // The compressed file is preferred. If compression returns null or a
                            // missing file, the original capture path is uploaded instead, so
                            // compressedPaths always holds exactly one entry.
                            File file = CompressHelper.getDefault(getApplicationContext()).compressToFile(captureFile);
                            if (file == null || !file.exists() ) {
                                // 压缩失败处理
                                Log.w("压缩失败", "压缩后的图片文件为空或不存在");
                                compressedPaths.add(captureFile.getPath());
                            } else {
                                // 打印原始文件大小日志
                                Log.i("原始图片大小 : %s", String.format(getReadableFileSize(captureFile.length())));
                                Log.d("原始图地址：", "captureFile.getAbsolutePath() = " + captureFile.getAbsolutePath());

                                // 打印经过压缩处理后的文件大小日志
                                Log.i("压缩图片大小 : %s", String.format(getReadableFileSize(file.length())));
                                Log.i("压缩后的图片地址 : %s", file.getAbsolutePath());
                                compressedPaths.add(file.getAbsolutePath());
                            }
                            uploadFile(User.getInstance(this).token, compressedPaths.get(0), type);
                        } else {
                            // 图片文件并不存在处理
                            Log.w("图片不存在", "选择的图片文件不存在");
                        }
                    }
                    // These callbacks are Kotlin functions returning Unit, so Unit.INSTANCE stands
                    // for a void return.
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
        });

        pic.setOnClickListener(v -> {
            if (!hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(this, describe);
            } else {
                PermissionDescriptionDialog.dismissDialog();
            }
            dialog.dismiss();
            PermissionUtil.INSTANCE.requestPermission(this, permissions, granted -> {
                PermissionDescriptionDialog.dismissDialog();
                //模块选择相册内容启动相册
                MXPickerBuilder pickerBuilder = new MXPickerBuilder();
                // Max size 1 limits the picker to one image, which is why only index 0 of the
                // result is read. The picker also offers its own camera entry.
                pickerBuilder.setType(MXPickerType.Image)
                        .setMaxSize(1)
                        .setCameraEnable(true);
                MXStarter mxStarter = MXStarter.INSTANCE;
                mxStarter.start(this, pickerBuilder.createIntent(this), (resultCode, data) -> {
                    PermissionDescriptionDialog.dismissDialog();
                    if (resultCode == Activity.RESULT_OK) {
                        List<String> selectedImages = MXPickerBuilder.Companion.getPickerResult(data);
                        if (selectedImages != null && !selectedImages.isEmpty()) {
                            String selectedImage = selectedImages.get(0);
                            Log.d("相册SelectedImage", selectedImage);

                            File imageFile = new File(selectedImage);
                            if (imageFile.exists()) {
                                // 进行压缩
                                List<String> compressedPaths = new ArrayList<>();
                                // As in the camera branch, a failed compression falls back to
                                // uploading the originally selected path.
                                File file = CompressHelper.getDefault(getApplicationContext()).compressToFile(imageFile);
                                if (file == null || !file.exists() ) {
                                    // 压缩失败处理
                                    Log.w("压缩失败", "压缩后的图片文件为空或不存在");
                                    compressedPaths.add(selectedImage);
                                } else {
                                    // 打印原始文件大小日志
                                    Log.i("原始图片大小 : %s", String.format(getReadableFileSize(imageFile.length())));
                                    Log.d("原始图地址：", "imageFile.getAbsolutePath() = " + imageFile.getPath());

                                    // 打印经过压缩处理后的文件大小日志
                                    Log.i("压缩图片大小 : %s", String.format(getReadableFileSize(file.length())));
                                    Log.i("压缩后的图片地址 : %s", file.getAbsolutePath());
                                    compressedPaths.add(file.getPath());
                                }
                                uploadFile(User.getInstance(this).token, compressedPaths.get(0), type);
                                // The preview is decoded from the original file, not the
                                // compressed one, and shown at once while the upload is still
                                // running. Type 1 goes to iv_idcard and any other type to
                                // iv_idcard2.
                                if (type==1){
                                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
                                    iv_idcard.setImageBitmap(bitmap);
                                }else {
                                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
                                    iv_idcard2.setImageBitmap(bitmap);
                                }



                            } else {
                                // 图片文件并不存在处理
                                Log.w("图片不存在", "选择的图片文件不存在");
                            }
                        } else {
                            // 未选中任何图片处理
                            Log.w("选择失败", "没有选择任何图片");
                        }
                    }
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
        });

        cancel.setOnClickListener(v -> dialog.dismiss());

        // 设置Dialog的内容视图
        dialog.setContentView(dialogView);

        // 设置Dialog宽度为全屏并在底部显示
        Window window = dialog.getWindow();
        // Bottom gravity, full width and zero decor padding make the sheet sit flush along the
        // screen bottom, while its height wraps the layout.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            View rootView = window.getDecorView();
            rootView.setPadding(0, 0, 0, 0); // 减去因windowBackground带来的边距
            ViewGroup.LayoutParams lp = window.getAttributes();

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // getAttributes already returns WindowManager.LayoutParams, so the cast only undoes
            // the wider local type.
            window.setAttributes((WindowManager.LayoutParams) lp);
        }

        // 显示Dialog
        dialog.show();
    }

    /**
     * Picks the unit from the base-1024 log of the size. For 1536 bytes, log10(1536)/log10(1024) ≈
     * 1.06 truncates to 1, and 1536/1024 gives "1.5 KB"; 500 bytes gives group 0 and "500 B". Zero
     * or negative sizes return "0" with no unit. Only the log lines above use it.
     */
    public String getReadableFileSize(long bytes) {
        if (bytes <= 0) return "0";

        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Wraps the single path in a list for UploaderTool and posts it with the token to the host's
     * /client/file/upload endpoint. On success the first returned URL goes to the handler as what
     * 1 or 2, matching type, and any other type drops it.
     */
    public void uploadFile(String token, String path, int type) {
        List<String> images = new ArrayList<>();
        images.add(path);

        UploaderTool.uploadFile(Constants.getHost() + "/client/file/upload", token, images, new UploaderTool.UploadFileCallback() {
            @Override
            public void onResponse(List<String> imagesUrl) {
                Log.d("上传成功", "图片上传成功");
                String url = imagesUrl.get(0);
                if (type == 1) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = url;
                    handler.sendMessage(message);
                } else if (type == 2) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = url;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(List<String> errors) {
                // 输出错误信息
                runOnUiThread(() -> showErrTip("图像上传错误！请重试！"));
            }
        });
    }

    @Override
    public void onRealData(RealResult realResult) {
        // Shows whatever message the server returned, then asks the presenter for member details,
        // which onMineResult handles.
        showErrTip(realResult.getMsg());
        mPresenter.getMineDetails();
    }

    @Override
    public void onMemberRealNameData(MemberRealNameResult memberRealNameResult) {
        // Prefills the form from a saved record. Both URL fields are overwritten even when the
        // record's value is null, and a null one then blocks submit until a new photo is uploaded.
        // iv_idcard shows idCardNationalEmblem and iv_idcard2 shows idCardPortrait, the same
        // pairing the upload path uses for types 1 and 2.
        if (memberRealNameResult != null) {
            MemberRealNameResult.DataBean data = memberRealNameResult.getData();
            if (data != null) {
                String idCardName = data.getIdCardName();
                String idCardNo = data.getIdCardNo();
                idCardNationalEmblem = data.getIdCardPortrait();
                idCardPortrait = data.getIdCardNationalEmblem();
                if (idCardName != null) {
                    this.et_name.setText(idCardName);
                }
                if (idCardNo != null) {
                    this.et_idcard.setText(idCardNo);
                }
                if (idCardNationalEmblem != null) {
                    // Loads at original size and disk-caches both the source and the decoded
                    // result. The placeholder shows while loading and the app icon on error.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.tujzz)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(Target.SIZE_ORIGINAL)
                            .error(AppUtils.getAppIcon(this));
                    Glide.with(this)
                            .load(idCardNationalEmblem)
                            .apply(options)
                            .into(this.iv_idcard);
                }
                if (idCardPortrait != null) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.tujzz)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(Target.SIZE_ORIGINAL)
                            .error(AppUtils.getAppIcon(this));
                    Glide.with(this)
                            .load(idCardPortrait)
                            .apply(options)
                            .into(this.iv_idcard2);
                }

            }
        }
    }

    @Override
    public void onMineResult(MineResult mineResult) {
        // Only a non-null result with data is saved to the user store before the status screen
        // opens; otherwise the activity stays where it is.
        if (mineResult != null && mineResult.data != null) {
            User.getInstance(getApplicationContext()).saveUserInfo(mineResult.data);
            RealNameStatusActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
