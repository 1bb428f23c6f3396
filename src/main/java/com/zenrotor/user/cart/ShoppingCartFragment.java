/*
 * Shows the signed-in user's cart as rows of goods, keeps a running total of the ticked goods, and
 * opens order confirmation or deletes goods depending on the mode. ShoppingCartPresenter does the
 * network work and answers through the ShoppingCartView callbacks in this class. Each cart load
 * flows onResume → onShoppingList → showCommodityCalculation; a non-empty selection then requests
 * the default address, which in turn asks for the coupon summary and an order-confirmation preview
 * that drive the coupon banner. Every selection flag lives on the rows and items of cartInfo,
 * which the adapter callbacks, the select-all box and the totals code all read and write. A second
 * list of recommended goods sits under a switch whose state is saved on the User object.
 */
package com.zenrotor.user.cart;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.help.details.HelpDetailsActivity;
import com.zenrotor.user.home.ProductPageResult;
import com.zenrotor.user.home.ProductPageV2Adapter;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.order.orderConfirmation.DefaultShippingAddressResult;
import com.zenrotor.user.order.orderConfirmation.NewOrderConfirmationV2Activity;
import com.zenrotor.user.order.orderConfirmation.OrderConfirmationResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.zenrotor.user.util.WeChatCustomerServiceUtil;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.util.immersive.LayoutAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves three roles: it receives the immersive top inset through LayoutAdapter, receives
 * presenter results through ShoppingCartView, and handles clicks for the select-all box, the mode
 * toggle and the pay/delete button.
 */
public class ShoppingCartFragment extends BaseFragment implements LayoutAdapter, ShoppingCartView, View.OnClickListener {

    /**
     * Key under which newInstance stores its string in the fragment arguments.
     */
    private static final String ARG_PARAM3 = "param3";
    /**
     * Sum of count times unit price over ticked goods, rebuilt from zero by each
     * showCommodityCalculation call that has a loaded cart.
     */
    private double price;
    /**
     * Total count of ticked goods, rebuilt together with price.
     */
    private Integer num;


    public static ShoppingCartFragment newInstance(String param3) {
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looked up in onViewCreated, which runs after onCreateView, so onAdjustLayoutPadding checks
     * it for null and does nothing before then.
     */
    private View titleView;
    private TextView tv_returncoupontext, tv_total_price, all_number, tv_go_to_pay, tv_state_switching, tv_cart_tip;
    private RecyclerView recyclerView,rv_recommend_list;
    private CheckBox checkBox;
    private LinearLayout btn_WeChat_customer_service, btn_gather_orders,lly_tjsp;
    private RelativeLayout lly_group_purchase;
    private SmartRefreshLayout pull_to_refresh_layout;
    private SwitchButton switch_tj;
    /**
     * False means the bottom button checks out the ticked goods; true means it deletes them.
     * tv_state_switching flips it, and a finished delete sets it back to false.
     */
    private boolean isEditMode = false;

    private User mUser;
    /**
     * Null until the first onShoppingList; it replaces each cart load and is the only source for
     * selection state and totals.
     */
    private ShoppingListResult cartInfo;//用来计算菜单总价和总数量
    private CartAdapter cartAdapter;
    private ProductPageV2Adapter mAdapter;//推荐商品
    private ShoppingCartPresenter mPresenter;
    /**
     * Reusable buffer of ticked item ids for the order-confirmation request; it is emptied and
     * refilled on each default-address response.
     */
    private List<Long> goodsidlist;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.ly_title);
    }

    @Override
    public void onAdjustLayoutPadding(ImmersiveLayout il) {
        // The title may not be found yet when the inset arrives, so the padding is skipped rather
        // than throwing.
        if (titleView != null) {
            // 通过给titlebar View设置一个paddingTop
            // 使其不会覆盖状态栏的部分
            titleView.setPadding(0, il.getPaddingTop(), 0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_cart_v2, container, false);
        // Every view and listener is wired before the view is returned, so the lifecycle callbacks
        // that follow can use the fields.
        initView(view);
        return view;
    }

    /**
     * Sets the lookups and listeners first and creates the presenter last. The listeners that call
     * mPresenter only run on later user or refresh events, after it exists. The two requests at
     * the end fill the customer-service button and the cart tip text.
     */
    private void initView(View view) {
        mUser = User.getInstance(getContext());
        goodsidlist = new ArrayList<>();
        btn_WeChat_customer_service = view.findViewById(R.id.btn_WeChat_customer_service);
        checkBox = view.findViewById(R.id.cbx_quanx_check);
        tv_total_price = view.findViewById(R.id.tv_total_price);
        tv_state_switching = view.findViewById(R.id.tv_state_switching);
        all_number = view.findViewById(R.id.all_number);
        tv_go_to_pay = view.findViewById(R.id.tv_go_to_pay);
        recyclerView = view.findViewById(R.id.recyclerView);
        pull_to_refresh_layout = view.findViewById(R.id.pull_to_refresh_layout);
        btn_gather_orders = view.findViewById(R.id.btn_gather_orders);
        lly_group_purchase = view.findViewById(R.id.lly_group_purchase);
        tv_returncoupontext = view.findViewById(R.id.tv_returncoupontext);
        // 初始化推荐商品列表
        lly_tjsp = view.findViewById(R.id.lly_tjsp);
        switch_tj = view.findViewById(R.id.switch_tj);
        tv_cart_tip = view.findViewById(R.id.tv_cart_tip);

        // Opens a fixed help article from the coupon banner text.
        tv_returncoupontext.setOnClickListener(v -> {
            HelpDetailsActivity.Companion.start(getContext(), "满扎返券活动", 146L);
        });
        tv_go_to_pay.setOnClickListener(this);
        tv_state_switching.setOnClickListener(this);
        checkBox.setOnClickListener(this);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.line_divider_inset));
        recyclerView.addItemDecoration(divider);

        cartAdapter = new CartAdapter(getContext());
        recyclerView.setAdapter(cartAdapter);

        rv_recommend_list = view.findViewById(R.id.rv_recommend_list);
        mAdapter = new ProductPageV2Adapter(getContext());
        // The recommend adapter is created even when this list view is missing, so later
        // append/refresh callbacks still have an adapter to fill.
        if (rv_recommend_list != null && getContext() != null) {
            rv_recommend_list.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 8), UnitUtils.dp2px(getContext(), 8), 0, UnitUtils.dp2px(getContext(), 12)));
            rv_recommend_list.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_recommend_list.setAdapter(mAdapter);
        }

        // A price tap on any row only recomputes the totals; the row argument is not used.
        cartAdapter.setOnItemMoneyClickListener(factoryId -> showCommodityCalculation());


        cartAdapter.setOnItemClickListener(new CartAdapter.OnViewItemClickListener() {
            @Override
            public void onItemClick(boolean isFlang, View view, int factoryId) {
                // 确保 factoryId 仍然是有效的
                if (cartInfo != null && cartInfo.getRows() != null && factoryId < cartInfo.getRows().size()) {
                    cartInfo.getRows().get(factoryId).setIsSelect_shop(isFlang);
                    int size = cartInfo.getRows().get(factoryId).getItems().size();
                    for (int i = 0; i < size; i++) {
                        cartInfo.getRows().get(factoryId).getItems().get(i).setIsSelect(isFlang);
                    }
                    // 通知适配器数据改变
                    cartAdapter.notifyDataSetChanged();
                    showCommodityCalculation();
                }
            }

            @Override
            public void onGlobalPriceUpdate() {
                showCommodityCalculation();
            }

            @Override
            public void onItemCountChange(Long itemId, int count) {
                // Sends the new quantity to the server; the answer comes back in onCartAdd.
                mPresenter.setCartAddData(count, itemId);
            }
        });
        btn_gather_orders.setOnClickListener(v -> {
            MainActivity.start(getActivity(), 1, 0L);
        });


        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {// 追加回调
                // With the recommend section hidden there is nothing to page, so the load-more
                // indicator is closed at once; otherwise onAppendRecommendList closes it when the
                // next page arrives.
                if (lly_tjsp != null && lly_tjsp.getVisibility() == View.GONE) {
                    pull_to_refresh_layout.finishLoadMore();
                } else {
                    mPresenter.appendList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {  //刷新回调
                // Recommendations reload at once, while the cart reload and the closing of the
                // header wait 2500 ms on the main thread.
                mPresenter.refreshList();
                // 延迟2.5秒重新加载购物车
                final Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(() -> {
                    mPresenter.getShoppingListData();
                    pull_to_refresh_layout.finishRefresh();
                }, 2500);
            }
        });


        // Shows the recommend section and fetches a fresh first page when turned on, hides it when
        // turned off, and stores the choice in the user object so onResume can restore it.
        switch_tj.setOnCheckedChangeListener((view2, isChecked) -> {
            if (getContext() == null) {
                return;
            }
            if (isChecked) {
                if (lly_tjsp != null) {
                    lly_tjsp.setVisibility(View.VISIBLE);
                    mPresenter.refreshList();
                }
            } else {
                if (lly_tjsp != null) {
                    lly_tjsp.setVisibility(View.GONE);
                }
            }
            if (mUser != null) {
                mUser.setBooleanValue6(isChecked);
            }
        });

        // Created after all views are bound because its first two answers, onOperationService and
        // onMarketingInformation, write to those views.
        mPresenter = new ShoppingCartPresenter(getActivity(), this);
        mPresenter.getOperationServiceData();
        mPresenter.getMarketingInformation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the saved switch position each time the page returns to the foreground.
        switch_tj.setChecked(mUser.getBooleanValue6());
        // 添加空指针检查
        if (mUser != null && lly_tjsp != null) {
            // Hidden section: no request. Shown section: its first page is fetched again.
            if (mUser.getBooleanValue6() == false) {
                lly_tjsp.setVisibility(View.GONE);
            } else {
                if (mPresenter != null) { // 确保 mPresenter 已初始化
                    mPresenter.refreshList();
                    lly_tjsp.setVisibility(View.VISIBLE);
                }
            }
        }

        // A signed-out user gets an emptied cart and a login prompt; a signed-in user gets a fresh
        // cart load, which lands in onShoppingList.
        if (!User.getInstance(getContext()).isLogin()) {
            // 未登录，弹窗提示登录
            clearCartData();
            TipDialog tipDialog = new TipDialog(getContext());
            tipDialog.setConfirmText(getString(R.string.confirm));
            tipDialog.setCancleText(getString(R.string.tv_qx));
            tipDialog.show(getString(R.string.tv_ts), getString(R.string.tv_dlts), new TipDialog.OnActionListener() {
                @Override
                public void onCancle() {
                    tipDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    // Opens login for a result under a fixed request code, then closes the prompt.
                    LoginActivity.startForResult(getActivity(), 0x0B);
                    tipDialog.dismiss();
                }
            });

        } else {
            mPresenter.getShoppingListData();
        }
    }

    // 添加一个清空购物车数据的方法
    private void clearCartData() {
        // Empties the current rows in place and keeps the cartInfo object, then resets the list,
        // select-all box, totals, button label and coupon banner to their empty-cart state.
        if (cartInfo != null && cartInfo.getRows() != null) {
            cartInfo.getRows().clear();
        }
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
        if (tv_total_price != null) {
            tv_total_price.setText("0.0");
        }
        if (all_number != null) {
            all_number.setText("0");
        }
        if (tv_go_to_pay != null) {
            // Same label choice as the zero-price branch of showCommodityCalculation, so both
            // empty states look alike.
            tv_go_to_pay.setText(isEditMode ? getString(R.string.tv_scts) : getString(R.string.tv_qjs));
        }
        if (lly_group_purchase != null) {
            lly_group_purchase.setVisibility(View.GONE);
        }
    }


    @Override
    public void onShoppingList(ShoppingListResult shoppingListResult) {
        // Each load replaces the whole cart and ticks every good, so a manual selection does not
        // survive a reload, including the reloads after a delete or a quantity change to zero.
        cartInfo = shoppingListResult;
        cartAdapter.setData(shoppingListResult.getRows());
        //全选
        checkBox.setChecked(true);
        // Must follow the assignment above, since selectAllItems reads cartInfo without a null
        // check.
        selectAllItems(true);
        //刷新数据
        cartAdapter.notifyDataSetChanged();
        showCommodityCalculation();//计算价格
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A CheckBox has already flipped its own state when the click listener runs, so
        // isChecked() here is the new state. The new state is copied to every row and item. With
        // no cart loaded, or an empty one, nothing happens.
        if (id == R.id.cbx_quanx_check) { // 全选
            if (cartInfo != null && cartInfo.getRows() != null && !cartInfo.getRows().isEmpty()) {
                if (checkBox.isChecked()) {
                    int size = cartInfo.getRows().size();
                    for (int i = 0; i < size; i++) {
                        cartInfo.getRows().get(i).setIsSelect_shop(true);
                        int size2 = cartInfo.getRows().get(i).getItems().size();
                        for (int j = 0; j < size2; j++) {
                            cartInfo.getRows().get(i).getItems().get(j).setIsSelect(true);
                        }
                    }
                } else {
                    int size = cartInfo.getRows().size();
                    for (int i = 0; i < size; i++) {
                        cartInfo.getRows().get(i).setIsSelect_shop(false);
                        int size2 = cartInfo.getRows().get(i).getItems().size();
                        for (int j = 0; j < size2; j++) {
                            cartInfo.getRows().get(i).getItems().get(j).setIsSelect(false);
                        }
                    }
                }
                cartAdapter.notifyDataSetChanged(); // 更新适配器数据
                showCommodityCalculation();
            }
        } else if (id == R.id.tv_state_switching) { // 管理
            // Entering edit mode shows the delete label; leaving it recomputes the totals, which
            // sets the checkout label with its count again, and clears the select-all box.
            isEditMode = !isEditMode;
            tv_state_switching.setText(isEditMode ? R.string.complete : R.string.tv_bj);
            if (isEditMode) {
                tv_go_to_pay.setText(R.string.delete);
            } else {
                showCommodityCalculation();
            }
            if (!isEditMode) {
                checkBox.setChecked(false);
            }
        } else if (id == R.id.tv_go_to_pay) { // 结算/删除
            // Both actions need a loaded cart with at least one row.
            if (cartInfo == null || cartInfo.getRows().isEmpty()) {
                showErrTip(getString(R.string.tv_qxzsp));
                return;
            }
            showCommodityCalculation();

            if (isEditMode) {

                // The adapter returns the ids of the checked goods, and one delete request goes
                // out per id; each success reloads the cart in onCartDelete. The page then returns
                // to checkout mode without waiting for those answers.
                List<Long> newList = cartAdapter.removeChecked();
                for (Long ItemsId : newList) {
                    mPresenter.setCartDeleteData(ItemsId);
                }
                showCommodityCalculation();
                checkBox.setChecked(false);
                isEditMode = false;
                tv_state_switching.setText(R.string.edit);
                tv_go_to_pay.setText(R.string.tv_qjs);
            } else {
                // Checkout path: trading hours are checked before leaving the cart.
                getSelectedItems();
            }
        }
    }


    /**
     * Sets the given flag on every row and every item; cartInfo and its rows must be non-null.
     */
    private void selectAllItems(boolean isSelected) {// 全选/取消全选
        for (int i = 0; i < cartInfo.getRows().size(); i++) {
            cartInfo.getRows().get(i).setIsSelect_shop(isSelected);
            for (int j = 0; j < cartInfo.getRows().get(i).getItems().size(); j++) {
                cartInfo.getRows().get(i).getItems().get(j).setIsSelect(isSelected);
            }
        }
    }

    /**
     * Collects the ticked goods and opens order confirmation only inside the allowed trading
     * window reported by DailyTradeTimeChecker. Outside it the user sees the current time and the
     * blocked range instead. An empty selection is not stopped here and travels on as an empty
     * list.
     */
    private void getSelectedItems() {// 获取选中的商品ID
        // 选中的 商品
        List<PurchaseProductIDResult> newlist = getLongs();

        // 获取当前时间
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentSeconds = calendar.get(Calendar.SECOND);

        // 使用新的时间检查器
        DailyTradeTimeChecker.TradeTimeInfo tradeTimeInfo = DailyTradeTimeChecker.getTradeTimeInfo();
        // 当前时间
        String currentTime = tradeTimeInfo.currentTimeString;
        // 是否在交易时间内
        boolean isTradeTime = tradeTimeInfo.canTrade;
        // 禁止交易时间范围
        String forbiddenRange = tradeTimeInfo.forbiddenTimeRange;

        boolean isTradeHours = isTradeTime;
        if (isTradeHours) {
            // 转换成String字符串存储
            String json = new Gson().toJson(newlist);
            NewOrderConfirmationV2Activity.start(getContext(), json);
        } else {
            // The message is built from the checker's current time string and blocked range.
            showErrTip(String.format("当前时间 %s 在禁止交易时间段内（%s）", currentTime, forbiddenRange));
        }
    }


    /**
     * Walks rows, then goods, in cart order and wraps the id of each ticked good. Example: rows
     * [[a ticked, b], [c ticked]] give [a, c]; with nothing ticked the list is empty.
     */
    private List<PurchaseProductIDResult> getLongs() {
        List<PurchaseProductIDResult> newlist = new ArrayList<>();
        for (int i = 0; i < cartInfo.getRows().size(); i++) {
            List<ShoppingListResult.RowsBean.ItemsBean> items = cartInfo.getRows().get(i).getItems();
            for (int j = 0; j < items.size(); j++) {
                ShoppingListResult.RowsBean.ItemsBean item = items.get(j);
                if (item.getIsSelect()) { // 只收集已选中的商品
                    PurchaseProductIDResult request = new PurchaseProductIDResult(item.getId());
                    newlist.add(request);
                }
            }
        }
        return newlist;
    }


    /**
     * Starts from zero on each call, so the result depends only on the current flags. It returns
     * without touching any view when no cart is loaded or the fragment is detached. Any unticked
     * good clears the select-all box, but this method never ticks that box.
     */
    private void showCommodityCalculation() {// 计算商品总价和数量
        if (cartInfo != null && cartInfo.getRows() != null) {
            price = 0;
            num = 0;
        } else {
            return;
        }
        if (getContext() == null) {
            return;
        }
        for (int i = 0; i < cartInfo.getRows().size(); i++) {
            for (int j = 0; j < cartInfo.getRows().get(i).getItems().size(); j++) {
                if (cartInfo.getRows().get(i).getItems().get(j).getIsSelect()) {
                    int count = cartInfo.getRows().get(i).getItems().get(j).getCount();
                    // The unit price is turned into its string form and parsed as a double before
                    // multiplying. Example: count 3 at 12.5 adds 37.5 to price and 3 to num.
                    price = price + (count * (Double.valueOf(String.valueOf(cartInfo.getRows().get(i).getItems().get(j).getProduct().getPrice()))));
                    num = num + count;
                } else {
                    checkBox.setChecked(false);
                }
            }
        }
        // A zero total resets the labels and skips the address request, so the coupon banner is
        // not refreshed. Goods that are ticked but priced 0 also land here even though num is
        // above zero.
        if (price == 0) {
            all_number.setText("0");
            tv_total_price.setText("0.0");
            tv_go_to_pay.setText(isEditMode ? getString(R.string.tv_scts) : getString(R.string.tv_qjs));
            return;
        }
        // 如果总数量大于0，则获取默认收件人地址
        if (num > 0) {
            mPresenter.getDefaultShippingAddressData();
        }
        try {
            // Rounds to two decimals: 37.456 × 100 = 3745.6, rounds to 3746, then 3746 / 100.0 =
            // 37.46.
            String strNum = String.valueOf(Math.round(price * 100) / 100.0);
            all_number.setText("" + num);// 更新商品数量
            // 更新结算按钮文本
            if (isEditMode) {
                tv_go_to_pay.setText(getString(R.string.delete) + "(" + num + ")");
            } else {
                tv_go_to_pay.setText(getString(R.string.tv_qjswz) + "(" + num + ")");
            }
            // Keeps at most two decimals and at least one. "37.46" has ".46" of length 3 and stays
            // "37.46"; "37.5" has ".5" of length 2 and is cut at index+2, which leaves "37.5".
            if (strNum.substring(strNum.indexOf(".")).length() > 2) {
                strNum = strNum.substring(0, strNum.indexOf(".") + 3);
                tv_total_price.setText(strNum);
            } else {
                strNum = strNum.substring(0, strNum.indexOf(".") + 2);
                tv_total_price.setText(strNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onOperationService(OperationServiceResult operationServiceResult) {
        // The customer-service button gets its handler only after a code-200 answer; until then,
        // tapping it does nothing.
        if (operationServiceResult != null) {
            if (operationServiceResult.code == 200) {
                btn_WeChat_customer_service.setOnClickListener(v -> {
                    // 启动客服功能
                    WeChatCustomerServiceUtil.goWeChatCustomerService(getContext(), operationServiceResult.data.wechatCropId, operationServiceResult.data.wechatKfUrl);
                });
            }

        }
    }


    @Override
    public void onCartDelete(CartDeleteResult cartDeleteResult) { // 删除购物车某项
        // A failed delete is ignored. Each success shows the server message, reloads the cart and
        // tells the host, so deleting several goods causes one reload per good.
        if (cartDeleteResult.getCode() == 200) {
            showErrTip(cartDeleteResult.getMsg());
            //更新列表
            mPresenter.getShoppingListData();
            if (mDataPassListener != null) {
                mDataPassListener.onUpdateData();
            }
        }
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        // The server message is always shown. On success, a returned count of 0 means the good was
        // removed, so the cart is reloaded; any other count only notifies the host.
        showErrTip(cartAddResult.getMsg());
        if (cartAddResult.getCode() == 200) {
            // 数量为0时商品已被删除，重新加载购物车
            if (cartAddResult.getData().getCount() == 0) {
                mPresenter.getShoppingListData();
                if (mDataPassListener != null) {
                    mDataPassListener.onUpdateData();
                }
            } else {
                if (mDataPassListener != null) {
                    mDataPassListener.onUpdateData();
                }
            }
        } else {
            showErrTip(cartAddResult.getMsg());  // 显示错误信息
        }
    }


    @Override
    public void onOrderConfirmation(OrderConfirmationResult orderConfirmationResult) {
        // A missing or failed preview hides the coupon banner and clears its text. The visibility
        // check only avoids setting the same state again.
        if (orderConfirmationResult == null || (orderConfirmationResult.getCode() != 200) || (orderConfirmationResult.getData() == null)) {
            if (lly_group_purchase.getVisibility() != View.GONE) {
                lly_group_purchase.setVisibility(View.GONE);
                tv_returncoupontext.setText("");
            }
            return;
        }
        try {
            // A null coupon object throws here, and the catch below hides the banner in the same
            // way.
            OrderConfirmationResult.DataBean.CouponBean.ComplementBean complementBean = orderConfirmationResult.getData().getCoupon().getComplement();

            if (complementBean == null) {
                if (lly_group_purchase.getVisibility() != View.GONE) {
                    lly_group_purchase.setVisibility(View.GONE);
                    tv_returncoupontext.setText("");
                }
                return;
            }

            List<OrderConfirmationResult.DataBean.CouponBean.ComplementBean.UsableCouponBean> usableList = complementBean.getUsableCoupon();
            if (usableList != null) {
                usableList.size();
            }

            // 检查文本
            String returnText = complementBean.getReturnCouponText();
            String usableText = complementBean.getUsableCouponText();

            // 优先级返券文本，没有则用等下要去凑单显示
            String textToShow = returnText;
            if (returnText == null || returnText.trim().isEmpty()) {
                if (usableText != null && !usableText.trim().isEmpty()) {
                    textToShow = usableText;
                } else {
                    textToShow = "";
                }
            }
            Log.d("Coupon", "textToShow: " + textToShow);
         // 处理显示逻辑
            if (textToShow.isEmpty()) {
                if (lly_group_purchase.getVisibility() != View.GONE) {
                    lly_group_purchase.setVisibility(View.GONE);
                    tv_returncoupontext.setText("");
                }
            } else {
                // A non-empty text always shows the banner and replaces its text.
                if (lly_group_purchase.getVisibility() != View.VISIBLE) {
                    lly_group_purchase.setVisibility(View.VISIBLE);
                }
                tv_returncoupontext.setText(textToShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (lly_group_purchase.getVisibility() != View.GONE) {
                lly_group_purchase.setVisibility(View.GONE);
                tv_returncoupontext.setText("");
            }
        }
    }

    @Override
    public void onDefaultShippingAddress(DefaultShippingAddressResult defaultShippingAddressResult) {// 获取默认收件人地址
        // Continues only when at least one address row is present, and takes the first row's id as
        // the delivery address. Both requests below end in callbacks that set the coupon banner's
        // visibility, so whichever answer arrives last decides it.
        if (defaultShippingAddressResult != null && defaultShippingAddressResult.getRows() != null && defaultShippingAddressResult.getTotal() > 0) {
            // 获取优惠卷数量
            mPresenter.getCouponSummaryAmount();
            // 默认收件人地址id
            Long deliveryAddressId = defaultShippingAddressResult.getRows().get(0).getId();
            goodsidlist.clear();//清空缓存
            List<PurchaseProductIDResult> newlist = getLongs();
            for (int i = 0; i < newlist.size(); i++) {
                goodsidlist.add(newlist.get(i).getId());
            }
            // The ids are copied into a Long array for the presenter call; the third argument is
            // passed as null.
            Long[] purchaseProductIds = goodsidlist.toArray(new Long[0]);
            mPresenter.setOrderConfirmationData(deliveryAddressId, purchaseProductIds, null); // 调用接口  获取商品名称   优惠卷等信息
        }
    }


 @Override
	public void onAppendRecommendList(ProductPageResult productPageResult) {
        // Closes load-more with paging still allowed, then appends the page to the list already
        // shown.
        finishLoadMore(false);
        mAdapter.appendData(productPageResult.getRows());
        mAdapter.notifyDataSetChanged();
     }

 @Override
	public void onRefreshRecommendList(ProductPageResult productPageResult) {
        Log.e("数据条数", "" + productPageResult.getRows());
		// A refresh replaces the recommend list instead of appending to it.
		finishRefreshing(); //关闭刷新
		mAdapter.setData(productPageResult.getRows());
		mAdapter.notifyDataSetChanged();
     }


    @Override
    public void onMarketingInformation(MarketingInformationResult marketingInformationResult) {
        // The cart tip arrives as HTML and is parsed with Html.fromHtml. toString drops the
        // styling, and runs of whitespace become single spaces, so "a\n\n  b" shows as "a b".
        String html = Html.fromHtml(marketingInformationResult.getData().getCart()).toString();

        String result = html.replaceAll("\\s+", " ").trim();
        tv_cart_tip.setText(result);// 使用去除多余空白的 HTML 字符串
    }

    @Override
    public void finishRefreshing() {
        //关闭刷新
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMoreData) {
        // 如果没有更多数据了，调用带有状态提示的加载更多完成方法
        if (noMoreData) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            // 正常情况下完成加载更多
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // Starts the layout's refresh programmatically, which runs the onRefresh listener set in
        // initView.
        pull_to_refresh_layout.autoRefresh();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement NewOnDataPassListener; otherwise attaching fails
            // with a ClassCastException whose message joins the context with a string resource.
            mDataPassListener = (NewOnDataPassListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + getString(R.string.tv_bxsxjkts));
        }
    }

    @Override
    public void onCouponSummaryAmount(CouponSummaryAmountResult couponSumResult) {// 获取优惠卷数量数量
        // The banner is shown when the server reports any unused coupon and hidden when there are
        // none.
        if (couponSumResult.getData().getUnused() > 0) {// 有优惠劵
            lly_group_purchase.setVisibility(View.VISIBLE);
        } else {// 没有优惠劵
            lly_group_purchase.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除监听器
        if (mDataPassListener != null) {
            mDataPassListener = null;
        }
        // 释放 presenter
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }


    }

    /**
     * Implemented by the host activity, which is told after a successful delete or quantity change
     * so it can react to new cart contents.
     */
    public interface NewOnDataPassListener {
        void onUpdateData();
    }

    /**
     * Set in onAttach and cleared in onDestroy; every use checks it for null first.
     */
    private NewOnDataPassListener mDataPassListener;


}
