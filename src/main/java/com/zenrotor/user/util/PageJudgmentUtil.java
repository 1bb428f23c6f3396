/*
 * Routes link strings from the home screen to activities and fills the home screen's widgets from
 * server results. onHomeCateGrid is the single router: the three disk carousels, the main banner
 * and other callers hand it a target URL, and it opens a landing page, MainActivity or a "/pages/"
 * class found by reflection. setXBannerTheme keeps the header background in step with the banner
 * page and with the app bar's collapse state, sharing the chosen theme URL between two listeners.
 * Every image callback checks isContextValid before using Glide or touching views.
 */
package com.zenrotor.user.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.bulletin.details.AnnouncementDetailsActivity;
import com.zenrotor.user.bulletin.list.BulletinHomeActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.config.entity.BannerInfo;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.config.hander.HeaderUtil;
import com.zenrotor.user.home.BulletinResult;
import com.zenrotor.user.home.HomeCateGridAdapter;
import com.zenrotor.user.home.HomeCateGridResult;
import com.zenrotor.user.home.KingKongZoneResult;
import com.zenrotor.user.home.MagneticResult;
import com.zenrotor.user.home.XbannerResult;
import com.zenrotor.user.landingpage.LandingPageActivity;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.util.xbanner.XBanner;
import com.zenrotor.user.util.xbanner.entity.BaseBannerInfo;
import com.zenrotor.user.view.AllShowGridView;
import com.zenrotor.user.view.MarqV2ueeTextView;
import com.quarinia.dm.networklib.NetworkEngine;

import java.util.ArrayList;
import java.util.List;

public class PageJudgmentUtil {
    /**
     * True only for a non-null path with the literal "/pages/" prefix; a relative "pages/x" or a
     * null path gives false.
     */
    public static boolean startsContainWithPages(String path) {
        return path != null && path.startsWith("/pages/");
    }

    /**
     * String.replace removes every occurrence of "/pages/", not only the leading one, so
     * "/pages/Foo" becomes "Foo". A null argument throws, so callers check with
     * startsContainWithPages first.
     */
    public static String removePagesPrefix(String originalPath) {
        return originalPath.replace("/pages/", "");
    }


    /**
     * Dispatch order matters: a landing-page link is tested first, then any URL containing
     * "MainActivity", and only then the "/pages/" reflection route. A URL matching none of them,
     * or an empty one, does nothing. Parse or start failures are swallowed in each branch, so a
     * bad link simply opens nothing.
     */
    public static void onHomeCateGrid(Context context, String pageurl) {
        if (TextUtils.isEmpty(pageurl)) return;
        if (pageurl.contains("LandingPageActivity?id=")) {
            try {
                // Takes the text after the first "id=". For "LandingPageActivity?id=12&from=home"
                // this gives "12&from=home", and the cut at "&" leaves "12", which is started as
                // 12L. A non-numeric id throws inside the try and nothing opens.
                int index = pageurl.indexOf("id=");
                String result = pageurl.substring(index + 3);
                if (result.contains("&")) {
                    int idx = result.indexOf("&");
                    result = result.substring(0, idx);
                }
                Log.i("页面需要的id:", result);
                LandingPageActivity.Companion.start(context, Long.valueOf(result));
            } catch (Exception e) {
            }
            // Returning here keeps a landing-page URL from also being tested against the
            // MainActivity branch.
            return;
        }
        if (pageurl.contains("MainActivity")) {
            // type and classificationId stay 0 when their keys are absent. For
            // "MainActivity?type=2&classification_id=7" the value after "type=" is
            // "2&classification_id=7", which is cut at "&" to give 2. The value after
            // "classification_id=" is "7", giving 7, so MainActivity.start gets (2, 7).
            int type = 0;
            try {
                if (pageurl.contains("type=")) {
                    // The offset 5 is the length of "type=". The value ends at the first "&" or,
                    // when there is none, at the first "#".
                    String result = pageurl.substring(pageurl.indexOf("type=") + 5);
                    if (result.contains("&")) {
                        int index = result.indexOf("&");
                        result = result.substring(0, index);
                    } else if (result.contains("#")) {
                        int index = result.indexOf("#");
                        result = result.substring(0, index);
                    }
                    type = Integer.parseInt(result);
                }
                long classificationId = 0;
                if (pageurl.contains("classification_id=")) {
                    // The offset 18 is the length of "classification_id=". The same "&" then "#"
                    // truncation applies as for type.
                    String result = pageurl.substring(pageurl.indexOf("classification_id=") + 18);
                    if (result.contains("&")) {
                        int index = result.indexOf("&");
                        result = result.substring(0, index);
                    } else if (result.contains("#")) {
                        int index = result.indexOf("#");
                        result = result.substring(0, index);
                    }
                    classificationId = Long.parseLong(result);
                }
                MainActivity.start(context, type, classificationId);
            } catch (Exception e) {
            }
        } else {
            if (startsContainWithPages(pageurl)) {
                String targetClass = removePagesPrefix(pageurl);
                try {
                    // The prefix-free path is mapped to a fully qualified class name by
                    // Constants.getClassName and loaded by reflection. An unknown name or a class
                    // that cannot be started is dropped silently by the catch.
                    String className = Constants.getClassName(targetClass);
                    Class<?> clazz = Class.forName(className);
                    Intent intent = new Intent(context, clazz);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    }


    //设置底部3个轮盘数据
    public static void setMagneticData(Context context, XBanner card_xbanner_one, XBanner card_xbanner_two, XBanner card_xbanner_three, MagneticResult magnetResult) {
        // All three disks are skipped unless the result, its rows and a code of 200 are all
        // present. Each disk then reads its own row by index.
        if (magnetResult == null) return;
        List<MagneticResult.RowsBean> rowsBeans = magnetResult.getRows();
        if (rowsBeans == null) return;
        if (magnetResult.getCode() != 200) return;
        setDiskOne(context, card_xbanner_one, magnetResult);
        setDiskTwo(context, card_xbanner_two, magnetResult);
        setDiskThree(context, card_xbanner_three, magnetResult);
    }

    /**
     * 设置底部轮盘数据1
     */
    public static void setDiskOne(Context context, XBanner card_xbanner_one, MagneticResult magnetResult) {
        //设置圆角
        card_xbanner_one.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int round = 8;
                round = UnitUtils.dp2px(context, round);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), round);
            }
        });
        card_xbanner_one.setClipToOutline(true);
        //设置轮播图滑动速度
        card_xbanner_one.setPageChangeDuration(9000);
        List<MagneticResult.RowsBean> itemListBeanList = magnetResult.getRows();
        // Disk one uses row 0 and returns on an empty row list. setDiskTwo and setDiskThree need
        // at least 2 and 3 rows for rows 1 and 2.
        if (itemListBeanList.isEmpty()) return;
        MagneticResult.RowsBean rowsBean = itemListBeanList.get(0);
        if (rowsBean == null) return;
        List<BannerInfo> infoList = new ArrayList<>();
        List<MagneticResult.RowsBean.ItemListBean> itemListBeans = rowsBean.getItemList();
        if (itemListBeans != null && !itemListBeans.isEmpty()) {
            for (MagneticResult.RowsBean.ItemListBean bannerList : itemListBeans) {
                String url = bannerList.getImage();
                // Only items with a non-empty image URL become banner pages.
                if (!TextUtils.isEmpty(url)) {
                    infoList.add(new BannerInfo(url));
                }
            }
        }
        card_xbanner_one.setBannerData(infoList);
        card_xbanner_one.loadImage((banner, model, view, position) -> {
            // Image loading may run after the screen is gone. Skipping a destroyed or finishing
            // activity avoids starting a Glide load for it.
            if (!isContextValid(context)) return;
            BaseBannerInfo bannerInfo = (BaseBannerInfo) model;
            RequestOptions mOptions = new RequestOptions();
            RequestOptions requestOptions = mOptions
                    .placeholder(R.mipmap.tujzz)
                    .error(R.mipmap.tp_sbzwt)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(bannerInfo.getXBannerUrl())
                    .apply(requestOptions)
                    .into((ImageView) view);
        });
        card_xbanner_one.setOnItemClickListener((banner1, model1, view1, position) -> {
            // The click position indexes the row's full item list, and its target URL is sent
            // through onHomeCateGrid.
            MagneticResult.RowsBean.ItemListBean itemListBean = rowsBean.getItemList().get(position);
            String targetUrl = itemListBean.getTargetUrl();
            if (TextUtils.isEmpty(targetUrl)) return;
            onHomeCateGrid(context, targetUrl);
        });
    }

    /**
     * 设置底部轮盘数据2
     */
    public static void setDiskTwo(Context context, XBanner card_xbanner_two, MagneticResult magnetResult) {
        //设置圆角
        card_xbanner_two.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int round = 8;
                round = UnitUtils.dp2px(context, round);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), round);
            }
        });
        card_xbanner_two.setClipToOutline(true);
        //设置轮播图滑动速度
        card_xbanner_two.setPageChangeDuration(7000);
        List<MagneticResult.RowsBean> itemListBeanList = magnetResult.getRows();
        // Row index 1 feeds this disk, so fewer than two rows leaves it configured but without
        // data.
        if (itemListBeanList.size() < 2) return;
        MagneticResult.RowsBean rowsBean = itemListBeanList.get(1);
        if (rowsBean == null) return;
        List<BannerInfo> infoList = new ArrayList<>();
        List<MagneticResult.RowsBean.ItemListBean> itemListBeans = rowsBean.getItemList();
        if (itemListBeans != null && !itemListBeans.isEmpty()) {
            for (MagneticResult.RowsBean.ItemListBean bannerList : itemListBeans) {
                String url = bannerList.getImage();
                if (!TextUtils.isEmpty(url)) {
                    infoList.add(new BannerInfo(url));
                }
            }
        }
        card_xbanner_two.setBannerData(infoList);
        card_xbanner_two.loadImage((banner, model, view, position) -> {
            if (!isContextValid(context)) return;
            BaseBannerInfo bannerInfo = (BaseBannerInfo) model;
            RequestOptions mOptions = new RequestOptions();
            RequestOptions requestOptions = mOptions
                    .placeholder(R.mipmap.tujzz)
                    .error(R.mipmap.tp_sbzwt)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(bannerInfo.getXBannerUrl())
                    .apply(requestOptions)
                    .into((ImageView) view);
        });
        card_xbanner_two.setOnItemClickListener((banner1, model1, view1, position) -> {
            MagneticResult.RowsBean.ItemListBean itemListBean = rowsBean.getItemList().get(position);
            String targetUrl = itemListBean.getTargetUrl();
            if (TextUtils.isEmpty(targetUrl)) return;
            onHomeCateGrid(context, targetUrl);
        });
    }


    /**
     * 设置底部轮盘数据3
     */
    public static void setDiskThree(Context context, XBanner card_xbanner_three, MagneticResult magnetResult) {
        //设置圆角
        card_xbanner_three.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int round = 8;
                round = UnitUtils.dp2px(context, round);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), round);
            }
        });
        card_xbanner_three.setClipToOutline(true);
        //设置轮播图滑动速度
        card_xbanner_three.setPageChangeDuration(8000);
        List<MagneticResult.RowsBean> itemListBeanList = magnetResult.getRows();
        // Row index 2 feeds this disk, so fewer than three rows leaves it empty.
        if (itemListBeanList.size() < 3) return;
        MagneticResult.RowsBean rowsBean = itemListBeanList.get(2);
        if (rowsBean == null) return;
        List<BannerInfo> infoList = new ArrayList<>();
        List<MagneticResult.RowsBean.ItemListBean> itemListBeans = rowsBean.getItemList();
        if (itemListBeans != null && !itemListBeans.isEmpty()) {
            for (MagneticResult.RowsBean.ItemListBean bannerList : itemListBeans) {
                String url = bannerList.getImage();
                if (!TextUtils.isEmpty(url)) {
                    infoList.add(new BannerInfo(url));
                }
            }
        }
        card_xbanner_three.setBannerData(infoList);
        card_xbanner_three.loadImage((banner, model, view, position) -> {
            if (!isContextValid(context)) return;
            BaseBannerInfo bannerInfo = (BaseBannerInfo) model;
            RequestOptions mOptions = new RequestOptions();
            RequestOptions requestOptions = mOptions
                    .placeholder(R.mipmap.tujzz)
                    .error(R.mipmap.tp_sbzwt)
                    .override(Target.SIZE_ORIGINAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//磁盘缓存策略
            Glide.with(context)
                    .load(bannerInfo.getXBannerUrl())
                    .apply(requestOptions)
                    .into((ImageView) view);
        });
        card_xbanner_three.setOnItemClickListener((banner1, model1, view1, position) -> {
            MagneticResult.RowsBean.ItemListBean itemListBean = rowsBean.getItemList().get(position);
            String targetUrl = itemListBean.getTargetUrl();
            if (TextUtils.isEmpty(targetUrl)) return;
            onHomeCateGrid(context, targetUrl);
        });
    }

    /**
     * 设置轮播图数据和主题图
     */
    public static void setXBannerTheme(Context context, RelativeLayout lly_top_view, AppBarLayout appBarLayout, XBanner home_xbanner, XbannerResult xbannerResult) {
        // xbannerResult and its rows must be non-null; here every row becomes a page, even one
        // with an empty picture URL.
        List<BannerInfo> list = new ArrayList<>();
        List<XbannerResult.RowsBean> rowsList = xbannerResult.getRows();
        for (XbannerResult.RowsBean strings : rowsList) {
            list.add(new BannerInfo(strings.getPicUrl()));
        }
        home_xbanner.setBannerData(list);
        home_xbanner.setPageChangeDuration(5000);
        //用ImageView设置xbanner
        home_xbanner.loadImage((banner, model, view, position) -> {
            if (!isContextValid(context)) return;
            BaseBannerInfo bannerInfo = (BaseBannerInfo) model;
            Glide.with(context).
                    load(bannerInfo.getXBannerUrl())
                    .into((ImageView) view);
        });
        // 存储当前背景URL，供顶部栏展开时恢复背景
        String[] currentBgUrl = new String[1];
        home_xbanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!isContextValid(context)) return;
                // The theme image follows the scroll. With 3 rows, at position 2 and offset 0.6,
                // nextPos is (2+1)%3 = 0, so row 0's theme URL is chosen. At offset 0.4 it stays
                // with row 2.
                String currentUrl = xbannerResult.getRows().get(position).getThemePicUrl();
                int nextPos = (position + 1) % xbannerResult.getRows().size();
                String nextUrl = nextPos < xbannerResult.getRows().size() ? xbannerResult.getRows().get(nextPos).getThemePicUrl() : currentUrl;
                // 偏移过半时使用下一张的主题图
                if (positionOffset >= 0.5f) {
                    currentBgUrl[0] = nextUrl;
                } else {
                    currentBgUrl[0] = currentUrl;
                }
                // currentBgUrl is already updated when this returns, so a collapsed or
                // unscrollable app bar still records the latest theme for the expand path below.
                // Only the image load is skipped.
                if (lly_top_view == null || currentBgUrl[0] == null || currentBgUrl[0].isEmpty() || (appBarLayout == null || appBarLayout.getTotalScrollRange() == 0 || Math.abs(appBarLayout.getY()) >= appBarLayout.getTotalScrollRange())) {
                    return;
                }
                Glide.with(context).load(currentBgUrl[0]).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The drawable arrives asynchronously, so the context is checked again
                        // before setting the background.
                        if (!isContextValid(context)) return;
                        if (lly_top_view != null) {
                            lly_top_view.setBackground(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isCollapsed belongs to this listener instance and starts false, so the first full
            // collapse applies the fixed background once. Each later change of state does its work
            // only once per transition.
            private final int FIXED_BG_RESOURCE = R.drawable.new_bg_home;
            private boolean isCollapsed = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (!isContextValid(context)) return;
                // Collapsed means the offset's absolute value equals the total scroll range
                // exactly. Any partial offset counts as expanded.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    if (!isCollapsed) {
                        isCollapsed = true;
                        if (lly_top_view != null) {
                            lly_top_view.setBackgroundResource(FIXED_BG_RESOURCE); // 代码执行一次，由标志控制
                        }
                    }
                } else {
                    if (isCollapsed) {
                        isCollapsed = false;
                        // On leaving the collapsed state, the last theme URL chosen by the page
                        // listener is reloaded. If none has been recorded yet, the fixed
                        // background stays.
                        if (lly_top_view != null && currentBgUrl[0] != null && !currentBgUrl[0].isEmpty()) {
                            Glide.with(context).load(currentBgUrl[0]).into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    if (!isContextValid(context)) return;
                                    if (lly_top_view != null) {
                                        lly_top_view.setBackground(resource);
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                        }
                    }

                }
            }
        });
        home_xbanner.setOnItemClickListener((banner, model, view, position) -> {
            // Rows are read again at click time, and a row with an empty target URL ignores the
            // click.
            if (TextUtils.isEmpty(xbannerResult.getRows().get(position).getTargetUrl()))
                return;
            String targetUrl = xbannerResult.getRows().get(position).getTargetUrl();
            Log.e("targetUrl", targetUrl);
            onHomeCateGrid(context, targetUrl);
        });
    }

    //金刚区配置
    public static void setKingKongZone(Context context, AllShowGridView mCateGrid, HomeCateGridResult homeCateGridResult, HomeCateGridAdapter mCateAdapter) {
        // The grid is made visible even when the result or its rows are null. In that case the
        // adapter receives an empty list.
        mCateGrid.setVisibility(View.VISIBLE);
        List<KingKongZoneResult> newlyKingKongDistrict = new ArrayList<>();
        // 校验数据是否为空
        if (homeCateGridResult != null && homeCateGridResult.getRows() != null) {
            // Each server row is copied field by field into a new zone entry marked as not using a
            // local icon. Entries keep the order of the rows.
            for (HomeCateGridResult.RowsBean bean : homeCateGridResult.getRows()) {
                KingKongZoneResult zone = new KingKongZoneResult();
                zone.setColor(bean.getColor());
                zone.setCreateTime(bean.getCreateTime());
                zone.setCreator(bean.getCreator());
                zone.setDeleteTime(bean.getDeleteTime());
                zone.setDeleted(bean.getDeleted());
                zone.setDeleter(bean.getDeleter());
                zone.setHotTag(bean.getHotTag());
                zone.setId(bean.getId());
                zone.setLink(bean.getLink());
                zone.setRemark(bean.getRemark());
                zone.setSort(bean.getSort());
                zone.setStatus(bean.getStatus());
                zone.setType(bean.getType());
                zone.setUpdateTime(bean.getUpdateTime());
                zone.setUpdater(bean.getUpdater());
                zone.setTitle(bean.getTitle());
                zone.setIcon(bean.getIcon());
                zone.setLocalIcon(false);
                newlyKingKongDistrict.add(zone);
            }
        }
        // The adapter's list is replaced and then redrawn; notifyDataSetChanged is what makes the
        // grid show the new list.
        mCateAdapter.setData(newlyKingKongDistrict);
        mCateAdapter.notifyDataSetChanged();
    }

    // 滚动公告
    public static void setBulletin(Context context, MarqV2ueeTextView announcementTextView, BulletinResult bulletinResult) {
        if (bulletinResult == null) return;

        // With no rows the text view is left untouched, keeping whatever it showed before.
        if (bulletinResult.getRows() != null && bulletinResult.getRows().size() != 0) {
            announcementTextView.setTextArraysAndClickListener(bulletinResult.getRows(), new MarqV2ueeTextView.MarqueeTextViewClickListener() {
                @Override
                public void onTitleClick(BulletinResult.RowsBean rowsBean) {
                    // A title of type 41 opens the bulletin list with 0 as its second argument;
                    // every other type passes 1.
                    if (rowsBean.getType() == 41) {
                        BulletinHomeActivity.start(context, 0, rowsBean);
                    } else {
                        BulletinHomeActivity.start(context, 1, rowsBean);
                    }
                }

                @Override
                public void onContentClick(BulletinResult.RowsBean rowsBean) {
                    AnnouncementDetailsActivity.start(context, rowsBean.getTitle(), rowsBean);
                }
            });
        }
    }


    public static void setMarketingInformation(Context context, TextView tv_notice, MarketingInformationResult marketingInformationResult) {
        // The notice is shown only for code 200 with non-empty home text. The text is passed
        // through TextTool.deleteHtml before display. Any other case hides the view entirely with
        // GONE.
        if (marketingInformationResult != null && marketingInformationResult.getData() != null && marketingInformationResult.getCode() == 200 && !TextUtils.isEmpty(marketingInformationResult.getData().getHome())) {
            //营销信息
            tv_notice.setVisibility(View.VISIBLE);
            tv_notice.setText(TextTool.deleteHtml(marketingInformationResult.getData().getHome()));
        } else {
            //营销信息
            tv_notice.setVisibility(View.GONE);
        }
    }

    public static void setUpdateRegionAndCity(Context context, int id, Long regionId, String city) {
        // Nothing is stored unless both regionId and city are given. id is saved as the storage
        // type, and the region id is stored as its decimal string.
        if (regionId != null && city != null) {
            Log.d("修正默认地址id", regionId + "");
            User.getInstance(context).setStorageType(id);
            User.getInstance(context).setSelectedCityName(city);
            User.getInstance(context).setSelectedRegionId(String.valueOf(regionId));
            /**
             * 更新添加服务负责头
             */
            NetworkEngine.getInstance().getHeader()
                    .addHeader("regionId", String.valueOf(regionId)); //服务区域
            NetworkEngine.getInstance().refreshHeader(HeaderUtil.getHeaders(context));
        }
    }

    //联系客服信息
    public static void setContactPhone(Context context, LinearLayout btn_WeChat_customer_service, OperationServiceResult operationServiceResult) {
        // The listener is attached only for code 200. Otherwise the button keeps any listener it
        // already had. The service data is read when the button is clicked.
        if (operationServiceResult != null && operationServiceResult.code == 200) {
            btn_WeChat_customer_service.setOnClickListener(view -> {

                //企业微信客服
                WeChatCustomerServiceUtil.goWeChatCustomerService(context, operationServiceResult.data.wechatCropId, operationServiceResult.data.wechatKfUrl);
            });
        }
    }

    //公告详情
    public static void setBulletinDetails(Context context, BulletinResult bulletinResult) {
        // The first row's details open only when the result has code 200 and a non-null first row.
        if (bulletinResult != null && bulletinResult.getRows() != null && bulletinResult.getCode() == 200 && !bulletinResult.getRows().isEmpty() && bulletinResult.getRows().get(0) != null) {
            AnnouncementDetailsActivity.start(context, bulletinResult.getRows().get(0).getTitle(), bulletinResult.getRows().get(0));
        }
    }

    /**
     * A null context is invalid, and a FragmentActivity is invalid once finishing or destroyed.
     * Any other context, such as an application context or an Activity that is not a
     * FragmentActivity, is treated as valid.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) return false;
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }
}
