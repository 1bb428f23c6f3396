/*
 * Shows a screen of past search terms laid out in wrapping rows, where the user can run one of
 * them again, type a new search or clear them all. onCreate builds the screen in initView, where
 * SearchManager holds and stores the records and SearchHistoryAdapter draws them. refreshList
 * copies the manager's list into the adapter; it runs on resume, after a new search and after
 * clearing. Tapping a term or submitting a search opens HuaebSearchActivity with the text.
 * dispatchTouchEvent hides the soft keyboard when a press lands outside the focused input field.
 */
package com.zenrotor.user.search.historicrecords;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.search.details.HuaebSearchActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;

import java.util.List;

public class SearchForRecordsActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView clear_history_btn;

    private RecyclerView rv_list;
    private EditText search_input;
    private View titleView;
    private SearchManager searchManager;
    private SearchHistoryAdapter searchHistoryAdapter;

    /**
     * Builds the focused field's rectangle in window coordinates from its location and size, and
     * hides the keyboard when the press falls outside it. For example, a field at (20, 100) sized
     * 300 by 48 gives right 320 and bottom 148, so a press at raw x 400 hides it. Any exception is
     * caught and printed, so a failed lookup never stops touch dispatch.
     */
    public static void hideKeyboard (MotionEvent event, View view, SearchForRecordsActivity activity) {
        try{
            // Nothing is done when no view has focus or the focused view is not an EditText.
            if ((view != null) && (view instanceof EditText)){
                int[] leftTop={0,0};
                //获取输入框当前的location位置
                view.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();
                if ((event.getRawX() < left ) || (event.getRawX() > right) ||  (event.getY() < top ) || (event.getRawY() > bottom)){
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Treats null the same as a zero-length sequence.
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchForRecordsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_search_for_records);
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked once per gesture, on the first press. The event is still passed to super, so the
        // tap also reaches the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            hideKeyboard(ev, v,this);//调用方法判断是否需要隐藏键盘
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initView() {

        titleView = findViewById(R.id.ly_title);
        // EdgeToEdge lets content draw under the system bars, so the root view is padded by their
        // sizes to keep controls clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        rv_list = findViewById(R.id.list);
        clear_history_btn = findViewById(R.id.clear_history_btn);
        search_input = findViewById(R.id.search_input);

        tv_title.setText("搜索记录");
        iv_back.setOnClickListener(v -> {
            finish();
        });


        // The manager loads the stored records in its constructor. The adapter starts empty until
        // onResume calls refreshList.
        searchManager = new SearchManager(this);
        searchHistoryAdapter = new SearchHistoryAdapter(this);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        //方向 主轴为水平方向，起点在左端
        layoutManager.setFlexDirection(FlexDirection.ROW);
        //左对齐
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_list.setLayoutManager(layoutManager);

        GoodsListSpaceItem itemDecoration = new GoodsListSpaceItem(SearchForRecordsActivity.this, 0,  UnitUtils.dp2px(SearchForRecordsActivity.this, 16), 0, UnitUtils.dp2px(SearchForRecordsActivity.this, 16));
        rv_list.addItemDecoration(itemDecoration);


        rv_list.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.notifyDataSetChanged();
        searchHistoryAdapter.setOnRecyclerViewItemClickListener((position, text) -> {
            //item被点击时的回调函数
            HuaebSearchActivity.start(this, text);
        });
        // Storage is cleared first, and then refreshList redraws the now-empty list.
        clear_history_btn.setOnClickListener(v -> {
            deleteAll();
            refreshList();
        });

        search_input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchText = search_input.getText().toString().trim();
                // Input that is blank after trimming shows a tip and returns false, which leaves
                // the editor action unconsumed.
                if(TextUtils.isEmpty(searchText)){
                    showErrTip("请输入搜索内容");
                    return false;
                }
                // There is no duplicate check, so repeating a search adds another record with the
                // same text.
                searchManager.add(searchText);
                refreshList();
                HuaebSearchActivity.start(this, search_input.getText().toString());
                return true;
            }
            return false;
        });

    }


    //刷新RecyclerView的数据
    private void refreshList() {
        // The adapter receives the manager's own list object, not a copy, so both share one list
        // afterwards.
        List<SearchRecord> records = searchManager.getAll();
        searchHistoryAdapter.setmData(records);
        searchHistoryAdapter.notifyDataSetChanged();
    }

    private void deleteAll(){
        searchManager.deleteAll();
        showErrTip("已删除所有历史记录");
    }

    /**
     * This also runs on first display, and that is what first fills the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }
}
