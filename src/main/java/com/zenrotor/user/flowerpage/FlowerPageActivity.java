/*
 * Shows shop search results for a term passed in at start, in a one-column list with
 * pull-to-refresh and load-more. Typing, the keyboard's search key and pulling down each ask
 * FlowerPagePresenter for a first page, and pulling up asks it to append the next one. The
 * presenter answers through the FlowerPageView callbacks, which fill or extend FlowerPageAdapter,
 * stop the refresh and load-more indicators and toggle the empty-state image. The presenter is
 * created last in initView, and every listener that uses it fires only after that.
 */
package com.zenrotor.user.flowerpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class FlowerPageActivity extends BaseActivity implements FlowerPageView {
  private RecyclerView rv_seller_list;
  private FlowerPageAdapter flowerPageAdapter;
  private FlowerPagePresenter flowerPagePresenter;
  private SmartRefreshLayout pull_to_refresh_layout;
  private EditText search_input;
  private  ImageView iv_back;
  private String searchdata =null;
  private boolean isFirstLoad =true;
  private  ImageView img_zanwei;

  /**
   * The extra key must match the one read in initView; a null term reaches the first refreshList
   * unchanged.
   */
  public static void start(Context context,String searchdata) {
    Intent intent = new Intent(context, FlowerPageActivity.class);
    intent.putExtra("searchdata",searchdata);
    context.startActivity(intent);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EdgeToEdge.enable(this);
    setContentView(R.layout.activity_flower_page);
    initView();
  }
  private void initView() {
    // Pads the root by the system bar insets, since edge-to-edge drawing would otherwise put
    // content under the status and navigation bars.
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
      Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
      v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
      return insets;
    });
    searchdata = getIntent().getStringExtra("searchdata");
    iv_back = findViewById(R.id.iv_back);
    search_input = findViewById(R.id.search_input);
    rv_seller_list = findViewById(R.id.rv_seller_list);
    pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
    img_zanwei =findViewById(R.id.img_zanwei);
    iv_back.setOnClickListener(v -> {
      finish();
    });
    flowerPageAdapter = new FlowerPageAdapter(this);
    GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
    layoutManager.setOrientation(GridLayoutManager.VERTICAL);
    rv_seller_list.setLayoutManager(layoutManager);
    GoodsListSpaceItem spaceItem = new GoodsListSpaceItem(this, 16, 16, 16, 16);
    rv_seller_list.addItemDecoration(spaceItem);
    rv_seller_list.setAdapter(flowerPageAdapter);
    rv_seller_list.setHasFixedSize(true);
    // Filled before the TextWatcher is attached, so the initial term triggers no search here; the
    // one initial request comes from the refreshList call at the end of initView.
    search_input.setText(searchdata);
    // 监听文本变化
    search_input.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every non-empty edit starts a new first-page search with the untrimmed text; clearing
        // the field sends nothing and leaves the previous results on screen.
        searchdata = charSequence.toString();
        if (TextUtils.isEmpty(searchdata)) {
        } else {
          // Both branches make the same call; the flag only records that the first edit has
          // happened.
          if (isFirstLoad) {
            isFirstLoad = false;
            flowerPagePresenter.refreshList(searchdata);
          } else {
            flowerPagePresenter.refreshList(searchdata);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {}
    });

    search_input.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        // Unlike the text watcher, the search key trims the text first; the action is consumed and
        // the keyboard hidden even when the trimmed text is empty.
        searchdata = search_input.getText().toString().trim();
        if (!TextUtils.isEmpty(searchdata)) {
          flowerPagePresenter.refreshList(searchdata);
        }
        hideKeyboard();
        return true;
      }
      return false;
    });
    pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        // searchdata is shared with the refresh paths, so load-more continues whatever term was
        // last typed or searched.
        flowerPagePresenter.appendList(searchdata);
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        flowerPagePresenter.refreshList(searchdata);
      }
    });
    // Created after every listener is registered; those listeners run only on later user input, by
    // which time this field is set.
    flowerPagePresenter = new FlowerPagePresenter(this, this);
    flowerPagePresenter.refreshList(searchdata);
  }

  @Override
  public void onRefreshList(FlowerPageResult flowerPageResult) {
    // A null result only stops the spinner and keeps the old rows.
    if (flowerPageResult == null) {
      finishRefreshing();
      return;
    }
    finishRefreshing();
    // Replaces all rows; null rows empty the list through setData.
    flowerPageAdapter.setData(flowerPageResult.getRows());
    flowerPageAdapter.notifyDataSetChanged();
  }
  @Override
  public void hasData(boolean flag) {
    // True hides the empty-state image, false shows it.
    if (flag) {
      img_zanwei.setVisibility(View.GONE);
    }else {
      img_zanwei.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onAppendList(FlowerPageResult flowerPageResult) {
    if (flowerPageResult == null) {
      finishLoadMore(false);
      return;
    }
    // Always reports that more data may follow, so this path never puts the layout into its
    // no-more-data state.
    finishLoadMore(false);
    // appendData does not notify, so the explicit notify below is what draws the new rows.
    flowerPageAdapter.appendData(flowerPageResult.getRows());
    flowerPageAdapter.notifyDataSetChanged();
  }

  @Override
  public void finishRefreshing() {
    pull_to_refresh_layout.finishRefresh();
  }

  @Override
  public void finishLoadMore(boolean noMore) {
    // The no-more-data variant makes SmartRefreshLayout stop offering load-more until that state
    // is reset.
    if (noMore) {
      pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
    } else {
      pull_to_refresh_layout.finishLoadMore();
    }
  }

  @Override
  public void showRefreshing() {
    pull_to_refresh_layout.autoRefresh();
  }
  /**
   * 隐藏键盘
   */
  private void hideKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Needs a focused view for its window token; does nothing when nothing is focused.
    if (imm != null && getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    flowerPagePresenter.onDestroy();
  }
}
