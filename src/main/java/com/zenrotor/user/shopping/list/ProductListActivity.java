/*
 * Shows a product list that the user can search, filter by a single level and sort by sales or
 * price, with an add-to-cart action on each row. The current query lives in four fields,
 * mSearchValue, selectedLevels, asc and orderByColumn, and every refresh, load-more, sort tap and
 * level pick sends all four to ProductListPresenter. The presenter answers through the
 * ProductListView methods here. First pages replace the adapter's data, later pages are appended,
 * and refresh state, empty state and cart replies update the views. onCreate must run first, since
 * it creates the presenter and adapter that every handler uses.
 */
package com.zenrotor.user.shopping.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.zenrotor.user.util.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListAdapter;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ProductListView so the presenter can push list pages, cart results and refresh-state
 * changes back into this screen. One onClick serves the back, level and two sort buttons.
 */
public class ProductListActivity extends BaseActivity implements ProductListView, View.OnClickListener {
    private ImageView iv_back;
    private RecyclerView rv_seller_list;
    private ShopDetailsGoodsListAdapter shopDetailsGoodsListAdapter;

    /**
     * Created in onCreate with this activity as both context and view, and passed the teardown in
     * onDestroy.
     */
    private ProductListPresenter storeDetailsPresenter;
    private SmartRefreshLayout pull_to_refresh_layout;
    private EditText et_search;
    /**
     * Initial query from the launching intent; it is shown in the search box and copied into
     * mSearchValue.
     */
    private String searchdata;
    private LinearLayout btn_grade;
    private ImageView img_grade; // 级别
    private LinearLayout btn_salesvolume;
    private ImageView img_salesvolume;//销量
    private LinearLayout btn_price;
    private ImageView img_price;
    private RelativeLayout lly_menu_view;

    /**
     * Level filter sent with every request. Each popup button clears it before adding, so it holds
     * zero or one entry. When it is empty, null is sent and the manager leaves levelIn out of the
     * query.
     */
    private final List<String> selectedLevels = new ArrayList<>();
    /**
     * Sort direction shared by both sort buttons; together with orderByColumn it sets the ordering
     * of the next refresh or load-more.
     */
    private boolean asc = true;
    /**
     * Keyword used by refresh, load-more, sort and level requests; after onCreate it changes only
     * through a non-empty keyboard search.
     */
    private String mSearchValue = "";
    private TextView tv_grade;
    /**
     * Column the server sorts by. It starts as price and is set only when a sort button reaches
     * its descending or ascending step.
     */
    private String orderByColumn = "price";
    /**
     * Three-step counter for the sales button, cycling 0 to 1 to 2 and back to 0; sortOrder2 runs
     * the same cycle for the price button, independently.
     */
    private int sortOrder1 = 0;
    private int sortOrder2 = 0;
    /**
     * Each is_grade flag is recomputed from selectedLevels on every tap of its popup button and is
     * true when that tap selects the level.
     */
    private boolean is_grade1 = false;
    private boolean is_grade2 = false;
    private boolean is_grade3 = false;
    private boolean is_grade4 = false;
    private boolean is_grade5 = false;
    private boolean is_grade6 = false;
    private RelativeLayout ly_image; // 阴影
    /**
     * Empty-state image, toggled by hasData.
     */
    private ImageView img_zanwei;

    /**
     * Launches the screen with the query to search for; onCreate reads it back from the searchdata
     * extra.
     */
    public static void start(Context context, String searchdata) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("searchdata", searchdata);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_product_list);

        // Pads the root view by the system bar insets so that content stays clear of them after
        // EdgeToEdge.enable.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        searchdata = getIntent().getStringExtra("searchdata");
        // mSearchValue starts as the intent's query, so pull-to-refresh and load-more reuse it
        // until a keyboard search replaces it.
        mSearchValue = searchdata;
        iv_back = findViewById(R.id.iv_back);
        rv_seller_list = findViewById(R.id.rv_seller_list);
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
        et_search = findViewById(R.id.et_search);
        btn_grade = findViewById(R.id.btn_grade);
        img_grade = findViewById(R.id.img_grade);
        btn_salesvolume = findViewById(R.id.btn_salesvolume);
        img_salesvolume = findViewById(R.id.img_salesvolume);
        btn_price = findViewById(R.id.btn_price);
        img_price = findViewById(R.id.img_price);
        lly_menu_view = findViewById(R.id.lly_menu_view);
        tv_grade = findViewById(R.id.tv_grade);
        ly_image = findViewById(R.id.ly_image);
        img_zanwei = findViewById(R.id.img_zanwei);

        iv_back.setOnClickListener(this);
        btn_grade.setOnClickListener(this);
        btn_salesvolume.setOnClickListener(this);
        btn_price.setOnClickListener(this);

        et_search.setText(searchdata);
        storeDetailsPresenter = new ProductListPresenter(this, this);
        // The first page is requested as soon as the presenter exists, with no level filter,
        // ascending, by price.
        storeDetailsPresenter.refreshList(searchdata, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
        // The adapter is created only once. Its add-to-cart callback forwards the chosen count and
        // the product id to the presenter, and the reply arrives in onCartAdd.
        if (shopDetailsGoodsListAdapter == null) {
            shopDetailsGoodsListAdapter = new ShopDetailsGoodsListAdapter(this, (position, recommendListBean, productCount) -> {
                storeDetailsPresenter.setCartAddData(productCount, recommendListBean.getId());
            });
            // A grid with one span lays the goods out in a single column.
            rv_seller_list.setLayoutManager(new GridLayoutManager(this, 1));
            rv_seller_list.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 16), UnitUtils.dp2px(this, 16), UnitUtils.dp2px(this, 8), UnitUtils.dp2px(this, 8)));
            rv_seller_list.setAdapter(shopDetailsGoodsListAdapter);
        }

        // On the keyboard's search action, a non-empty trimmed keyword replaces mSearchValue,
        // empties the visible list and asks for page one; a blank keyword keeps the previous
        // search. Either way the keyboard is hidden and true is returned to consume the action.
        // Other actions return false.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    mSearchValue = keyword;
                    shopDetailsGoodsListAdapter.clear();
                    shopDetailsGoodsListAdapter.notifyDataSetChanged();
                    storeDetailsPresenter.refreshList(keyword, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
                }
                hideKeyboard();
                return true;
            }
            return false;
        });
        // Pull-down calls refreshList and pull-up calls appendList, both with the current keyword,
        // level, direction and column, so paging keeps the same query as the list on screen.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                storeDetailsPresenter.appendList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);

            }
        });
    }

    @Override
    public void hasData(boolean isHasData) {
        if (isHasData) {
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyboard() {
        // Hides the soft keyboard from the focused view's window; it does nothing when there is no
        // input manager or no focused view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onShopDetailsGoodsListRefreshList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        // Replaces the whole list with the first page. An empty page shows a tip and clears the
        // adapter instead. The result and its rows must be non-null here, since getRows() is
        // called directly.
        if (!shopDetailsGoodsListResult.getRows().isEmpty()) {
            shopDetailsGoodsListAdapter.setData(shopDetailsGoodsListResult.getRows());
        } else {
            showErrTip("暂无数据");
            shopDetailsGoodsListAdapter.clear();
        }
        shopDetailsGoodsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShopDetailsGoodsListAppendList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        // Every call ends the load-more animation in the normal state, not the no-more-data state.
        // A null result, or null or empty rows, adds nothing, but the adapter is still notified.
        finishLoadMore(false);
        if (shopDetailsGoodsListResult != null && shopDetailsGoodsListResult.getRows() != null) {
            if (!shopDetailsGoodsListResult.getRows().isEmpty()) {
                shopDetailsGoodsListAdapter.appendData(shopDetailsGoodsListResult.getRows());
            }
        }
        shopDetailsGoodsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        // Shows the message from the cart-add reply as a tip, whatever the outcome.
        showErrTip(cartAddResult.getMsg());
    }

    @Override
    public void finishRefreshing() {
        // Resetting the no-more-data flag after a refresh lets load-more fire again, because a
        // fresh first page may be followed by more pages.
        pull_to_refresh_layout.finishRefresh();
        pull_to_refresh_layout.resetNoMoreData();
    }

    @Override
    public void finishLoadMore(boolean no_more_data) {
        // true marks the list as complete so that pull-up stops loading; false only ends the
        // current load-more.
        if (no_more_data) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    // 点击按钮
    @Override
    public void onClick(View view) {
        // Back closes the screen and level opens the popup. Each sort button advances its own
        // cycle and then requests a fresh page.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish(); // 返回
        } else if (id == R.id.btn_grade) { // 级别
            showColorSelectionPopupMenu();
        } else if (id == R.id.btn_salesvolume) { // 销量
            // Step 0 to 1 shows the default icon and sets ascending but leaves orderByColumn as it
            // was. Step 1 to 2 sorts by salesCount descending, and step 2 to 0 by salesCount
            // ascending. For example, from the start, three taps give price ascending, then
            // salesCount descending, then salesCount ascending.
            if (sortOrder1 == 0) {
                sortOrder1 = 1;
                img_salesvolume.setImageResource(R.mipmap.xz_mr);//默认
                asc = true;
            } else if (sortOrder1 == 1) {
                sortOrder1 = 2;
                img_salesvolume.setImageResource(R.mipmap.xz_xx);//降序
                orderByColumn = "salesCount";
                asc = false;
            } else {
                sortOrder1 = 0;
                img_salesvolume.setImageResource(R.mipmap.xz_xs);//升序
                orderByColumn = "salesCount";
                asc = true;
            }
            // The list is not emptied before this refresh, unlike search and level changes; the
            // new first page replaces it in onShopDetailsGoodsListRefreshList.
            storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
        } else if (id == R.id.btn_price) { // 价格
            // The price button runs the same three-step cycle, keyed on sortOrder2 and the price
            // column. Because asc and orderByColumn are shared, its first step keeps whichever
            // column the sales button last set.
            if (sortOrder2 == 0) {
                sortOrder2 = 1;
                img_price.setImageResource(R.mipmap.xz_mr);//默认
                asc = true;
            } else if (sortOrder2 == 1) {
                sortOrder2 = 2;
                img_price.setImageResource(R.mipmap.xz_xx);//降序
                orderByColumn = "price";
                asc = false;
            } else {
                sortOrder2 = 0;
                img_price.setImageResource(R.mipmap.xz_xs);//升序
                orderByColumn = "price";
                asc = true;
            }
            storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
        }
    }

    /**
     * Shows the shadow overlay and a full-width drop-down of six level buttons under the menu bar.
     * Picking a level either selects it alone or, if it was already the selected one, clears the
     * filter. In both cases the list is emptied, the popup closed and page one requested.
     */
    private void showColorSelectionPopupMenu() {
        ly_image.setVisibility(View.VISIBLE);
        // 创建弹出菜单
        View popupView = LayoutInflater.from(this).inflate(R.layout.popwin_grade_selection, null);
        // The inflated view has no parent, so the popup's size comes from these layout constants,
        // with the width set again just below.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT); // 设置弹出菜单宽度为父容器宽度
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明背景
        TextView btn_grade_a = popupView.findViewById(R.id.btn_grade_a); // 级别A
        TextView btn_grade_b = popupView.findViewById(R.id.btn_grade_b);// 级别B
        TextView btn_grade_c = popupView.findViewById(R.id.btn_grade_c);// 级别c
        TextView btn_grade_d = popupView.findViewById(R.id.btn_grade_d);// 级别d
        TextView btn_grade_e = popupView.findViewById(R.id.btn_grade_e);// 级别e
        TextView btn_grade_o = popupView.findViewById(R.id.btn_grade_o);// 级别o
        btn_grade_a.setOnClickListener(v -> {
            // 选择等级A
            is_grade1 = !selectedLevels.contains("A");
            // is_grade1 is true when A wasn't selected. A then replaces any other level; otherwise
            // the filter is cleared, and the label and icon return to their defaults. Example:
            // with [B] selected, tapping A gives [A], and tapping A again gives [].
            if (is_grade1) {
                img_grade.setImageResource(R.mipmap.xzzhdjtbzw);
                tv_grade.setTextColor(Color.parseColor("#0E5C20")); // 选中颜色
                tv_grade.setText("A级");
                selectedLevels.clear();
                selectedLevels.add("A");
                shopDetailsGoodsListAdapter.clear();
                shopDetailsGoodsListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
            } else {
                img_grade.setImageResource(R.mipmap.djcxtb);
                tv_grade.setTextColor(Color.parseColor("#ff222222")); // 默认颜色
                tv_grade.setText("等级");
                selectedLevels.clear();
                shopDetailsGoodsListAdapter.clear();
                shopDetailsGoodsListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
            }
        });

        btn_grade_b.setOnClickListener(v -> {
            // 选择等级B
            is_grade2 = !selectedLevels.contains("B");
            // Same toggle as level A, for level B and its colour.
            if (is_grade2) {
                img_grade.setImageResource(R.mipmap.xzzhdjtbzw);
                tv_grade.setTextColor(Color.parseColor("#1A7113")); // 选中颜色
                tv_grade.setText("B级");
                selectedLevels.clear();
                selectedLevels.add("B");
                shopDetailsGoodsListAdapter.clear();
                shopDetailsGoodsListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
                popupWindow.dismiss();
            } else {
                img_grade.setImageResource(R.mipmap.djcxtb);
                tv_grade.setTextColor(Color.parseColor("#ff222222")); // 默认颜色
                tv_grade.setText("等级");
                selectedLevels.clear();
                shopDetailsGoodsListAdapter.clear();
                shopDetailsGoodsListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
            }
        });

        btn_grade_c.setOnClickListener(v -> {
            // 选择等级C
            is_grade3 = !selectedLevels.contains("C");
            if (is_grade3) {
                img_grade.setImageResource(R.mipmap.xzzhdjtbzw);
                tv_grade.setTextColor(Color.parseColor("#729036")); // 选中颜色
                tv_grade.setText("C级");
                selectedLevels.clear();
                selectedLevels.add("C");
                shopDetailsGoodsListAdapter.clear();
                shopDetailsGoodsListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
            } else {
                img_grade.setImageResource(R.mipmap.djcxtb);
                tv_grade.setTextColor(Color.parseColor("#ff222222")); // 默认颜色
                tv_grade.setText("等级");
                selectedLevels.clear();
                shopDetailsGoodsListAdapter.clear();
                shopDetailsGoodsListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
            }
        });
        btn_grade_d.setOnClickListener(v -> {
            // 选择等级D
            is_grade4 = !selectedLevels.contains("D");
            // Level D uses the same selected colour as level C.
            if (is_grade4) {
                img_grade.setImageResource(R.mipmap.xzzhdjtbzw);
                tv_grade.setTextColor(Color.parseColor("#729036")); // 选中颜色
                tv_grade.setText("D级");
                selectedLevels.clear();
                selectedLevels.add("D");
                shopDetailsGoodsListAdapter.clear();
                shopDetailsGoodsListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
            } else {
                img_grade.setImageResource(R.mipmap.djcxtb);
                tv_grade.setTextColor(Color.parseColor("#ff222222")); // 默认颜色
                tv_grade.setText("等级");
                selectedLevels.clear();
                shopDetailsGoodsListAdapter.clear();
                shopDetailsGoodsListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
            }
        });
        btn_grade_e.setOnClickListener(v -> {
            // 选择等级E
            is_grade5 = !selectedLevels.contains("E");
            if (is_grade5) {
                img_grade.setImageResource(R.mipmap.xzzhdjtbzw);
                tv_grade.setTextColor(Color.parseColor("#CFC310")); // 选中颜色
                tv_grade.setText("E级");
                selectedLevels.clear();
                selectedLevels.add("E");
                shopDetailsGoodsListAdapter.clear();
                shopDetailsGoodsListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
            } else {
                img_grade.setImageResource(R.mipmap.djcxtb);
                tv_grade.setTextColor(Color.parseColor("#ff222222")); // 默认颜色
                tv_grade.setText("等级");
                selectedLevels.clear();
                shopDetailsGoodsListAdapter.clear();
                shopDetailsGoodsListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
            }
        });
        btn_grade_o.setOnClickListener(v -> {
            is_grade6 = !selectedLevels.contains("O");
            // Level O uses a drawable instead of a mipmap icon and a bare O label; deselecting it
            // restores the same defaults as the other levels.
            if (is_grade6) {
                img_grade.setImageResource(R.drawable.ys_o);
                tv_grade.setTextColor(Color.parseColor("#C29606")); // 选中颜色
                tv_grade.setText("O");
                selectedLevels.clear();
                selectedLevels.add("O");
                shopDetailsGoodsListAdapter.clear();
                shopDetailsGoodsListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
            } else {
                img_grade.setImageResource(R.mipmap.djcxtb);
                tv_grade.setTextColor(Color.parseColor("#ff222222")); // 默认颜色
                tv_grade.setText("等级");
                selectedLevels.clear();
                shopDetailsGoodsListAdapter.clear();
                shopDetailsGoodsListAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                storeDetailsPresenter.refreshList(mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), asc, orderByColumn);
            }
        });
        popupWindow.setFocusable(true);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW); // 主轴为水平方向，布局从左向右
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);//设置主轴的起点对齐的方式
        // The window attributes are fetched here so that the dismiss listener can set alpha back
        // to 1.0, reapply them and hide the shadow overlay shown when the popup opened.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f; // 0.0 完全透明, 1.0 完全不透明
        popupWindow.setOnDismissListener(() -> {
            // 当popupWindow被关闭时，恢复背景的透明度
            params.alpha = 1.0f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(params);
        });
        // 显示弹出菜单
        popupWindow.showAsDropDown(lly_menu_view, 0, UnitUtils.dp2px(this, 0));
    }

    @Override
    public void showRefreshing() {
        // Starts the pull-to-refresh animation from code, which also fires the onRefresh listener
        // set in onCreate.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the teardown on to the presenter after the activity's own.
        storeDetailsPresenter.onDestroy();
    }
}
