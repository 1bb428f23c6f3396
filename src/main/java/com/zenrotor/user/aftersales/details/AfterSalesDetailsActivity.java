/*
 * Shows a single after-sales record. It reads the record id from the launching Intent, asks
 * AfterSalesDetailsPresenter for the record, and fills the views when onAfterSalesDetails is
 * called back. The photo strip is fed through AfterSalesPicturesImgListAdapter. Taps on a photo
 * come back through onViewLargeImage, which opens a full-screen viewer over imageList. Two text
 * blocks expand and collapse, each with its own flag. A confirmed cancel goes back through the
 * presenter and ends in onOrderServiceIdCancel, which closes the screen on success. The presenter
 * is released in onDestroy.
 */
package com.zenrotor.user.aftersales.details;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.aftersales.list.OrderServiceIdCancelResult;
import com.zenrotor.user.video.VideoActivity;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.zenrotor.user.util.imageviewer.ImageViewer;
import com.zenrotor.user.util.imageviewer.loader.GlideImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also receives photo taps from the image adapter, because the activity passes itself as the
 * listener when it builds the adapter.
 */
public class AfterSalesDetailsActivity extends BaseActivity implements AfterSalesDetailsView, AfterSalesPicturesImgListAdapter.OnItemSelectedListener {

    private ImageView iv_back;
    private AfterSalesDetailsPresenter afterSalesDetailsPresenter;
    private TextView tv_sho_title;
    private TextView tv_sho_state;
    private RoundedImageView iv_sho_img;
    private TextView tv_sho_name;
    private TextView tv_sho_number;
    private RoundedImageView commodity_img;
    private TextView tv_commodity_name;
    private TextView tv_commodity_grade;
    private TextView tv_specs_one;
    private TextView tv_specs_two;
    private TextView tv_specs_three;
    private TextView tv_specs_four;
    private TextView tv_number;
    private LinearLayout lly_sp;
    private ImageView iv_video;
    private RelativeLayout rl_video;
    private TextView tv_commodity_price;
    private TextView tv_total_price;
    private TextView tv_phone;
    private TextView tv_desc;
    private TextView tv_order_number;
    private TextView tv_apply_time;
    private TextView tv_copy;
    private ImageView iv_play;
    private RelativeLayout lly_cancel;
    /**
     * Record id taken from the "id" extra of the launching Intent; it is used once to request the
     * details.
     */
    private String id;
    private RecyclerView recyclerView;
    private AfterSalesPicturesImgListAdapter afterSalesPicturesImgListAdapter;
    private LinearLayout btn_details;
    /**
     * Rebuilt on each details callback from the comma-separated images string. onViewLargeImage
     * reads it later, so a tap only works once the data has loaded.
     */
    private List<String> imageList;
    private TextView tv_cancel;
    private LinearLayout lly_jgst;
    private TextView tv_problem_expand, tv_handleResult_expand;

    private  TextView tv_handleresult;
    // 定义状态变量，用于记录当前的缩展状态
    private boolean isExpanded1 = false;
    /**
     * isExpanded1 tracks the problem description and isExpanded2 tracks the handling result. Both
     * start collapsed, so the first tap expands.
     */
    private boolean isExpanded2 = false;

    /**
     * Entry point: callers pass the record id, and initView reads it back under the same "id" key.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, AfterSalesDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing lets content run under the system bars; the insets listener in
        // initView pads the root view back out.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_after_sales_details);
        initView();
    }


    private void initView() {
        // Pads the root view by the current system bar insets, so that a 24px status bar, for
        // example, becomes 24px of top padding and content stays clear of the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        id = getIntent().getStringExtra("id");
        iv_back = findViewById(R.id.iv_back);
        //售后标题
        tv_sho_title = findViewById(R.id.tv_sho_title);
        //状态
        tv_sho_state = findViewById(R.id.tv_sho_state);
        //店铺图标
        iv_sho_img = findViewById(R.id.iv_sho_img);
        //店铺名称
        tv_sho_name = findViewById(R.id.tv_sho_name);
        //店铺编号
        tv_sho_number = findViewById(R.id.tv_sho_number);
        //商品图片
        commodity_img = findViewById(R.id.commodity_img);
        //商品名称
        tv_commodity_name = findViewById(R.id.tv_commodity_name);
        //商品等级
        tv_commodity_grade = findViewById(R.id.tv_commodity_grade);
        //规格
        tv_specs_one = findViewById(R.id.tv_specs_one);
        //产地
        tv_specs_two = findViewById(R.id.tv_specs_two);
        //成熟度
        tv_specs_three = findViewById(R.id.tv_specs_three);
        //长度
        tv_specs_four = findViewById(R.id.tv_specs_four);
        //数量
        tv_number = findViewById(R.id.tv_number);
        //视频
        lly_sp = findViewById(R.id.lly_sp);
        //商品单价
        tv_commodity_price = findViewById(R.id.tv_commodity_price);
        //实退款项
        tv_total_price = findViewById(R.id.tv_total_price);
        //联系方式
        tv_phone = findViewById(R.id.tv_phone);
        //问题描述
        tv_desc = findViewById(R.id.tv_desc);
        //缩略图
        iv_video = findViewById(R.id.iv_video);
        //售后订单编号
        tv_order_number = findViewById(R.id.tv_order_number);
        //申请时间
        tv_apply_time = findViewById(R.id.tv_apply_time);
        //复制
        tv_copy = findViewById(R.id.tv_copy);
        //撤销申请
        lly_cancel = findViewById(R.id.lly_cancel);
        //撤销申请的文字
        tv_cancel = findViewById(R.id.tv_cancel);
        //问题图片列表
        recyclerView = findViewById(R.id.recyclerView);
        btn_details = findViewById(R.id.btn_details);
        //视频区域，点击播放
        rl_video = findViewById(R.id.rl_video);
        //问题描述的展开和收缩
        tv_problem_expand = findViewById(R.id.tv_problem_expand);

        //退款退货布局
        lly_jgst = findViewById(R.id.lly_jgst);
        tv_handleresult = findViewById(R.id.tv_handleresult);
        tv_handleResult_expand = findViewById(R.id.tv_handleResult_expand);

        iv_play = findViewById(R.id.iv_play);
        iv_back.setOnClickListener(view -> {
            finish();
        });
        // The copy button puts whatever tv_order_number currently shows onto the clipboard. When
        // the record had no order id, that is the placeholder text.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        tv_copy.setOnClickListener(v -> {
            ClipData clipData = ClipData.newPlainText("label", tv_order_number.getText().toString());
            clipboardManager.setPrimaryClip(clipData);
            showErrTip(getString(R.string.tv_ddhyjfzdjqb));
        });
        afterSalesDetailsPresenter = new AfterSalesDetailsPresenter(this, this);
        // The request starts only after all the views have been found, because the response
        // callback writes into them.
        afterSalesDetailsPresenter.getAfterSalesDetailsData(id);
        // The collapsed state shows two lines, and the expanded state lifts the limit to
        // Integer.MAX_VALUE. The flag flips after the branch, so the branch reads the state from
        // before the tap.
        tv_problem_expand.setOnClickListener(v -> {
            if (isExpanded1) {
                tv_desc.setMaxLines(2); // 恢复至两行
                tv_problem_expand.setText(R.string.tv_zk); // 更新按钮文本
            } else {
                tv_desc.setMaxLines(Integer.MAX_VALUE); // 显示全部文本
                tv_problem_expand.setText(R.string.tv_sq); // 更新按钮文本
            }

            // 更新状态变量
            isExpanded1 = !isExpanded1;
        });
        // Same toggle as above, for the handling result. It has its own flag so the two blocks
        // expand independently.
        tv_handleResult_expand.setOnClickListener(v -> {
            if (isExpanded2) {
                tv_handleresult.setMaxLines(2); // 恢复至两行
                tv_handleResult_expand.setText(R.string.tv_zk); // 更新按钮文本
            } else {
                tv_handleresult.setMaxLines(Integer.MAX_VALUE); // 显示全部文本
                tv_handleResult_expand.setText(R.string.tv_sq); // 更新按钮文本
            }

            // 更新状态变量
            isExpanded2 = !isExpanded2;
        });
    }

    @Override
    public void onAfterSalesDetails(AfterSalesDetailsResult data1) {
        // Precondition: data and its product must be non-null, because the lines below use them
        // without checks.
        AfterSalesDetailsResult.DataBean data = data1.getData();
        int status = data.getStatus();
        //只有状态1可撤销申请
        if (status == 1) {
            lly_cancel.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            lly_cancel.setVisibility(View.GONE);
        } else {
            lly_cancel.setVisibility(View.GONE);
        }
        //设置列表状态
        tv_sho_state.setText(Constants.getAfterSalesOrderTextDataV2(status));
        //设置列表标题
        tv_sho_title.setText(Constants.getAfterSalesOrderTextData(status));
        // The shop avatar and the product cover both load at original size with full disk caching.
        // Each shows a loading image first and a fallback image if loading fails.
        Glide.with(this).load(data.getShopAvatar())
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_sho_img);
        tv_sho_name.setText(data.getShopName());
        //商品图片
        Glide.with(AfterSalesDetailsActivity.this).load(data.getProduct().getCover())
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(commodity_img);
        tv_commodity_name.setText(data.getProduct().getCategoryName());
        // The level gets a fixed string as a suffix; a null level leaves only the suffix.
        tv_commodity_grade.setText((data.getProduct().getLevel() != null ? data.getProduct().getLevel() : "") + getString(R.string.tv_j));
        tv_specs_one.setText(data.getProduct().getNorm() != null ? data.getProduct().getNorm() : "");
        tv_specs_two.setText(data.getProduct().getColor() != null ? data.getProduct().getColor() : "");
        tv_specs_three.setText(data.getProduct().getMaturity() != null ? data.getProduct().getMaturity() : "");
        tv_specs_four.setText(data.getProduct().getLength() != null ? data.getProduct().getLength() : "");
        // The quantity shows as, for example, "x3".
        tv_number.setText("x" + data.getQuantity());
        // The price is a nullable object printed with toString; null shows an empty field.
        tv_commodity_price.setText(data.getProduct().getPrice() != null ? data.getProduct().getPrice().toString() : "");
        BigDecimal refundAmount = data.getRefundAmount();
        // A null refund hides the refund block and shows the placeholder text. Otherwise the
        // amount gets a yuan sign in front, so 12.50 becomes "￥12.50", because BigDecimal keeps
        // its scale.
        lly_jgst.setVisibility(refundAmount == null ? View.GONE : View.VISIBLE);
        tv_total_price.setText(refundAmount == null ? getString(R.string.tv_zw) : "￥" + refundAmount);
        // Empty or null text fields fall back to the same placeholder string.
        tv_handleresult.setText(TextUtils.isEmpty(data.getHandleResult()) ? getString(R.string.tv_zw) : data.getHandleResult());
        tv_desc.setText(TextUtils.isEmpty(data.getReason()) ? getString(R.string.tv_zw) : data.getReason());
        tv_order_number.setText(TextUtils.isEmpty(data.getOrderId()) ? getString(R.string.tv_zw) : data.getOrderId());
        tv_apply_time.setText(TextUtils.isEmpty(data.getCreateTime()) ? getString(R.string.tv_zw) : data.getCreateTime());
        String video = data.getVideo();
        // With no video URL, the video row, the thumbnail and the play icon are all hidden, and no
        // tap handler is attached.
        if (TextUtils.isEmpty(video)) {
            lly_sp.setVisibility(View.GONE);
            iv_video.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);
        } else {
            lly_sp.setVisibility(View.VISIBLE);
            iv_video.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.VISIBLE);
            // Glide loads the video URL into the thumbnail view. thumbnail(0.1f) first shows a
            // tenth-size version while the full one loads.
            Glide.with(this).load(video)
                    .thumbnail(0.1f)
                    .placeholder(R.mipmap.tujzz)
                    .error(R.mipmap.tp_sbzwt)
                    .override(Target.SIZE_ORIGINAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_video);
            // Tapping the video area opens the player with the same URL.
            rl_video.setOnClickListener(v -> VideoActivity.start(this, video));
        }
        String image = data.getImages();
        // A null images string gives an empty list, and "a.jpg,b.jpg" gives two entries. An empty
        // string still splits into one empty entry.
        String[] imageArray = image == null ? new String[0] : image.split(",");
        imageList = new ArrayList<>();
        Collections.addAll(imageList, imageArray);
        btn_details.setOnClickListener(view -> {

        });
        // Photos scroll horizontally, and the adapter reports taps back to onViewLargeImage.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this,0),UnitUtils.dp2px(this,16),0,0));
        afterSalesPicturesImgListAdapter = new AfterSalesPicturesImgListAdapter(this, this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(afterSalesPicturesImgListAdapter);
        afterSalesPicturesImgListAdapter.setData(imageList);
        // The cancel text is hidden here; whether the cancel area shows at all is set through
        // lly_cancel above.
        tv_cancel.setVisibility(View.GONE);
        tv_cancel.setOnClickListener(view -> {
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.setConfirmText(getString(R.string.tv_qd)).setCancleText(getString(R.string.tv_qx)).show(getString(R.string.tv_ts), getString(R.string.tv_nqdyqxdbddhhm), new TipDialog.OnActionListener() {
                @Override
                public void onConfirm() {
                    // On confirm, the record's orderId is sent as the cancel id, and the result
                    // comes back through onOrderServiceIdCancel.
                    afterSalesDetailsPresenter.setOrderServiceIdData(data.getOrderId());
                }

                @Override
                public void onCancle() {
                }
            });
        });
    }

    @Override
    public void onViewLargeImage(View view, String item, int position) {
        // Opens the full-screen viewer over all the photos, starting at the tapped position and
        // showing a page indicator. For example, position 1 opens the second image.
        ImageViewer.load(imageList)
                .selection(position)
                .indicator(true)
                .imageLoader(new GlideImageLoader())
                .theme(R.style.ImageViewerTheme)
                .orientation(1)
                .start(this, view);
    }

    @Override
    public void onOrderServiceIdCancel(OrderServiceIdCancelResult orderServiceIdCancelResult) {
        // The server message is always shown; only code 200 closes the screen, so otherwise the
        // user stays and can retry.
        showErrTip(orderServiceIdCancelResult.getMsg());
        if (orderServiceIdCancelResult.getCode() == 200) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions so that no callback writes into views after the
        // activity is gone.
        if (afterSalesDetailsPresenter != null) {
            afterSalesDetailsPresenter.onDestroy();
        }
    }
}
