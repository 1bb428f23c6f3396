/*
 * Shows one market item's price summary and a price trend chart with one line per grade. start
 * packs title, categoryId and huaId into the intent, and initView reads them back and asks
 * MarketDetailsPresenter for two loads: the summary filtered by huaId, and the trend for the last
 * eight days. The presenter calls back onMarketDetails, which fills the text fields from the first
 * row and wires the bottom bar to NewHallDetailsActivity. It also calls back onHuaTrend, which
 * builds the chart lines and puts date labels on the X axis. onDestroy cancels pending requests
 * through the presenter.
 */
package com.zenrotor.user.market.details.marketdetahua;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.hall.details.NewHallDetailsActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarketDetailsActivity extends BaseActivity implements MarketDetailsView {
    private ImageView iv_back;
    /**
     * categoryId and huaId come from the start extras and default to 0 when absent. huaId drives
     * both the summary filter and the trend query, and both ids are passed on when the bottom bar
     * is tapped.
     */
    private long categoryId;
    private long huaId;
    private String title;
    private MarketDetailsPresenter mPresenter;
    private TextView tv_title,tv_jrzf,tv_zxl,tv_dqjj,tv_zrjj,tv_dqsj,tv_dqzs;
    /**
     * Ids sent as the huaIdIn filter of the summary request; initView adds only huaId.
     */
    private final List<String> selectedcategoryId = new ArrayList<>();
    private LineChart lineChart;
    private LinearLayout ll_bottom;
    private TextView tv_dp;
    /**
     * Entry point for callers; the extra keys written here must match the ones initView reads.
     */
    public static void start(Context context, String title, long id, long huaId) {
        Intent intent = new Intent(context, MarketDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("categoryId", id);
        intent.putExtra("huaId", huaId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_market_details);
        initView();
    }
    /**
     * The view lookups and intent reads come before the presenter calls, because the callbacks
     * write into these views and use these ids.
     */
    private void initView() {
        // Pads the root view by the system bar insets, which is needed because EdgeToEdge.enable
        // lets content draw under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        ll_bottom=findViewById(R.id.ll_bottom);
        tv_dp=findViewById(R.id.tv_dp);
        title=getIntent().getStringExtra("title");
        categoryId=getIntent().getLongExtra("categoryId", 0L);
        huaId=getIntent().getLongExtra("huaId", 0L);
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        tv_jrzf=findViewById(R.id.tv_jrzf);
        tv_zxl=findViewById(R.id.tv_zxl);
        tv_dqjj=findViewById(R.id.tv_dqjj);
        tv_zrjj=findViewById(R.id.tv_zrjj);
        tv_dqsj=findViewById(R.id.tv_dqsj);
        tv_dqzs=findViewById(R.id.tv_dqzs);
        lineChart=findViewById(R.id.chart);
        tv_dp.setText(title);
        tv_title.setText(title);
        iv_back.setOnClickListener(v->finish());
        mPresenter=new MarketDetailsPresenter(this,this);
        // huaId has just been added, so the list is never empty here and the isEmpty branch always
        // passes the array. Type 2 makes the manager filter by these ids and leave categoryId out
        // of the query.
        selectedcategoryId.add(String.valueOf(huaId));
        mPresenter.getMarketDetailsData(2,""+categoryId,
                selectedcategoryId.isEmpty() ? null : selectedcategoryId.toArray(new String[0]));
//------------趋势图数据
        //获取当前日期，并获取八天前的日期
        LocalDate today = LocalDate.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String endTime = today.format(formatter);
        // The trend window ends today and starts eight days earlier, with both dates formatted as
        // yyyy-MM-dd.
        String startTime = today.minusDays(8).format(formatter);
        mPresenter.getHuaTrendData(startTime, endTime, huaId);
    }

    @Override
    public void onMarketDetails(MarketDetailsResult result) {
        // The presenter already drops null and non-200 results before calling here, so these
        // checks repeat its guard. Only the first row is shown, which matches the page size of 1
        // that the manager requests.
        if (result!=null){
            if(result.getCode()==200){
                List<MarketDetailsResult.RowsBean> rows=result.getRows();
                if (rows!=null&&!rows.isEmpty()){
                    MarketDetailsResult.RowsBean data=rows.get(0);
                    if (data==null){
                        return;
                    }
                    //跌涨百分比,如-5%、+5%、0%
                    BigDecimal diffPercent = data.getDiffPercent();
                    String resultStr ;
                    // A null percent leaves the field blank. A positive value gets an explicit
                    // plus, so 3.5 gives "+3.5%". A negative value is rebuilt from its absolute
                    // value, so -5 gives "-5%". Zero keeps its scale, so 0.00 gives "0.00%".
                    if (diffPercent == null) {
                        resultStr = "";
                    } else if (diffPercent.compareTo(BigDecimal.ZERO) > 0) {
                        resultStr = "+" + diffPercent + "%" ;
                    } else if (diffPercent.compareTo(BigDecimal.ZERO) < 0) {
                        resultStr = "-" + diffPercent.abs() + "%";
                    } else {
                        resultStr = diffPercent + "%";
                    }
                    tv_jrzf.setText(resultStr);
                    // Each numeric field shows an empty string when the server omits it, rather
                    // than the text "null".
                    Integer sales = data.getSales();
                    tv_zxl.setText(sales != null ? String.valueOf(sales) : "");
                    BigDecimal price = data.getPrice();
                    tv_dqjj.setText(price != null ? price.toString() : "");
                    BigDecimal lastPrice = data.getLastPrice();
                    tv_zrjj.setText(lastPrice != null ? lastPrice.toString() : "");

                    Integer sellerCount = data.getSellerCount();
                    tv_dqsj.setText(sellerCount != null ? String.valueOf(sellerCount) : "");

                    Integer stock = data.getStock();
                    tv_dqzs.setText(stock != null ? String.valueOf(stock) : "");
                    //点击跳转货盘行情页面
                    ll_bottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewHallDetailsActivity.start(MarketDetailsActivity.this, huaId, categoryId,"");
                        }
                    });
                }
            }

        }



    }

    @Override
    public void onHuaebCategoryTrend(HuaebCategoryTrendResult result) {

    }

    @Override
    public void onHuaTrend(HuaTrendResult result) {
        // Logs the whole result as JSON through fastjson before any checks.
        Log.d("趋势数据", JSON.toJSONString(result));

        if (result!=null){
            HuaTrendResult.DataBean data=result.getData();
            if (data!=null){
                // One LineDataSet per grade goes into this list, and LineData is built from it
                // after the loop.
                List<ILineDataSet> lineDataSets = new ArrayList<>();
                List<HuaTrendResult.DataBean.GradeListBean> gradeList=data.getGradeList();
                // ✅ 使用 List<String> 存储时间文本
                List<String> timeTextList = new ArrayList<>();
                // Grades take colors in list order. colorIndex is reduced modulo the array length,
                // so with 16 entries the 17th grade reuses the first color.
                int[] colors = {
                        (int) 0xFFE91E63,  // 粉色
                        0xFF9C27B0,  // 紫色
                        0XFF673AB7,  // 深紫色
                        0XFF3F51B5,  // 靛蓝
                        0XFF2196F3,  // 蓝色
                        0XFF03A9F4,  // 浅蓝
                        0XFF00BCD4,  // 青色
                        0XFF009688,  // 蓝绿色
                        0XFF4CAF50,  // 绿色
                        0XFF8BC34A, //浅绿
                        0XFFCDDC39, //黄绿
                        0XFFFFEB3B, //黄色
                        0XFFFFC107,//琥珀色
                        0XFFFF9800,//橙色
                        0XFFF4511E,//深橙
                        0XFFE53935//红色
                };
                int colorIndex=0;
                for (HuaTrendResult.DataBean.GradeListBean gradeBean:gradeList){
                    String grade=gradeBean.getGrade();
                    List<Entry> yVals = new ArrayList<>();
                    List<HuaTrendResult.DataBean.GradeListBean.ItemsBean> items =gradeBean.getItems();
                    for(HuaTrendResult.DataBean.GradeListBean.ItemsBean itemsBean:items){
                        String timeText = itemsBean.getTime();
                        // 解析时间
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date date = inputFormat.parse(timeText);

                            // ✅ 格式化时间为 "09-20" 这种格式
                            SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd");
                            String formattedDate = outputFormat.format(date);

                            // 获取价格
                            double price = itemsBean.getPrice();

                            // ✅ 手动使用索引作为 X 值
                            int index = yVals.size();  // 使用当前列表的长度作为索引
                            // X is the count of points already added to this grade, so parsed
                            // items get 0, 1, 2 and so on with no gaps. For example, times that
                            // are ok, unparseable, ok give x values 0 and 1.
                            Entry entry = new Entry(index, (float) price);
                            yVals.add(entry);

                            // ✅ 将时间文本保存到 List<String> 中，供 X 轴按索引取用
                            timeTextList.add(formattedDate);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // The legend label is the grade text followed by 级. The same color index sets
                    // both the line color and the circle color.
                    LineDataSet lineDataSet = new LineDataSet(yVals, grade+"级");
                    lineDataSet.setCircleSize(16);
                    lineDataSet.setCircleColor(colors[colorIndex % colors.length]);
                    lineDataSet.setColor(colors[colorIndex % colors.length]);
                    lineDataSet.setDrawCircleHole(true);
                    lineDataSet.setDrawFilled(true);
                    lineDataSet.setDrawCircles(true);
                    lineDataSet.setLineWidth(2f);
                    lineDataSet.setCircleRadius(2f);
                    lineDataSet.setValueTextColor(Color.rgb(89,194,230));
                    lineDataSet.setValueTextSize(10f);
                    lineDataSets.add(lineDataSet);
                    // Advanced once per grade, including grades with no parseable items.
                    colorIndex++;




                }
                // 获取XAxis对象并设置样式
                XAxis xAxis = lineChart.getXAxis();
                xAxis.setEnabled(true);
                xAxis.setDrawLabels(true);
                xAxis.setDrawAxisLine(true); // 显示 x 轴线
                xAxis.setAxisLineColor(Color.BLACK); // 设置 x 轴线为黑色
                xAxis.setAxisLineWidth(0.8f); // 设置 x 轴线宽度
                xAxis.setDrawGridLines(false); // 不显示垂直网格线
                xAxis.setTextColor(Color.BLACK);
                xAxis.setTextSize(10f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                // One unit of padding on each side keeps the first and last points off the chart
                // edges.
                xAxis.setSpaceMin(1);
                xAxis.setSpaceMax(1);
                // 设置 X 坐标轴间隔为 1，确保显示每个时间点
                xAxis.setGranularity(1f);  // X 轴间隔为 1
                // ✅ 设置 X 轴的数据格式化器
                xAxis.setValueFormatter(new IndexAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // Labels are looked up by the truncated x value in timeTextList, which
                        // collects the dates of all grades in loop order. With two grades of three
                        // points each, it holds six dates, and x values 0 to 2 read the first
                        // grade's dates.
                        int index = (int) value;  // 获取索引
                        // ✅ 检查索引是否在合法范围内，避免越界
                        if (index >= 0 && index < timeTextList.size()) {
                            return timeTextList.get(index);  // 返回对应的时间文本
                        } else {
                            return "";  // 返回空字符串，避免显示错误
                        }
                    }
                });
                // ✅ 隐藏图表的描述部分
                Description description = new Description();
                description.setEnabled(false); // 禁用描述
                lineChart.setDescription(description); // 设置描述为不显示

                YAxis rightYAxis = lineChart.getAxisRight();
                rightYAxis.setEnabled(true);
                // The later setEnabled(false) is the one in effect, so the right axis stays
                // hidden. The styling below shows only if the axis is enabled again.
                rightYAxis.setEnabled(false); // 隐藏右侧 Y 轴

                rightYAxis.setDrawAxisLine(true);
// 显示零基线
                rightYAxis.setDrawZeroLine(true);   // 显示零基线
                rightYAxis.setAxisLineWidth(0.8f); // 设置 y 轴线宽度
                rightYAxis.setAxisLineColor(Color.BLACK); // 设置 y 轴线为黑色
// 设置零基线的宽度
                rightYAxis.setZeroLineWidth(1f);    // 设置零基线的宽度
                Legend legend = lineChart.getLegend();
                legend.setEnabled(true); // ✅ 开启图例显示
                LineData lineData=new LineData(lineDataSets);
                lineChart.setTouchEnabled(true);
// 开启拖拽
                lineChart.setDragEnabled(true);
// 开启缩放
                lineChart.setScaleEnabled(true);
// 用双指拖拽缩放折线图
                lineChart.setPinchZoom(true);
// 设置是否可以通过双击屏幕放大图表。ture则会将其放大一倍
                lineChart.setDoubleTapToZoomEnabled(false);
// 设置是否可以缩放 x轴和y轴,默认是true
// setScaleXEnabled(true)，setScaleYEnabled(true) 为单独调整x轴和y轴
// 两个方法都为false才会禁止缩放
                lineChart.setScaleXEnabled(false);
// 是否显示网格背景
                lineChart.setDrawGridBackground(false);
// 网格背景颜色
                lineChart.setGridBackgroundColor(Color.TRANSPARENT);
// Y 轴方向的动画
                lineChart.animateY(1000, Easing.Linear);
                lineChart.setExtraBottomOffset(5f);  // 底部额外留白
                lineChart.setExtraRightOffset(45f);
                // Replacing the viewport matrix with a new identity Matrix drops any earlier zoom
                // or drag before the new data is set.
                lineChart.getViewPortHandler().refresh(new Matrix(), lineChart, true);
                // setData comes before invalidate so that the redraw uses this data.
                lineChart.setData(lineData);

                // ✅ 刷新图表
                lineChart.invalidate();
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests so that no callback reaches this finished
        // activity.
        mPresenter.onDestroy();
    }

}
