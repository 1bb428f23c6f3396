/*
 * Shows the account page: a profile header, order and service shortcuts, and a customer-service
 * and hotline section. onCreateView inflates the layout, and initView binds the views, registers
 * this fragment as their click listener and creates the two presenters. onResume then refreshes
 * the profile and asks MinePresenter for operation-service and about-us data, which come back
 * through the MineView and RealNameDetailsView callbacks. Phone numbers from those callbacks are
 * kept in fields, so onPermissionGranted can reopen the dialog for the number last tapped. Most
 * shortcuts go through checkLoginAndExecute, and onDestroy releases both presenters.
 */
package com.zenrotor.user.mine;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.address.list.AddressListActivity;
import com.zenrotor.user.aftersales.list.AfterServiceActivity;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.collect.goods.ProductCollectionActivity;
import com.zenrotor.user.collect.shop.StoreCollectionActivity;
import com.zenrotor.user.complaint.ComplaintActivity;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.discountcoupons.list.DiscountCouponsListActivity;
import com.zenrotor.user.evaluate.EvaluateListActivity;
import com.zenrotor.user.flowerposter.FlowerposterActivity;
import com.zenrotor.user.help.details.HelpDetailsActivity;
import com.zenrotor.user.help.list.HelpCenterActivity;
import com.zenrotor.user.information.UserInformationActivity;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.offlineflowershop.OfflineFlowerShopActivity;
import com.zenrotor.user.order.list.MyOrderActivity;
import com.zenrotor.user.quickorder.shoppinglists.ShoppingListsActivity;
import com.zenrotor.user.real.add.AuthenticationActivity;
import com.zenrotor.user.real.details.RealNameDetailsPresenter;
import com.zenrotor.user.real.details.RealNameDetailsResult;
import com.zenrotor.user.real.details.RealNameDetailsView;
import com.zenrotor.user.real.process.RealNameStatusActivity;
import com.zenrotor.user.set.SetActivity;
import com.zenrotor.user.util.CircleImgCropTransform;
import com.zenrotor.user.util.PhoneUtil;
import com.zenrotor.user.util.imageviewer.ImageViewer;
import com.zenrotor.user.util.imageviewer.loader.GlideImageLoader;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.util.immersive.LayoutAdapter;
import com.zenrotor.user.view.CircleImageViewPus;
import com.zenrotor.user.wallet.details.MyWalletActivity;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements LayoutAdapter, MineView, RealNameDetailsView, View.OnClickListener {

    public static final int REQUEST_CODE_CALL_PHONE = 10000;
    /**
     * Title bar, looked up in onViewCreated. It stays null until then, and onAdjustLayoutPadding
     * checks for that.
     */
    private View titleView;
    private MinePresenter minePresenter;
    private RealNameDetailsPresenter realNameDetailsPresenter;
    private LinearLayout btnCallPhoneAfterSales;
    private LinearLayout btnCallPhoneNationalCustomerService;
    private CircleImageViewPus ivHead;
    private TextView tvName;
    private LinearLayout btnService;
    private LinearLayout btnAddress;
    private LinearLayout btnSet;
    private LinearLayout btnCollection;
    private LinearLayout btnMyInformation;
    private LinearLayout btnShowAllOrder;
    private LinearLayout btnObligation;
    private LinearLayout btnDelivered;
    private LinearLayout btnReceived;
    private LinearLayout btnEvaluation;
    private LinearLayout btnOfflineShop;
    private LinearLayout btnMyPromotion;
    private LinearLayout btnHelp;
    private LinearLayout btnAfterSale;
    private LinearLayout btnDiscountCoupons;
    private LinearLayout btnTradeRule;
    private LinearLayout btnMyLevel;
    private LinearLayout btnFrequentPurchaseList;
    private ImageView ivQrcode;
    private TextView tvCustomerName;
    private TextView tvCustomerPhone;
    private TextView tvAfterSalesSupervisionHotline;
    private TextView tvNationalCustomerServiceHotline;
    private CircleImageViewPus ivCustomer;
    private LinearLayout llCustomerPhone;
    private LinearLayout btnComplaint;
    private LinearLayout btnEvaluate;
    /**
     * Bundle key under which newInstance stores its argument.
     */
    private static final String ARG_PARAM4 = "param4";
    /**
     * Request code handed to LoginActivity.startForResult when the user confirms the login prompt.
     */
    private static final int LOGIN_REQUEST_CODE = 11;
    private TextView tvRealName;
    private LinearLayout btnRealName;
    private LinearLayout btnStoreCollection;
    private LinearLayout btnWallet;
    /**
     * Unmasked hotline numbers: phoneOne from the operation-service response, and phoneTwo and
     * phoneThree from the about-us response. All three stay empty strings until those responses
     * arrive.
     */
    private String phoneOne = "";
    private String phoneTwo = "";
    private String phoneThree = "";
    /**
     * Number the user last tapped to call. onPermissionGranted compares it against the three phone
     * fields to decide which dialog to reopen.
     */
    private String tappedPhone = "";

    /**
     * Creates the fragment and stores param4 in its arguments bundle under ARG_PARAM4.
     */
    public static MineFragment newInstance(String param4) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot set to false, because the fragment machinery
        // adds the returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds every view by id before wiring anything, since setClickListeners dereferences these
     * fields and would fail on any that are still unset. The presenters are created here as well,
     * so onResume and the click handlers depend on onCreateView having run first.
     */
    public void initView(View v) {
        btnCallPhoneAfterSales = (LinearLayout) v.findViewById(R.id.btn_call_phone_after_sales);
        btnCallPhoneNationalCustomerService = (LinearLayout) v.findViewById(R.id.btn_call_phone_national_customer_service);
        tvRealName = (TextView) v.findViewById(R.id.tv_real_name);
        ivHead = (CircleImageViewPus) v.findViewById(R.id.iv_head);
        tvName = (TextView) v.findViewById(R.id.tv_name);
        btnMyInformation = (LinearLayout) v.findViewById(R.id.btn_my_information);
        btnShowAllOrder = (LinearLayout) v.findViewById(R.id.btn_show_all_order);
        btnObligation = (LinearLayout) v.findViewById(R.id.btn_obligation);
        btnDelivered = (LinearLayout) v.findViewById(R.id.btn_delivered);
        btnReceived = (LinearLayout) v.findViewById(R.id.btn_received);
        btnEvaluation = (LinearLayout) v.findViewById(R.id.btn_evaluation);
        btnService = (LinearLayout) v.findViewById(R.id.btn_service);
        btnAddress = (LinearLayout) v.findViewById(R.id.btn_address);
        btnCollection = (LinearLayout) v.findViewById(R.id.btn_collection);
        btnRealName = (LinearLayout) v.findViewById(R.id.btn_real_name);
        btnWallet = (LinearLayout) v.findViewById(R.id.btn_wallet);
        btnOfflineShop = (LinearLayout) v.findViewById(R.id.btn_offline_shop);
        btnMyPromotion = (LinearLayout) v.findViewById(R.id.btn_my_promotion);
        btnMyLevel = (LinearLayout) v.findViewById(R.id.btn_my_level);
        btnHelp = (LinearLayout) v.findViewById(R.id.btn_help);
        btnTradeRule = (LinearLayout) v.findViewById(R.id.btn_trade_rule);
        btnAfterSale = (LinearLayout) v.findViewById(R.id.btn_after_sale);
        btnDiscountCoupons = (LinearLayout) v.findViewById(R.id.btn_discount_coupons);
        btnSet = (LinearLayout) v.findViewById(R.id.btn_set);
        tvCustomerName = (TextView) v.findViewById(R.id.tv_customer_name);
        tvCustomerPhone = (TextView) v.findViewById(R.id.tv_customer_phone);
        btnStoreCollection = (LinearLayout) v.findViewById(R.id.btn_store_collection);
        ivQrcode = (ImageView) v.findViewById(R.id.iv_qrcode);
        tvAfterSalesSupervisionHotline = (TextView) v.findViewById(R.id.tv_after_sales_supervision_hotline);
        tvNationalCustomerServiceHotline = (TextView) v.findViewById(R.id.tv_national_customer_service_hotline);
        ivCustomer = (CircleImageViewPus) v.findViewById(R.id.iv_customer);
        llCustomerPhone = (LinearLayout) v.findViewById(R.id.ll_customer_phone);
        btnComplaint = (LinearLayout) v.findViewById(R.id.btn_complaint);
        btnEvaluate = (LinearLayout) v.findViewById(R.id.btn_evaluate);
        btnFrequentPurchaseList = (LinearLayout) v.findViewById(R.id.btn_frequent_purchase_list);
        // Only these listeners are fixed at creation. The listeners for the call-phone rows, the
        // QR image and the customer-phone row are installed later, by the data callbacks.
        setClickListeners();
        minePresenter = new MinePresenter(getContext(), this);
        realNameDetailsPresenter = new RealNameDetailsPresenter(getContext(), this);
    }

    /**
     * Sends each listed button to onClick. btnRealName is registered here too, but onClick has no
     * branch for its id, so tapping it does nothing until onRealNameDetails replaces the listener.
     */
    private void setClickListeners() {
        btnDiscountCoupons.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnTradeRule.setOnClickListener(this);
        btnAfterSale.setOnClickListener(this);
        btnMyLevel.setOnClickListener(this);
        btnMyPromotion.setOnClickListener(this);
        btnOfflineShop.setOnClickListener(this);
        btnRealName.setOnClickListener(this);
        btnWallet.setOnClickListener(this);
        btnCollection.setOnClickListener(this);
        btnAddress.setOnClickListener(this);
        btnSet.setOnClickListener(this);
        btnService.setOnClickListener(this);
        btnObligation.setOnClickListener(this);
        btnReceived.setOnClickListener(this);
        btnEvaluation.setOnClickListener(this);
        btnDelivered.setOnClickListener(this);
        btnMyInformation.setOnClickListener(this);
        btnShowAllOrder.setOnClickListener(this);
        btnStoreCollection.setOnClickListener(this);
        btnFrequentPurchaseList.setOnClickListener(this);
        btnComplaint.setOnClickListener(this);
        btnEvaluate.setOnClickListener(this);
    }

    /**
     * Runs on every resume, so a login or profile change made on another screen shows on return.
     * The two hotline requests run whether or not anyone is logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        minePresenter.getOperationServiceData();
        minePresenter.getSettingAboutUsData();
    }

    /**
     * When logged in, it first shows the cached nickname and avatar, then requests fresh profile
     * and real-name data, which overwrite them through the callbacks. When logged out, it hides
     * the avatar, puts the login/register prompt in the name slot and resets the real-name label
     * to its default text. Only the logged-out branch touches tvRealName.
     */
    private void refreshUserInfo() {
        if (User.getInstance(getContext()).isLogin()) {
            ivHead.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(User.getInstance(getContext()).getNickname());
            loadAvatar(User.getInstance(getActivity()).getAvator());
            minePresenter.getMineDetails();
            realNameDetailsPresenter.getRealNameDetails();
        } else {
            ivHead.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            tvRealName.setText(getString(R.string.tv_smrz));
            tvName.setText(getString(R.string.login_register));
        }
    }

    /**
     * Both branches share the placeholder, the error image, original-size decoding and full disk
     * caching. Only the URL branch additionally applies a CircleCrop bitmap transform.
     */
    private void loadAvatar(String mAvatarUrl) {
        RequestOptions options = new RequestOptions()
                .transform(new CircleImgCropTransform())
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // TextUtils.isEmpty treats null as empty, so a missing avatar URL also falls back to the
        // bundled default image.
        if (TextUtils.isEmpty(mAvatarUrl)) {
            Glide.with(getActivity())
                    .load(R.mipmap.toux)
                    .apply(options)
                    .into(ivHead);
        } else {
            Glide.with(getActivity())
                    .load(mAvatarUrl)
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHead);
        }
    }

    /**
     * Writes mineResult.data through User before reading the avatar back from User, so loadAvatar
     * sees whatever that save stored. Both mineResult and its data must be non-null, because they
     * are dereferenced without checks.
     */
    @Override
    public void onMineResult(MineResult mineResult) {
        User.getInstance(getActivity()).saveUserInfo(mineResult.data);
        tvName.setText(mineResult.data.nickname);
        loadAvatar(User.getInstance(getActivity()).getAvator());
    }

    /**
     * A null or non-200 response returns at once, leaving the customer section as it was,
     * including any listeners set by an earlier response.
     */
    @Override
    public void onOperationService(OperationServiceResult operationService) {
        if (operationService == null || operationService.code != 200) {
            return;
        }
        setTextViewText(tvCustomerName, getString(R.string.tv_kfdh));
        String phone = operationService.data.phone;
        // Masks characters 4 to 7 of numbers at least 8 characters long. For example, 12345678901
        // becomes 1234 + **** + 901, giving 1234****901, and exactly 8 characters leave an empty
        // tail. Shorter numbers are shown as they are, and null is shown as empty through
        // setTextViewText.
        if (phone != null && phone.length() >= 8) {
            String firstPart = phone.substring(0, 4);
            String secondPart = phone.substring(8);
            String censoredPart = "****";
            phone = firstPart + censoredPart + secondPart;
            setTextViewText(tvCustomerPhone, phone);
        } else {
            // 处理电话号码格式不正确的情况
            setTextViewText(tvCustomerPhone, phone);
        }
        // The customer avatar is circle-cropped. The group QR image below gets 8-pixel rounded
        // corners with the same placeholder, error and caching options.
        Glide.with(getActivity())
                .load(operationService.data.avatar)
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivCustomer);
        String qrcode = operationService.data.wechatGroup;
        Glide.with(getActivity())
                .load(qrcode)
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                .into(ivQrcode);
        // The listener is replaced on every response and captures that response's qrcode. An empty
        // URL shows a tip instead of opening the viewer, which starts at index 0 in portrait with
        // ivQrcode passed as the source view.
        ivQrcode.setOnClickListener(v -> {
            if (TextUtils.isEmpty(qrcode)) {
                showErrTip(getString(R.string.no_qrcode));
                return;
            }
            ImageViewer.load(qrcode)
                    .selection(0)
                    .indicator(true)
                    .imageLoader(new GlideImageLoader())
                    .theme(R.style.ImageViewerTheme)
                    .orientation(Configuration.ORIENTATION_PORTRAIT)
                    .start(getActivity(), ivQrcode);
        });
        // Keeps the unmasked number, so dialling and onPermissionGranted use the full number
        // rather than the masked text on screen.
        phoneOne = operationService.data.phone;
        // Records the tapped number before showing the dialog, so onPermissionGranted can reopen
        // the dialog for the same number.
        llCustomerPhone.setOnClickListener(v -> {
            tappedPhone = phoneOne;
            PhoneUtil.showcontactDialogs((Activity) getContext(), phoneOne);
        });
    }

    @Override
    public void onSettingAboutUs(SettingAboutUsResult settingAboutUs) {
        // A null response blanks both hotline labels and returns. phoneTwo, phoneThree and the
        // existing call listeners keep their previous values.
        if (settingAboutUs == null) {
            setTextViewText(tvAfterSalesSupervisionHotline, "");
            setTextViewText(tvNationalCustomerServiceHotline, "");
            return;
        }
        phoneTwo = settingAboutUs.data.aftersalePhone;
        phoneThree = settingAboutUs.data.servicePhone;
        // Each label is a prefix string plus the number. With Java string concatenation, a null
        // number appears as the text null after the prefix.
        setTextViewText(tvAfterSalesSupervisionHotline, getString(R.string.tv_shjddh) + phoneTwo);
        setTextViewText(tvNationalCustomerServiceHotline, getString(R.string.tv_qgkfdh) + phoneThree);
        // These lambdas read from settingAboutUs rather than from the fields, so each listener
        // dials the numbers of the response that installed it.
        btnCallPhoneAfterSales.setOnClickListener(v -> {
            tappedPhone = settingAboutUs.data.aftersalePhone;
            PhoneUtil.showcontactDialogs((Activity) getContext(), settingAboutUs.data.aftersalePhone);
        });

        btnCallPhoneNationalCustomerService.setOnClickListener(v -> {
            tappedPhone = settingAboutUs.data.servicePhone;
            PhoneUtil.showcontactDialogs((Activity) getContext(), settingAboutUs.data.servicePhone);
        });
    }

    /**
     * Maps null or empty text to an empty string before setting it on the view.
     */
    private void setTextViewText(TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * Runs the action only for a logged-in user. Otherwise it shows the login prompt and drops the
     * action, so the user has to tap again after logging in.
     */
    private void checkLoginAndExecute(Runnable action) {
        if (!User.getInstance(getActivity()).isLogin()) {
            showLoginTipDialog();
        } else {
            action.run();
        }
    }

    private void showLoginTipDialog() {
        TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.setConfirmText(getString(R.string.tv_qd));
        tipDialog.setCancleText(getString(R.string.tv_qx));
        // Shows a titled prompt with confirm and cancel buttons. Cancel only closes the dialog.
        tipDialog.show(getString(R.string.tv_ts), getString(R.string.tv_dlts), new TipDialog.OnActionListener() {
            @Override
            public void onCancle() {
                tipDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // instanceof is false when getActivity() returns null, so a detached fragment
                // skips starting the login screen but still dismisses the dialog.
                if (getActivity() instanceof Activity) {
                    LoginActivity.startForResult(getActivity(), LOGIN_REQUEST_CODE);
                }
                tipDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The order shortcuts pass 0 to 4 to MyOrderActivity in button
        // order: all orders, obligation, delivered, received, evaluation. Each HelpDetailsActivity
        // branch passes a title string and a fixed long value. Settings is the only branch here
        // that opens without a login check.
        int id = v.getId();
        if (id == R.id.btn_my_information) {
            checkLoginAndExecute(() -> UserInformationActivity.Companion.start(getActivity()));
        } else if (id == R.id.btn_show_all_order) {
            checkLoginAndExecute(() -> MyOrderActivity.start(getActivity(), 0));
        } else if (id == R.id.btn_obligation) {
            checkLoginAndExecute(() -> MyOrderActivity.start(getActivity(), 1));
        } else if (id == R.id.btn_delivered) {
            checkLoginAndExecute(() -> MyOrderActivity.start(getActivity(), 2));
        } else if (id == R.id.btn_received) {
            checkLoginAndExecute(() -> MyOrderActivity.start(getActivity(), 3));
        } else if (id == R.id.btn_evaluation) {
            checkLoginAndExecute(() -> MyOrderActivity.start(getActivity(), 4));
        } else if (id == R.id.btn_service) {
            checkLoginAndExecute(() -> AfterServiceActivity.start(getContext(), 0));
        } else if (id == R.id.btn_address) {
            checkLoginAndExecute(() -> AddressListActivity.start(getActivity()));
        } else if (id == R.id.btn_collection) {
            checkLoginAndExecute(() -> ProductCollectionActivity.start(getActivity()));
        } else if (id == R.id.btn_wallet) {
            // The wallet screen receives its title as a string resource resolved here.
            checkLoginAndExecute(() -> MyWalletActivity.start(getActivity(), getString(R.string.tv_wdqb)));
        } else if (id == R.id.btn_offline_shop) {
            checkLoginAndExecute(() -> OfflineFlowerShopActivity.start(getActivity()));
        } else if (id == R.id.btn_my_promotion) {
            checkLoginAndExecute(() -> FlowerposterActivity.start(getActivity()));
        } else if (id == R.id.btn_my_level) {
            checkLoginAndExecute(() -> HelpDetailsActivity.start(getActivity(), getString(R.string.tv_djbz), 132L));
        } else if (id == R.id.btn_help) {
            checkLoginAndExecute(() -> HelpCenterActivity.Companion.start(getActivity()));
        } else if (id == R.id.btn_trade_rule) {
            checkLoginAndExecute(() -> HelpDetailsActivity.start(getActivity(), getString(R.string.tv_jygz), 133L));
        } else if (id == R.id.btn_after_sale) {
            checkLoginAndExecute(() -> HelpDetailsActivity.start(getActivity(), getString(R.string.tv_shzc), 126L));
        } else if (id == R.id.btn_discount_coupons) {
            checkLoginAndExecute(() -> DiscountCouponsListActivity.start(getActivity(), 0));
        } else if (id == R.id.btn_frequent_purchase_list) {
            checkLoginAndExecute(() -> ShoppingListsActivity.start(getActivity()));
        } else if (id == R.id.btn_set) {
            SetActivity.start(getActivity());
        } else if (id == R.id.btn_store_collection) {
            checkLoginAndExecute(() -> StoreCollectionActivity.start(getActivity()));
        } else if (id == R.id.btn_evaluate) {
            checkLoginAndExecute(() -> EvaluateListActivity.start(getActivity()));
        } else if (id == R.id.btn_complaint) {
            checkLoginAndExecute(() -> ComplaintActivity.start(getActivity()));
        }
    }

    /**
     * titleView is looked up here, after onCreateView has returned the inflated view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.ly_title);
    }

    /**
     * Copies the immersive layout's top padding onto the title bar and sets the other three sides
     * to 0. Until onViewCreated has run, the call does nothing.
     */
    @Override
    public void onAdjustLayoutPadding(ImmersiveLayout layout) {
        if (titleView != null) {
            titleView.setPadding(0, layout.getPaddingTop(), 0, 0);
        }
    }

    /**
     * Reopens the contact dialog for tappedPhone. It checks phoneOne, then phoneTwo, then
     * phoneThree, so when two fields hold the same number, the first match wins. Nothing happens
     * when none matches, or when the activity is null or finishing.
     */
    public void onPermissionGranted() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!TextUtils.isEmpty(phoneOne) && phoneOne.equals(tappedPhone)) {
                PhoneUtil.showcontactDialogs(getActivity(), phoneOne);
            } else if (!TextUtils.isEmpty(phoneTwo) && phoneTwo.equals(tappedPhone)) {
                PhoneUtil.showcontactDialogs(getActivity(), phoneTwo);
            } else if (!TextUtils.isEmpty(phoneThree) && phoneThree.equals(tappedPhone)) {
                PhoneUtil.showcontactDialogs(getActivity(), phoneThree);
            }
        }
    }

    /**
     * total is read once when the result arrives and captured by the listener: above 0 opens the
     * status screen, and 0 or below opens the authentication screen. realNameDetailsResult must be
     * non-null.
     */
    @Override
    public void onRealNameDetails(RealNameDetailsResult realNameDetailsResult) {
        int total = realNameDetailsResult.getTotal();
        btnRealName.setOnClickListener(v -> {
            if (total > 0) {
                RealNameStatusActivity.start(getActivity());
            } else {
                AuthenticationActivity.start(getActivity());
            }
        });
    }

    /**
     * The presenters are created only in initView, so both are null-checked in case the view was
     * never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (minePresenter != null)
            minePresenter.onDestroy();
        if (realNameDetailsPresenter != null) {
            realNameDetailsPresenter.onDestroy();
        }
    }
}
