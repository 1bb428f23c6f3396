/*
 * Shows one product's detail page and lets a logged-in user follow it, share it and put it in the
 * cart. initView reads the product id, shop id and stock from the launching Intent, binds the
 * views and fires the first presenter requests. Results come back through the on... callbacks.
 * onStoreDetails hands the product to updataUI, which fills the page and wires the purchase
 * controls, so those controls only work once a product has loaded. Each cart change re-requests
 * the cart pages so the badge count follows it, and several actions first ask a guest to log in.
 */
package com.zenrotor.user.shopping.description;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.cart.add.CartAddPresenter;
import com.zenrotor.user.cart.add.CartAddResult;
import com.zenrotor.user.cart.add.CartAddView;
import com.zenrotor.user.cart.specifyquery.SpecifyQueryPresenter;
import com.zenrotor.user.cart.specifyquery.SpecifyQueryResult;
import com.zenrotor.user.cart.specifyquery.SpecifyQueryView;
import com.zenrotor.user.cart.subscript.CartPagePresenter;
import com.zenrotor.user.cart.subscript.CartPageResult;
import com.zenrotor.user.cart.subscript.CartPageView;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.DialogWeChatShareBottom;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.help.details.HelpDetailsResult;
import com.zenrotor.user.home.classification.RoundedCornersTransformation;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.util.UnitUtils;
import com.zenrotor.user.util.imageviewer.ImageViewer;
import com.zenrotor.user.util.imageviewer.loader.GlideImageLoader;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.util.wechatshare.WxApiUtils;
import com.zenrotor.user.util.xbanner.XBanner;
import com.zenrotor.user.util.xbanner.entity.BaseBannerInfo;
import com.zenrotor.user.view.CircleImageViewPus;
import com.zenrotor.user.view.NewQuantityPicker;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zzhoujay.richtext.RichText;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity implements five view interfaces, and each presenter is built with the activity in
 * both constructor arguments. Responses for product data, collection state, cart quantity, cart
 * pages and cart adds therefore land in the matching callbacks of this class.
 */
public class DescriptionDetailsActivity extends BaseActivity implements DescriptionDetailsView, CollectToggleView, SpecifyQueryView, CartPageView, CartAddView {
    private View dialogContent;
    private DialogWeChatShareBottom dialogWeChatShareBottom;
    private ImageView iv_back;
    private TextView tv_title;
    private XBanner home_xbanner;
    private TextView tv_name;
    private TextView tv_level;
    private TextView tv_price;
    private TextView tv_stock;
    private TextView tv_length;
    private TextView tv_maturity;
    private TextView tv_flaw;
    private TextView tv_color;
    private TextView tv_feature;
    private TextView tv_norm;
    private TextView html_text;
    private TextView html_text2;
    private DescriptionDetailsPresenter descriptionDetailsPresenter;
    private CircleImageViewPus iv_head;
    private TextView tv_shop_name;
    private RecyclerView rv_menu;
    private FlagsAdapter flagsAdapter;
    private LinearLayout btn_go_details;
    private RecyclerView rv_goods_details;
    private ShopRecommendationListAdapter shopRecommendationListAdapter;
    private ImageView iv_collect;
    private TextView tv_collect;
    private LinearLayout btn_collect_toggle;
    private LinearLayout btn_share;
    private CollectTogglePresenter collectTogglePresenter;
    private CartAddPresenter cartAddPresenter;
    private NewQuantityPicker quantityPicker;
    private SpecifyQueryPresenter specifyQueryPresenter;
    private TextView tv_num;
    private LinearLayout ll_right;
    private TextView tv_jiesuan;
    private RelativeLayout ly_gwc;
    private LinearLayout ly_buy;
    private TextView tv_purchase;
    private TextView tv_price_sum;
    private NestedScrollView nsv_content;
    private CartPagePresenter cartPagePresenter;
    private TextView tv_cart_num;
    private RelativeLayout main;
    private RelativeLayout main_view;
    /**
     * Stock count taken from the Intent (0 when absent), never from the loaded product. The
     * purchase click and the quantity listeners compare against it.
     */
    private int stock;
    /**
     * Product id from the Intent extra "id", 0 when absent. It is sent with the detail,
     * collection, quantity and add-to-cart requests.
     */
    private Long product_id;
    private Long shopId;
    /**
     * Holds the data of the latest add-to-cart style response. It is overwritten on every such
     * response, and becomes null when the response carries no data.
     */
    private CartAddResult.DataBean mcartAddResult;
    private Long cart_id;
    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        initView();
    }

    private void initView() {
        // The adapter callback copies the top and bottom padding of the layout it receives onto
        // the title bar and sets left and right to 0.
        titleView = findViewById(R.id.ly_title);
        ImmersiveLayout.lightNavigationBar(this);
        new ImmersiveLayout(this).addAdapter(layout -> titleView.setPadding(0, layout.getPaddingTop(), 0, layout.getPaddingBottom()));

        // The three extras match the keys written by start(). Any missing one falls back to 0.
        stock = getIntent().getIntExtra("stock", 0);
        product_id = getIntent().getLongExtra("id", 0);
        shopId = getIntent().getLongExtra("shopId", 0);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        home_xbanner = findViewById(R.id.home_xbanner);
        tv_name = findViewById(R.id.tv_name);
        tv_level = findViewById(R.id.tv_level);
        tv_price = findViewById(R.id.tv_price);
        tv_stock = findViewById(R.id.tv_stock);
        tv_length = findViewById(R.id.tv_length);
        tv_maturity = findViewById(R.id.tv_maturity);
        tv_flaw = findViewById(R.id.tv_flaw);
        tv_color = findViewById(R.id.tv_color);
        tv_feature = findViewById(R.id.tv_feature);
        tv_norm = findViewById(R.id.tv_norm);
        iv_head = findViewById(R.id.iv_head);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        rv_menu = findViewById(R.id.rv_menu);
        html_text = findViewById(R.id.html_text);
        html_text2 = findViewById(R.id.html_text2);
        iv_collect = findViewById(R.id.iv_collect);
        tv_collect = findViewById(R.id.tv_collect);
        ly_buy = findViewById(R.id.ly_buy);
        tv_num = findViewById(R.id.tv_num);
        tv_cart_num = findViewById(R.id.tv_cart_num);
        ly_gwc = findViewById(R.id.ly_gwc);
        ll_right = findViewById(R.id.ll_right);
        tv_jiesuan = findViewById(R.id.tv_jiesuan);
        tv_purchase = findViewById(R.id.tv_purchase);
        quantityPicker = findViewById(R.id.quantityPicker);
        btn_collect_toggle = findViewById(R.id.btn_collect_toggle);
        btn_share = findViewById(R.id.btn_share);
        tv_price_sum = findViewById(R.id.tv_price_sum);
        btn_go_details = findViewById(R.id.btn_go_details);
        rv_goods_details = findViewById(R.id.rv_goods_details);
        nsv_content = findViewById(R.id.nsv_content);
        main = findViewById(R.id.main);
        // The RichText cache directory is set before updataUI or onHelpDetails render HTML with
        // RichText. onDestroy releases it with RichText.clear.
        RichText.initCacheDir(this);
        iv_back.setOnClickListener(view -> finish());

        tv_title.setText("");
        descriptionDetailsPresenter = new DescriptionDetailsPresenter(this, this);
        cartPagePresenter = new CartPagePresenter(this, this);
        rv_menu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // These spacing values are passed as given. The recommendation grid below converts 8dp to
        // pixels first.
        GoodsListSpaceItem itemDecoration = new GoodsListSpaceItem(this, 4, 4, 0, 0);
        flagsAdapter = new FlagsAdapter();
        rv_menu.setAdapter(flagsAdapter);
        rv_menu.addItemDecoration(itemDecoration);
        shopRecommendationListAdapter = new ShopRecommendationListAdapter(this);
        // Recommended goods of the same shop are laid out three per row.
        rv_goods_details.setLayoutManager(new GridLayoutManager(this, 3));
        rv_goods_details.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 8.0F), UnitUtils.dp2px(this, 8.0F), 0, 0));
        rv_goods_details.setAdapter(shopRecommendationListAdapter);
        //敢兴趣
        btn_collect_toggle.setOnClickListener(view -> {
            // A guest gets a two-button dialog. Cancel only closes it, confirm opens the login
            // screen for a result with request code 11. The click returns in both cases, so
            // nothing is toggled until the user clicks again after logging in. The same gate
            // appears in share, purchase and checkout.
            if (!User.getInstance(this).isLogin()) {
                TipDialog tipDialog = new TipDialog(this);
                tipDialog.setConfirmText("确定");
                tipDialog.setCancleText("取消");
                tipDialog.show("提示", "你还未登录，先去登录吧！", new TipDialog.OnActionListener() {
                    @Override
                    public void onCancle() {
                        tipDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        tipDialog.dismiss();
                        LoginActivity.startForResult(DescriptionDetailsActivity.this, 11);
                    }
                });
                return;
            }

            // collectTogglePresenter is assigned a few lines further down, but the lambda reads
            // the field only when clicked, after initView has finished. The first argument is the
            // product id; the 4 is passed as given, the same value as in the status query below.
            collectTogglePresenter.setCollectToggleData(product_id, 4);
        });
        // The presenters must exist before the requests just below and before updataUI, which uses
        // collectTogglePresenter and cartAddPresenter.
        cartAddPresenter = new CartAddPresenter(this, this);
        collectTogglePresenter = new CollectTogglePresenter(this, this);
        specifyQueryPresenter = new SpecifyQueryPresenter(this, this);
        // The product result arrives in onStoreDetails. The second request's content, for the
        // fixed id 124, arrives in onHelpDetails and is rendered into html_text2.
        descriptionDetailsPresenter.getStoreDetailsData(product_id);
        descriptionDetailsPresenter.getHelpDetails(124L);

        // Guests skip both queries, so the collect icon and the purchase button keep their layout
        // defaults until login.
        if (User.getInstance(this).isLogin()) {
            //查询是否收藏
            collectTogglePresenter.getQueryCollectionStatusData(product_id, 4);
            //查询商品数量
            specifyQueryPresenter.getSpecifyQueryData(product_id);
        }
        // The cart area opens MainActivity with the same arguments (2, 0L) that the checkout
        // button uses.
        ly_gwc.setOnClickListener(view -> {
            MainActivity.start(DescriptionDetailsActivity.this, 2, 0L);
        });
        // The shop logo, the right-hand area and the details button all open a different activity
        // of the same simple name in the productdetails package. That is why the call is fully
        // qualified.
        iv_head.setOnClickListener(view -> com.zenrotor.user.shopping.productdetails.DescriptionDetailsActivity.start(this, product_id, shopId));
        ll_right.setOnClickListener(view -> com.zenrotor.user.shopping.productdetails.DescriptionDetailsActivity.start(this, product_id, shopId));
        btn_go_details.setOnClickListener(view -> com.zenrotor.user.shopping.productdetails.DescriptionDetailsActivity.start(this, product_id, shopId));
    }

    /**
     * Called from the share button that updataUI wires. Only a logged-in user reaches the share
     * sheet.
     */
    public void share(DescriptionDetailsResult result) {
        if (!User.getInstance(this).isLogin()) {//判断是否登录
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.setConfirmText("确定");
            tipDialog.setCancleText("取消");
            tipDialog.show("提示", "你还未登录，先去登录吧！", new TipDialog.OnActionListener() {
                @Override
                public void onCancle() {
                    tipDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    tipDialog.dismiss();
                    LoginActivity.startForResult(DescriptionDetailsActivity.this, 11);
                }
            });
            return;
        }
        setShareBottomPopUpWindow(result);
    }

    /**
     * A new share sheet and content view are inflated on every call. The page snapshot is taken
     * once, at opening time, and both share targets use that same bitmap.
     */
    public void setShareBottomPopUpWindow(DescriptionDetailsResult result) {
        dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_share_selection, null, false);
        dialogWeChatShareBottom = new DialogWeChatShareBottom(this);
        dialogContent.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dialogWeChatShareBottom.dismiss();
        });

        // The drawing cache of the root view is enabled only around the capture, so the snapshot
        // shows the page as it looks when the sheet opens.
        main.setDrawingCacheEnabled(true);
        Bitmap snapshot = Bitmap.createBitmap(main.getDrawingCache());
        main.setDrawingCacheEnabled(false);

        dialogContent.findViewById(R.id.rl_wx).setOnClickListener(view -> {
            // The link target carries the product id in its query string. The two share calls
            // differ in their helper method and in their final argument, 0 here and 1 for the
            // bitmap share.
            WxApiUtils.WxUrlShare(this, "pagesB/flowerdetails/flowerdetails?id=" + result.getData().getId(), "花易来鲜花交易平台", "花易来鲜花交易平台", snapshot, 0);
            dialogWeChatShareBottom.dismiss();
        });
        //获取自定义的根布局
        createBitmapFromLayout(result);
        dialogContent.findViewById(R.id.rl_wx_friend).setOnClickListener(view -> {
            //分享结果
            WxApiUtils.WxBitmapShare(this, snapshot, 1);
            dialogWeChatShareBottom.dismiss();
        });
        dialogWeChatShareBottom.setContentView(dialogContent);
        dialogWeChatShareBottom.show();
    }

    /**
     * 将字节数组转换为Bitmap对象
     *
     * @param byteArray 字节数组
     * @return 转换后的Bitmap对象
     */
    private Bitmap byteArrayToBitmap(byte[] byteArray) {
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image, and
        // a null array throws NullPointerException at byteArray.length.
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * 从自定义的布局创建Bitmap
     */
    private Bitmap createBitmapFromLayout(DescriptionDetailsResult result) {
        View staticLayout = LayoutInflater.from(this).inflate(R.layout.custom_share_layout, null);

        TextView tv_name = staticLayout.findViewById(R.id.tv_name);
        TextView tv_price = staticLayout.findViewById(R.id.tv_price);

        DescriptionDetailsResult.DataBean data = result.getData();
        RelativeLayout main_kp=staticLayout.findViewById(R.id.main_kp);
        RoundedImageView img_cover = staticLayout.findViewById(R.id.img_cover);
        tv_name.setText(data.getName());
        tv_price.setText("¥" + data.getPrice());
        // images holds a comma-separated list of URLs. For "a.jpg,b.jpg" only a.jpg is loaded into
        // the card.
        String imageUrl = data.getImages();
        String[] imageUrls = imageUrl.split(",");

        String firstImageUrl = imageUrls[0];

        Glide.with(this)
                .load(firstImageUrl)
                .error(R.mipmap.toux)
                .into(img_cover);
        // 强制测量布局，获取布局的宽度和高度
        staticLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 设置布局的宽度和高度
        staticLayout.layout(0, 0, staticLayout.getMeasuredWidth(), staticLayout.getMeasuredHeight());
        main_kp.setDrawingCacheEnabled(true);
        Bitmap kpbitmap = Bitmap.createBitmap(main_kp.getDrawingCache());
        main_kp.setDrawingCacheEnabled(false);
        // 创建一个Canvas对象，将布局绘制到Canvas上
        Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        staticLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value 100 has no effect.
     * Closing a ByteArrayOutputStream does nothing. With needRecycle true, the source bitmap is
     * recycled after encoding and the caller must not draw it again.
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return result;
    }

    @Override
    protected void onResume() {
        // The cart badge is refreshed every time the page returns to the foreground, so changes
        // made on other screens show up here. Guests make no request.
        super.onResume();
        if (User.getInstance(this).isLogin()) {
            cartPagePresenter.getCartPageData();
        }
    }

    /**
     * Writes the three extras that initView reads back. Callers that omit shopId or stock get 0 on
     * the other side.
     */
    public static void start(Context context, Long id, Long shopId, int stock) {
        Intent intent = new Intent(context, DescriptionDetailsActivity.class);
        intent.putExtra("stock", stock);
        intent.putExtra("shopId", shopId);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onStoreDetails(DescriptionDetailsResult storedDetailsResult) {
        // Only a response with non-null data reaches updataUI. Otherwise the page stays as
        // initView left it.
        if (storedDetailsResult == null) {
            return;
        }
        if (storedDetailsResult.getData() == null) {
            return;
        }
        updataUI(storedDetailsResult);
    }

    /**
     * Fills the page from one product response and wires the controls that need its values. The
     * early returns on missing shop info or missing shop id stop before the picker, purchase and
     * checkout listeners are set.
     */
    private void updataUI(DescriptionDetailsResult result) {
        //分享
        btn_share.setOnClickListener(view -> {
            share(result);
        });
        //轮播图
        setBannerData(result);
        //数据
        DescriptionDetailsResult.DataBean data = result.getData();
        // maxq and minq are copied into locals so the lambdas below keep this response's limits. A
        // value of 0 or less is treated as "no limit" by the listeners.
        Long id = data.getId();
        int  maxq= data.getMaxq();
        int minq = data.getMinq();
        Log.e("限购数量最大", maxq+"");
        Log.e("限购数最小", minq+"");
        data.getCartCount();
        // Appending "" turns a null field into the text "null" instead of throwing. The same
        // applies to the rich-text intro below.
        tv_name.setText(data.getName() + "");
        tv_level.setText(data.getLevel() + "级");
        tv_price.setText(data.getPrice() + "");
        tv_stock.setText("剩余" + data.getStock() + "扎");
        tv_length.setText(data.getLength() + "");
        tv_maturity.setText(data.getMaturity() + "");
        tv_flaw.setText(data.getFlaw() + "");
        tv_color.setText(data.getColor() + "");
        tv_feature.setText(data.getFeature() + "");
        tv_norm.setText(data.getNorm() + "");
        RichText.from(data.getIntro() + "")
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(html_text);
        DescriptionDetailsResult.DataBean.ShopInfoBean shopInfo = data.getShopInfo();
        // Without shop info the shop header, flags, recommendations and every purchase control
        // below stay unset.
        if (shopInfo == null) return;
        tv_shop_name.setText(shopInfo.getName());
        Glide.with(this)
                .load(shopInfo.getLogo())
                .error(R.mipmap.toux)
                .into(iv_head);
        List<String> shopInfoFlags = shopInfo.getFlags();
        flagsAdapter.setDataList(shopInfoFlags);
        if (data.getShopId() == null) return;
        // For a logged-in user this loads the shop's other goods for the grid. It also loads this
        // product's current cart line, which arrives in onAddPurchaseSpecifiedProduct and sets the
        // picker, total and checkout label.
        if (User.getInstance(this).isLogin()) {
            descriptionDetailsPresenter.getStoreGoodsDetails(data.getShopId());
            collectTogglePresenter.getAddPurchaseSpecifiedProductData(id);

        }
        // The picker's limit comes from the loaded product. The click checks below use the stock
        // field from the Intent instead.
        quantityPicker.setStockLimit(data.getStock());
        // After the login gate and a zero-stock check, the purchase button is replaced by the
        // picker and a first quantity is added. With minq 5, the picker minimum becomes 5 and 5 is
        // sent. With minq 0 or below, both become 1.
        tv_purchase.setOnClickListener(view -> {
            if (!User.getInstance(this).isLogin()) {//判断是否登录
                TipDialog tipDialog = new TipDialog(this);
                tipDialog.setConfirmText("确定");
                tipDialog.setCancleText("取消");
                tipDialog.show("提示", "你还未登录，先去登录吧！", new TipDialog.OnActionListener() {
                    @Override
                    public void onCancle() {
                        tipDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        tipDialog.dismiss();
                        LoginActivity.startForResult(DescriptionDetailsActivity.this, 11);
                    }
                });
                return;
            }
            if(stock==0){
                ToastUtils.showToast(this,"库存不足,请耐心等待商家补货!");
                return;
            }
            tv_purchase.setVisibility(View.GONE);
            quantityPicker.setVisibility(View.VISIBLE);
            if(minq<=0){
                quantityPicker.setMinQuantity(1);
                cartAddPresenter.setCartAddData(1, product_id);
            }else{
                quantityPicker.setMinQuantity(minq);
                cartAddPresenter.setCartAddData(minq, product_id);
            }
        });

        // Decrements are sent without limit checks. The picker's own minimum set above bounds
        // them.
        quantityPicker.setOnMinusClickListener(quantity -> {
            cartAddPresenter.setCartAddData(quantity, id);
        });
        // With maxq 10 and stock 8, a quantity of 9 passes the limit check but fails the stock
        // check, so a toast shows and no request is sent. When maxq is 0 or below, any quantity is
        // sent without either check.
        quantityPicker.setOnPlusClickListener(quantity -> {
            if(maxq<=0){
                cartAddPresenter.setCartAddData(quantity, id);
            }else{
                if (quantity > maxq) {
                    ToastUtils.showToast(this, "购买数量不能超过最大限购量!");
                    return;
                }
                if(quantity >stock){
                    ToastUtils.showToast(this, "购买数量不能超过最大库存量!");
                    return;
                }
                cartAddPresenter.setCartAddData(quantity, id);
            }
        });

        // Applies the same checks as the plus button to quantities set by other means.
        quantityPicker.setOnQuantityChangeListener(quantity -> {
            if(maxq<=0){
                cartAddPresenter.setCartAddData(quantity, id);
            }else{
                if (quantity > maxq) {
                    ToastUtils.showToast(DescriptionDetailsActivity.this, "购买数量不能超过最大限购量!");
                    return;
                }
                if(quantity >stock){
                    ToastUtils.showToast(DescriptionDetailsActivity.this, "购买数量不能超过最大库存量!");
                    return;
                }
                cartAddPresenter.setCartAddData(quantity, id);
            }

        });
        // Checkout reads the count that the last cart response wrote into tv_num. For 0 it only
        // shows a toast. Otherwise it opens MainActivity with (2, 0L) and closes this page.
        tv_jiesuan.setOnClickListener(view -> {
            if (!User.getInstance(this).isLogin()) {//判断是否登录
                TipDialog tipDialog = new TipDialog(this);
                tipDialog.setConfirmText("确定");
                tipDialog.setCancleText("取消");
                tipDialog.show("提示", "你还未登录，先去登录吧！", new TipDialog.OnActionListener() {
                    @Override
                    public void onCancle() {
                        tipDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        tipDialog.dismiss();
                        LoginActivity.startForResult(DescriptionDetailsActivity.this, 11);
                    }
                });
                return;
            }
            int num = Integer.parseInt(tv_num.getText().toString());
            if (num <= 0) {
                ToastUtils.showToast(this, "请选择购买数量");
                return;
            }
            MainActivity.start(DescriptionDetailsActivity.this, 2, 0L);
            finish();
        });
    }


    /**
     * Builds one banner per non-empty URL in the comma list. String.split drops trailing empty
     * parts and the loop skips inner ones, so "a.jpg,,b.jpg," gives two banners. With no usable
     * URL the banner is left untouched.
     */
    public void setBannerData(DescriptionDetailsResult banner) {
        if (banner == null) {
            return;
        }
        if (banner.getData() == null) {
            return;
        }
        // 获取bannerInfoList数据
        List<BannerInfo> bannerInfoList = new ArrayList<>();
        String imageUrl = banner.getData().getImages();
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }
        String[] imageUrls = imageUrl.split(",");
        for (String url : imageUrls) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            // 添加有效的Banner信息
            bannerInfoList.add(new BannerInfo(url));
        }
        if (bannerInfoList.isEmpty()) {
            return;
        }


        //Banner资源
        home_xbanner.setBannerData(bannerInfoList);
        //设置翻页动画时长
        home_xbanner.setPageChangeDuration(1000);
        //加载图片
        home_xbanner.loadImage((banner1, model, view, position) -> {
            //显示的图片
            BaseBannerInfo xBannerInfo = (BaseBannerInfo) model;
            // Only the bottom corners of each banner image are rounded.
            RequestOptions options = new RequestOptions()
                    .transforms(new RoundedCornersTransformation(32, 0, RoundedCornersTransformation.CornerType.BOTTOM));

            Glide.with(DescriptionDetailsActivity.this)
                    .load(xBannerInfo.getXBannerUrl())
                    .apply(options)
                    .into((ImageView) view);
        });
        //设置banner点击监听，打开大图浏览
        home_xbanner.setOnItemClickListener((banner1, model, view, position) -> {
            List<String> urls = new ArrayList<>();
            BaseBannerInfo xBannerInfo = (BaseBannerInfo) model;
            for (BaseBannerInfo bannerInfo : bannerInfoList) {
                urls.add(bannerInfo.getXBannerUrl().toString());
            }
            ImageViewer.load(urls)
                    .selection(position)
                    .indicator(true)
                    .imageLoader(new GlideImageLoader())
                    .theme(R.style.ImageViewerTheme)
                    .orientation(1)
                    .start(DescriptionDetailsActivity.this, view);
        });
    }

    /**
     * Wraps a single image URL for XBanner and gives every banner an empty title.
     */
    class BannerInfo implements BaseBannerInfo {
        private final String imageUrl;

        public BannerInfo(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public Object getXBannerUrl() {
            return imageUrl;
        }

        @Override
        public String getXBannerTitle() {
            return "";
        }
    }

    /**
     * Replaces the recommendation grid's data with this page of the shop's goods and redraws the
     * whole list.
     */
    @Override
    public void onStoreGoodsDetails(StoreGoodsDetailsResult storedDetailsResult) {
        if (storedDetailsResult == null) {
            return;
        }
        if (storedDetailsResult.getRows() == null) {
            return;
        }
        List<StoreGoodsDetailsResult.RowsBean> rows = storedDetailsResult.getRows();
        shopRecommendationListAdapter.setData(rows);
        shopRecommendationListAdapter.notifyDataSetChanged();
    }

    /**
     * All five presenters are created in initView, so each one is released here. RichText clears
     * what was bound to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RichText.clear(this);
        descriptionDetailsPresenter.onDestroy();
        collectTogglePresenter.onDestroy();
        specifyQueryPresenter.onDestroy();
        cartAddPresenter.onDestroy();
        cartPagePresenter.onDestroy();
    }

    /**
     * Renders the fetched help content into the second HTML view with the same RichText settings
     * as the product intro.
     */
    @Override
    public void onHelpDetails(HelpDetailsResult helpDetailsResult) {
        if (helpDetailsResult == null) {
            return;
        }
        if (helpDetailsResult.getData() == null) {
            return;
        }
        RichText.from(helpDetailsResult.getData().getContent() + "")
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(html_text2);
    }

    /**
     * Adds up positive item counts across all cart rows, skipping null or non-positive counts. The
     * compound += narrows each long sum back to int. With counts 60, 50, null and 0 the sum is 110
     * and the badge reads "99+". A sum of 3 shows "3", and 0 hides the badge.
     */
    @Override
    public void onCartPages(CartPageResult cartPageResult) {
        if (cartPageResult == null) {
            return;
        }
        if (cartPageResult.getRows() == null) {
            return;
        }
        List<CartPageResult.RowsBean> rows = cartPageResult.getRows();
        int sum = 0;
        for (CartPageResult.RowsBean row : rows) {
            List<CartPageResult.RowsBean.ItemsBean> items = row.getItems();
            for (CartPageResult.RowsBean.ItemsBean item : items) {
                Long number = item.getCount();
                if (number == null) {
                    continue;
                }
                if (number <= 0) {
                    continue;
                }
                sum += number;
            }
        }

        if (sum > 99) {
            tv_cart_num.setText("99+");
            tv_cart_num.setVisibility(View.VISIBLE);
        } else if (sum > 0) {
            tv_cart_num.setText(String.valueOf(sum));
            tv_cart_num.setVisibility(View.VISIBLE);
        } else {
            tv_cart_num.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the picker to the quantity already in the cart. With a count of 0 the purchase button
     * shows instead of the picker.
     */
    @Override
    public void onSpecifyQuery(SpecifyQueryResult specifyQueryResult) {
        SpecifyQueryResult.DataBean data = specifyQueryResult.getData();
        if (data == null) {
            return;
        }
        int count = data.getCount();
        quantityPicker.setQuantity(count);
        if (count > 0) {
            tv_purchase.setVisibility(View.GONE);
            quantityPicker.setVisibility(View.VISIBLE);
        } else {
            tv_purchase.setVisibility(View.VISIBLE);
            quantityPicker.setVisibility(View.GONE);
        }
    }

    /**
     * mcartAddResult is assigned before the null check, so a response without data clears it. The
     * checkout button is first reset to its "unselected" look and text, then switched when the
     * count is positive. A price of 12.50 with count 3 gives a total of 37.50. Afterwards the cart
     * pages are fetched again to update the badge.
     */
    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        if (cartAddResult == null) {
            return;
        }
        mcartAddResult = cartAddResult.getData();
        if (cartAddResult.getData() == null) {
            return;
        }
        int count = cartAddResult.getData().getCount();
        BigDecimal price = cartAddResult.getData().getProduct().getPrice();
        tv_num.setText(count + "");
        tv_jiesuan.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_modify41_no_dp));
        tv_jiesuan.setText("未选择");
        if (count > 0) {
            tv_jiesuan.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_modify41dp));
            tv_jiesuan.setText("已选择(" + count + ")");
            tv_purchase.setVisibility(View.GONE);
            quantityPicker.setVisibility(View.VISIBLE);
            ly_buy.setVisibility(View.VISIBLE);
        } else {
            tv_purchase.setVisibility(View.VISIBLE);
            quantityPicker.setVisibility(View.GONE);
            ly_buy.setVisibility(View.GONE);
        }
        BigDecimal priceSum = price.multiply(BigDecimal.valueOf(count));

        tv_price_sum.setText(priceSum.toString());
        cartPagePresenter.getCartPageData();

    }

    /**
     * Status 1 shows the red style and status 2 the green style. Any other value leaves the icon
     * and text as they were.
     */
    @Override
    public void onQueryCollectionStatus(QueryCollectionStatusResult queryCollectionStatusResult) {
        if (queryCollectionStatusResult == null) {
            return;
        }
        if (queryCollectionStatusResult.getData() == null) {
            return;
        }
        int status = queryCollectionStatusResult.getData().getStatus();
        if (status == 1) {
            iv_collect.setImageResource(R.mipmap.cpsc);
            tv_collect.setText(R.string.tv_sc);
            tv_collect.setTextColor(Color.parseColor("#FD0E0E"));
        } else if (status == 2) {
            iv_collect.setImageResource(R.mipmap.shouclv);
            tv_collect.setText(R.string.tv_sc);
            tv_collect.setTextColor(Color.parseColor("#13B854"));
        }
    }

    /**
     * Handles the cart line loaded in updataUI in the same way onCartAdd handles an add. It sets
     * tv_num, the checkout label, the control visibility and the total, then refreshes the badge.
     */
    @Override
    public void onAddPurchaseSpecifiedProduct(CartAddResult cartAddResult) {
        if (cartAddResult == null) {
            return;
        }
        mcartAddResult = cartAddResult.getData();
        if (cartAddResult.getData() == null) {
            return;
        }
        int count = cartAddResult.getData().getCount();
        BigDecimal price = cartAddResult.getData().getProduct().getPrice();
        tv_num.setText(count + "");
        tv_jiesuan.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_modify41_no_dp));
        tv_jiesuan.setText("未选择");
        if (count > 0) {
            tv_jiesuan.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_modify41dp));
            tv_jiesuan.setText("已选择(" + count + ")");
            tv_purchase.setVisibility(View.GONE);
            quantityPicker.setVisibility(View.VISIBLE);
            ly_buy.setVisibility(View.VISIBLE);
        } else {
            tv_purchase.setVisibility(View.VISIBLE);
            quantityPicker.setVisibility(View.GONE);
            ly_buy.setVisibility(View.GONE);
        }
        BigDecimal priceSum = price.multiply(BigDecimal.valueOf(count));
        tv_price_sum.setText(priceSum.toString());
        cartPagePresenter.getCartPageData();
        cartAddResult.getData().getProduct();
    }


    /**
     * Uses the same status mapping as onQueryCollectionStatus, but status 2 shows the cpwsc2 icon
     * here rather than shouclv.
     */
    @Override
    public void onCollectToggle(CollectToggleResult collectToggleResult) {
        if (collectToggleResult == null) {
            return;
        }
        if (collectToggleResult.getData() == null) {
            return;
        }
        int status = collectToggleResult.getData().getStatus();

        if (status == 1) {
            iv_collect.setImageResource(R.mipmap.cpsc);
            tv_collect.setText(R.string.tv_sc);
            tv_collect.setTextColor(Color.parseColor("#FD0E0E"));
        } else if (status == 2) {
            iv_collect.setImageResource(R.mipmap.cpwsc2);
            tv_collect.setText(R.string.tv_sc);
            tv_collect.setTextColor(Color.parseColor("#13B854"));
        }
    }


}
