/*
 * Market centre screen with two lists fed by one presenter. On create it asks only for all
 * categories. onCategoryAllList then fills the left list, keeps the category passed in or else
 * takes the first row, and refreshes the right list for that category. Pull-to-refresh and
 * load-more reload or extend the right list for categoryId, and the presenter's callbacks replace
 * or append rows. Tapping a category's name selects it, and tapping elsewhere on a row opens a
 * trend screen.
 */
package com.zenrotor.user.market.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.market.details.marketdeta.MarketdetaActivity;
import com.zenrotor.user.market.details.marketdetahua.MarketDetailsActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情中心：左边品类（今日均价、涨跌），右边所选品类下各花的行情；点品类看品类走势，点花看花的走势
 */
public class MarketcenterListActivity extends BaseActivity implements MarketCenterListView {

    private MarketCenterListPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * One adapter class, two instances: true reads BighuaebListResult rows and false reads
     * HuapageResult rows. Giving an instance the other kind of row would fail the cast in
     * onBindViewHolder.
     */
    private final QuoteAdapter categoryAdapter = new QuoteAdapter(true);
    private final QuoteAdapter huaAdapter = new QuoteAdapter(false);
    /**
     * The selected category, or null when none is chosen. Both refresh listeners read it, and so
     * does the category adapter to mark the selected row.
     */
    private Long categoryId;

    /** @param tagType 1 全部品类，2 从首页某品类进入 */
    public static void start(Context context, int tagType, Long categoryId) {
        Intent intent = new Intent(context, MarketcenterListActivity.class);
        intent.putExtra("tagType", tagType);
        intent.putExtra("categoryId", categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketcenter_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.tv_hqzx);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView rvCategory = findViewById(R.id.rv_category_list);
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        rvCategory.setAdapter(categoryAdapter);
        RecyclerView rvHua = findViewById(R.id.rv_list);
        rvHua.setLayoutManager(new LinearLayoutManager(this));
        rvHua.setAdapter(huaAdapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        // These run only on user gestures, by which time presenter is assigned. categoryId is
        // passed even when it is null.
        refreshLayout.setOnRefreshListener(l -> presenter.refreshList(categoryId));
        refreshLayout.setOnLoadMoreListener(l -> presenter.appendList(categoryId));
        presenter = new MarketCenterListPresenter(this, this);
        // A missing extra or an id of 0 both read as 0 and become null, so the first category from
        // the response is chosen later.
        long id = getIntent().getLongExtra("categoryId", 0);
        categoryId = id != 0 ? id : null;
        // The right list is not requested here; it loads from onCategoryAllList once a category id
        // is known.
        presenter.getCategoryListAllData();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finishRefreshing() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showRefreshing() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void finishLoadMore(boolean success) {
        refreshLayout.finishLoadMore(success);
    }

    @Override
    public void onBighuaebList(BighuaebListResult result) {
        // Replaces the left rows but, unlike onCategoryAllList, neither chooses a category nor
        // reloads the right list. A null list empties the left list.
        categoryAdapter.setRows(result.getRows());
    }

    @Override
    public void onCategoryAllList(BighuaebListResult result) {
        // A null list is treated as empty, which leaves categoryId unchanged and, if it is still
        // null, skips the right-list request.
        List<BighuaebListResult.RowsBean> rows = result.getRows() != null ? result.getRows() : new ArrayList<>();
        categoryAdapter.setRows(rows);
        // A category passed in at start wins; otherwise the first row is used, so rows with ids 7
        // and 9 select 7.
        if (categoryId == null && !rows.isEmpty()) {
            categoryId = rows.get(0).getCategoryId();
        }
        if (categoryId != null) {
            presenter.refreshList(categoryId);
        }
    }

    @Override
    public void onRefreshList(HuapageResult result) {
        // Refresh replaces the right rows, and a null list clears them.
        huaAdapter.setRows(result.getRows());
    }

    @Override
    public void onAppendList(HuapageResult result) {
        // Load-more appends; a null list adds nothing but still redraws.
        huaAdapter.appendRows(result.getRows());
    }

    @Override
    public void showErrTip(String msg) {
        super.showErrTip(msg);
    }

    /**
     * Redraws every category row so only the new selection shows as selected, then reloads the
     * right list for it.
     */
    private void selectCategory(BighuaebListResult.RowsBean row) {
        categoryId = row.getCategoryId();
        categoryAdapter.notifyDataSetChanged();
        presenter.refreshList(categoryId);
    }

    /** 一行行情：名称、均价、涨跌幅 */
    private class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.Holder> {
        /**
         * Fixed at construction, this flag decides which row class onBindViewHolder casts to.
         */
        private final boolean category;
        /**
         * Holds either row type as Object; only the category flag tells the adapter which cast is
         * valid.
         */
        private final List<Object> rows = new ArrayList<>();

        QuoteAdapter(boolean category) {
            this.category = category;
        }

        /**
         * Clears the list and then reuses appendRows, so both paths end in a single
         * notifyDataSetChanged.
         */
        void setRows(List<?> data) {
            rows.clear();
            appendRows(data);
        }

        void appendRows(List<?> data) {
            if (data != null) {
                rows.addAll(data);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches the view itself.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_quote, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            String name;
            BigDecimal price;
            BigDecimal diff;
            if (category) {
                BighuaebListResult.RowsBean row = (BighuaebListResult.RowsBean) rows.get(position);
                name = row.getCategoryName();
                price = row.getPrice();
                diff = row.getDiffPercent();
                // A row is selected when its id equals categoryId by value, so a row with a null
                // id is never selected.
                holder.itemView.setSelected(row.getCategoryId() != null && row.getCategoryId().equals(categoryId));
                // Tapping the name only selects the category. Tapping elsewhere on the row opens
                // MarketdetaActivity with the name, the id and 0.
                holder.tv_name.setOnClickListener(v -> selectCategory(row));
                holder.itemView.setOnClickListener(v -> MarketdetaActivity.start(MarketcenterListActivity.this,
                        row.getCategoryName(), row.getCategoryId(), 0));
            } else {
                HuapageResult.RowsBean row = (HuapageResult.RowsBean) rows.get(position);
                name = row.getHuaName();
                price = row.getPrice();
                diff = row.getDiffPercent();
                // A null category id is sent as 0, together with huaName and huaId.
                holder.itemView.setOnClickListener(v -> MarketDetailsActivity.start(MarketcenterListActivity.this,
                        row.getHuaName(), row.getCategoryId() != null ? row.getCategoryId() : 0, row.getHuaId()));
            }
            // A null name or price shows empty text. toPlainString avoids exponent form, so 1E+3
            // prints as 1000.
            holder.tv_name.setText(name != null ? name : "");
            holder.tv_price.setText(price != null ? price.toPlainString() : "");
            // Only a change above zero counts as up. A change of 2.5 shows 2.5% with the first
            // colour and szhang; zero, negatives and null get the second colour and xjiang, and
            // null shows no text.
            boolean up = diff != null && diff.compareTo(BigDecimal.ZERO) > 0;
            holder.tv_change.setText(diff != null ? diff.toPlainString() + "%" : "");
            holder.tv_change.setTextColor(Color.parseColor(up ? "#FD0E0E" : "#50CD89"));
            holder.trend.setImageResource(up ? R.mipmap.szhang : R.mipmap.xjiang);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        /**
         * Looks up the four row views once per holder so that binding does not search for them
         * again.
         */
        class Holder extends RecyclerView.ViewHolder {
            final TextView tv_name;
            final TextView tv_price;
            final TextView tv_change;
            final ImageView trend;

            Holder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_change = itemView.findViewById(R.id.tv_change);
                trend = itemView.findViewById(R.id.trend);
            }
        }
    }
}
