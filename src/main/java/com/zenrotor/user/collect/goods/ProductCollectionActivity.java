/*
 * Shows the user's collected products in a pull-to-refresh list with a search box, and lets each
 * row change a cart quantity. The activity builds its views and a presenter, then acts as the
 * presenter's view callback. Refresh and load-more requests go out with the current search text.
 * Results come back through onRefreshList, onAppendList and hasData, and the finish methods stop
 * the refresh layout's spinners. Quantity changes from the adapter go to the presenter's cart
 * call, whose reply is shown as a tip, and a marketing message is fetched once at start and may
 * fill the tips bar.
 */
package com.zenrotor.user.collect.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.TextTool;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ProductCollectionActivity extends BaseActivity implements ProductCollectionListView, ProductCollectionListAdapter.QuantityChangeListener {
    private TextView tv_tips;
    private ImageView iv_back;
    private EditText et_search;
    private RecyclerView rv_list;
    private SmartRefreshLayout pull_to_refresh_layout;

    private ProductCollectionListAdapter productCollectionListAdapter;
    private ProductCollectionListPresenter productCollectionListPresenter;

    private ImageView img_zanwei;

    /**
     * Launches this screen from any context; no extras are put on the intent, so the list always
     * opens unfiltered.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProductCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_product_collection);
        initView();
    }

    private void initView() {
        // Pads the root view by the system bar insets so content stays clear of the status and
        // navigation bars once edge-to-edge is enabled.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        tv_tips = findViewById(R.id.tv_tips);
        iv_back = findViewById(R.id.iv_back);
        et_search = findViewById(R.id.et_search);
        rv_list = findViewById(R.id.rv_list);
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
        img_zanwei = findViewById(R.id.img_zanwei);

        iv_back.setOnClickListener(v -> finish());

        productCollectionListAdapter = new ProductCollectionListAdapter(this, this);
        // A grid with a single span lays the rows out as one column.
        rv_list.setLayoutManager(new GridLayoutManager(this, 1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(this,
                UnitUtils.dp2px(this, 16),
                UnitUtils.dp2px(this, 16), 16,16));
        rv_list.setAdapter(productCollectionListAdapter);
        // These listeners read the presenter field only when a gesture fires, so it can be
        // assigned further down in this method.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                productCollectionListPresenter.appendList(searchValue);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                productCollectionListPresenter.refreshList(searchValue);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only the keyboard's search action runs a query; the list is emptied and redrawn first so
        // old rows are not shown while the new request runs, and returning true consumes the
        // action.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchValue = et_search.getText().toString();
                productCollectionListAdapter.clear();
                productCollectionListAdapter.notifyDataSetChanged();
                productCollectionListPresenter.refreshList(searchValue);
                return true;
            }
            return false;
        });

        // Created after the listeners are registered; the first refresh runs with searchValue
        // still null, meaning no filter has been submitted yet.
        productCollectionListPresenter = new ProductCollectionListPresenter(this, this);
        productCollectionListPresenter.refreshList(searchValue);
        productCollectionListPresenter.getMarketingInformation();
    }

    /**
     * Last submitted search text, null until the first search action; refresh and load-more both
     * reuse it so paging stays within the same filter.
     */
    private String searchValue;

    @Override
    public void onRefreshList(ProductCollectionListResult productCollectionListResult) {
        // Replaces all rows with the first page rather than adding to them.
        productCollectionListAdapter.setData(productCollectionListResult.rows);
        productCollectionListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(ProductCollectionListResult productCollectionListResult) {
        // Stops the load-more spinner as if more data may follow; signalling the end is left to a
        // separate finishLoadMore(true) call from the presenter.
        finishLoadMore(false);
        productCollectionListAdapter.appendData(productCollectionListResult.rows);
        productCollectionListAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
        // Clearing the no-more-data flag lets load-more work again after a fresh first page.
        pull_to_refresh_layout.resetNoMoreData();
    }

    @Override
    public void finishLoadMore(boolean isNoMoreData) {
        if (isNoMoreData) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // Starts the layout's refresh animation, which also fires the onRefresh listener and so a
        // refreshList call.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void onQuantityChanged(int position, ProductCollectionListResult.RowsBean bean, int newQuantity) {
        // The adapter position is not used; the presenter gets only the new quantity and the row's
        // id.
        productCollectionListPresenter.setCartAddData(newQuantity, bean.id);
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        // The server's message is shown whether or not the add succeeded.
        showErrTip(cartAddResult.getMsg());
    }

    @Override
    public void hasData(boolean hasData) {
        // img_zanwei is shown only when the presenter reports no data and hidden otherwise.
        if (hasData) {
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMarketingInformation(MarketingInformationResult marketingInformationResult) {
        // The tips bar is touched only when the response is non-null, carries data, has code 200
        // and a non-empty trading text; in any other case it keeps whatever state it had.
        if (marketingInformationResult != null && marketingInformationResult.getData() != null &&
                marketingInformationResult.getCode() == 200 && !TextUtils.isEmpty(marketingInformationResult.getData().getTrading())) {

            // Showing additionally requires a non-empty home text; the text displayed is the
            // trading text with HTML removed.
            if (marketingInformationResult != null && marketingInformationResult.getData() != null &&
                    marketingInformationResult.getCode() == 200 && !TextUtils.isEmpty(marketingInformationResult.getData().getHome())) {
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.setText(TextTool.deleteHtml(marketingInformationResult.getData().getTrading()));
            } else {
                tv_tips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (productCollectionListPresenter != null) {
            // Lets the presenter release what it holds for this view once the screen is destroyed.
            productCollectionListPresenter.onDestroy();
        }
    }
}
