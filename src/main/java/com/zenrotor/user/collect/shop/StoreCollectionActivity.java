/*
 * Lists the stores the user has collected, with search and pull-to-refresh paging, and lets a row
 * trigger a status change on that store's collection entry. The activity owns the views and a
 * presenter. Gestures and the search action call refreshList or appendList with the current search
 * text, and the presenter answers through the view callbacks. After a status change that returns
 * code 200, the list is cleared and reloaded from the first page.
 */
package com.zenrotor.user.collect.shop;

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
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class StoreCollectionActivity extends BaseActivity implements StoreCollectionView, StoreCollectionAdapter.StoreCollectionListener {
    private TextView tv_tips;
    private ImageView iv_back;
    private EditText et_search;
    private RecyclerView rv_list;
    private ImageView img_zanwei;
    private SmartRefreshLayout pull_to_refresh_layout;

    private StoreCollectionPresenter mPresenter;
    private StoreCollectionAdapter sAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, StoreCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_store_collection);
        initView();
    }

    private void initView() {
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

        // The activity serves as both the context and the row listener for the adapter.
        sAdapter = new StoreCollectionAdapter(this, this);
        rv_list.setLayoutManager(new GridLayoutManager(this, 1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(this,
                UnitUtils.dp2px(this, 16),
                UnitUtils.dp2px(this, 16), 16, 16));
        rv_list.setAdapter(sAdapter);

        // Pull-down reloads the first page and pull-up fetches the next one, both with the last
        // submitted search text; the presenter field is read only when a gesture fires.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.appendList(searchValue);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refreshList(searchValue);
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

        // Only the keyboard's search action runs a query; the adapter is cleared before the new
        // first page is requested, and returning true consumes the action.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchValue = et_search.getText().toString();
                sAdapter.clear();
                mPresenter.refreshList(searchValue);
                return true;
            }
            return false;
        });

        // Created after the listeners are registered; the first refresh runs with searchValue
        // still null, so no filter applies.
        mPresenter = new StoreCollectionPresenter(this, this);
        mPresenter.refreshList(searchValue);
    }

    /**
     * Last submitted search text, null until the first search action; kept so paging and reloads
     * stay within the same filter.
     */
    private String searchValue;

    @Override
    public void onRefreshList(StoreCollectionResult data) {
        // Replaces all rows with the first page.
        sAdapter.setData(data.rows);
        sAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(StoreCollectionResult data) {
        // Stops the load-more spinner as if more data may follow; the end of data is signalled by
        // a separate finishLoadMore(true) call.
        finishLoadMore(false);
        sAdapter.appendData(data.rows);
        sAdapter.notifyDataSetChanged();
    }

    @Override
    public void hasData(boolean hasData) {
        if (hasData) {
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStoreCollectionStatus(CancelOrderResult data) {
        // The message is shown for any result; only code 200 clears the list and reloads it with
        // the current filter.
        showErrTip(data.msg);
        if (data.code == 200) {
            sAdapter.clear();
            sAdapter.notifyDataSetChanged();
            mPresenter.refreshList(searchValue);
        }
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
        // Starts the layout's refresh animation, which also fires onRefresh and so a refreshList
        // call.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void onQuantityChanged(int position, StoreCollectionResult.RowsBean bean) {
        // Sends the row's id with the fixed status value 5; the position is not used.
        mPresenter.setStoreCollectionStatus(bean.id,5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Lets the presenter release what it holds for this view once the screen is destroyed.
            mPresenter.onDestroy();
        }
    }
}
