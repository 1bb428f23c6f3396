/*
 * Shows the user's saved addresses in a pull-to-refresh list where a row can be picked, edited,
 * deleted or made the default, and returns a picked address to the caller. An
 * AddressListPresenter, built with this activity as its AddressListView, does all loading and
 * changes. Its answers come back through the view callbacks, which update the
 * NewAddressListAdapter or show the server message. Row actions from the adapter go to the
 * presenter, to the edit screen, to a confirm dialog, or to the selection handler. The list
 * reloads every time the screen resumes, so changes made on the add or edit screens show up on
 * return.
 */
package com.zenrotor.user.address.selectadd;

import android.app.Activity;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.address.add.NewAddAddressActivity;
import com.zenrotor.user.address.edit.EditAddressActivity;
import com.zenrotor.user.address.list.AddressListPresenter;
import com.zenrotor.user.address.list.AddressListResult;
import com.zenrotor.user.address.list.AddressListView;
import com.zenrotor.user.address.list.DefaultResult;
import com.zenrotor.user.address.list.DeleteResult;
import com.zenrotor.user.address.list.NewAddressListAdapter;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class OrderingAddressSelectionActivity extends BaseActivity implements AddressListView {
    private ImageView btn_back;
    private ImageView img_zanwei;
    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    private TextView btn_submit;

    /**
     * Created in initView and released in onDestroy; every list request and change goes through
     * it.
     */
    private AddressListPresenter mPresenter;
    private NewAddressListAdapter addressListAdapter;

    /**
     * Plain launch; the result set on selection reaches a caller only if it used startForResult.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, OrderingAddressSelectionActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * After a pick, the caller gets RESULT_OK with the chosen RowsBean under the "address" extra,
     * delivered for requestCode.
     */
    public static void startForResult(Activity ctx, int requestCode) {
        Intent intent = new Intent(ctx, OrderingAddressSelectionActivity.class);
        intent.putExtra("mode", 22);
        ctx.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing lets content go under the system bars, which is why initView pads
        // the root view by the bar insets.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_ordering_address_selection);
        initView();
    }

    private void initView() {
        // 状态栏适配
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            // Pads the root by the current bar sizes, e.g. a 24px status bar gives 24px top
            // padding, and passes the insets on unchanged.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // The presenter must exist before any listener that calls it is attached.
        mPresenter = new AddressListPresenter(this, this);
        btn_back = findViewById(R.id.btn_back);
        btn_submit = findViewById(R.id.btn_submit);

         // Opens the add screen without waiting for a result; the new address appears through the
         // refresh in onResume.
         btn_submit.setOnClickListener((v)->{
             NewAddAddressActivity.start(this);
        });
        btn_back.setOnClickListener((v) -> {
            finish();
        });

        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
        rv_list = findViewById(R.id.rv_list);
        img_zanwei = findViewById(R.id.img_zanwei);
        addressListAdapter = new NewAddressListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(linearLayoutManager);
        GoodsListSpaceItem goodsListSpaceItem = new GoodsListSpaceItem(this, 0, 0, 16, 16);
        rv_list.addItemDecoration(goodsListSpaceItem);
        rv_list.setAdapter(addressListAdapter);
        // Pull-down replaces the list and pull-up fetches the next page; the answers arrive in
        // onRefreshList and onAppendList.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.appendList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refreshList();
            }
        });
        addressListAdapter.setOnExternalClickListener(new NewAddressListAdapter.OnExternalClickListener() {
            @Override
            public void onDefaultAddressSelection(AddressListResult.RowsBean factory, boolean isChecked) {
                // isChecked is not used: any toggle asks the server to make this row the default,
                // and onDefault then reloads the list.
                mPresenter.setDefault(factory.id);
            }

            @Override
            public void onItemDelete(AddressListResult.RowsBean factory) {
                // Deletion runs only after the user confirms; cancelling does nothing.
                new TipDialog(OrderingAddressSelectionActivity.this)
                        .setConfirmText(getString(R.string.tv_qd))
                        .setCancleText(getString(R.string.tv_qx))
                        .show(getString(R.string.tv_ts), getString(R.string.tv_qdyscgdzm), new TipDialog.OnActionListener() {
                            @Override
                            public void onConfirm() {
                                mPresenter.setDelete(factory.id);
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
            }

            @Override
            public void onItemEdit(AddressListResult.RowsBean factory) {
                // Passes the row's id and status so the edit screen can load that address.
                EditAddressActivity.start(OrderingAddressSelectionActivity.this, factory.id, factory.status);
            }

            @Override
            public void onAddressSelection(AddressListResult.RowsBean item) {
                onAddressSelectedV2(item);
            }
        });
    }

    @Override
    public void hasData(boolean hasData) {
        // Shows the empty-state image when the presenter reports no rows.
        if (hasData) {
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the pick as the user's default address, returns it, and closes. The stored text joins
     * the four parts with no separator, e.g. province "A", city "B", area "C", detail "D" gives
     * "ABCD". A null item.id would throw on toString. RowsBean goes into the Intent as an extra,
     * so it is a Serializable or Parcelable type.
     */
    private void onAddressSelectedV2(AddressListResult.RowsBean item) {
        User.getInstance(this).setDefaultAddress(item.id.toString(),
                item.name, item.phone, item.province + item.city + item.area + item.detailAddress);
        
        Intent intent = new Intent();
        intent.putExtra("address", item);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRefreshList(AddressListResult result) {
        // Only code 200 with non-null rows replaces the adapter data; otherwise the server message
        // is shown and the current rows stay.
        if (result.code == 200 && result.rows != null) {
            finishRefreshing();
            addressListAdapter.setData(result.rows);
            addressListAdapter.notifyDataSetChanged();
        } else {
            showErrTip(result.msg);
        }
    }

    @Override
    public void onAppendList(AddressListResult result) {
        if (result.code == 200 && result.rows != null) {
            // Passing false keeps the load-more footer active so further pages can still be
            // requested.
            finishLoadMore(false);
            // appendData adds the page after the rows already shown instead of replacing them.
            addressListAdapter.appendData(result.rows);
            addressListAdapter.notifyDataSetChanged();
        } else {
            showErrTip(result.msg);
        }
    }

    @Override
    public void onDelete(DeleteResult result) {
        // The server message is shown on success and failure alike.
        showErrTip(result.msg);
        if (result.code == 200) {
            // Clearing first removes the deleted row at once; refreshList then reloads it from the
            // server.
            addressListAdapter.clearData();
            mPresenter.refreshList();
        }
    }

    @Override
    public void onDefault(DefaultResult result) {
        showErrTip(result.msg);
        // Reloads whatever the outcome, so the default mark matches the server.
        mPresenter.refreshList();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean isNoMoreData) {
        // true marks the list as exhausted so the footer stops asking for more.
        if (isNoMoreData) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this is the first load as well as the reload after
        // add or edit.
        mPresenter.refreshList();
    }

    @Override
    public void showRefreshing() {
        // Starts the refresh animation and fires the refresh listener as a pull-down would.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a destroy before initView created the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
