/*
 * Screen listing the common lists fetched from the server page by page, with pull-to-refresh,
 * load-more, delete after confirmation and a purchase action per row. It implements
 * ShoppingListsView: gestures call ShoppingListsPresenter, which runs the requests and calls back
 * into the view methods here on the main thread. Purchasing fetches the list's details, converts
 * each item to a SelectProductList, drops repeats, replaces the SelectProductListManager cache
 * with them on a worker thread, then opens MainActivity and closes this screen. The presenter is
 * created before the first refresh and released in onDestroy.
 */
package com.zenrotor.user.quickorder.shoppinglists;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.quickorder.CommonListDetailsResult;
import com.zenrotor.user.quickorder.cache.SelectProductList;
import com.zenrotor.user.quickorder.cache.SelectProductListManager;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 带commonlist的分页数据，点击进入购物车（下单）
 */
public class ShoppingListsActivity extends BaseActivity implements ShoppingListsView {
    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    private ImageView img_zanwei;
    private ShoppingListsAdapter mAdapter;
    private ShoppingListsPresenter shoppingListsPresenter;
    private TextView tv_title;
    private ImageView iv_back;
    private SelectProductListManager appDatabaseManager;

    /**
     * Launches this screen with a plain intent; no extras are passed or read.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ShoppingListsActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(
                this
        );
        setContentView(R.layout.activity_shopping_lists);
        // Pads the root view by the system bar insets, so with edge-to-edge on, content isn't
        // drawn under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v->finish());//返回

        tv_title=findViewById(R.id.tv_title);
        tv_title.setText("我的常购清单");


        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
        rv_list = findViewById(R.id.rv_list);
        img_zanwei = findViewById(R.id.img_zanwei);

        mAdapter = new ShoppingListsAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(manager);
        // Each row gets a divider drawn with my_divider_drawable plus the spacing from
        // GoodsListSpaceItem.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(
                getResources().getDrawable(R.drawable.my_divider_drawable)
        );
        rv_list.addItemDecoration(dividerItemDecoration);
        rv_list.addItemDecoration(new GoodsListSpaceItem(this, 0, 0, 16, 16));
        rv_list.setAdapter(mAdapter);
        // Both gestures go to the presenter, which reports back through finishRefreshing or
        // finishLoadMore so the layout's spinner stops. The presenter field is read when the
        // gesture happens, so it is set by then even though it is assigned further down.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                shoppingListsPresenter.appendList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                shoppingListsPresenter.refreshList();
            }
        });

        mAdapter.setOnItemClickListener(new ShoppingListsAdapter.OnItemClickListener() {
            @Override
            public void onPurchaseImmediately(ShoppingListsResult.RowsBean rowsBean) {
                // Only the list id is sent; the items arrive later in onCommonListDetails.
                shoppingListsPresenter.getCommonListDetails(rowsBean.getId());

            }

            @Override
            public void onDeleteClick(ShoppingListsResult.RowsBean rowsBean) {
                // Deletion waits for confirmation in a dialog; cancelling only closes the dialog
                // and leaves the list untouched.
                TipDialog tipDialog = new TipDialog(ShoppingListsActivity.this);
                tipDialog.setConfirmText("确定");
                tipDialog.setCancleText("取消");
                tipDialog.show("提示", " 你确定要删除吗！", new TipDialog.OnActionListener() {
                    @Override
                    public void onCancle() {
                        tipDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        shoppingListsPresenter.getCommonListDelete(rowsBean.getId());

                    }
                });
            }
        });
        // The cache manager and presenter are created after the listeners are wired, and
        // refreshList then loads page 1 right away.
        appDatabaseManager = new SelectProductListManager(this);
        shoppingListsPresenter = new ShoppingListsPresenter(this, this);
        shoppingListsPresenter.refreshList();
    }

    @Override
    public void onRefreshList(ShoppingListsResult content) {
        // Stops the refresh spinner, then swaps the adapter's list for this page's rows. setData
        // doesn't notify, so the explicit notifyDataSetChanged is what makes the RecyclerView
        // redraw.
        finishRefreshing();
        mAdapter.setData(content.getRows());
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCommonListDelete(CommonListDeleteResult content) {
        // After a successful delete, shows the server's message, empties the visible list and
        // reloads from page 1, so paging restarts instead of only the one row being removed.
        showErrTip(content.getMsg());
        mAdapter.clearData();
        shoppingListsPresenter.refreshList();
    }

    @Override
    public void onAppendList(ShoppingListsResult content) {
        // Stops the load-more spinner and adds the new page's rows onto the adapter's current
        // list.
        finishLoadMore(false);
        mAdapter.appendData(content.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void hasData(boolean hasData) {
        // The img_zanwei image is shown only when the presenter reports no data.
        if (hasData) {
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCommonListDetails(CommonListDetailsResult content) {
        // Copies each detail item field by field into a SelectProductList, the type the local
        // cache stores.
        List<CommonListDetailsResult.DataBean.ContentBean> contentBeanList = content.getData().getContent();
        List<SelectProductList> selectProductLists = new ArrayList<>();
        for (CommonListDetailsResult.DataBean.ContentBean contentBean : contentBeanList) {
            SelectProductList selectProductList = new SelectProductList();
            selectProductList.setAveragePrice(contentBean.getAveragePrice());
            selectProductList.setCategoryId(contentBean.getCategoryId());
            selectProductList.setImage(contentBean.getImage());
            selectProductList.setLevel(contentBean.getLevel());
            selectProductList.setName(contentBean.getName());
            selectProductList.setNorm(contentBean.getNorm());
            selectProductList.setNum(contentBean.getNum());
            selectProductList.setPreference(contentBean.getPreference());
            selectProductList.setStock(contentBean.getStock());
            selectProductLists.add(selectProductList);
        }



        // Keeps the first product for each name plus norm pair, in the original order. For
        // example, items (Rose, A), (Rose, A), (Rose, B) keep the first and third. A null name or
        // norm becomes the text null in the key, so two such items can collide.
        List<SelectProductList> nonDuplicatedList = new ArrayList<>();
        Set<String> nameNormSet = new HashSet<>();

        // 遍历原始列表
        for (SelectProductList product : selectProductLists) {
            // 创建一个 name + norm 的唯一标识符
            String key = product.getName() + "_" + product.getNorm();
            // 如果 name + norm 的组合不存在于 Set 中，则添加到结果列表中
            if (!nameNormSet.contains(key)) {
                nameNormSet.add(key);
                nonDuplicatedList.add(product);
            }
        }


        // The cache writes run on a plain background thread. deleteAll comes first, so the cache
        // ends up holding only this list's items.
        new Thread(() -> {
            //把数据结果插入到数据库
            appDatabaseManager.deleteAll();
            //将商品信息添加到数据库中
            for (SelectProductList selectProductList : nonDuplicatedList) {
                appDatabaseManager.add(selectProductList);
            }
            // Navigation and finish must run on the UI thread, so they are posted back once every
            // item has been added; MainActivity gets the arguments 2 and 0L as they stand.
            runOnUiThread(() -> {
                MainActivity.start(this,2,0L);
                finish();
            });

        }).start();

    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMore) {
        // True puts the layout into its no-more-data state, so further load-more gestures stop;
        // false only stops the spinner.
        if (noMore) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // Starts the layout's refresh animation from code, which also fires onRefresh and so a
        // presenter refresh.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests so no callback reaches this activity after it
        // is gone.
        shoppingListsPresenter.onDestroy();
    }
}
