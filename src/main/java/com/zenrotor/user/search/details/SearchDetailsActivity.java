/*
 * Search results screen. It takes the search text from the launching Intent and shows matching
 * products in a three-column grid. The user can resubmit new text, reset the search, or sort by
 * sales count or stock. The fields searchdata, orderByColumn and asc together hold the current
 * query, and every action clears the adapter and sends that query to SearchDetailsPresenter. The
 * presenter answers through onRefreshList, which replaces the whole list, and its subscriptions
 * are cancelled in onDestroy.
 */
package com.zenrotor.user.search.details;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.home.ProductPageResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.zenrotor.user.util.immersive.ImmersiveLayout;

public class SearchDetailsActivity extends BaseActivity implements SearchDetailsView {

    private RecyclerView rv_list;
    private SearchDetailsListAdapter searchDetailsAdapter;
    private SearchDetailsPresenter searchDetailsPresenter;
    /**
     * Holds the last submitted search text. It changes only on launch, reset and the keyboard
     * search action, not while the user types.
     */
    private String searchdata;

    private ImageView iv_back, iv_sales_volume, iv_stock;
    private TextView tv_title, tv_reset;
    private EditText search_input;
    private LinearLayout btn_sales_volume, btn_stock;
    /**
     * Stays empty until a sort button is pressed, so the first query sends an empty sort column.
     */
    private String orderByColumn = "";
    private boolean asc = false;
    /**
     * isState1 and isState2 pick the direction of the next press on the sales and stock buttons:
     * false means that press sorts descending, true means ascending.
     */
    private boolean isState1 = false;
    private boolean isState2 = false;
    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.ly_title);
        ImmersiveLayout.lightNavigationBar(this);
        //处理沉浸式布局的padding
        ImmersiveLayout layout = new ImmersiveLayout(this);
        // Copies the padding top and bottom from v onto the title bar and sets its left and right
        // padding to zero.
        layout.addAdapter(v -> {
            titleView.setPadding(0, v.getPaddingTop(), 0, v.getPaddingBottom());
        });
        layout.requestLayout();

        // This is null if the activity is started without the extra; start() always supplies it.
        searchdata = getIntent().getStringExtra("searchdata");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        search_input = (EditText) findViewById(R.id.search_input);

        btn_sales_volume = (LinearLayout) findViewById(R.id.btn_sales_volume);
        iv_sales_volume = (ImageView) findViewById(R.id.iv_sales_volume);
        btn_stock = (LinearLayout) findViewById(R.id.btn_stock);
        iv_stock = (ImageView) findViewById(R.id.iv_stock);

        iv_back.setOnClickListener(view -> finish());
        tv_title.setText("搜索");
        search_input.setText(searchdata);

        searchDetailsAdapter = new SearchDetailsListAdapter(this);
        rv_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_list.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 16), UnitUtils.dp2px(this, 16),
                16, 16));
        rv_list.setAdapter(searchDetailsAdapter);


        searchDetailsPresenter = new SearchDetailsPresenter(this, this);
        // The first load uses the launch text, an empty sort column and asc false.
        searchDetailsPresenter.getSearchDetailsPageData(searchdata, orderByColumn, asc);


        // Reset sets searchdata to empty and reloads with the current sort. The text in the input
        // field is left as it was.
        tv_reset.setOnClickListener(view -> {
            searchDetailsAdapter.clear();
            searchdata = "";
            searchDetailsPresenter.getSearchDetailsPageData("", orderByColumn, asc);
        });

        // The first press sorts by salesCount descending with icon paixs and the second ascending
        // with paixx, alternating after that. The stock icon returns to paixz but isState2 is
        // kept, so the stock button resumes its own alternation.
        btn_sales_volume.setOnClickListener(view -> {
            iv_stock.setImageResource(R.mipmap.paixz);
            if (isState1) {
                iv_sales_volume.setImageResource(R.mipmap.paixx);
                searchDetailsAdapter.clear();
                orderByColumn = "salesCount";
                asc = true;
                searchDetailsPresenter.getSearchDetailsPageData(searchdata, orderByColumn, asc);

            } else {
                searchDetailsAdapter.clear();
                orderByColumn = "salesCount";
                asc = false;
                searchDetailsPresenter.getSearchDetailsPageData(searchdata, orderByColumn, asc);
                iv_sales_volume.setImageResource(R.mipmap.paixs);
            }

            isState1 = !isState1;
        });
        // Mirrors the sales button for the stock column. The sales icon is reset to paixz, and
        // isState1 is left unchanged.
        btn_stock.setOnClickListener(view -> {
            iv_sales_volume.setImageResource(R.mipmap.paixz);
            if (isState2) {
                searchDetailsAdapter.clear();
                orderByColumn = "stock";
                asc = true;
                searchDetailsPresenter.getSearchDetailsPageData(searchdata, orderByColumn, asc);
                iv_stock.setImageResource(R.mipmap.paixx);
            } else {
                searchDetailsAdapter.clear();
                orderByColumn = "stock";
                asc = false;
                searchDetailsPresenter.getSearchDetailsPageData(searchdata, orderByColumn, asc);
                iv_stock.setImageResource(R.mipmap.paixs);
            }

            isState2 = !isState2;
        });
        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying the field reloads using searchdata, which still holds the last
                // submitted text rather than the empty input.
                if (TextUtils.isEmpty(s.toString())) {
                    searchDetailsAdapter.clear();
                    searchDetailsAdapter.notifyDataSetChanged();
                    searchDetailsPresenter.getSearchDetailsPageData(searchdata, orderByColumn, asc);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        search_input.setOnEditorActionListener((v, actionId, event) ->
        {
            // Only the keyboard's search action submits the typed text; other actions return false
            // so default handling continues.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchdata = search_input.getText().toString();
                searchDetailsAdapter.clear();
                searchDetailsAdapter.notifyDataSetChanged();
                searchDetailsPresenter.getSearchDetailsPageData(searchdata, orderByColumn, asc);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onRefreshList(ProductPageResult searchDetailsPageResult) {
        if (searchDetailsPageResult.getCode() != 200) {
            showErrTip(searchDetailsPageResult.getMsg());
            return;
        }

        if (searchDetailsPageResult != null && searchDetailsPageResult.getRows() != null) {
            // setData swaps in the response's rows, so after the earlier clear the grid shows only
            // this query's results.
            searchDetailsAdapter.setData(searchDetailsPageResult.getRows());
            searchDetailsAdapter.notifyDataSetChanged();
        } else {
            showErrTip("无数据");
        }

    }

    /**
     * Stores search_name under the key "searchdata", which initView reads back as the initial
     * query.
     */
    public static void start(Context context, String search_name) {
        Intent intent = new Intent(context, SearchDetailsActivity.class);
        intent.putExtra("searchdata", search_name);
        context.startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending search requests so their callbacks do not reach this finished activity.
        searchDetailsPresenter.onDestroy();
    }
}
