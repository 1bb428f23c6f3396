/*
 * Shows a share poster with the app icon, the current time, a product grid and a QR code, and
 * saves the poster area to the device gallery. On each resume it asks FlowerposterPresenter for
 * the invite code and product page, and the presenter answers through ShareView callbacks. The
 * share button renders rl_content to a bitmap and stores it through MediaStore. Before Android 10
 * it first requests storage permission and saves again from onRequestPermissionsResult once that
 * is granted.
 */
package com.zenrotor.user.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.ProductPageResult;
import com.zenrotor.user.util.AppUtils;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//分享
public class ShareActivity extends BaseActivity implements ShareView {


    private ImageView iv_back;
    private ImageView iv_qrcode;

    private RoundedImageView iv_picture;
    private RecyclerView rv_list;

    private FlowerposterPresenter flowerposterPresenter;
    private ShareListAdapter shareListAdapter;

    private TextView btn_share;
    private RelativeLayout rl_content;
    private TextView tv_time;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1001;


    /**
     * Saves through MediaStore.Images.Media.insertImage and shows a success or failure toast
     * depending on whether a content URI string comes back. When the permission is missing, the
     * context is cast to Activity to request it, so it must be an Activity.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // 检查权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);
            // Nothing is saved on this path; the poster is rendered and saved again only when the
            // permission result comes back granted.
            return;
        }

        // 保存图片到相册
        String imageResult = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "title", "description");
        if (imageResult != null) {
            // Success
            ToastUtils.showToast(context, context.getString(R.string.tv_tpyjbcdxc));
        } else {
            // Failure
            ToastUtils.showToast(context, context.getString(R.string.tv_tpbcsbts));
        }
    }

    /**
     * Draws the view's current content into a new ARGB bitmap of its laid-out size, so it must run
     * after layout; createBitmap throws for a zero width or height.
     */
    private static Bitmap convertViewToBitmap(View tempView) {
        Bitmap tempBitmap = Bitmap.createBitmap(tempView.getWidth(), tempView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        tempView.draw(tempCanvas);
        return tempBitmap;
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_share);
        initView();
    }

    private void initView() {

        // With edge-to-edge enabled, the root view is padded by the system bar insets so content
        // stays clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });



        iv_back = findViewById(R.id.iv_back);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        iv_picture = findViewById(R.id.iv_picture);
        tv_time = findViewById(R.id.tv_time);
        rv_list = findViewById(R.id.rv_list);
        btn_share = findViewById(R.id.btn_share);
        rl_content = findViewById(R.id.rl_content);


        Drawable drawable = AppUtils.getAppIcon(this);
        iv_picture.setImageDrawable(drawable);
        iv_back.setOnClickListener(v -> {
            this.finish();
        });


        flowerposterPresenter = new FlowerposterPresenter(this, this);
        shareListAdapter = new ShareListAdapter(this);
        // Three columns; with the nine items ShareManager requests, the grid fills three rows.
        rv_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_list.addItemDecoration(new GoodsListSpaceItem(this, 2, 2, 2, 2));
        rv_list.setAdapter(shareListAdapter);
        // 禁用滚动
        rv_list.setOnTouchListener((v, event) -> true);


        displayCurrentTime();

        btn_share.setOnClickListener(v -> {
            //将海报内容转为图片并保存到相册
            saveImageToGallery(this,convertViewToBitmap(rl_content));
        });

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only one permission is requested.
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，重新保存图片
                saveImageToGallery(this,convertViewToBitmap(rl_content));
            } else {
                // 权限被拒绝
                showErrTip(getString(R.string.tv_tpbcxyccqx));
            }
        }
    }

    // 获取并显示当前设备时间
    private void displayCurrentTime() {
        Date currentTime = new Date();
        // Gives 24-hour time to the minute; it is set once in initView and not updated while the
        // screen stays open.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String formattedTime = formatter.format(currentTime);
        tv_time.setText(formattedTime);
    }







    @Override
    public void onMemberInviteCode(MemberInviteCodeResult memberInviteCodeResult) {
        // The response only decides whether the QR code is drawn; the encoded text is always
        // Constants.APP_PROMOTION_ADDRESS.
        if (memberInviteCodeResult != null && memberInviteCodeResult.getData() != null) {
            if (memberInviteCodeResult.getCode() == 200) {

                String data = Constants.APP_PROMOTION_ADDRESS;
                Bitmap bitmap = generateQRCode(data, 120, 120);
                iv_qrcode.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Encodes the text as a QR code and paints each module as an opaque black or white pixel. It
     * returns null when zxing cannot encode the text, which leaves the image view empty.
     */
    public Bitmap generateQRCode(String text, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();

        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // Low error correction and a one-module quiet zone keep the modules as large as
            // possible within the requested size.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.MARGIN, 1);

            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // The bitmap uses the matrix size rather than the requested size; QRCodeWriter scales
            // to at least the request, so a 120 by 120 request gives at least 120 by 120 pixels.
            int qrWidth = bitMatrix.getWidth();
            int qrHeight = bitMatrix.getHeight();

            // 创建 Bitmap 对象
            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);

            // 将位矩阵转换为 Bitmap
            for (int x = 0; x < qrWidth; x++) {
                for (int y = 0; y < qrHeight; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF); // 黑色为 0xFF000000，白色为 0xFFFFFFFF
                }
            }

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }



    @Override
    public void onProductPage(ProductPageResult productPageResult) {
        // Rows replace the adapter data and the whole grid is redrawn; a null result or null rows
        // leave the grid unchanged.
        if (productPageResult != null) {
            if (productPageResult.getRows() != null) {
                List<ProductPageResult.RowsBean> rowsBeans = productPageResult.getRows();
                shareListAdapter.setData(rowsBeans);
                shareListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning to this screen reloads the invite code
        // and products.
        flowerposterPresenter.getMemberInviteCodeData();
        flowerposterPresenter.etAwardPageListData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests so their callbacks no longer reach this
        // destroyed view.
        flowerposterPresenter.onDestroy();
    }





}
