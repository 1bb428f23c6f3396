/*
 * Shows the shopping cart as an expandable list of shops and their items, with a
 * recommended-products grid and a marketing tip beneath it. Five presenters each report back
 * through one of the view callbacks this class implements. Each result updates either the cached
 * cart rows in datas or the recommendation adapter, and cart rows are drawn only through
 * initExpandableListViewData. Quantity changes and deletions go to the server first; their
 * callbacks then reload the cart and tell the host activity, which must implement
 * NewOnDataPassListener. Presenters are built in initView, so onResume and the refresh listeners
 * rely on onCreateView having run first.
 */
package com.zenrotor.user.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.cart.add.CartAddPresenter;
import com.zenrotor.user.cart.add.CartAddResult;
import com.zenrotor.user.cart.add.CartAddView;
import com.zenrotor.user.cart.delete.CartDeletePresenter;
import com.zenrotor.user.cart.delete.CartDeleteResult;
import com.zenrotor.user.cart.delete.CartDeleteView;
import com.zenrotor.user.cart.list.ShoppingCarAdapter;
import com.zenrotor.user.cart.list.ShoppingListPresenter;
import com.zenrotor.user.cart.list.ShoppingListResult;
import com.zenrotor.user.cart.list.ShoppingListView;
import com.zenrotor.user.cart.recommend.RecommendPresenter;
import com.zenrotor.user.cart.recommend.RecommendView;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.RoundCornerDialog;
import com.zenrotor.user.home.list.ProductPageAdapter;
import com.zenrotor.user.home.list.ProductPageResult;
import com.zenrotor.user.marketingInformation.MarketingInformationPresenter;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.marketingInformation.MarketingInformationView;
import com.zenrotor.user.order.orderConfirmation.NewOrderConfirmationActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.TextTool;
import com.zenrotor.user.util.UnitUtils;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.util.immersive.LayoutAdapter;
import com.zenrotor.user.view.NestedExpandableListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Acts as the view for the cart list, delete, add, recommend and marketing presenters. As a
 * LayoutAdapter, it lets an immersive layout push its top inset onto the title bar.
 */
public class CarFragment extends BaseFragment implements LayoutAdapter, ShoppingListView, CartDeleteView, CartAddView, RecommendView, MarketingInformationView {

    private static final String ARG_PARAM3 = "param3";
    private View titleView;
    private Context context;
    private TextView tvTitlebarCenter;
    private TextView tvTitlebarRight;
    private NestedExpandableListView elvShoppingCar;
    private ImageView ivSelectAll;
    private LinearLayout llSelectAll;
    private TextView btnOrder;
    private TextView btnDelete;
    private RelativeLayout rlTotalPrice;
    private TextView tvTotalPrice;
    private ShoppingCarAdapter shoppingCarAdapter;
    /**
     * Cart rows from the last list result, or the filtered rows kept after a confirmed delete. It
     * is null until the first result arrives, and the redraw treats null like an empty cart.
     */
    private List<ShoppingListResult.RowsBean> datas;
    /**
     * Product ids the adapter reports for deletion. The adapter's list replaces this one on each
     * delete request, and its ids are sent one by one once the user confirms.
     */
    private List<Long> mselectedProductIds = new ArrayList<>(); // 选中的商品id集合
    private RelativeLayout rl;
    private TextView tv_total;
    private RelativeLayout rl_address;
    private LinearLayout rlNoContant;
    private TextView tv_ship_address2;
    private TextView tv_ship_address;
    private TextView tv_ship_address_tip2;
    private TextView tv_ship_address_tip;
    private ShoppingListPresenter shoppingListPresenter;
    private CartDeletePresenter cartDeletePresenter;
    private CartAddPresenter cartAddPresenter;
    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    private ProductPageAdapter mProductAdapter;
    private RecommendPresenter recommendPresenter;

    private MarketingInformationPresenter marketingInformationPresenter;
    /**
     * Original item list of each shop kept by initDelete, in the same order as the filtered rows,
     * so cancelling the dialog can put back the lists initDelete swapped out.
     */
    private List<List<ShoppingListResult.RowsBean.ItemsBean>> mOriginalItems = new ArrayList<>(); // 删除确认前各店铺的原商品列表

    /**
     * Builds the fragment with param3 stored in its arguments under ARG_PARAM3.
     */
    public static CarFragment newInstance(String param3) {
        CarFragment fragment = new CarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Host activity cast in onAttach; it is told whenever a delete or quantity change succeeds on
     * the server.
     */
    private NewOnDataPassListener mDataPassListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_cart, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_ship_address2 = view.findViewById(R.id.tv_ship_address2);
        tv_ship_address = view.findViewById(R.id.tv_ship_address);
        tv_ship_address_tip2 = view.findViewById(R.id.tv_ship_address_tip2);
        tv_ship_address_tip = view.findViewById(R.id.tv_ship_address_tip);

        tvTitlebarCenter = view.findViewById(R.id.tv_titlebar_center);
        tvTitlebarRight = view.findViewById(R.id.tv_titlebar_right);
        elvShoppingCar = view.findViewById(R.id.elv_shopping_car);
        ivSelectAll = view.findViewById(R.id.iv_select_all);
        llSelectAll = view.findViewById(R.id.ll_select_all);
        btnOrder = view.findViewById(R.id.btn_order);
        btnDelete = view.findViewById(R.id.btn_delete);
        tvTotalPrice = view.findViewById(R.id.tv_total_price);
        rlTotalPrice = view.findViewById(R.id.rl_total_price);
        tv_total = view.findViewById(R.id.tv_total);
        rl = view.findViewById(R.id.rl);
        pull_to_refresh_layout = view.findViewById(R.id.pull_to_refresh_layout);
        rv_list = view.findViewById(R.id.rv_list);
        rl_address = view.findViewById(R.id.rl_address);
        rl = view.findViewById(R.id.rl);
        rlNoContant = view.findViewById(R.id.rl_no_contant);

        tv_ship_address2.setVisibility(View.VISIBLE);
        tv_ship_address.setVisibility(View.VISIBLE);
        tv_ship_address_tip2.setVisibility(View.VISIBLE);
        tv_ship_address_tip.setVisibility(View.VISIBLE);
        // Both address labels get the same fixed station text; onMarketingInformation later shows
        // or hides the tip lines.
        tv_ship_address.setText("云南站");
        tv_ship_address2.setText("云南站");
        context = getActivity();
        // Builds the cart adapter before any data exists; its listeners only reach the presenters
        // when the user acts, and by then the presenters below exist.
        initExpandableListView();

        tvTitlebarRight.setOnClickListener(v -> {
            // 更新购物车
            initExpandableListViewData(datas);
        });

        // Toggles the bottom bar on the current title text. When the title reads 管理, it switches
        // to delete mode and shows 完成. Otherwise it restores order mode (total price and order
        // button) and shows 管理.
        tvTitlebarRight.setOnClickListener(v -> {
            if (tvTitlebarRight.getText().toString().trim().equals("管理")) {
                tvTitlebarRight.setText("完成");
                rlTotalPrice.setVisibility(View.GONE);
                btnOrder.setVisibility(View.GONE);
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                tvTitlebarRight.setText("管理");
                rlTotalPrice.setVisibility(View.VISIBLE);
                btnOrder.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.GONE);
            }
        });

        /**
         *
         * 推荐数据
         *
         */
        mProductAdapter = new ProductPageAdapter(getActivity());
        // Recommendations use a two-column staggered grid with 8dp item spacing from
        // GoodsListSpaceItem.
        StaggeredGridLayoutManager verticalLinearLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        GoodsListSpaceItem goodsListSpaceItem = new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getActivity(), 8), UnitUtils.dp2px(getActivity(), 8), 16, 16);
        rv_list.addItemDecoration(goodsListSpaceItem);
        rv_list.setLayoutManager(verticalLinearLayoutManager);
        rv_list.setAdapter(mProductAdapter);


        // Pulling down reloads the first page of recommendations; pulling up asks for the next
        // page, which arrives in onAppendList.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                recommendPresenter.refreshList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                recommendPresenter.appendList();
            }
        });
        // Requests the cart tip text at once; the answer comes back in onMarketingInformation.
        marketingInformationPresenter = new MarketingInformationPresenter(context,this);
        marketingInformationPresenter.getMarketingInformation();
        // Must be created before the redraw at the end of this method, because with no cart data
        // yet that redraw asks this presenter for recommendations.
        recommendPresenter  = new RecommendPresenter(context, this);
        cartAddPresenter = new CartAddPresenter(context, this);
        shoppingListPresenter = new ShoppingListPresenter(context, this);
        cartDeletePresenter = new CartDeletePresenter(context, this);
        //展示信息
        initExpandableListViewData(datas);
    }

    @Override
    public void onMarketingInformation(MarketingInformationResult marketingInformationResult) {
        // The tip is shown only when the result and its data are present, the code is 200 and the
        // cart text is non-empty; any other case hides both tip views. The text goes through
        // TextTool.deleteHtml before display.
        if(marketingInformationResult != null && marketingInformationResult.getData() != null &&
                marketingInformationResult.getCode() ==200 && !TextUtils.isEmpty(marketingInformationResult.getData().getCart())){
            tv_ship_address_tip.setVisibility(View.VISIBLE);
            tv_ship_address_tip2.setVisibility(View.VISIBLE);
            tv_ship_address_tip2.setText(TextTool.deleteHtml(marketingInformationResult.getData().getCart()));
        }else {
            tv_ship_address_tip.setVisibility(View.GONE);
            tv_ship_address_tip2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for onAdjustLayoutPadding; it stays null until this runs, which is why that method
        // checks it.
        titleView = view.findViewById(R.id.ly_title);
    }

    @Override
    public void onAdjustLayoutPadding(ImmersiveLayout immersiveLayout) {
        if (titleView != null) {
            // Only top padding is applied, pushing the title below the inset the immersive layout
            // reports; left, right and bottom are set to zero.
            titleView.setPadding(0, immersiveLayout.getPaddingTop(), 0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the cached rows at once, then reloads recommendations. The cart is reloaded only
        // when the user is logged in; otherwise datas keeps what it holds, which is null on first
        // show, so the empty state appears.
        initExpandableListViewData(datas);
        recommendPresenter.refreshList();
        if (User.getInstance(context).isLogin()) {
            shoppingListPresenter.refreshList();
        }

    }

    @Override
    public void onRefreshListCart(ShoppingListResult shoppingListResult) {
        // Replaces the cached rows wholesale with the server's list; the redraw then picks the
        // filled or the empty layout.
        datas = shoppingListResult.getRows();
        initExpandableListViewData(datas);
    }

    /**
     * 初始化购物车列表
     */
    private void initExpandableListView() {
        // The adapter is handed the select-all, order, delete and total views of the bottom bar
        // along with the context.
        shoppingCarAdapter = new ShoppingCarAdapter(context, llSelectAll, ivSelectAll, btnOrder, btnDelete, rlTotalPrice, tv_total, tvTotalPrice);
        elvShoppingCar.setAdapter(shoppingCarAdapter);

        // The adapter passes the ids chosen for deletion. They are stored before initDelete builds
        // the filtered list and asks for confirmation.
        shoppingCarAdapter.setOnDeleteListener(selectedProductIds -> {
            mselectedProductIds = selectedProductIds;
            initDelete();
        });

        shoppingCarAdapter.setOnChangeCountListener(new ShoppingCarAdapter.OnChangeCountListener() {
            /**
             * 修改数量
             */
            @Override
            public void onChangeCount(Long goods_id, int addNum) {
                // Sends the new count for this product; the reply lands in onCartAdd. The redraw
                // here uses the cached rows, which have not yet been reloaded from the server.
                cartAddPresenter.setCartAddData(addNum, goods_id);
                // 更新购物车
                initExpandableListViewData(datas);
            }

            /**
             * 删除店铺下的商品
             */
            @Override
            public void onDeleteAllProducts(Long goods_id, int addNum) {
                // Sends the same request as a count change; onCartAdd reloads the cart when the
                // server reports a count of zero.
                cartAddPresenter.setCartAddData(addNum, goods_id);
                initExpandableListViewData(datas);

            }

            @Override
            public void onPlaceOrder(List<Long> selectedGoods) {
                // 根据选中的商品下单
                String goods = null;
                // 将集合转换为字符串
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                     // Joins the ids with commas: [12, 34] becomes "12,34", and an empty list
                     // gives an empty string. The loop below builds the same string on API levels
                     // without streams.
                     goods = String.join(",", selectedGoods.stream().map(String::valueOf).collect(Collectors.toList()));
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < selectedGoods.size(); i++) {
                        stringBuilder.append(selectedGoods.get(i));
                        if (i < selectedGoods.size() - 1) {
                            stringBuilder.append(",");
                        }
                    }
                    goods = stringBuilder.toString();
                }
                long currentTimeMillis = System.currentTimeMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentTimeMillis);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                String time = String.format("%02d:%02d:%02d", hour, minute, second);
                Log.e("当前时间: ", time);
                // Orders are blocked from 17:00:00 through 17:09:59 local time. At 17:05 the tip
                // is shown and nothing opens; at 17:10 the minute check fails and confirmation
                // opens with the joined ids.
                if(hour  == 17 && (minute >= 0 && minute < 10)){
                    Log.e("当前时间: ", time);
                    showErrTip("该时间段不允许下单！");
                }else  {
                    Log.e("当前时间: ", time);
                    NewOrderConfirmationActivity.start(getContext(), goods);
                }

            }
        });
    }




    /**
     * 加载数据
     *
     * @param data
     */
    private void initExpandableListViewData(List<ShoppingListResult.RowsBean> data) {
        // A null list and an empty list both take the empty-state branch.
        if (data != null && data.size() > 0) {
            /**有数据的页面*/
            shoppingCarAdapter.setData(data);
            // Every shop group is expanded. The group click listener below returns true to consume
            // clicks, so a group never collapses.
            for (int i = 0; i < shoppingCarAdapter.getGroupCount(); i++) {
                elvShoppingCar.expandGroup(i);
            }
            elvShoppingCar.setOnGroupClickListener((parent, v, groupPosition, id) -> true); // 点击组时不收起

            tvTitlebarRight.setVisibility(View.VISIBLE);
            // Each redraw with data resets the title to 编辑 and the bottom bar to order mode, so
            // any reload leaves delete mode.
            tvTitlebarRight.setText("编辑");
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
            rlTotalPrice.setVisibility(View.VISIBLE);
            btnOrder.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
            rl_address.setVisibility(View.VISIBLE);

        } else {
            /**没有数据的页面*/
            tvTitlebarRight.setVisibility(View.GONE);
            rlNoContant.setVisibility(View.VISIBLE);
            elvShoppingCar.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
            rl_address.setVisibility(View.GONE);
            // With nothing in the cart, recommendations are reloaded; this runs on every empty
            // redraw, including the one at the end of initView.
            recommendPresenter.refreshList(); // 刷新推荐
        }
    }

    /**
     * 删除操作：保留未选中的店铺和商品，有选中项时弹出确认框
     */
    private void initDelete() {
        // Builds a list of the shops that are not wholly selected, each keeping only its
        // unselected items. Take shops A (shop selected) and B with items x (selected) and y: data
        // becomes [B with [y]], mOriginalItems holds B's old list [x, y], and isSelected is true.
        // It expects datas to be loaded.
        List<ShoppingListResult.RowsBean> data = new ArrayList<>();
        mOriginalItems.clear();
        boolean isSelected = false;
        for (int i = 0; i < datas.size(); i++) {
            List<ShoppingListResult.RowsBean.ItemsBean> ItemDatas = datas.get(i).getItems();
            if (datas.get(i).getIsSelect_shop()) { // 用来删除整个组的内容
                isSelected = true;
            } else {
                data.add(datas.get(i));
                mOriginalItems.add(ItemDatas);
                // setItems changes the same row object that datas holds, so until the dialog is
                // answered datas also shows the filtered items. The old list was saved in
                // mOriginalItems just above for this reason.
                data.get(data.size() - 1).setItems(new ArrayList<>());
                for (int j = 0; j < ItemDatas.size(); j++) {
                    ShoppingListResult.RowsBean.ItemsBean itemsBean = ItemDatas.get(j);
                    if (itemsBean.getIsSelect()) { // 删除当前组下的选中商品
                        isSelected = true;
                    } else {
                        data.get(data.size() - 1).getItems().add(itemsBean);
                    }
                }
            }
        }

        // Any selected shop or item opens the dialog; with none, only a tip is shown and nothing
        // is deleted.
        if (isSelected) {
            showDeleteDialog(data);
        } else {
            showErrTip("请选择要删除的商品");
        }
    }


    private void showDeleteDialog(final List<ShoppingListResult.RowsBean> datasTemp) {
        View itemView = View.inflate(context, R.layout.dialog_two_btn, null);

        final RoundCornerDialog dialog = new RoundCornerDialog(context, 0, 0, itemView,
                R.style.RoundCornerDialog);
        dialog.show();
        // Touching outside does not close the dialog, and the key listener consumes the first back
        // press, so the user has to pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);

        TextView tvMessage = itemView.findViewById(R.id.tv_message);
        TextView tvConfirm = itemView.findViewById(R.id.tv_logout_confirm);
        TextView tvCancel = itemView.findViewById(R.id.tv_logout_cancel);

        tvMessage.setText("确定要删除商品吗？");
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            // On confirm, the filtered rows become the cache and one delete request is sent per
            // selected id. The list is redrawn from the filtered rows before the server replies,
            // and onCartDelete reloads it afterwards.
            datas = datasTemp;
            // 删除后提交
            for (Long id : mselectedProductIds) {
                cartDeletePresenter.setCartDeleteData(id);
            }
            initExpandableListViewData(datas);
        });
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            // Puts each shop's original item list back by index. The indexes match because
            // initDelete adds to the filtered list and to mOriginalItems together, one entry per
            // kept shop.
            for (int k = 0; k < datasTemp.size() && k < mOriginalItems.size(); k++) {
                datasTemp.get(k).setItems(mOriginalItems.get(k));
            }
        });
    }

    /**
     * Returns true for a back key event whose repeat count is 0, consuming it; other keys and
     * repeated back events are left to the dialog.
     */
    DialogInterface.OnKeyListener keylistener = (dialog, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            return event.getRepeatCount() == 0;
        }
        return false;
    };

    @Override
    public void onCartDelete(CartDeleteResult cartDeleteResult) {
        // Acts only on a code of 200: the server message is shown, the cart is redrawn and
        // reloaded, and the host is notified. Other codes are ignored.
        if(cartDeleteResult.getCode() ==200){
            showErrTip(cartDeleteResult.getMsg());
            initExpandableListViewData(datas);
            shoppingListPresenter.refreshList();
            if(mDataPassListener != null){
                mDataPassListener.onUpdateData();
            }
        }
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        if(cartAddResult.getCode() ==200){
            // A count of zero means the item left the cart, so the list is reloaded as well; any
            // other count only notifies the host.
            if(cartAddResult.getData().getCount() == 0){
                initExpandableListViewData(datas);
                shoppingListPresenter.refreshList();
                if(mDataPassListener != null){
                    mDataPassListener.onUpdateData();
                }

            }else {
                if(mDataPassListener != null){
                    mDataPassListener.onUpdateData();
                }
            }


        }else {
            // Any code other than 200 shows the server's message and changes nothing locally.
            showErrTip(cartAddResult.getMsg());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement NewOnDataPassListener; otherwise attaching fails
            // with a ClassCastException that names the context.
            mDataPassListener = (NewOnDataPassListener) context;
        } catch (ClassCastException exception) {
            throw new ClassCastException(context.toString() + " 必须实现 OnDataPassListener 接口");
        }
    }

    // 定义接口
    public interface NewOnDataPassListener {
        void onUpdateData();
    }

    @Override
    public void onRefreshList(ProductPageResult productPageResult) {
        // Only a result with code 200 and non-null rows replaces the recommendation grid;
        // otherwise the method returns at once.
        if (productPageResult == null || productPageResult.getRows() == null || productPageResult.getCode() != 200)
            return;
        finishRefreshing();
        mProductAdapter.setData(productPageResult.getRows());
        mProductAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(ProductPageResult productPageResult) {
        if (productPageResult == null || productPageResult.getRows() == null || productPageResult.getCode() != 200)
            return;
        // Load-more is always closed with more data still allowed, since false is passed here.
        finishLoadMore(false);
        // Adds the new page after the rows already shown rather than replacing them.
        mProductAdapter.appendData(productPageResult.getRows());
        mProductAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean finishWithNoMoreData) {
        // True marks the list as exhausted, so further pull-up loads stop; false only ends the
        // current load.
        if (finishWithNoMoreData) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        // Releases each of the five presenters created in initView.
        super.onDestroy();
        shoppingListPresenter.onDestroy();
        cartAddPresenter.onDestroy();
        cartDeletePresenter.onDestroy();
        recommendPresenter.onDestroy();
        marketingInformationPresenter.onDestroy();


    }
}
