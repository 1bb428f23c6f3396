/*
 * Gathers app-wide values: the server host read from the saved User settings, URL and class-name
 * builders, and a mapping from network errors to text. It also holds fixed filter and menu lists,
 * plus code-to-text mappings for order, after-sale and withdrawal statuses. Each list method
 * returns a new list on every call, and each status mapping falls back to a default for unknown
 * codes.
 */
package com.zenrotor.user.config;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.SHApplication;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.home.LocalMenuBen;
import com.zenrotor.user.order.complaint.ComplaintTypeResult;
import com.zenrotor.user.feedback.TypeFeedbackResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量与服务器地址
 */
public class Constants {

    /** 登录页可切换服务器地址 */
    public static final boolean ENV_CONFIG_ENABLED = true;

    /** 推广二维码的地址：应用下载页 */
    public static final String APP_PROMOTION_ADDRESS = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zenrotor.user";

    /** 服务器地址：User 中保存的设置 */
    public static String getHost() {
        // Read on every call, so a server changed through User takes effect on the next request
        // built.
        return User.getInstance(SHApplication.getInstance()).getServerUrl();
    }

    /** 协议页面地址 */
    public static String getProtocolUrl(String name) {
        try {
            // The name is URL-encoded as UTF-8. Java always supports UTF-8, so the catch, which
            // drops the name parameter, should not be reached.
            return getHost() + "/client/platform/protocol/page?name=" + URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return getHost() + "/client/platform/protocol/page";
        }
    }

    /** 页面路径（如 bulletin/list/BulletinHomeActivity）对应的类名 */
    public static String getClassName(String page) {
        // Example: bulletin/list/BulletinHomeActivity becomes
        // com.zenrotor.user.bulletin.list.BulletinHomeActivity.
        return "com.zenrotor.user." + page.replace('/', '.');
    }

    /** 网络错误的友好提示 */
    public static String getFriendlyErrorMessage(Throwable e) {
        // SocketTimeoutException is itself an IOException, so it must be tested first, or timeouts
        // would get the connection-failure text.
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (e instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        // Any error that is not an IOException gets the generic failure text.
        return "获取数据失败";
    }

    /**
     * 排序菜单：综合、价格、销量
     */
    public static java.util.List<com.zenrotor.user.adapter.sort.SortMenuBen> getSortMenu() {
        // Built fresh on each call, so callers may change the returned list freely.
        java.util.List<com.zenrotor.user.adapter.sort.SortMenuBen> list = new java.util.ArrayList<>();
        // Each entry holds a label, a sort field and a flag string. The first entry has both
        // empty, and the flag is "true" only for the low-to-high price order.
        list.add(new com.zenrotor.user.adapter.sort.SortMenuBen("综合排序", "", ""));
        list.add(new com.zenrotor.user.adapter.sort.SortMenuBen("价格从低到高", "price", "true"));
        list.add(new com.zenrotor.user.adapter.sort.SortMenuBen("价格从高到低", "price", "false"));
        list.add(new com.zenrotor.user.adapter.sort.SortMenuBen("销量从高到低", "salesCount", "false"));
        return list;
    }

    /**
     * 等级筛选：A-E 级
     */
    public static java.util.List<com.zenrotor.user.adapter.grade.GradeBen> getGradeBen() {
        java.util.List<com.zenrotor.user.adapter.grade.GradeBen> list = new java.util.ArrayList<>();
        // All five grades share the same selected and unselected drawables and the same color.
        for (String name : new String[]{"A", "B", "C", "D", "E"}) {
            list.add(new com.zenrotor.user.adapter.grade.GradeBen(name,
                    com.zenrotor.user.R.drawable.rounded_select_yes_bg,
                    com.zenrotor.user.R.drawable.rounded_select_no_bg, "#13B854"));
        }
        return list;
    }

    /**
     * 标签筛选
     */
    public static java.util.List<com.zenrotor.user.adapter.more.label.LabelMenuBen> getLabelList() {
        java.util.List<com.zenrotor.user.adapter.more.label.LabelMenuBen> list = new java.util.ArrayList<>();
        String[] names = {"自营优选", "进口花材", "7天0售后", "先检后卖", "新品"};
        for (int i = 0; i < names.length; i++) {
            // Ids start at 1: the first label gets 1 and the fifth gets 5.
            list.add(new com.zenrotor.user.adapter.more.label.LabelMenuBen(i + 1, names[i]));
        }
        return list;
    }

    /** 城市服务商邀请二维码的内容含此路径，邀请码跟在识别串之后 */
    public static final String SERVICE_PROVIDER_BIND_URL = "/serviceProvider/bind";
    public static final String SERVICE_PROVIDER_BIND_RECOGNIZE = "inviteCode=";

    /** 首页功能服务（本地配置）：点开对应的帮助说明 */
    public static List<LocalMenuBen> getCardAreaData(Context context) {
        List<LocalMenuBen> list = new ArrayList<>();
        // Ids 1 to 4 carry localized titles, and every entry uses the launcher icon.
        list.add(new LocalMenuBen(1, context.getString(R.string.tv_xszn), R.mipmap.ic_launcher));
        list.add(new LocalMenuBen(2, context.getString(R.string.tv_jygz), R.mipmap.ic_launcher));
        list.add(new LocalMenuBen(3, context.getString(R.string.tv_shfw), R.mipmap.ic_launcher));
        list.add(new LocalMenuBen(4, context.getString(R.string.tv_cjwt), R.mipmap.ic_launcher));
        return list;
    }

    /** 售后类型 */
    public static final String[] AFTER_SALE_OPTIONS = {"质量问题", "存在破损", "长度不符", "缺货", "其他"};

    /** 售后状态：1 待处理，2 已完成，3 已拒绝 */
    public static String getAfterSalesOrderTextData(int status) {
        switch (status) {
            case 1:
                return "待处理";
            case 2:
                return "已完成";
            case 3:
                return "已拒绝";
            default:
                // Unknown codes give an empty string, as in every status mapping here except
                // getStatusText.
                return "";
        }
    }

    /** 售后详情的状态说明 */
    public static String getAfterSalesOrderTextDataV2(int status) {
        // Uses the same codes as getAfterSalesOrderTextData, returning a sentence for the detail
        // page.
        switch (status) {
            case 1:
                return "商家处理中，请耐心等待";
            case 2:
                return "售后已处理完成";
            case 3:
                return "商家已拒绝您的售后申请";
            default:
                return "";
        }
    }

    /** 提现处理状态的文字：1 待处理 2 处理中 3 处理成功 4 处理失败 */
    public static String getStatusText(android.content.Context context, int status) {
        switch (status) {
            case 2:
                return context.getString(com.zenrotor.user.R.string.tv_clz);
            case 3:
                return context.getString(com.zenrotor.user.R.string.tv_clcg);
            case 4:
                return context.getString(com.zenrotor.user.R.string.tv_clsb);
            default:
                // Status 1 and any unknown code both fall through to the pending text.
                return context.getString(com.zenrotor.user.R.string.tv_dcl);
        }
    }
    /** 意见反馈的类型 */
    public static List<TypeFeedbackResult> getFeedbackData() {
        List<TypeFeedbackResult> list = new ArrayList<>();
        // Each type pairs its label with a numeric code from 1 to 3.
        list.add(new TypeFeedbackResult("功能异常", 1));
        list.add(new TypeFeedbackResult("产品建议", 2));
        list.add(new TypeFeedbackResult("其他问题", 3));
        return list;
    }

    /** 支付弹窗的请求码 */
    public static final int PAYMENT_REQUEST_CODE = 1001;

    /** 订单状态：1待付款，2待发货，3已发货，4待评价，5已完成，10已取消，11已退款 */
    public static String getOrderState(int status) {
        // Cancelled and refunded use 10 and 11, so codes 6 to 9 and any other value fall to the
        // empty-string default.
        switch (status) {
            case 1:
                return "待付款";
            case 2:
                return "待发货";
            case 3:
                return "已发货";
            case 4:
                return "待评价";
            case 5:
                return "已完成";
            case 10:
                return "已取消";
            case 11:
                return "已退款";
            default:
                return "";
        }
    }

    /** 订单状态的说明 */
    public static String getOrderStateV2(int status) {
        // Uses the same codes as getOrderState, returning a longer sentence for the detail view.
        switch (status) {
            case 1:
                return "请尽快完成支付";
            case 2:
                return "商家正在备货";
            case 3:
                return "商品正在路上";
            case 4:
                return "订单已签收，快去评价吧";
            case 5:
                return "订单已完成";
            case 10:
                return "订单已取消";
            case 11:
                return "订单已退款";
            default:
                return "";
        }
    }

    /** 我的订单各标签的订单状态 */
    public static List<Integer> getAllOrders() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(1, 2, 3, 4, 5, 10, 11);
    }

    public static List<Integer> getPendingPaymentOrder() {
        // Each tab method lists the status codes for one tab, and pending payment is code 1 alone.
        return Arrays.asList(1);
    }

    public static List<Integer> getPendingDeliveryOrder() {
        return Arrays.asList(2);
    }

    public static List<Integer> getPendingDeliveredOrder() {
        return Arrays.asList(3);
    }

    public static List<Integer> getCompletedOrder() {
        // The completed tab covers both awaiting-review and finished orders, codes 4 and 5.
        return Arrays.asList(4, 5);
    }

    /** 投诉类型 */
    public static List<ComplaintTypeResult> getComplaintType() {
        List<ComplaintTypeResult> list = new ArrayList<>();
        for (String name : new String[]{"商品质量问题", "商品与描述不符", "发货慢", "服务态度差", "其他"}) {
            // Each ComplaintTypeResult is built from the name alone.
            list.add(new ComplaintTypeResult(name));
        }
        return list;
    }
}
