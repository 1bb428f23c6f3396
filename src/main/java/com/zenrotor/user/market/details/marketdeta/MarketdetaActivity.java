/*
 * Shows market details for one category. It reads the title and ids from the launching Intent and
 * asks MarketDetailsPresenter for summary figures and a per-grade price trend. Results arrive
 * through the MarketDetailsView callbacks: onMarketDetails fills the text views from the first
 * returned row, and onHuaebCategoryTrend draws one colored line per grade. Those lines use item
 * indices as x positions, with date labels looked up from a shared list. The bottom bar opens
 * MainActivity for the same category, and onDestroy is forwarded to the presenter.
 */
package com.zenrotor.user.market.details.marketdeta;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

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
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.market.details.marketdetahua.HuaTrendResult;
import com.zenrotor.user.market.details.marketdetahua.HuaebCategoryTrendResult;
import com.zenrotor.user.market.details.marketdetahua.MarketDetailsPresenter;
import com.zenrotor.user.market.details.marketdetahua.MarketDetailsResult;
import com.zenrotor.user.market.details.marketdetahua.MarketDetailsView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarketdetaActivity extends BaseActivity implements MarketDetailsView {

    private long categoryId;
    private long huaId;
    private String title;
    private ImageView iv_back;
    private TextView tv_title,tv_jrzf,tv_zxl,tv_dqjj,tv_zrjj,tv_dqsj,tv_dqzs,tv_dp;
    private LineChart lineChart;
    private MarketDetailsPresenter mPresenter;
    private final List<String> selectedcategoryId = new ArrayList<>();
    private LinearLayout ll_bottom;

    /**
     * Launch helper. The extra keys here must match the ones initView reads, or the values fall
     * back to a null title and ids of 0.
     */
    public static void start(Context context, String title, long categoryId,long hua) {
        Intent intent = new Intent(context, MarketdetaActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("huaId", hua);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing lets content run behind the system bars, which is why initView pads
        // the root view by their insets.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_marketdeta);
        initView();
    }
    private void initView() {
        // Pads the root view by the system bar insets on each inset dispatch, and returns the
        // insets unconsumed so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        title = getIntent().getStringExtra("title");
        // Missing extras fall back to 0. categoryId feeds both presenter requests and the
        // bottom-bar link.
        categoryId = getIntent().getLongExtra("categoryId", 0);
        huaId = getIntent().getLongExtra("huaId", 0);
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        tv_jrzf=findViewById(R.id.tv_jrzf);
        tv_zxl=findViewById(R.id.tv_zxl);
        tv_dqjj=findViewById(R.id.tv_dqjj);
        tv_zrjj=findViewById(R.id.tv_zrjj);
        tv_dqsj=findViewById(R.id.tv_dqsj);
        tv_dqzs=findViewById(R.id.tv_dqzs);
        lineChart=findViewById(R.id.chart);
        tv_dp=findViewById(R.id.tv_dp);
        ll_bottom=findViewById(R.id.ll_bottom);
        tv_title.setText(title);
        tv_dp.setText(title+"交易大厅");

        iv_back.setOnClickListener(v -> finish());
        mPresenter = new MarketDetailsPresenter(this, this);
        // Requests page 1 of details for this category. selectedcategoryId is never filled in this
        // class, so the third argument is null rather than an empty array.
        mPresenter.getMarketDetailsData(1, "" + categoryId, selectedcategoryId.isEmpty() ? null : selectedcategoryId.toArray(new String[0]));
        LocalDate currentDate = LocalDate.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String endTime = currentDate.format(formatter);
        // The trend window ends on today's local date and starts eight days earlier, and both are
        // sent as yyyy-MM-dd strings.
        String startTime = currentDate.minusDays(8).format(formatter);
        mPresenter.getHuaebCategoryTrendData(startTime,endTime,categoryId);

        ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity with the fixed argument 1 and this page's categoryId.
                MainActivity.start(MarketdetaActivity.this, 1, categoryId);
            }
        });
    }
    @Override
    public void onMarketDetails(MarketDetailsResult marketDetailsResult) {
        // Returns silently on a missing result, a non-200 code, or no rows, leaving the views
        // unchanged.
        if (marketDetailsResult == null || marketDetailsResult.getCode() != 200||marketDetailsResult.getRows()==null||marketDetailsResult.getRows().isEmpty()) {
            return;
        }
        // Only the first row is shown; any further rows are ignored.
        MarketDetailsResult.RowsBean rowsBean = marketDetailsResult.getRows().get(0);
        if (rowsBean == null) {
            return;
        }
        BigDecimal diffPercent = rowsBean.getDiffPercent();
        // The sign prefix comes from comparing to zero: "+" above zero, "-" below, and nothing for
        // zero or null.
        String sign = diffPercent == null ? "" : diffPercent.compareTo(BigDecimal.ZERO) > 0 ? "+" :
                diffPercent.compareTo(BigDecimal.ZERO) < 0 ? "-" : "";

        // Negative values are printed as their absolute value after the "-" prefix, so -2.5 shows
        // "-2.5%", 3 shows "+3%" and 0 shows "0%".
        tv_jrzf.setText(diffPercent == null ? "" : sign+(diffPercent.compareTo(BigDecimal.ZERO) < 0 ? diffPercent.abs() : diffPercent) + "%");//今日涨幅
        // Each figure is shown through String.valueOf, or left blank when its field is null.
        tv_zxl.setText(rowsBean.getSales()!=null? String.valueOf(rowsBean.getSales()):"");   //总成交量
        tv_dqjj.setText(rowsBean.getPrice()!=null? String.valueOf(rowsBean.getPrice()):"");    //当前均价
        tv_zrjj.setText(rowsBean.getLastPrice()!=null? String.valueOf(rowsBean.getLastPrice()):"");  //昨日均价
        tv_dqsj.setText(rowsBean.getSellerCount()!=null? String.valueOf(rowsBean.getSellerCount()):"");  //当前商家数
        tv_dqzs.setText(rowsBean.getStock()!=null? String.valueOf(rowsBean.getStock()):"");  //当前总数
    }
    @Override
    public void onHuaTrend(HuaTrendResult huaTrendResult) {


    }
    @Override
    public void onHuaebCategoryTrend(HuaebCategoryTrendResult huaebCategoryTrendResult) {
        // A null result or null data leaves the chart as it was.
        if (huaebCategoryTrendResult == null || huaebCategoryTrendResult.getData() == null){
            return;
        }
        List<ILineDataSet> dataSets = new ArrayList<>();

        // One label list is shared by all grades and filled in order. With a first grade of k
        // parsed items, indices 0 to k-1 are labeled with that grade's times, and later grades'
        // times sit beyond them.
        List<String> timeTextList = new ArrayList<>();
        // Sixteen-color palette. The grade counter modulo its length picks each line's color, so a
        // seventeenth grade reuses the first color.
        int[] colors = new int[]{
                0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5,
                0xff2196f3, 0xff03a9f4, 0xff00bcd4, 0xff009688,
                0xff4caf50, 0xff8bc34a, 0xffcddc39, 0xffffeb3b,
                0xffffc107, 0xffff9800, 0xfff4511e, 0xffe53935
        };
        int colorIndex = 0;

        for (HuaebCategoryTrendResult.DataBean.GradeListBean gradeListBean : huaebCategoryTrendResult.getData().getGradeList()) {
            String grade = gradeListBean.getGrade();
            List<Entry> entries = new ArrayList<>();
            for (HuaebCategoryTrendResult.DataBean.GradeListBean.ItemsBean itemsBean : gradeListBean.getItems()) {
                String time = itemsBean.getTime();  // 时间
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Times arrive as yyyy-MM-dd and are relabeled as MM-dd. An item whose time
                    // fails to parse is skipped entirely and adds neither a point nor a label.
                    Date date = inputFormat.parse(time);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd");
                    String formattedDate = outputFormat.format(date);
                    double price = itemsBean.getPrice();  // 价格
                    // x is the point's position within its own grade, so each grade's points sit
                    // at 0, 1, 2 and so on, with no gap left by a skipped item.
                    entries.add(new Entry(entries.size(), (float) price));
                    // 将格式化后的时间添加到 timeTextList 中
                    timeTextList.add(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            LineDataSet lineDataSet = new LineDataSet(entries,  grade + "级");
            lineDataSet.setCircleSize(16F);
            lineDataSet.setCircleColor(colors[colorIndex%colors.length]);
            lineDataSet.setColor(colors[colorIndex%colors.length]);
            lineDataSet.setDrawCircleHole(true);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setLineWidth(2F);
            lineDataSet.setCircleRadius(2F);
            lineDataSet.setValueTextColor(Color.rgb(89, 194, 230));
            lineDataSet.setValueTextSize(10);
            colorIndex++;
            dataSets.add(lineDataSet);
        }
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setAxisLineWidth(0.8f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // One unit of padding on each side of the x range keeps the end points off the chart
        // edges. Granularity 1 keeps labels at whole indices, matching the formatter's int cast.
        xAxis.setSpaceMin(1f);
        xAxis.setSpaceMax(1f);
        xAxis.setGranularity(1f);

        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The float position is truncated to an index, and any index outside the label
                // list gets an empty label.
                int index = (int) value;
                return index >= 0 && index < timeTextList.size() ? timeTextList.get(index) : "";
            }
        });
        //图表描述
        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);

        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(true); // 启用右侧 Y 轴
        yAxisRight.setEnabled(false);
        yAxisRight.setDrawAxisLine(true);
        yAxisRight.setDrawZeroLine(true);
        yAxisRight.setAxisLineWidth(0.8f);
        yAxisRight.setAxisLineColor(Color.BLACK);
        yAxisRight.setZeroLineWidth(1f);

        // The legend shows one entry per grade line, labeled with the grade followed by "级".
        Legend legend = lineChart.getLegend();
        legend.setEnabled(true);
        LineData lineData = new LineData(dataSets);

        lineChart.setTouchEnabled(true); //可触摸
        lineChart.setDragEnabled(true); // 是否可以拖拽
        lineChart.setScaleEnabled(true); // 是否可以缩放
        lineChart.setPinchZoom(true); // 是否支持x,y轴同时缩放
        lineChart.setDoubleTapToZoomEnabled(false); //是否支持双击放大缩小
        // Because this follows setScaleEnabled(true), only vertical scaling stays enabled.
        lineChart.setScaleXEnabled(false);
        lineChart.setDrawGridBackground(false);  //设置网格图
        lineChart.setGridBackgroundColor(Color.TRANSPARENT);//背景色
        lineChart.animateY(1000, Easing.Linear);//设置图表实际动画
        lineChart.setExtraBottomOffset(5f);
        lineChart.setExtraRightOffset(45f);
        // Resets the viewport matrix to identity before the new data is set, dropping any earlier
        // zoom or drag.
        lineChart.getViewPortHandler().refresh(new Matrix(), lineChart, true);
        // Data is set after the axes and formatter are configured, and invalidate then redraws the
        // chart with it.
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destruction to the presenter created in initView.
        mPresenter.onDestroy();
    }
}
