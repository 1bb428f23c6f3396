/*
 * Shows one review row per product of an order and lets the user rate each one, write up to 200
 * characters and attach photos, then submits all rows through EvaluatePresenter. Row views, photo
 * adapters and the order's item list share one index, so child j of linerAdd,
 * mImgGridAdapterList.get(j) and dataSource.get(j) describe the same product. Tapping a grid's add
 * slot goes through a consent prompt, a camera-or-gallery sheet and a permission request before
 * capture or picking. Each chosen image is compressed, appended as UPLOADING and uploaded on its
 * own, becoming UPLOADED or being dropped on failure. Submission is refused while any image is
 * still uploading, and the presenter's reply arrives in onAddEvaluate.
 */
package com.zenrotor.user.order.evaluate;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.PermissionDescriptionDialog;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.feedback.ImgGridAdapter;
import com.zenrotor.user.feedback.ImgItem;
import com.zenrotor.user.order.complaintsuccessful.ComplaintSuccessfulActivity;
import com.zenrotor.user.order.details.OrderDetailsResult;
import com.zenrotor.user.util.PermissionUtil;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.util.upload.image.UploaderTool;
import com.zenrotor.user.util.upload.zip.CompressHelper;
import com.zenrotor.user.view.AllShowGridView;
import com.zenrotor.user.view.CircleImageViewPus;
import com.makeramen.roundedimageview.RoundedImageView;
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
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class AddEvaluationActivity extends BaseActivity implements EvaluateView {

    /**
     * Request code handed to each product's ImgGridAdapter when it is created.
     */
    public static final int REQUEST_CODE_PICK_PRODUCT_BANNER_IMG = 12;
    /**
     * Photo grids in product order, filled in onCreate alongside the adapters.
     */
    private final List<AllShowGridView> mImgGridViewList = new LinkedList<>();
    /**
     * One adapter per product, indexed like the order's item list; showDialogs, setPicImageList
     * and the submit handler look adapters up by that index.
     */
    private final List<ImgGridAdapter> mImgGridAdapterList = new LinkedList<>();
    private ImageView btn_back;
    private TextView btn_submit;
    private LinearLayout linerAdd;
    private EvaluatePresenter mPresenter;
    /**
     * Text that PermissionDescriptionDialog shows at the top of the screen while the permission
     * request is pending.
     */
    private final String describe = "评价选择相机/照片使用";
    /**
     * Both permissions are requested together whether the user picks the camera or the gallery,
     * and hasPermissions needs every one of them granted.
     */
    private final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Order being reviewed, read from the "orderBen" extra in onCreate; its id is sent with the
     * submission.
     */
    private OrderDetailsResult.DataBean updata = null;

    /**
     * Opens the review screen for one order; the bean travels as a Serializable extra, and
     * onCreate reads it back under the same key.
     */
    public static void start(Context context, OrderDetailsResult.DataBean bean) {
        Intent starter = new Intent(context, AddEvaluationActivity.class);
        starter.putExtra("orderBen", bean);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_add_evaluation);
        // With edge-to-edge drawing the content would sit under the status and navigation bars, so
        // the root view is padded by their insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });//评价页面

        updata = (OrderDetailsResult.DataBean) getIntent().getSerializableExtra("orderBen");

        btn_back = findViewById(R.id.btn_back);
        btn_submit = findViewById(R.id.btn_submit);//提交
        linerAdd = findViewById(R.id.linerAdd);

        btn_back.setOnClickListener(v -> {
            finish();
        });

        updata.getId();
        List<OrderDetailsResult.DataBean.ItemListBeanX> dataSource = updata.getItemList();

        // Clearing first keeps child index j equal to the product index, which the submit handler
        // relies on when it calls getChildAt(j).
        linerAdd.removeAllViews();
        for (int i = 0; i < dataSource.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_evaluate, null);
            CircleImageViewPus iv_head = view.findViewById(R.id.iv_head);
            TextView tvSellerName = view.findViewById(R.id.tv_seller_name);
            RoundedImageView ivPicture = view.findViewById(R.id.iv_picture);
            TextView tvGoodsName = view.findViewById(R.id.tv_goods_name);
            AppCompatRatingBar ratingBar = view.findViewById(R.id.ratingBar);
            EditText et_content = view.findViewById(R.id.et_content);
            TextView tv_count_number = view.findViewById(R.id.tv_count_number);
            AllShowGridView pic_grid = view.findViewById(R.id.pic_grid);

            mImgGridViewList.add(pic_grid);
            // The loop index is copied to a final local so the adapter's listener can tell
            // checkPermission which product's grid was tapped.
            final int finalI = i;

            OrderDetailsResult.DataBean.ItemListBeanX.ProductBean bean = dataSource.get(i).getProduct();

            // Shop logo and product cover load at their original size, cached on disk, with a
            // placeholder while loading and a fallback image on error.
            RequestBuilder<Drawable> request = Glide.with(this)
                    .load(bean.getShopInfo().getLogo())
                    .placeholder(R.mipmap.tujzz)
                    .error(R.mipmap.tp_sbzwt)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL);
            request.into(iv_head);
            tvSellerName.setText(bean.getShopInfo().getName());


            RequestBuilder<Drawable> request1 = Glide.with(this)
                    .load(bean.getCover())
                    .placeholder(R.mipmap.tujzz)
                    .error(R.mipmap.tp_sbzwt)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL);
            request1.into(ivPicture);
            // Title is name, slash, level and the 级 suffix, e.g. name "Tea" with level 3 shows
            // "Tea/3级".
            tvGoodsName.setText(bean.getName() + "/" + bean.getLevel() + "级");

            // Each product gets its own adapter so that photos and upload states stay separate per
            // row.
            ImgGridAdapter gridAdapter = new ImgGridAdapter(this, REQUEST_CODE_PICK_PRODUCT_BANNER_IMG);
            mImgGridAdapterList.add(gridAdapter);
            pic_grid.setAdapter(gridAdapter);
            gridAdapter.setOnItemOptListener(new ImgGridAdapter.OnItemOptListener() {
                @Override
                public void onSelecteImg(int position) {
                    checkPermission(finalI);
                }

                @Override
                public void onDeleteImg(ImgItem item) {
                    List<ImgItem> imgItems = gridAdapter.getData();
                    for (int i = 0; i < imgItems.size(); i++) {
                        if (TextUtils.equals(imgItems.get(i).localImg, item.localImg)) {
                            imgItems.remove(i);
                            break;
                        }
                    }
                    gridAdapter.ensureAddButton();
                    gridAdapter.notifyDataSetChanged();
                }
            });


            // Rating changes are only logged; the submit handler reads the bar's value directly.
            ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
                Log.d("评分", rating + "");
            });

            et_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Counter shows the current length against the 200 limit, e.g. "(57/200)".
                    tv_count_number.setText("(" + s.length() + "/200)");
                }

                @Override
                public void afterTextChanged(Editable s) {
                    tv_count_number.setText("(" + s.length() + "/200)");
                    // Input longer than 200 characters, such as a paste, is cut to its first 200
                    // and the cursor is placed at the end; the watcher is removed around setText
                    // so its own change does not re-enter this method.
                    if (s.length() > 200) {
                        et_content.removeTextChangedListener(this);
                        et_content.setText(s.subSequence(0, 200));
                        et_content.setSelection(200);
                        et_content.addTextChangedListener(this);
                    }
                }
            });

            linerAdd.addView(view);
        }

        // Builds one EvaluateItem per product in product order, including products the user left
        // untouched, which are sent with rating 0, empty content and no pictures.
        btn_submit.setOnClickListener(v -> {
            List<EvaluateItem> evaluateList = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            boolean isFull = false;
            boolean isEffective = true;

            for (int j = 0; j < dataSource.size(); j++) {
                // Row views are read by index, matching the order in which onCreate added them.
                View view = linerAdd.getChildAt(j);
                String id = dataSource.get(j).getId();
                AppCompatRatingBar ratingBar = view.findViewById(R.id.ratingBar);
                float rating = ratingBar.getRating();
                EditText et_content = view.findViewById(R.id.et_content);
                String content = et_content.getText().toString().trim();
                ImgGridAdapter gridAdapter = mImgGridAdapterList.get(j);
                List<String> picList = new ArrayList<>();
                List<ImgItem> imgItems = gridAdapter.getData();
                // Any image still UPLOADING cancels the whole submission; only UPLOADED images
                // contribute their server URL, and uploadFile has already removed failed ones from
                // the adapter.
                for (ImgItem item : imgItems) {
                    if (item.status == ImgItem.Status.UPLOADING) {
                        showErrTip("图片正在上传中，请稍后再提交");
                        return;
                    }
                    if (item.status == ImgItem.Status.UPLOADED) {
                        picList.add(item.uploadedImg);
                    }
                }
                // A product counts as started if it has a rating, text or an uploaded photo; at
                // least one started product is required.
                if (rating > 0 || !TextUtils.isEmpty(content) || !picList.isEmpty()) {
                    isFull = true;
                }
                // A started product needs both a rating above zero and non-empty text, and each
                // missing part adds its own line, e.g. a second product with only a photo yields
                // two lines, one for the score and one for the content.
                if (rating > 0 || !TextUtils.isEmpty(content) || !picList.isEmpty()) {
                    if (rating <= 0) {
                        sb.append("第").append(j + 1).append("个商品评分不能为空\n");
                        isEffective = false;
                    }
                    if (TextUtils.isEmpty(content)) {
                        sb.append("第").append(j + 1).append("个商品评价内容不能为空\n");
                        isEffective = false;
                    }
                }
                evaluateList.add(new EvaluateItem(id, rating, content, picList));
            }
            // The checks run after the loop so the message can list problems from all products at
            // once; the "nothing filled" case is reported first.
            if (!isFull) {
                showErrTip("请至少填写一个商品的评价内容");
                return;
            }
            if (!isEffective) {
                showErrTip(sb.toString());
                return;
            }
            String orderId1 = updata.getId();
            // mPresenter is assigned at the end of onCreate, before any click can reach this
            // handler.
            mPresenter.setAddEvaluateData(evaluateList, orderId1);
            for (EvaluateItem item : evaluateList) {
                Log.d("评价信息", "商品订单ID: " + item.getItemOrderId() + ", 评分: " + item.getRating() + ", 内容: " + item.getContent() + ", 图片数量: " + item.getImageUrls().size());
            }
        });
        mPresenter = new EvaluatePresenter(this, this);
    }

    //判断是否拥有了权限
    private boolean hasPermissions() {
        // Returns false at the first permission not granted, and true only when all of them are
        // granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a consent prompt first; only confirming it opens the photo source sheet for that
     * product, while cancelling just closes the prompt.
     */
    private void checkPermission(int position) {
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
                showDialogs(position);

            }
        });
    }

    /**
     * Bottom sheet offering camera, gallery or cancel for one product's grid, whose picks are
     * appended to that product's adapter.
     */
    public void showDialogs(int position) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View inflate1 = LayoutInflater.from(this).inflate(R.layout.pop_add_photo, null);
        TextView tv_camera = inflate1.findViewById(R.id.camera);
        TextView tv_pic = inflate1.findViewById(R.id.pic);
        TextView tv_cancel = inflate1.findViewById(R.id.cancel);

        ImgGridAdapter gridAdapter = mImgGridAdapterList.get(position);
        List<ImgItem> data = gridAdapter.getData();

        int count = 0;
        for (ImgItem item : data) {
            if (item.status == ImgItem.Status.UPLOADED) {
                count++;
            }
        }
        // Only UPLOADED images count toward the limit of nine. With 9 uploaded, a toast is shown
        // and the method returns before the sheet is shown; with 4 uploaded, 5 remain and the
        // sheet opens.
        int remainingImages = 9 - count;
        if (remainingImages <= 0) {
            ToastUtils.showToast(this, "已到达最大限制数量！");
            dialog.dismiss();
            return;
        }

        // The top description banner appears only when some permission is still missing. The sheet
        // closes before the system request starts, and the banner is cleared again whatever the
        // outcome.
        tv_camera.setOnClickListener(v -> {
            if (!hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(this, describe);
            } else {
                PermissionDescriptionDialog.dismissDialog();
            }
            dialog.dismiss();
            PermissionUtil.INSTANCE.requestPermission(
                    this,
                    permissions,
                    new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean isGranted) {
                            PermissionDescriptionDialog.dismissDialog();
                            if (!isGranted) {
                                return Unit.INSTANCE;
                            }
                            // The capture builder is kept in a local so the result callback can
                            // read the file it wrote to.
                            MXCaptureBuilder builder = new MXCaptureBuilder()
                                    .setType(MXPickerType.Image);
                            MXStarter.INSTANCE.start(
                                    AddEvaluationActivity.this,
                                    builder.createIntent(AddEvaluationActivity.this),
                                    new Function2<Integer, Intent, Unit>() {
                                        @Override
                                        public Unit invoke(Integer resultCode, Intent data) {
                                            if (resultCode == RESULT_OK) {
                                                File captureFile = builder.getCaptureFile();
                                                // The capture is compressed; if compression returns
                                                // null or no file exists, the uncompressed capture
                                                // path is used instead, so an existing shot is
                                                // always added.
                                                if (captureFile.exists()) {
                                                    List<String> picList = new ArrayList<>();
                                                    File result = CompressHelper.getDefault(getApplicationContext()).compressToFile(captureFile);

                                                    if (result != null && result.exists()) {
                                                        // 添加压缩日志
                                                        Log.i("原始图片大小 : %s", String.format(getReadableFileSize(captureFile.length())));
                                                        Log.d("原始图地址：", "captureFile.getAbsolutePath() = " + captureFile.getAbsolutePath());
                                                        Log.i("压缩图片大小 : %s", String.format(getReadableFileSize(result.length())));
                                                        Log.i("压缩后的图片地址 : %s", result.getAbsolutePath());
                                                        picList.add(result.getAbsolutePath());
                                                    } else {
                                                        Log.w("压缩失败", "压缩后的图片文件为空或不存在");
                                                        picList.add(captureFile.getPath());
                                                    }
                                                    setPicImageList(position, picList);
                                                } else {
                                                    Log.w("图片不存在", "选择的图片文件不存在");
                                                }
                                            }
                                            return Unit.INSTANCE;
                                        }
                                    }
                            );
                            return Unit.INSTANCE;
                        }
                    }
            );
        });


        // The gallery path follows the same permission steps as the camera path.
        tv_pic.setOnClickListener(v -> {
            if (!hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(this, describe);
            } else {
                PermissionDescriptionDialog.dismissDialog();
            }
            dialog.dismiss();

            PermissionUtil.INSTANCE.requestPermission(
                    this,
                    permissions,
                    new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean isGranted) {
                            PermissionDescriptionDialog.dismissDialog();
                            if (isGranted) {
                                // The picker allows up to nine selections and also offers its own
                                // camera entry.
                                MXStarter.INSTANCE.start(
                                        AddEvaluationActivity.this,
                                        new MXPickerBuilder()
                                                .setType(MXPickerType.Image)
                                                .setMaxSize(9)
                                                .setCameraEnable(true)
                                                .createIntent(AddEvaluationActivity.this),
                                        new Function2<Integer, Intent, Unit>() {
                                            @Override
                                            public Unit invoke(Integer resultCode, Intent data) {
                                                if (resultCode == RESULT_OK) {
                                                    List<String> result = MXPickerBuilder.Companion.getPickerResult(data);
                                                    if (!result.isEmpty()) {
                                                        List<String> picList = new ArrayList<>();
                                                        // Each selected path that still exists is compressed
                                                        // with the same fallback to the original path;
                                                        // missing files are skipped, and nothing is added
                                                        // when the picker returns an empty list.
                                                        for (String s : result) {
                                                            File localFile = new File(s);
                                                            if (localFile.exists()) {
                                                                // 压缩图片，失败时使用原图
                                                                File compressedFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(localFile);

                                                                if (compressedFile != null && compressedFile.exists()) {
                                                                    picList.add(compressedFile.getAbsolutePath());
                                                                } else {
                                                                    picList.add(s);
                                                                }
                                                            } else {
                                                                // 记录文件不存在的情况
                                                                Log.w("图片不存在", "选择的图片文件不存在");
                                                            }
                                                        }
                                                        setPicImageList(position, picList);
                                                    }
                                                }
                                                return Unit.INSTANCE;
                                            }
                                        }
                                );
                            }
                            return Unit.INSTANCE;
                        }
                    }
            );
        });

        tv_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });


        // The window is anchored at the bottom, stretched to full width and given no decor
        // padding, so the sheet spans the screen's lower edge.
        dialog.setContentView(inflate1);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        dialog.show();
    }

    /**
     * Formats a byte count with 1024-based units, taking the exponent as the floor of log base
     * 1024. For example, 1536 gives exponent 1 and "1.5 KB", and 500 gives "500 B". Zero or
     * negative sizes give "0".
     */
    public String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Appends each path to the product's adapter as an UPLOADING item and starts its upload at
     * once; empty paths are skipped, and null or empty input does nothing.
     */
    private void setPicImageList(final int position, List<String> result) {
        if (result == null || result.isEmpty()) {
            return;
        }

        ImgGridAdapter gridAdapter = mImgGridAdapterList.get(position);
        Log.d("图片选择器选择的图片", "选择的图片数量: " + result.size());

        List<ImgItem> imgItems = gridAdapter.getData();
        int currentImageCount = imgItems.size();
        Log.d("初始图片数量", "当前图片数量: " + currentImageCount);

        for (String filePath : result) {
            // The count starts at the adapter's full list size and rises with each added image, so
            // the loop stops once more than nine entries are present. For example, with 9 entries
            // the first path is still added and the next one stops the loop with an error tip.
            if (currentImageCount > 9) {
                showErrTip("已达到最大图片数量限制，停止上传。");
                Log.w("图片上传限制", "已达到最大图片数量限制，停止上传。");
                break;
            }

            if (TextUtils.isEmpty(filePath)) {
                // 添加空路径日志
                Log.w("无效图片路径", "跳过无效图片路径: " + filePath);
                continue;
            }

            ImgItem imgItem = new ImgItem();
            imgItem.localImg = filePath;
            imgItem.status = ImgItem.Status.UPLOADING;
            imgItems.add(imgItem);

            // The token is read from the signed-in user for each upload.
            final String token = User.getInstance(this).token;
            // 添加上传进度日志
            Log.d("添加日志记录", "正在上传图片路径: " + filePath);

            uploadFile(token, imgItem, gridAdapter);
            currentImageCount++;
        }

        // The adapter is refreshed once after the loop so all new UPLOADING entries appear
        // together.
        gridAdapter.ensureAddButton();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads one image to the host's file upload endpoint and updates its item when the callback
     * returns.
     */
    public void uploadFile(String token, ImgItem imgItem, ImgGridAdapter adapter) {
        List<String> filePathList = new LinkedList<>();
        filePathList.add(imgItem.localImg);
        final String fileUploadUrl = Constants.getHost() + "/client/file/upload";

        UploaderTool.uploadFile(fileUploadUrl, token, filePathList, new UploaderTool.UploadFileCallback() {
            @Override
            public void onResponse(final List<String> result) {
                Log.d("上传成功", "图片上传成功: " + result);
                // Only the first returned URL is kept, since a single file was sent.
                final String uploadedImg = result.get(0);
                // Item state and the adapter refresh are posted to the main thread, because
                // Android views must be updated there.
                runOnUiThread(() -> {
                    imgItem.status = ImgItem.Status.UPLOADED;
                    imgItem.uploadedImg = uploadedImg;
                    adapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onFailure(final List<String> error) {
                runOnUiThread(() -> {
                    imgItem.status = ImgItem.Status.FAILED;
                    // On failure the item is marked FAILED and the list is rebuilt without every
                    // FAILED item, so a failed image disappears from the grid instead of staying
                    // there.
                    List<ImgItem> failedItems = adapter.getData();
                    List<ImgItem> filteredItems = new LinkedList<>();
                    for (ImgItem item : failedItems) {
                        if (item.status != ImgItem.Status.FAILED) {
                            filteredItems.add(item);
                        }
                    }
                    adapter.setData(filteredItems);
                    adapter.notifyDataSetChanged();
                    showErrTip("图像上传错误！请重试！");
                });
            }
        });
    }


    @Override
    public void onAddEvaluate(AddEvaluateResult addEvaluateResult) {
        showErrTip(addEvaluateResult.getMsg());//弹出评价成功
        ComplaintSuccessfulActivity.start(this, 1);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the destroy event on to the presenter after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
