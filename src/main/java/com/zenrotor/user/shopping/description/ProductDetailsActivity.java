/*
 * Shows one product's detail page: a swipeable banner of videos and images, product attributes,
 * the shop header, the shop's other goods, shop reviews, a help text, the favourite toggle and an
 * add-to-cart quantity control. onCreate reads the product id, shop id and stock from the
 * launching intent, binds views and asks ProductDetailsPresenter for the product details and help
 * content, plus cart state when a user is logged in. The presenter answers through the
 * ProductDetailsView callbacks; onStoreDetails fills the page and then requests the shop's goods,
 * its reviews and the favourite status. Each cart change arrives in onCartAdd or
 * onAddPurchaseSpecifiedProduct, which redraw the count, total and buy bar and then request the
 * whole cart so onCartPages can refresh the badge. Video playback in the banner is started and
 * stopped by scroll state and released in onPause.
 */
package com.zenrotor.user.shopping.description;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.adapter.label.StoreLabelAdapter;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.cart.CartPageResult;
import com.zenrotor.user.cart.SpecifyQueryResult;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.help.details.HelpDetailsResult;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.shopping.productdetails.StoreDetailsActivity;
import com.zenrotor.user.shopping.shopevaluate.ShopEvaLuateAdapter;
import com.zenrotor.user.shopping.shopevaluate.ShopEvaLuateResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.util.UnitUtils;
import com.zenrotor.user.util.imageviewer.ImageViewer;
import com.zenrotor.user.util.imageviewer.loader.GlideImageLoader;
import com.zenrotor.user.view.CircleImageViewPus;
import com.zenrotor.user.view.HtmlTextView;
import com.zenrotor.user.view.NewHorizontialListView;
import com.zenrotor.user.view.NewQuantityPicker;
import com.zzhoujay.richtext.RichText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity side of the product detail screen; every server call goes through
 * productDetailsPresenter and every answer comes back through one of the ProductDetailsView
 * callbacks below.
 */
public class ProductDetailsActivity extends BaseActivity implements ProductDetailsView {

    private ImageView btn_return;
    private TextView html_text, tv_jiesuan;
    private HtmlTextView html_text2;
    private NewHorizontialListView rv_menu;

    private TextView tv_name, tv_level, tv_price, tv_stock, tv_norm, tv_length, tv_maturity, tv_flaw, tv_purchase;
    private TextView tv_color, tv_feature, tv_collects, tv_shop_name;
    private ShopEvaLuateAdapter shopEvaLuateAdapter;
    private ShopRecommendationListAdapter shopRecommendationListAdapter;
    private ShopBannerAdapter mShopBannerAdapter;
    private FlagsAdapter flagsAdapter;
    private LinearLayout ll_right, btn_collect_toggle, btn_details, ly_buy;
    private ImageView iv_collects;
    private TextView tv_price_sum, tv_cart_num, tv_satisfaction_level, tv_number_comments;
    private RecyclerView rv_comment;
    private CircleImageViewPus iv_head;
    /**
     * Shop id read from the intent; it is only used by the shop header click, while the details
     * button uses the shop id from the loaded product.
     */
    private Long shopId = null;
    private ProductDetailsPresenter productDetailsPresenter;
    private RecyclerView rv_goods_details, shopBanner;
    private TextView bannerNum;
    /**
     * Quantity control that replaces the purchase button once the product is in the cart; its
     * minus and plus listeners are installed in onStoreDetails.
     */
    private NewQuantityPicker quantityPicker;
    private TextView tv_num;
    /**
     * Stock passed in through start; the purchase and plus checks compare against this value, not
     * against the stock in the loaded details.
     */
    private long stock = 0L;

    /**
     * Snap helper and layout manager for the banner, kept as fields so autoPlay can find the page
     * that is currently snapped.
     */
    private PagerSnapHelper mSnapHelper;
    private LinearLayoutManager mLayoutManager;


    /**
     * The extra keys written here are the ones onCreate reads back with getLongExtra, so renaming
     * one side breaks the other.
     */
    public static void start(Context context, Long id, Long shopId, long stock) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("stock", stock);
        intent.putExtra("shopId", shopId);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    /**
     * Product id from the intent, used for every product-level request: details, cart add, cart
     * query and favourite.
     */
    private Long id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details_v2);
        // Pads the root view by the system bar insets so that, with edge-to-edge enabled, content
        // is not drawn under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // A missing extra falls back to 0, so a launch without an id requests details for product
        // 0.
        shopId = getIntent().getLongExtra("shopId", 0L);
        id = getIntent().getLongExtra("id", 0L);
        stock = getIntent().getLongExtra("stock", 0L);

        //返回
        btn_return = findViewById(R.id.btn_return);

        html_text = findViewById(R.id.html_text);
        html_text2 = findViewById(R.id.html_text2);
        //获取商品详情的参数
        tv_name = findViewById(R.id.tv_name);
        tv_level = findViewById(R.id.tv_level);
        tv_price = findViewById(R.id.tv_price);
        tv_stock = findViewById(R.id.tv_stock);
        tv_length = findViewById(R.id.tv_length);
        tv_maturity = findViewById(R.id.tv_maturity);
        tv_flaw = findViewById(R.id.tv_flaw);
        tv_color = findViewById(R.id.tv_color);
        tv_feature = findViewById(R.id.tv_feature);
        ll_right = findViewById(R.id.ll_right);
        tv_norm = findViewById(R.id.tv_norm);
        btn_collect_toggle = findViewById(R.id.btn_collect_toggle);
        iv_collects = findViewById(R.id.iv_collects);
        tv_collects = findViewById(R.id.tv_collects);
        iv_head = findViewById(R.id.iv_head);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        rv_goods_details = findViewById(R.id.rv_goods_details);

        quantityPicker = findViewById(R.id.quantityPicker);
        rv_menu = findViewById(R.id.rv_menu);//商铺
        quantityPicker = findViewById(R.id.quantityPicker);
        tv_purchase = findViewById(R.id.tv_purchase);
        ly_buy = findViewById(R.id.ly_buy);
        tv_num = findViewById(R.id.tv_num);
        tv_cart_num = findViewById(R.id.tv_cart_num);
        tv_jiesuan = findViewById(R.id.tv_jiesuan);
        tv_price_sum = findViewById(R.id.tv_price_sum);
        tv_satisfaction_level = findViewById(R.id.tv_satisfaction_level);
        tv_number_comments = findViewById(R.id.tv_number_comments);
        rv_comment = findViewById(R.id.rv_comment);
        shopBanner = findViewById(R.id.shop_banner);

        bannerNum = findViewById(R.id.banner_num);
        btn_details = findViewById(R.id.btn_details);
        // Reviews are shown in a vertical list; onShopEvaLuate later replaces its data.
        if (shopEvaLuateAdapter == null) {
            shopEvaLuateAdapter = new ShopEvaLuateAdapter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rv_comment.setLayoutManager(layoutManager);
            rv_comment.setAdapter(shopEvaLuateAdapter);
        }

        flagsAdapter = new FlagsAdapter();

        btn_return.setOnClickListener(view -> finish());
        shopRecommendationListAdapter = new ShopRecommendationListAdapter(this);
        // The shop's other goods are laid out three per row with 8dp spacing between items.
        rv_goods_details.setLayoutManager(new GridLayoutManager(this, 3));
        rv_goods_details.addItemDecoration(
                new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 8), UnitUtils.dp2px(this, 8), 0, 0));
        rv_goods_details.setAdapter(shopRecommendationListAdapter);

        productDetailsPresenter = new ProductDetailsPresenter(this, this);
        productDetailsPresenter.getStoreDetailsData(id);
        // Loads a fixed help entry by id; its HTML body arrives in onHelpDetails and fills
        // html_text2.
        productDetailsPresenter.getHelpDetails(124L);

        // Cart state is requested only for a logged-in user; onSpecifyQuery and
        // onAddPurchaseSpecifiedProduct then decide whether the purchase button or the quantity
        // picker is shown.
        if (User.getInstance(this).isLogin()) {
            productDetailsPresenter.getSpecifyQueryData(id); //获取购物车信息
            productDetailsPresenter.getAddPurchaseSpecifiedProductData(id);
        }


        //收藏按钮
        btn_collect_toggle.setOnClickListener((view) -> {
            boolean logined = User.getInstance(ProductDetailsActivity.this).isLogin();
            if (!logined) {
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
                        LoginActivity.startForResult(ProductDetailsActivity.this, 11);
                    }
                });
            } else {
                productDetailsPresenter.setCollectToggleData(id, 4);
            }
        });
        // Opens the shop page for the shop id from the intent, in mode 1.
        ll_right.setOnClickListener(v -> {
            StoreDetailsActivity.start(this, 1, shopId, "");
        });
    }

    @Override
    public void onStoreDetails(DescriptionDetailsResult descriptionDetailsResult) {
        // With no data nothing is drawn, and none of the later requests or listeners set up by
        // this method are made.
        if (descriptionDetailsResult == null || descriptionDetailsResult.getData() == null)
            return;
        // The banner is built first from the video and image lists in the same response.
        setBannerData(descriptionDetailsResult);
        DescriptionDetailsResult.DataBean data = descriptionDetailsResult.getData();
        // 使用Html.fromHtml()解析HTML文本
        html_text.setText(Html.fromHtml(data.getIntro()));
        tv_name.setText(data.getName());
        tv_level.setText(data.getLevel() + "级");
        tv_price.setText(data.getPrice() + "");
        Log.e("商品详情:", data.getStock() + "");
        tv_stock.setText("剩余" + data.getStock() + "扎");//库存
        tv_length.setText(data.getLength());
        tv_maturity.setText(data.getMaturity());
        tv_flaw.setText(data.getFlaw());
        tv_color.setText(data.getColor());
        tv_feature.setText(data.getFeature());
        tv_norm.setText(data.getNorm());
        if (data.getShopInfo() != null) {
            // The shop score is shown as a percentage, e.g. a score of 98 becomes "98%".
            tv_satisfaction_level.setText(data.getShopInfo().getScore() + "%");
        }

        /*A	0e5c20
         B	1a7113
         C	729036
          D	A2A323
        E	 cfc310
          O	c29606*/
        switch (data.getLevel()) {
            case "A":
                tv_level.setTextColor(Color.parseColor("#0E5C20"));
                break;
            case "B":
                tv_level.setTextColor(Color.parseColor("#1A7113"));
                break;
            case "C":
                tv_level.setTextColor(Color.parseColor("#729036"));
                break;
            case "D":
                tv_level.setTextColor(Color.parseColor("#A2A323"));
                break;
            case "E":
                tv_level.setTextColor(Color.parseColor("#CFC310"));
                break;
            case "O":
                tv_level.setTextColor(Color.parseColor("#C29606"));
                break;

            default:
                tv_level.setTextColor(Color.parseColor("#C29606"));
                break;
        }
        // These limits are captured by the purchase and plus listeners below; a value of 0 or less
        // means no limit was set.
        int maxq = data.getMaxq();//最大数量
        int minq = data.getMinq();//最小数量
        Log.e("限购数量最大", maxq + "");
        Log.e("限购数最小", minq + "");
        DescriptionDetailsResult.DataBean.ShopInfoBean shopInfoBean = data.getShopInfo();
        // Without shop info the method stops here, so the shop header, recommendations, reviews,
        // purchase and quantity listeners and the favourite query are all skipped.
        if (shopInfoBean == null)
            return;
        rv_menu.setAdapter(new StoreLabelAdapter(this, shopInfoBean.getFlags()));
        rv_menu.setItemSpacing(16);//设置间距
        tv_shop_name.setText(shopInfoBean.getName());
        Glide.with(this)
                .load(shopInfoBean.getLogo())
                .override(Target.SIZE_ORIGINAL) // 使用Target.SIZE_ORIGINAL保持原始大小
                .error(R.mipmap.toux)
                .into(iv_head);
        List<String> flags = shopInfoBean.getFlags();//商铺的标签
        flagsAdapter.setDataList(flags);
        // Requests the shop's other goods; the answer fills the grid in onStoreGoodsDetails.
        productDetailsPresenter.getStoreGoodsDetails(data.getShopId());
        //点击立即购买
        tv_purchase.setOnClickListener((view) -> {
            boolean logined = User.getInstance(ProductDetailsActivity.this).isLogin();
            if (!logined) {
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
                        LoginActivity.startForResult(ProductDetailsActivity.this, 11);
                    }
                });
                return;
            }

            if (stock == 0) {
                ToastUtils.showToast(this, "库存不足,请耐心等待商家补货!");
                return;
            }
            // Swaps the button for the quantity picker and adds the minimum at once, e.g. minq 0
            // adds 1 and minq 5 adds 5; the picker's minimum is set to the same amount.
            tv_purchase.setVisibility(View.GONE);
            quantityPicker.setVisibility(View.VISIBLE);
            if (minq <= 0) {
                quantityPicker.setMinQuantity(1);
                productDetailsPresenter.setCartAddData(1, id);
            } else {
                quantityPicker.setMinQuantity(minq);
                productDetailsPresenter.setCartAddData(minq, id);
            }
        });
        // The new count is sent as it is; the answer arrives in onCartAdd.
        quantityPicker.setOnMinusClickListener((count) -> {
            productDetailsPresenter.setCartAddData(count, id);
        });
        // With no maximum (maxq 0 or less) the count is sent without any check, including the
        // stock check. Otherwise, e.g. maxq 10 and stock 8: count 11 shows the limit toast, count
        // 9 shows the stock toast, and count 8 is sent.
        quantityPicker.setOnPlusClickListener((count) -> {
            if (maxq <= 0) {
                productDetailsPresenter.setCartAddData(count, id);
            } else {
                if (count > maxq) {
                    ToastUtils.showToast(this, "购买数量不能超过最大限购量!");
                    return;
                }
                if (count > stock) {
                    ToastUtils.showToast(this, "购买数量不能超过最大库存量!");
                    return;
                }
                productDetailsPresenter.setCartAddData(count, id);
            }
        });
        // The details button only becomes visible once shop info is known, since its click needs
        // the shop id.
        btn_details.setVisibility(View.VISIBLE);
        // Loads the shop's reviews; the answer fills the review list and count in onShopEvaLuate.
        productDetailsPresenter.getShopEvaLuate(data.getShopId());
        // 设置进入详情按钮的监听器
        btn_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop page in mode 3, using the shop id from the loaded product.
                StoreDetailsActivity.start(ProductDetailsActivity.this, 3, data.getShopId(), "");
            }
        });
        //已登录时查询收藏状态
        if (User.getInstance(this).isLogin()) {
            // Favourite status is only queried when logged in; a guest keeps the layout's default
            // icon.
            productDetailsPresenter.getQueryCollectionStatusData(id, 4);
        }
    }


    /**
     * Builds one list of banner pages, videos first and then images, plus a separate list of image
     * URLs for the full-screen viewer. It returns without touching the banner when both fields
     * yield no entries.
     */
    public void setBannerData(DescriptionDetailsResult descriptionDetailsResult) {
        if (descriptionDetailsResult == null || descriptionDetailsResult.getData() == null)
            return;
        // Raw list holding VideoMultyItem entries, type 1 for a video and 2 for an image.
        List mList = new ArrayList();

        String video = descriptionDetailsResult.getData().getVideo();
        if (video != null && !TextUtils.isEmpty(video)) {
            Log.e("商品视频", video);
            // Video URLs are comma-separated and each piece is trimmed, so "a.mp4, ,b.mp4" yields
            // two videos; image pieces below are only skipped when empty and are not trimmed.
            String[] array = video.split(",");
            for (String item : array) {
                if (item == null || item.trim().isEmpty())
                    continue;
                // 1 表示视频
                VideoMultyItem item1 = new VideoMultyItem(item.trim(), 1, item.trim());
                mList.add(item1);
            }

        }
        String images = descriptionDetailsResult.getData().getImages();
        List<String> imgList = new ArrayList();
        if (images != null && !images.isEmpty()) {
            String[] imgs = images.split(",");
            for (String item : imgs) {
                if (item == null || item.isEmpty())
                    continue;
                // Images are added after all videos; the click handler depends on this order to
                // turn a banner position into an image index.
                imgList.add(item);
                // 2 表示图片
                VideoMultyItem itemd = new VideoMultyItem(item, 2, item);
                mList.add(itemd);
            }
        }
        if (mList.isEmpty())
            return;
        // The layout manager, snap helper and adapter are created only once, on the first call
        // that has at least one page.
        if (mShopBannerAdapter == null) {
            //设置 RecyclerView 管理器
            mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            shopBanner.setLayoutManager(mLayoutManager);
            //设置 Adapter
            mShopBannerAdapter = new ShopBannerAdapter(mList);
            //viewpager 滑动单页面回调
            mSnapHelper = new PagerSnapHelper();
            // PagerSnapHelper refuses to attach to a RecyclerView that already has a fling
            // listener, so any existing one is cleared first.
            shopBanner.setOnFlingListener(null);
            mSnapHelper.attachToRecyclerView(shopBanner);

            shopBanner.setAdapter(mShopBannerAdapter);
            // The counter starts at the first page, e.g. "1/5" for two videos and three images.
            bannerNum.setText("1/" + mList.size());
        }

        // Keeps the page counter in step with scrolling, e.g. a first visible position of 2 in a
        // five-page list shows "3/5".
        shopBanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取当前视图中第一个可见项的位置
                int firstVisibleItemPosition = ((LinearLayoutManager) shopBanner.getLayoutManager()).findFirstVisibleItemPosition();
                bannerNum.setText(firstVisibleItemPosition + 1 + "/" + mList.size());
            }
        });

        //添加 item 播放/滑动监听
        shopBanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            //滑动状态变化
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //惯性滑动中
                        Jzvd.releaseAllVideos();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //空闲中
                        autoPlay(recyclerView);
                        break;
                }
            }

            @Override
            //滑动进行时回调
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Opens the full-screen viewer at the image matching the tapped page by subtracting the
        // number of videos, e.g. five pages with three images: position 3 gives 3 - (5 - 3) = 1,
        // the second image.
        mShopBannerAdapter.setOnItemClickListener((item, position) -> {
            ImageViewer.load(imgList)
                    .selection(position - (mList.size() - imgList.size()))
                    .indicator(true)
                    .imageLoader(new GlideImageLoader())
                    .theme(R.style.ImageViewerTheme)
                    .orientation(1)
                    .start(this, shopBanner);
        });
    }


    @Override
    public void onHelpDetails(HelpDetailsResult helpDetailsResult) {
        // The help content is HTML and is rendered by the custom HtmlTextView.
        if (helpDetailsResult == null || helpDetailsResult.data == null)
            return;
        html_text2.setHtmlText(helpDetailsResult.data.content);
    }

    @Override
    public void onStoreGoodsDetails(StoreGoodsDetailsResult storedDetailsResult) {
        // Replaces the whole recommendation list and redraws it; a response without rows leaves
        // the previous list in place.
        if (storedDetailsResult == null || storedDetailsResult.getRows() == null)
            return;
        List<StoreGoodsDetailsResult.RowsBean> rowsBeans = storedDetailsResult.getRows();
        shopRecommendationListAdapter.setData(rowsBeans);
        shopRecommendationListAdapter.notifyDataSetChanged();
    }

    /**
     * 添加购物车
     */
    @Override
    public void onAddPurchaseSpecifiedProduct(CartAddResult cartAddResult) {
        // Handles the cart state for this product requested from onCreate; it draws the same
        // count, total and buy bar as onCartAdd, and also ends by refreshing the cart badge.
        if (cartAddResult == null || cartAddResult.getData() == null)
            return;
        int marketQuantity = cartAddResult.getData().getCount();//商品数量
        BigDecimal productPrice = cartAddResult.getData().getProduct().getPrice();
        tv_num.setText(marketQuantity + "");
        // Starts from the unselected look and only switches to the selected style and count when
        // the quantity is above zero.
        tv_jiesuan.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_modify41_no_dp));
        tv_jiesuan.setText("未选择");

        if (marketQuantity > 0) {
            tv_jiesuan.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_modify41dp));
            tv_jiesuan.setText("已选择(" + marketQuantity + ")");
            // The selected button leads to MainActivity with tab argument 3.
            tv_jiesuan.setOnClickListener(v -> {
                MainActivity.start(this, 3, 0L);
            });
            tv_purchase.setVisibility(View.GONE);
            quantityPicker.setVisibility(View.VISIBLE);
            ly_buy.setVisibility(View.VISIBLE);
        } else {
            tv_purchase.setVisibility(View.VISIBLE);
            quantityPicker.setVisibility(View.GONE);
            ly_buy.setVisibility(View.GONE);
        }

        // Total is price times quantity in BigDecimal, so the scale follows the price, e.g. 2.50
        // times 4 shows "10.00".
        BigDecimal bigDecimal2 = BigDecimal.valueOf(marketQuantity);
        BigDecimal result2 = productPrice.multiply(bigDecimal2);
        tv_price_sum.setText(result2.toString());
        //查循购物车数量
        productDetailsPresenter.getCartPageData();
        cartAddResult.getData().getProduct();

    }


    @Override
    public void onCollectToggle(CollectToggleResult collectToggleResult) {
        if (collectToggleResult == null || collectToggleResult.getData() == null)
            return;
        // Status 1 shows the favourite as set and 2 as cleared; any other value leaves the icon
        // and text unchanged.
        int status = collectToggleResult.getData().getStatus();
        if (status == 1) {// 1 点亮
            iv_collects.setImageResource(R.mipmap.cpsc);
            tv_collects.setText(R.string.tv_ysc);
            tv_collects.setTextColor(Color.parseColor("#FD0E0E")); // red color

        } else if (status == 2) {// 2 取消点亮
            iv_collects.setImageResource(R.mipmap.shouclv);
            tv_collects.setText(R.string.tv_sc);
            tv_collects.setTextColor(Color.parseColor("#13B854")); // green color
        }
    }

    /**
     * 商品店铺评论
     */
    @Override
    public void onShopEvaLuate(ShopEvaLuateResult shopEvaLuateResult) {
        // Shows the total review count from the response and replaces the list with its rows.
        Long total = shopEvaLuateResult.getTotal();
        tv_number_comments.setText(total + "条评论");
        shopEvaLuateAdapter.setData(shopEvaLuateResult.getRows());
        shopEvaLuateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        if (cartAddResult == null || cartAddResult.getData() == null)
            return;
        // Answer to every add or change of quantity from the purchase button and the picker;
        // quantity 0 hides the picker and buy bar and brings back the purchase button.
        int marketQuantity = cartAddResult.getData().getCount();//商品数量
        BigDecimal productPrice = cartAddResult.getData().getProduct().getPrice();
        tv_num.setText(marketQuantity + "");
        tv_jiesuan.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_modify41_no_dp));
        tv_jiesuan.setText("未选择");

        if (marketQuantity > 0) {
            tv_jiesuan.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_modify41dp));
            tv_jiesuan.setText("已选择(" + marketQuantity + ")");
            tv_purchase.setVisibility(View.GONE);
            quantityPicker.setVisibility(View.VISIBLE);
            ly_buy.setVisibility(View.VISIBLE);
            tv_jiesuan.setOnClickListener(v -> {
                MainActivity.start(this, 3, 0L);
            });
        } else {
            tv_purchase.setVisibility(View.VISIBLE);
            quantityPicker.setVisibility(View.GONE);
            ly_buy.setVisibility(View.GONE);
        }
        // Same total as in onAddPurchaseSpecifiedProduct, price times the returned count.
        BigDecimal bigDecimal2 = BigDecimal.valueOf(marketQuantity);
        BigDecimal result2 = productPrice.multiply(bigDecimal2);
        tv_price_sum.setText(result2.toString());
        //查循购物车数量
        productDetailsPresenter.getCartPageData();
    }

    @Override
    public void onSpecifyQuery(SpecifyQueryResult specifyQueryResult) {
        // Seeds the picker with the quantity already in the cart, so reopening the page shows the
        // existing count rather than starting over.
        SpecifyQueryResult.DataBean data = specifyQueryResult.getData();
        if (data == null)
            return;
        int quantity = data.getCount();
        quantityPicker.setQuantity(quantity);
        if (quantity > 0) {
            tv_purchase.setVisibility(View.GONE);
            quantityPicker.setVisibility(View.VISIBLE);
        } else {
            tv_purchase.setVisibility(View.VISIBLE);
            quantityPicker.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCartPages(CartPageResult cartPageResult) {
        if (cartPageResult == null || cartPageResult.getRows() == null)
            return;
        // Adds up the counts of every item in every cart row, skipping null or nonpositive counts,
        // e.g. counts of 60 and 45 give 105.
        int totalQuantity = 0;
        //统计购物车数量
        List<CartPageResult.RowsBean> rows = cartPageResult.getRows();
        for (CartPageResult.RowsBean row : rows) {
            List<CartPageResult.RowsBean.ItemsBean> items = row.getItems();
            for (CartPageResult.RowsBean.ItemsBean item : items) {
                Long count = item.getCount();
                if (count != null && count > 0) {
                    totalQuantity += count;
                }
            }
        }
        // Totals above 99 are capped as "99+", e.g. 105 shows "99+"; a total of 0 hides the badge.
        if (totalQuantity > 99) {
            tv_cart_num.setText("99+");
            tv_cart_num.setVisibility(View.VISIBLE);
        } else if (totalQuantity > 0) {
            tv_cart_num.setText(String.valueOf(totalQuantity));
            tv_cart_num.setVisibility(View.VISIBLE);
        } else {
            tv_cart_num.setVisibility(View.GONE);
        }
    }

    /**
     * 查询收藏状态
     */
    @Override
    public void onQueryCollectionStatus(QueryCollectionStatusResult queryCollectionStatusResult) {
        // Same status mapping as onCollectToggle, applied to the initial state of the favourite
        // button.
        if (queryCollectionStatusResult == null || queryCollectionStatusResult.getData() == null)
            return;
        int status = queryCollectionStatusResult.getData().getStatus();
        if (status == 1) {// 1 点亮
            iv_collects.setImageResource(R.mipmap.cpsc);
            tv_collects.setText(R.string.tv_ysc);
            tv_collects.setTextColor(Color.parseColor("#FD0E0E")); // red color

        } else if (status == 2) {// 2 取消点亮
            iv_collects.setImageResource(R.mipmap.shouclv);
            tv_collects.setText(R.string.tv_sc);
            tv_collects.setTextColor(Color.parseColor("#13B854")); // green color
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the one both login prompts pass to LoginActivity; after a successful
        // login only the favourite status is refreshed.
        if (requestCode == 11) {
            boolean logined = User.getInstance(ProductDetailsActivity.this).isLogin();
            if (logined) {
                productDetailsPresenter.getQueryCollectionStatusData(id, 4);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases RichText resources tied to this activity and lets the presenter drop its work
        // for this view.
        RichText.clear(this);
        productDetailsPresenter.onDestroy();
    }

    /**
     * Plays the video on the page that snapped into view. A page whose root is a RelativeLayout is
     * treated as having no video and stops all playback; any other page's holder is asked for its
     * player view and started.
     */
    private void autoPlay(RecyclerView rv) {
        View view = mSnapHelper.findSnapView(mLayoutManager);
        if (view == null) return;
        if (view instanceof RelativeLayout) {
            //停止播放
            Jzvd.releaseAllVideos();
        } else {
            BaseViewHolder helper = (BaseViewHolder) rv.getChildViewHolder(view);
            if (helper != null) {
                JzvdStd jzvdStd = helper.getView(R.id.player);
                jzvdStd.startVideo();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player when the page leaves the foreground so playback does not
        // continue in the background.
        JzvdStd.releaseAllVideos();
    }
}
