/*
 * Drives the home screen. It inflates the layout and wires up the banners, category grids, a
 * tabbed product pager, a quotation list and a session countdown. Every server call goes through
 * HomePresenter or MarketConditionPresenter, which answer through the HomeView and
 * MarketConditionView callbacks below; most of those callbacks pass the result and its target
 * views on to PageJudgmentUtil. The tab list, the scan flow and the city pick are handled here.
 * Result launchers are registered in onCreate, and views and presenters are built in onCreateView.
 * The category tabs and activity list are fetched once there, while the rest of the home data is
 * refetched on every onResume, and onDestroy stops the presenters, the timer and banner auto-play.
 */
package com.zenrotor.user.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.zenrotor.user.home.marketcondition.MarketConditionPresenter;
import com.zenrotor.user.home.marketcondition.MarketConditionResult;
import com.zenrotor.user.home.marketcondition.MarketConditionView;
import com.zenrotor.user.R;
import com.zenrotor.user.adapter.MyPagerAdapter;
import com.zenrotor.user.address.list.AddressListResult;
import com.zenrotor.user.address.selectadd.SelectaddActivity;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.ActivtiyListDialog;
import com.zenrotor.user.dialog.PermissionDescriptionDialog;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.notice.NoticeDetailsActivity;
import com.zenrotor.user.recommendation.HomeCommodityFragment;
import com.zenrotor.user.search.historicrecords.SearchForRecordsActivity;
import com.zenrotor.user.util.CountdownTimer;
import com.zenrotor.user.util.PageJudgmentUtil;
import com.zenrotor.user.util.PermissionUtil;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.util.immersive.LayoutAdapter;
import com.zenrotor.user.util.xbanner.XBanner;
import com.zenrotor.user.view.AllShowGridView;
import com.zenrotor.user.view.MarqV2ueeTextView;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;

public class HomeFragment extends BaseFragment implements HomeView, LayoutAdapter, CountdownTimer.OnCountdownUpdateListener, MarketConditionView {

    /**
     * Key under which newInstance stores its argument in the fragment's arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private HomePresenter homePresenter;
    private MarketConditionPresenter marketConditionPresenter;
    private QuotationListAdapter quotationListAdapter;
    private XBanner homeXBanner;
    private XBanner cardXBannerOne;
    private XBanner cardXBannerTwo;
    private XBanner cardXBannerThree;
    private AppBarLayout appBarLayout;
    private RelativeLayout llyTopView;
    private LinearLayout btnWeChatCustomerService;
    private RelativeLayout main;
    private ImageView btnScan;
    private LinearLayout btnSearch;
    private LinearLayout btnChoiceCity;
    private AllShowGridView mCateGrid, cateGridLocal;
    private HomeCateGridAdapter mCateAdapter;
    private HomeCateGridLocalAdapter mCateGridLocalAdapter;
    private TextView tvCity, tvSession, tvCountdownMessage, tvVenueDescription, tvNotice;
    private MarqV2ueeTextView announcementTextView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private MyPagerAdapter mAdapter;
    /**
     * Tab pages and their titles are kept in index-aligned final lists, which are handed to
     * MyPagerAdapter once in setupAdapters. onClassificationQuantity clears and refills them in
     * place rather than replacing them, so entry i of one list always pairs with entry i of the
     * other.
     */
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private final List<String> dynamicTitles = new ArrayList<>();
    private CountdownTimer countdownTimer;
    private ActivityResultLauncher<Intent> scanResultLauncher;
    private ActivityResultLauncher<Intent> selectCityResultLauncher;
    /**
     * Text passed to PermissionDescriptionDialog.showTopDialog while the camera and storage
     * permission prompt is on screen.
     */
    private final String describe = "\u626b\u7801\u9009\u62e9\u76f8\u673a/\u7167\u7247\u4f7f\u7528";
    private View view;
    /**
     * Title bar that receives the immersive top padding. It is looked up in onViewCreated and
     * stays null until then, which is why onAdjustLayoutPadding checks it.
     */
    private View titleView;

    /**
     * Accepts a scanned code only if it contains the bind URL and the recognize marker. Everything
     * after the first occurrence of the marker becomes the invite code, so content ending in the
     * marker followed by AB12 yields AB12. Null content, a missing marker, or nothing after the
     * marker all show the same error tip and never reach the presenter.
     */
    private void handleScanResult(String codedContent) {
        if (codedContent != null && codedContent.contains(Constants.SERVICE_PROVIDER_BIND_URL)) {
            // 提取邀请码
            int index = codedContent.indexOf(Constants.SERVICE_PROVIDER_BIND_RECOGNIZE);
            if (index == -1) {
                showErrTip(getString(R.string.tv_qsmzqshewmw));
                return;
            }

            String inviteCode = codedContent.substring(index + Constants.SERVICE_PROVIDER_BIND_RECOGNIZE.length());
            if (TextUtils.isEmpty(inviteCode)) {
                showErrTip(getString(R.string.tv_qsmzqshewmw));
            } else {
                homePresenter.getBindCityFacilitator(inviteCode);
            }
        } else {
            showErrTip(getString(R.string.tv_qsmzqshewmw));
        }
    }

    /**
     * Stores param1 in the arguments bundle so it survives the fragment being recreated by the
     * system.
     */
    public static HomeFragment newInstance(String param1) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidX only allows registerForActivityResult before the fragment is started, so both
        // launchers are registered here rather than when their buttons are clicked.
        registerScanResultLauncher();
        registerSelectCityResultLauncher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentv3_home, container, false);
        // Order matters here. Views must be found before adapters attach to them, and initData
        // creates homePresenter, which the getActivityList call right after it needs.
        initViews(view);
        setupAdapters();
        setupClickListeners();
        initData();
        // The activity list is fetched once per view creation, unlike the data in loadData, which
        // is refetched on every resume.
        homePresenter.getActivityList();
        return view;
    }

    private void initViews(View view) {
        homeXBanner = view.findViewById(R.id.home_xbanner);
        main = view.findViewById(R.id.main);
        llyTopView = view.findViewById(R.id.lly_top_view);
        tvSession = view.findViewById(R.id.tv_session);
        tvCountdownMessage = view.findViewById(R.id.tv_countdown_message);
        announcementTextView = view.findViewById(R.id.announcementTextView);
        tvVenueDescription = view.findViewById(R.id.tv_venue_description);
        tvNotice = view.findViewById(R.id.tv_notice);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        cardXBannerOne = view.findViewById(R.id.card_xbanner_one);
        cardXBannerTwo = view.findViewById(R.id.card_xbanner_two);
        cardXBannerThree = view.findViewById(R.id.card_xbanner_three);
        mCateGrid = view.findViewById(R.id.cate_grid);
        appBarLayout = view.findViewById(R.id.app_bar);
        btnScan = view.findViewById(R.id.btn_sacn);
        btnWeChatCustomerService = view.findViewById(R.id.btn_WeChat_customer_service);
        btnSearch = view.findViewById(R.id.btn_search);
        btnChoiceCity = view.findViewById(R.id.btn_choice_city);
        tvCity = view.findViewById(R.id.tv_city);
        cateGridLocal = view.findViewById(R.id.cate_grid_local);
        // The city label starts from the city saved on the User singleton; a later pick in
        // SelectaddActivity changes only this label.
        tvCity.setText(User.getInstance(getActivity()).getSelectedCityName());
    }

    private void setupAdapters() {
        // Set up Home Category Grid Adapter
        mCateAdapter = new HomeCateGridAdapter(getActivity());
        mCateGrid.setAdapter(mCateAdapter);

        // Set up Local Category Grid Adapter
        mCateGridLocalAdapter = new HomeCateGridLocalAdapter(getActivity());
        cateGridLocal.setAdapter(mCateGridLocalAdapter);
        // The local grid is filled from data built by Constants, not from a server response.
        mCateGridLocalAdapter.setData(Constants.getCardAreaData(getActivity()));

        // Set up ViewPager and TabLayout
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, dynamicTitles);
        viewPager.setAdapter(mAdapter);
        // The tab strip reads its tabs from the pager adapter when it is bound, so it is bound
        // again after the tab lists change.
        tabLayout.setViewPager(viewPager);
        tabLayout.setTextsize(16f);
        tabLayout.setTabPadding(12f);
    }

    private void registerSelectCityResultLauncher() {
        selectCityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled pick, or one that returns no Intent, leaves the label unchanged.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        Intent data = result.getData();
                        AddressListResult.RowsBean address = (AddressListResult.RowsBean) data.getSerializableExtra("address");
                        // The label is rewritten only when the returned area differs from the text
                        // it already shows; a result without an address extra is ignored.
                        if (address != null && !tvCity.getText().toString().equals(address.area)) {
                            tvCity.setText(address.area);
                        }
                    }
                });
    }

    private void registerScanResultLauncher() {
        scanResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Closes the permission description banner whatever the scan result, in case
                    // it is still showing when the scanner returns.
                    PermissionDescriptionDialog.dismissDialog();
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        Intent data = result.getData();
                        // The scanner returns its decoded text under the codedContent extra.
                        String codedContent = data.getStringExtra("codedContent");
                        handleScanResult(codedContent);
                    }
                });
    }

    private void setupClickListeners() {

        btnScan.setOnClickListener(view -> {
            //启动扫码  需要登录才可以扫
            handleScanClick();
        });

        btnSearch.setOnClickListener(view -> {
            // 跳转到搜索页面
            SearchForRecordsActivity.start(getActivity());
        });

        btnChoiceCity.setOnClickListener(view -> {
            // 跳转到城市选择页面
            handleCitySelection();
        });
    }

    private void initData() {
        // The countdown starts as soon as the view is built and reports every tick to
        // onCountdownUpdated; releaseResources stops it.
        countdownTimer = new CountdownTimer(this);
        countdownTimer.startCountDown();
        homePresenter = new HomePresenter(getActivity(), this);
        marketConditionPresenter = new MarketConditionPresenter(getActivity(), this);
        quotationListAdapter = new QuotationListAdapter(getActivity());
        // The quotation list is part of the inflated view, so it can only be set up after
        // onCreateView has assigned view.
        RecyclerView rvQuotation = view.findViewById(R.id.rv_quotation);
        rvQuotation.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvQuotation.setAdapter(quotationListAdapter);
        // The category tab request is sent once here; its answer rebuilds the tab pager in
        // onClassificationQuantity.
        homePresenter.getClassificationQuantity();
    }

    /**
     * Scanning passes three gates in turn: a logged-in user, the user confirming the explanation
     * dialog, and the camera and storage permissions being granted. Failing any gate simply stops
     * the flow. Only after all three does scanResultLauncher start the scanner.
     */
    private void handleScanClick() {
        if (!User.getInstance(getContext()).isLogin()) {
            showLoginTipDialog();
            return;
        }

        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.setConfirmText(getString(R.string.tv_qd));
        tipDialog.setCancleText(getString(R.string.tv_qx));
        tipDialog.show(getString(R.string.tv_xw),
                "\u6211\u4eec\u5c06\u83b7\u53d6\u60a8\u7684\u6444\u50cf\u5934\u3001\u76f8\u518c\u8bbf\u95ee\u6743\u9650\uff0c\u7528\u4e8e\u626b\u63cf\u4f7f\u7528\u3002\u62d2\u7edd\u6216\u8fd4\u56de\u4e0d\u5f71\u54cd\u5176\u4ed6\u529f\u80fd\u4f7f\u7528\u3002",
                new TipDialog.OnActionListener() {
            @Override
            public void onCancle() {
                tipDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                tipDialog.dismiss();
                // The description banner stays visible during the system permission prompt and is
                // dismissed in the permission callback.
                PermissionDescriptionDialog.showTopDialog(getContext(), describe);
                PermissionUtil.INSTANCE.requestPermission(
                        getActivity(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                        granted -> {
                            PermissionDescriptionDialog.dismissDialog();
                            if (granted) {
                                Intent intent = new Intent(getContext(), CaptureActivity.class);
                                // Scanner settings: beep and vibrate on a successful read, and
                                // scan inside a framed area instead of the full screen.
                                ZxingConfig config = new ZxingConfig();
                                config.setPlayBeep(true);
                                config.setShake(true);
                                config.setFullScreenScan(false);
                                intent.putExtra("zxingConfig", config);
                                scanResultLauncher.launch(intent);
                            }
                            // The callback is a Kotlin function type, so Java must return
                            // Unit.INSTANCE explicitly.
                            return Unit.INSTANCE;
                        }
                );
            }
        });
    }

    /**
     * Shared by the scan and city buttons when the user is not logged in; confirming opens
     * LoginActivity for a result with request code 11.
     */
    private void showLoginTipDialog() {
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.setConfirmText(getString(R.string.confirm));
        tipDialog.setCancleText(getString(R.string.tv_qx));
        tipDialog.show(getString(R.string.tv_ts), getString(R.string.tv_dlts), new TipDialog.OnActionListener() {
            @Override
            public void onCancle() {
                tipDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                LoginActivity.startForResult(getActivity(), 11);
                tipDialog.dismiss();
            }
        });
    }

    private void handleCitySelection() {
        if (!User.getInstance(getContext()).isLogin()) {
            showLoginTipDialog();
            return;
        }

        // Stops if the fragment has been detached since the click, because launching needs an
        // attached activity.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // Posting to the button defers the launch until the current click has finished being
        // handled.
        btnChoiceCity.post(() -> {
            Intent intent = new Intent(getActivity(), SelectaddActivity.class);
            selectCityResultLauncher.launch(intent);
        });
    }

    /**
     * Builds one tab per category the server returns. Tag IDs 1 to 5 get a localized title from
     * resources, and any other tag keeps the name sent by the server. The list is then sorted by
     * tag ID ascending, so tags arriving as 3, 1, 7 become tabs 1, 3, 7, with 7 using its server
     * name. A null result or null data leaves both lists empty and does not notify the adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClassificationQuantity(ClassificationQuantityResult classificationQuantityResult) {
        mFragments.clear();
        dynamicTitles.clear();
        if (classificationQuantityResult != null && classificationQuantityResult.getData() != null) {
            List<ClassificationQuantityResult.DataBean> data = classificationQuantityResult.getData();
            for (ClassificationQuantityResult.DataBean dataBean : data) {
                int tagId = dataBean.getTagId();
                switch (tagId) {
                    case 1:
                        dataBean.setName(getString(R.string.tv_qtlsh));
                        break;
                    case 2:
                        dataBean.setName(getString(R.string.tv_xp));
                        break;
                    case 3:
                        dataBean.setName(getString(R.string.tv_jkhc));
                        break;
                    case 4:
                        dataBean.setName(getString(R.string.tv_zyyx));
                        break;
                    case 5:
                        dataBean.setName(getString(R.string.tv_xjhm));
                        break;
                }
            }
            // Sorting happens after renaming and reorders the result's own list.
            Collections.sort(data, Comparator.comparingInt(ClassificationQuantityResult.DataBean::getTagId));
            for (ClassificationQuantityResult.DataBean dataBean : data) {
                int tagId = dataBean.getTagId();
                dynamicTitles.add(dataBean.getName());
                mFragments.add(HomeCommodityFragment.newInstance(tagId));
            }
            // setupAdapters assigns mAdapter before this request is sent, so this check is only a
            // guard. Binding the tab strip again makes it read the refreshed titles from the
            // adapter.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                tabLayout.setViewPager(viewPager);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up once the view exists, so onAdjustLayoutPadding has a target.
        titleView = view.findViewById(R.id.ly_title);
    }

    @Override
    public void onAdjustLayoutPadding(ImmersiveLayout layout) {
        if (titleView != null) {
            titleView.setPadding(0, layout.getPaddingTop(), 0, 0);
        }
    }

    @Override
    public void onBulletin(BulletinResult bulletinResult) {
        PageJudgmentUtil.setBulletin(getContext(), announcementTextView, bulletinResult);
    }

    @Override
    public void onOperationService(OperationServiceResult operationServiceResult) {
        PageJudgmentUtil.setContactPhone(getContext(), btnWeChatCustomerService, operationServiceResult);
    }

    @Override
    public void onBindCityFacilitator(BindCityFacilitatorResult bindCityFacilitatorResult) {
        // The server's message is shown as a tip and is the only feedback for the binding.
        showErrTip(bindCityFacilitatorResult.getMsg());
    }

    @Override
    public void hasData(boolean hasData) {
    }

    @Override
    public void onCaptchaData(XbannerResult xbannerResult) {
        PageJudgmentUtil.setXBannerTheme(getContext(), llyTopView, appBarLayout, homeXBanner, xbannerResult);
    }

    @Override
    public void onMagneticData(MagneticResult magneticResult) {
        PageJudgmentUtil.setMagneticData(getContext(), cardXBannerOne, cardXBannerTwo, cardXBannerThree, magneticResult);
    }

    @Override
    public void onBulletinDetails(BulletinResult bulletinResult) {
        PageJudgmentUtil.setBulletinDetails(getContext(), bulletinResult);
    }

    @Override
    public void onHomeCateGrid(HomeCateGridResult homeCateGridResult) {
        PageJudgmentUtil.setKingKongZone(getContext(), mCateGrid, homeCateGridResult, mCateAdapter);
    }

    /**
     * The activity dialog appears only when the list has at least one row; tapping a row opens
     * that entry in NoticeDetailsActivity.
     */
    @Override
    public void onActivityList(ActivityListResult activityListResult) {
        if (activityListResult != null && activityListResult.getRows() != null && !activityListResult.getRows().isEmpty()) {
            ActivtiyListDialog dialog = new ActivtiyListDialog(getContext());
            dialog.show(activityListResult.getRows(),(activityDTO) -> {
                NoticeDetailsActivity.Companion.start(getContext(), activityDTO);
            } );
        }
    }

    @Override
    public void onMarketingInformation(MarketingInformationResult marketingInformationResult) {
        PageJudgmentUtil.setMarketingInformation(getContext(), tvNotice, marketingInformationResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches banners, the service contact, the category grid, the card banners, bulletins,
        // marketing text and quotations every time the fragment resumes, so returning from another
        // screen shows current data.
        loadData();
    }

    private void loadData() {
        homePresenter.getCarousel();
        homePresenter.getOperationServiceData();
        homePresenter.getHomeCateGridData();
        homePresenter.getMagneticData();
        homePresenter.getBulletinData();
        homePresenter.getMarketingInformation();
        marketConditionPresenter.getMarketConditionData();
    }

    @Override
    public void onMarketCondition(MarketConditionResult result) {
        // Replaces the whole quotation list with the new data and redraws every row.
        quotationListAdapter.setData(result.getData());
        quotationListAdapter.notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCountdownUpdated(String currentSessionText, String description, String countdownMessage, String hours, String minutes, String seconds) {
        tvSession.setText(currentSessionText);
        tvCountdownMessage.setText(countdownMessage);
        tvVenueDescription.setText(R.string.tv_jyz);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * Shuts down the presenters, stops the countdown and the auto-play of all four banners, and
     * empties the tab fragment list.
     */
    private void releaseResources() {
        if (homePresenter != null) {
            homePresenter.onDestroy();
            marketConditionPresenter.onDestroy();
        }
        if (countdownTimer != null) {
            countdownTimer.stopCountDown();
        }
        mFragments.clear();
        stopAutoPlay(cardXBannerOne);
        stopAutoPlay(cardXBannerTwo);
        stopAutoPlay(cardXBannerThree);
        stopAutoPlay(homeXBanner);
    }

    /**
     * Banners stay null if the view was never created, so each one is checked before it is
     * stopped.
     */
    private void stopAutoPlay(XBanner xBanner) {
        if (xBanner != null) {
            xBanner.stopAutoPlay();
        }
    }
}
