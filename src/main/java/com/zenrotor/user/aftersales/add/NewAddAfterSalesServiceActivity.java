/*
 * Shows an after-sales request form for the single order item handed over by start, filling a
 * product summary card from that item and collecting a type, a quantity, a phone number, a
 * description, a desired solution, photos and an optional video. Each photo or video goes through
 * a notice dialog, a camera/gallery bottom sheet, a runtime permission request and the capture or
 * picker library, and is then uploaded. The returned URLs are kept in fields that the submit
 * handler reads later. The chosen type sets isNeedUpload, which switches submit between two
 * validation rule sets. Tip texts arrive asynchronously through onAftersaleTips and fill the
 * prompt shown before each photo pick, and a successful submit opens the after-sales list and
 * closes this screen.
 */
package com.zenrotor.user.aftersales.add;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zenrotor.user.R;
import com.zenrotor.user.aftersales.list.AfterServiceActivity;
import com.zenrotor.user.video.VideoActivity;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.PermissionDescriptionDialog;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.order.details.OrderDetailsResult;
import com.zenrotor.user.util.PermissionUtil;
import com.zenrotor.user.util.imageviewer.ImageViewer;
import com.zenrotor.user.util.imageviewer.loader.GlideImageLoader;
import com.zenrotor.user.util.selector.OptionPicker;
import com.zenrotor.user.util.upload.image.UploaderTool;
import com.zenrotor.user.util.upload.image.UploaderVideoTool;
import com.zenrotor.user.util.upload.zip.CompressHelper;
import com.zenrotor.user.view.DraggableImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mx.quasatra.builder.MXCaptureBuilder;
import com.mx.quasatra.builder.MXPickerBuilder;
import com.mx.quasatra.models.MXPickerType;
import com.mx.starter.MXStarter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Implements AddAfterSalesServiceView so the presenter can call back into onAftersaleTips and
 * onAddAfterSalesService.
 */
public class NewAddAfterSalesServiceActivity extends BaseActivity implements AddAfterSalesServiceView {
    /**
     * Created at the end of initView, after every listener is wired, and released in onDestroy.
     */
    private AddAfterSalesServicePresenter addAfterSalesServicePresenter;
    private EditText et_phone;
    private TextView btn_submit;
    private RoundedImageView image_one, image_two, image_three;
    private RoundedImageView iv_picture, iv_head;
    private TextView tv_store_name;
    private LinearLayout btn_image_one, btn_image_two, btn_image_three;
    private RelativeLayout rl_image_one, rl_image_two, rl_image_three;
    private RelativeLayout btn_select_type;
    private TextView tv_select_type, tv_title, tv_product_name, tv_product_grade;
    private TextView tv_specs_one, tv_specs_two, tv_specs_three, tv_specs_four;
    private TextView tv_number, tv_price;
    private String orderId = "";
    /**
     * Last option picked in setSelectType; the submit handler validates and sends the text of
     * tv_select_type rather than this field.
     */
    private String mAfterSaleType = "";
    /**
     * Photo slot (1, 2 or 3) recorded by the three photo buttons just before checkPermission
     * starts the pick chain.
     */
    private int image_type = 0;
    private TextView tv_shlxsm;
    private EditText et_number;
    private EditText et_evaluate, et_solution;
    private RelativeLayout btn_loading_view;
    private TextView tv_evaluate_count;
    private TextView tv_solution_count;
    /**
     * Deserialized from the "item" extra; it must be present because initView reads its product
     * right after loading it.
     */
    private OrderDetailsResult.DataBean.ItemListBeanX item = null;
    /**
     * Ordered quantity from the item; in the default branch the requested count may not exceed it.
     */
    private int quantity;
    private LinearLayout btn_video_upload;
    /**
     * Uploaded URLs per photo slot and for the video; an empty string means nothing has been
     * uploaded yet, which the submit checks test with TextUtils.isEmpty.
     */
    private String mImage_url_one = "";
    private String mImage_url_two = "";
    private String mImage_url_three = "";
    private String mVideoUrl = "";
    private RoundedImageView video_cover;
    private ImageView iv_play;
    private Bitmap thumbnail;
    /**
     * True only after the "缺货" option is picked; it makes submit require just photo one and skip
     * the description and quantity-limit checks.
     */
    private boolean isNeedUpload = false;
    private DraggableImageView btn_customer_service;
    /**
     * Null until the presenter delivers the tips; until then getReturnPrompt yields an empty
     * string.
     */
    private AftersaleTipsResult maftersaleTipsResult;

    /**
     * Text passed to PermissionDescriptionDialog.showTopDialog when a camera or storage permission
     * is still missing.
     */
    private final String describe = "申请售后选择相机/照片使用";
    /**
     * Checked by hasPermissions to decide whether to show the description dialog; the pick flows
     * request these same two permissions.
     */
    private final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private ImageView iv_back;
    private TextView tv_upload_tip;

    /**
     * Entry point: the item travels as a Serializable extra under "item", the key initView reads
     * back.
     */
    public static void start(Context context, OrderDetailsResult.DataBean.ItemListBeanX item) {
        Intent intent = new Intent(context, NewAddAfterSalesServiceActivity.class);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw behind the system bars; the insets listener set in initView pads the
        // root back out of them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_add_after_sales_service);
        initView();
    }

    private void initView() {
        // Pads R.id.main by the system bar insets so no content sits under the status or
        // navigation bar; returning the insets unconsumed lets child views see them too.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // item must be non-null here, since its product is dereferenced below without a guard.
        item = (OrderDetailsResult.DataBean.ItemListBeanX) getIntent().getSerializableExtra("item");
        btn_submit = findViewById(R.id.btn_submit);
        btn_select_type = findViewById(R.id.btn_select_type);
        tv_select_type = findViewById(R.id.tv_select_type);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        btn_customer_service = findViewById(R.id.btn_customer_service);
        et_phone = findViewById(R.id.et_phone);
        et_evaluate = findViewById(R.id.et_evaluate);
        tv_evaluate_count = findViewById(R.id.tv_evaluate_count);
        et_solution = findViewById(R.id.et_solution);
        tv_solution_count = findViewById(R.id.tv_solution_count);
        btn_loading_view = findViewById(R.id.btn_loading_view);
        tv_upload_tip = findViewById(R.id.tv_upload_tip);

        btn_video_upload = findViewById(R.id.btn_video_upload);
        video_cover = findViewById(R.id.video_cover);
        image_one = findViewById(R.id.image_one);
        image_two = findViewById(R.id.image_two);
        image_three = findViewById(R.id.image_three);
        btn_image_three = findViewById(R.id.btn_image_three);
        btn_image_two = findViewById(R.id.btn_image_two);
        btn_image_one = findViewById(R.id.btn_image_one);
        rl_image_three = findViewById(R.id.rl_image_three);
        rl_image_two = findViewById(R.id.rl_image_two);
        rl_image_one = findViewById(R.id.rl_image_one);
        iv_head = findViewById(R.id.iv_head);
        tv_store_name = findViewById(R.id.tv_store_name);
        iv_picture = findViewById(R.id.iv_picture);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_product_grade = findViewById(R.id.tv_product_grade);
        tv_specs_one = findViewById(R.id.tv_specs_one);
        tv_specs_two = findViewById(R.id.tv_specs_two);
        tv_specs_three = findViewById(R.id.tv_specs_three);
        tv_specs_four = findViewById(R.id.tv_specs_four);
        tv_number = findViewById(R.id.tv_number);
        tv_price = findViewById(R.id.tv_price);
        et_number = findViewById(R.id.et_number);
        tv_shlxsm = findViewById(R.id.tv_shlxsm);
        iv_play = findViewById(R.id.iv_play);
        //加载商铺信息
        OrderDetailsResult.DataBean.ItemListBeanX.ProductBean productBean = item.getProduct();
        //获取商铺头像
        Glide.with(this).load(productBean.getShopInfo() != null ? productBean.getShopInfo().getLogo() : null)
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .override(24, 24)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_head);
        // Each text falls back to an empty string when the product field is null; level and price
        // get a unit suffix string appended, or show the suffix alone when missing.
        tv_store_name.setText(productBean.getShopInfo() != null ? productBean.getShopInfo().getName() : "");
        tv_product_name.setText(productBean.getName() != null ? productBean.getName() : "");
        tv_product_grade.setText(productBean.getLevel() != null ? productBean.getLevel() + getString(R.string.tv_j) : getString(R.string.tv_j));
        tv_specs_one.setText(productBean.getNorm() != null ? productBean.getNorm() : "");
        tv_specs_two.setText(productBean.getColor() != null ? productBean.getColor() : "");
        tv_specs_three.setText(productBean.getMaturity() != null ? productBean.getMaturity() : "");
        tv_specs_four.setText(productBean.getLength() != null ? productBean.getLength() : "");
        // Shows the count with an "x" prefix, for example quantity 3 gives "x3"; the same value is
        // cached in quantity for the submit limit.
        tv_number.setText(item != null ? "x" + item.getQuantity() : "x0");
        quantity = item != null ? item.getQuantity() : 0;
        tv_price.setText(productBean.getPrice() != null ? productBean.getPrice() + getString(R.string.tv_y) : getString(R.string.tv_y));
        //获取商品图片
        Glide.with(this)
                .load(productBean.getCover() != null ? (Object) productBean.getCover() : (Object) R.mipmap.tujzz)
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .override(88, 88)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_picture);



        orderId = getIntent().getStringExtra("id");
        tv_title.setText(R.string.tv_sqsh);
        iv_back.setOnClickListener(view -> {
            finish();
        });
        btn_customer_service.setBottomMargin(60);
        btn_customer_service.setLeftMargin(16);
        btn_customer_service.setRightMargin(16);
        btn_customer_service.setTopMargin(32);

        // Each photo button stores its slot in image_type and starts the notice, tip and picker
        // chain; the slot is then passed along as a parameter.
        btn_image_one.setOnClickListener(view -> {
            image_type = 1;
            checkPermission(image_type);
        });
        btn_image_two.setOnClickListener(view -> {
            image_type = 2;
            checkPermission(image_type);
        });
        btn_image_three.setOnClickListener(view -> {
            image_type = 3;
            checkPermission(image_type);
        });
        // Tapping a slot's sample overlay opens the matching example image; indices 0 to 2 line up
        // with the drawables array in lookExampleImg.
        rl_image_one.setOnClickListener(view -> lookExampleImg(0));
        rl_image_two.setOnClickListener(view -> lookExampleImg(1));
        rl_image_three.setOnClickListener(view -> lookExampleImg(2));
        btn_video_upload.setOnClickListener(view -> {
            selectVideo();
        });


        btn_select_type.setOnClickListener(view -> {
            setSelectType();
        });
        //限制问题描述只能输入200字
        et_evaluate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        //实时显示输入的字数
        et_evaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Updates on every change, including the setText done in setSelectType, so typing
                // "abc" shows "(3/200)"; 200 matches the length filter above.
                tv_evaluate_count.setText("(" + charSequence.length() + "/" + 200 + ")");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same 200-character cap and live counter as the description field.
        et_solution.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        //实时显示输入的字数
        et_solution.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tv_solution_count.setText("(" + charSequence.length() + "/" + 200 + ")");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // All three sample overlays start visible; uploadFile hides a slot's overlay once its
        // upload succeeds and shows all of them again on failure.
        rl_image_one.setVisibility(View.VISIBLE);
        rl_image_two.setVisibility(View.VISIBLE);
        rl_image_three.setVisibility(View.VISIBLE);
        btn_submit.setOnClickListener(view -> {
            // The type is validated through the label text, which stays empty until the picker
            // sets it.
            String selectAfterSaleType = tv_select_type.getText().toString();
            if (TextUtils.isEmpty(selectAfterSaleType)) {
                showErrTip(getString(R.string.tv_qxzshlx));
                return;
            }
            // Out-of-stock branch: checks run in the order count, phone, solution, first photo,
            // and the first failure shows its tip and stops.
            if (isNeedUpload) {
                String number = et_number.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    showErrTip(getString(R.string.tv_shslbwk));
                    return;
                }
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showErrTip(getString(R.string.tv_sjhbwk));
                    return;
                }
                // Only the length is checked: the phone must be exactly 11 characters.
                if (phone.length() != 11) {
                    showErrTip(getString(R.string.tv_sjhgsbzq));
                    return;
                }
                if (TextUtils.isEmpty(et_solution.getText().toString())) {
                    showErrTip(getString(R.string.tv_qwjjfsbc));
                    return;
                }
                if (TextUtils.isEmpty(mImage_url_one)) {
                    showErrTip(getString(R.string.tv_shpzbwk));
                    return;
                }
                // Sends only the first photo URL; mVideoUrl may still be empty if no video was
                // uploaded.
                addAfterSalesServicePresenter.setAddAfterSalesServiceData(item.getId(), Integer.parseInt(number), selectAfterSaleType, phone, et_evaluate.getText().toString(), et_solution.getText().toString(), mImage_url_one, mVideoUrl);
            } else {
                // Default branch: description, solution, all three photos, count, count against
                // the ordered quantity, then phone, each stopping at the first failure.
                if (TextUtils.isEmpty(et_evaluate.getText().toString())) {
                    showErrTip(getString(R.string.tv_wtmsbc));
                    return;
                }
                if (TextUtils.isEmpty(et_solution.getText().toString())) {
                    showErrTip(getString(R.string.tv_qwjjfsbc));
                    return;
                }
                if (TextUtils.isEmpty(mImage_url_one) || TextUtils.isEmpty(mImage_url_two) || TextUtils.isEmpty(mImage_url_three)) {
                    showErrTip(getString(R.string.tv_shpzbwk));
                    return;
                }
                String number = et_number.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    showErrTip(getString(R.string.tv_shslbwk));
                    return;
                }
                // With quantity 3, entering 5 shows the limit tip, while 3 or less passes.
                if (Integer.parseInt(number) > quantity) {
                    showErrTip(getString(R.string.tv_shslbndyyddsl));
                    return;
                }
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showErrTip(getString(R.string.tv_sjhbwk));
                    return;
                }
                if (phone.length() != 11) {
                    showErrTip(getString(R.string.tv_sjhgsbzq));
                    return;
                }
                // Joins the three URLs with commas, for example "u1,u2,u3", into the single image
                // argument.
                addAfterSalesServicePresenter.setAddAfterSalesServiceData(item.getId(), Integer.parseInt(number), selectAfterSaleType, phone, et_evaluate.getText().toString(), et_solution.getText().toString(), mImage_url_one + "," + mImage_url_two + "," + mImage_url_three, mVideoUrl);
            }
        });
        // Built after the listeners; the tips request is fired at once, and its result lands in
        // onAftersaleTips.
        addAfterSalesServicePresenter = new AddAfterSalesServicePresenter(this, this);
        //加载售后提示信息
        addAfterSalesServicePresenter.getAftersaleTips();
    }

    //获取预览提示
    private String getReturnPrompt(int type) {
        // Maps slot 1 to the quality tip, 2 to loss, 3 to length and 4 to other; it returns an
        // empty string when the tips have not arrived, the data is null, the field is empty or the
        // type is anything else.
        String aftersaleTips = "";
        if (maftersaleTipsResult != null) {
            if (maftersaleTipsResult.getData() != null) {
                AftersaleTipsResult.DataBean aftersaleTipsResultData = maftersaleTipsResult.getData();
                if (type == 1) {
                    aftersaleTips = !TextUtils.isEmpty(aftersaleTipsResultData.getQuality()) ? aftersaleTipsResultData.getQuality() : "";
                    return aftersaleTips;
                } else if (type == 2) {
                    aftersaleTips = !TextUtils.isEmpty(aftersaleTipsResultData.getLoss()) ? aftersaleTipsResultData.getLoss() : "";
                    return aftersaleTips;
                } else if (type == 3) {
                    aftersaleTips = !TextUtils.isEmpty(aftersaleTipsResultData.getLength()) ? aftersaleTipsResultData.getLength() : "";
                    return aftersaleTips;
                } else if (type == 4) {
                    aftersaleTips = !TextUtils.isEmpty(aftersaleTipsResultData.getOther()) ? aftersaleTipsResultData.getOther() : "";
                    return aftersaleTips;
                } else {
                    return aftersaleTips;
                }
            } else {
                return aftersaleTips;
            }
        } else {
            return aftersaleTips;
        }
    }

    /**
     * A notice dialog comes first; only its confirm button opens the video source sheet.
     */
    private void selectVideo() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setConfirmText(getString(R.string.tv_qd));
        tipDialog.setCancleText(getString(R.string.tv_qx));
        tipDialog.show(getString(R.string.tv_xw), getString(R.string.tv_sxtfwqxsm), new TipDialog.OnActionListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
                showVideoDialogs();
            }

            @Override
            public void onCancle() {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Bottom sheet offering camera recording, gallery picking or cancel for the video; both
     * sources end in uploadViewFile.
     */
    private void showVideoDialogs() {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_add_photo, null);
        TextView camera = view.findViewById(R.id.camera);
        TextView pic = view.findViewById(R.id.pic);
        TextView cancel = view.findViewById(R.id.cancel);
        camera.setOnClickListener(v -> {
            // The description dialog is shown on top only while a permission is missing, so the
            // reason appears beside the system prompt; the result callbacks dismiss it.
            if (!hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(this, describe);
            } else {
                PermissionDescriptionDialog.dismissDialog();
            }
            dialog.dismiss();
            // 请求权限
            PermissionUtil.INSTANCE.requestPermission(
                    this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    granted -> {
                        PermissionDescriptionDialog.dismissDialog();
                        // Camera capture in video mode; the builder is kept so its capture file
                        // can be read when the result returns.
                        MXCaptureBuilder builder = new MXCaptureBuilder()
                                .setType(MXPickerType.Video);
                        MXStarter.INSTANCE.start(this, builder.createIntent(NewAddAfterSalesServiceActivity.this), (resultCode, intent) -> {
                            PermissionDescriptionDialog.dismissDialog();
                            // -1 is Activity.RESULT_OK, so a cancelled recording uploads nothing.
                            if (resultCode == -1) {
                                File captureFile = builder.getCaptureFile();
                                if (captureFile.exists()) {
                                    List<String> path = new ArrayList<>();
                                    File addFile;
                                    // The compressed copy is preferred; if compression returns
                                    // null or a missing file, the raw capture path is uploaded
                                    // instead.
                                    addFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(captureFile);
                                    if (addFile != null && addFile.exists()) {
                                        path.add(addFile.getAbsolutePath());
                                    } else {
                                        path.add(captureFile.getPath());
                                    }
                                    uploadViewFile(User.getInstance(this).token, path);
                                }
                            }
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    }
            );
        });
        pic.setOnClickListener(v -> {
            if (!hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(this, describe);
            } else {
                PermissionDescriptionDialog.dismissDialog();
            }
            dialog.dismiss();
            // 请求权限
            PermissionUtil.INSTANCE.requestPermission(
                    this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    granted -> {
                        PermissionDescriptionDialog.dismissDialog();
                        // The picker is limited to one video and also offers the camera; the first
                        // returned path is uploaded without compression.
                        MXStarter.INSTANCE.start(this, new MXPickerBuilder()
                                .setType(MXPickerType.Video)
                                .setMaxSize(1)
                                .setCameraEnable(true).createIntent(NewAddAfterSalesServiceActivity.this), (resultCode, intent) -> {
                            PermissionDescriptionDialog.dismissDialog();
                            if (resultCode == -1) {
                                List<String> pickerResult = MXPickerBuilder.Companion.getPickerResult(intent);
                                if (!pickerResult.isEmpty()) {
                                    String path = pickerResult.get(0);
                                    File file = new File(path);
                                    List<String> paths = new ArrayList<>();
                                    paths.add(file.getPath());
                                    uploadViewFile(User.getInstance(this).token, paths);
                                }
                            }
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    }
            );
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        // Anchors the sheet to the bottom at full width with zero decor padding, so it spans the
        // screen edge to edge.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.show();
    }

    /**
     * Returns false at the first permission in permissions that is not granted, and true only when
     * all of them are granted.
     */
    private boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //设置选择售后类型
    private void setSelectType() {
        // The picker shows AFTER_SALE_OPTIONS, and the position it returns indexes that same
        // array.
        OptionPicker optionPicker = new OptionPicker(this);
        optionPicker.setData((Object[]) Constants.AFTER_SALE_OPTIONS);
        optionPicker.setOnOptionPickedListener((position, option) -> {
            String mAfterSaleType = Constants.AFTER_SALE_OPTIONS[position];
            // Exact match on "缺货": it switches submit to the lighter rules and pre-fills the
            // description with the type name, which also updates the counter, e.g. "(2/200)".
            if (mAfterSaleType.equals("缺货")) {
                tv_shlxsm.setText(getString(R.string.tv_shsl));
                isNeedUpload = true;
                et_evaluate.setText(mAfterSaleType);
            } else {
                tv_shlxsm.setText(getString(R.string.tv_shsl));
                isNeedUpload = false;
            }
            // Assigns the field explicitly because the local variable of the same name shadows it;
            // the label text set next is what submit reads.
            this.mAfterSaleType = mAfterSaleType;
            tv_select_type.setText(this.mAfterSaleType);
            // Animates the label's alpha to 1 over 300 ms.
            tv_select_type.animate().alpha(1).setDuration(300).start();
        });
        optionPicker.show();
    }

    /**
     * Shows a notice dialog; confirming it opens a second dialog with the tip for this slot from
     * getReturnPrompt, and confirming that one opens the photo source sheet.
     */
    private void checkPermission(int image_type) {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setConfirmText(getString(R.string.tv_qd));
        tipDialog.setCancleText(getString(R.string.tv_qx));
        tipDialog.show(getString(R.string.tv_xw), getString(R.string.tv_sxtfwqxsm), new TipDialog.OnActionListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
                // A new dialog instance for the slot tip; within this method the name now refers
                // to it, not to the outer notice dialog.
                TipDialog tipDialog = new TipDialog(NewAddAfterSalesServiceActivity.this);
                tipDialog.setConfirmText(getString(R.string.tv_qd));
                tipDialog.setCancleText(getString(R.string.tv_qx));
                tipDialog.show(getString(R.string.tv_ts), getReturnPrompt(image_type), new TipDialog.OnActionListener() {
                    @Override
                    public void onConfirm() {
                        showDialogs(image_type);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
            }

            @Override
            public void onCancle() {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Photo source sheet for one slot; type 1 targets image_one, 2 targets image_two and any other
     * value targets image_three.
     */
    public void showDialogs(int type) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_add_photo, null);
        TextView camera = view.findViewById(R.id.camera);
        TextView pic = view.findViewById(R.id.pic);
        TextView cancel = view.findViewById(R.id.cancel);
        camera.setOnClickListener(v -> {
            if (!hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(this, describe);
            } else {
                PermissionDescriptionDialog.dismissDialog();
            }
            dialog.dismiss();
            PermissionUtil.INSTANCE.requestPermission(
                    this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    granted -> {
                        // Camera capture in image mode; the builder is kept so its capture file
                        // can be read in the result callback.
                        MXCaptureBuilder builder = new MXCaptureBuilder()
                                .setType(MXPickerType.Image);
                        MXStarter.INSTANCE.start(this, builder.createIntent(NewAddAfterSalesServiceActivity.this), (resultCode, intent) -> {
                            PermissionDescriptionDialog.dismissDialog();
                            // In this branch the capture file's existence, not resultCode, decides
                            // whether a preview and upload follow.
                            File captureFile = builder.getCaptureFile();
                            if (captureFile.exists()) {
                                // Shows the local file in the slot right away; uploadFile later
                                // replaces it with the uploaded URL.
                                Glide.with(this).load(captureFile).into(type == 1 ? image_one : type == 2 ? image_two : image_three);
                                List<String> path = new ArrayList<>();
                                File addFile;
                                // A compressed copy is uploaded when one exists, otherwise the raw
                                // capture path.
                                addFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(captureFile);
                                if (addFile != null && addFile.exists()) {
                                    path.add(addFile.getAbsolutePath());
                                } else {
                                    path.add(captureFile.getPath());
                                }
                                uploadFile(User.getInstance(this).token, path, type);
                            }
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    }
            );
        });
        pic.setOnClickListener(v -> {
            if (!hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(this, describe);
            } else {
                PermissionDescriptionDialog.dismissDialog();
            }
            dialog.dismiss();
            PermissionUtil.INSTANCE.requestPermission(
                    this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    granted -> {
                        MXStarter.INSTANCE.start(this, new MXPickerBuilder()
                                .setType(MXPickerType.Image)
                                .setMaxSize(1)
                                .setCameraEnable(true).createIntent(NewAddAfterSalesServiceActivity.this), (resultCode, intent) -> {
                            PermissionDescriptionDialog.dismissDialog();
                            // Gallery branch: requires RESULT_OK, a non-empty result and an
                            // existing file before it previews, compresses and uploads the first
                            // pick.
                            if (resultCode == -1) {
                                List<String> pickerResult = MXPickerBuilder.Companion.getPickerResult(intent);
                                if (!pickerResult.isEmpty()) {
                                    String path = pickerResult.get(0);
                                    File file = new File(path);
                                    if (file.exists()) {
                                        Glide.with(this).load(file).into(type == 1 ? image_one : type == 2 ? image_two : image_three);
                                        List<String> paths = new ArrayList<>();
                                        File addFile;
                                        addFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(file);
                                        if (addFile != null && addFile.exists()) {
                                            paths.add(addFile.getAbsolutePath());
                                        } else {
                                            paths.add(path);
                                        }
                                        uploadFile(User.getInstance(this).token, paths, type);
                                    }
                                }
                            }
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    }
            );
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.show();
    }

    //上传视频
    private void uploadViewFile(String token, List<String> filePath) {
        // Same upload endpoint as the photos, built from the configured host.
        String upload_file_url = Constants.getHost() + "/client/file/upload";
        // Callbacks may arrive off the main thread, so each one posts its view updates through
        // runOnUiThread.
        runOnUiThread(() -> UploaderVideoTool.uploadFile(upload_file_url, token, filePath, new UploaderVideoTool.UploadFileCallback() {
            @Override
            public void onProgress(int progress) {
                runOnUiThread(() -> {
                    // Shows the overlay with the progress text, for example 45 appends "45%" to
                    // the tv_scz string.
                    tv_upload_tip.setText(getString(R.string.tv_scz) + progress + "%");
                    btn_loading_view.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onResponse(String url) {
                runOnUiThread(() -> {
                    // Stores the URL before touching views so submit can send it even if the cover
                    // load fails.
                    mVideoUrl = url;
                    btn_loading_view.setVisibility(View.GONE);
                    // frame(1000000) asks Glide for the frame at 1,000,000 microseconds, i.e. one
                    // second in, as the cover; the play icon appears only once that bitmap is
                    // ready.
                    Glide.with(NewAddAfterSalesServiceActivity.this)
                            .setDefaultRequestOptions(new RequestOptions().frame(1000000)).asBitmap()
                            .load(url)
                            .placeholder(R.mipmap.tujzz)
                            .error(R.mipmap.tp_sbzwt)
                            .override(Target.SIZE_ORIGINAL)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    iv_play.setVisibility(View.VISIBLE);
                                    video_cover.setImageBitmap(resource);
                                }
                            });
                    // Plays the uploaded video from mVideoUrl, the same value that submit sends.
                    iv_play.setOnClickListener(view -> {
                        VideoActivity.start(NewAddAfterSalesServiceActivity.this, mVideoUrl);
                    });
                });
            }

            @Override
            public void onFailure(String ex) {
                runOnUiThread(() -> {
                    // On failure the overlay stays visible with a retry hint and an error tip is
                    // shown; mVideoUrl is left as it was.
                    btn_loading_view.setVisibility(View.VISIBLE);
                    tv_upload_tip.setText(R.string.tv_djxfanscsp);
                    runOnUiThread(() -> {
                        showErrTip(getString(R.string.tv_tpsccwqcs));
                    });
                });
            }
        }));
    }

    public void uploadFile(String token, List<String> filePath, int image_type) {
        String upload_file_url = Constants.getHost() + "/client/file/upload";
        // Uploads one photo for the given slot; on success the first returned URL is stored in
        // that slot's field, the slot's sample overlay is hidden and the remote image is loaded
        // into the slot.
        UploaderTool.uploadFile(upload_file_url, token, filePath, new UploaderTool.UploadFileCallback() {

            @Override
            public void onResponse(List<String> retururl) {
                // Only the first URL is used; each call uploads a single file.
                String path = retururl.get(0);
                runOnUiThread(() -> {
                    if (image_type == 1) {//质量问题
                        rl_image_one.setVisibility(View.GONE);
                        mImage_url_one = path;
                        Glide.with(NewAddAfterSalesServiceActivity.this)
                                .load(path)
                                .placeholder(R.mipmap.tujzz)
                                .error(R.mipmap.tp_sbzwt)
                                .override(Target.SIZE_ORIGINAL)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(image_one);
                    } else if (image_type == 2) {//存在破损
                        mImage_url_two = path;
                        rl_image_two.setVisibility(View.GONE);
                        Glide.with(NewAddAfterSalesServiceActivity.this)
                                .load(path)
                                .placeholder(R.drawable.cdwt)
                                .override(Target.SIZE_ORIGINAL)
                                .error(R.drawable.cdwt).into(image_two);
                    } else if (image_type == 3) {
                        mImage_url_three = path;
                        rl_image_three.setVisibility(View.GONE);
                        Glide.with(NewAddAfterSalesServiceActivity.this)
                                .load(path)
                                .placeholder(R.drawable.dtqhwt)
                                .override(Target.SIZE_ORIGINAL)
                                .error(R.drawable.dtqhwt).into(image_three);
                    }
                });
            }

            @Override
            public void onFailure(List<String> ex) {
                runOnUiThread(() -> {
                    // Re-shows all three overlays, even for slots that uploaded earlier, but
                    // leaves the stored URLs in place, so those slots still satisfy the submit
                    // checks.
                    rl_image_one.setVisibility(View.VISIBLE);
                    rl_image_two.setVisibility(View.VISIBLE);
                    rl_image_three.setVisibility(View.VISIBLE);
                    showErrTip(getString(R.string.tv_tpsccwqcs));
                });
            }
        });
    }

    @Override
    public void onAftersaleTips(AftersaleTipsResult aftersaleTipsResult) {
        maftersaleTipsResult = aftersaleTipsResult;
    }

    /**
     * Opens the example image for index 0 to 2 in the image viewer; any other index shows an error
     * tip instead.
     */
    public void lookExampleImg(int img_index) {
        int[] drawables = new int[]{R.drawable.zlwt, R.drawable.cdwt, R.drawable.dtqhwt};
        if (img_index >= 0 && img_index < 3) {
            ImageViewer.load(drawables[img_index])
                    .selection(0)
                    .indicator(true)
                    .imageLoader(new GlideImageLoader())
                    .theme(R.style.ImageViewerTheme)
                    .orientation(1)
                    .start(this, null);
        } else {
            showErrTip(getString(R.string.tv_tplxccfw));
        }
    }

    //提交成功
    @Override
    public void onAddAfterSalesService(AddAfterSalesServiceResult addAfterSalesServiceResult) {
        // Shows the server message, opens the after-sales list with argument 0, and finishes so
        // Back does not return to the submitted form.
        showErrTip(addAfterSalesServiceResult.getMsg());
        AfterServiceActivity.start(this, 0);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView has created the presenter.
        if (addAfterSalesServicePresenter != null) {
            addAfterSalesServicePresenter.onDestroy();
        }
    }
}
