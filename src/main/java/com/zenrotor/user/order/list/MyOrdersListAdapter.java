/*
 * Shows a list of orders as RecyclerView cards. Each card has a fee breakdown, a nested product
 * list and action buttons chosen by the order's status. Rows come in through setData, appendData
 * and clearData. onCreateViewHolder inflates a card, and ViewHolder caches its views.
 * onBindViewHolder then fills the card from one RowsBean and sets its click handlers. Taps open
 * OrderDetailsActivity or go to the OnItemSelectedListener given to the constructor. For one
 * status, a refund button stays up for five minutes from the order's creation time, and isBoundTo
 * keeps the delayed timer callback from hiding a button on a recycled card.
 */
package com.zenrotor.user.order.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.order.details.OrderDetailsActivity;
import com.zenrotor.user.util.CountDownCallback;
import com.zenrotor.user.util.MyCountDownTimer;
import com.zenrotor.user.view.CustomListView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the current rows in list, and every binding reads from it. setData and appendData change
 * that list without calling a notify method, so the RecyclerView keeps drawing the old rows until
 * the caller notifies it. clearData does notify.
 */
public class MyOrdersListAdapter extends RecyclerView.Adapter<MyOrdersListAdapter.ViewHolder> {
    /**
     * Used to build strings, load drawables, open the details screen and create confirmation
     * dialogs. It also becomes the context of each nested product adapter.
     */
    private final Context mcontext;
    private final LayoutInflater layoutInflater;
    /**
     * Receives the action-button callbacks. Every call site checks it for null first, so a null
     * listener makes those buttons do nothing, or show no dialog in the refund case.
     */
    private final OnItemSelectedListener listener;
    /**
     * Replaced with a new adapter on every bind, so it only ever holds the adapter of the card
     * bound most recently. Each card's nested list keeps its own adapter.
     */
    private OrderProductAdapter productAdapter;
    /**
     * Starts as an empty list. setData can replace it with the caller's own list object, and later
     * appendData and clearData calls then change that same object.
     */
    private List<MyOrdersListResult.RowsBean> list = new ArrayList<>();
    private int thisPosition = 0;

    public int getthisPosition() {
        return thisPosition;
    }

    /**
     * Stores the value and redraws every row through notifyDataSetChanged. onBindViewHolder does
     * not read this value.
     */
    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }

    public MyOrdersListAdapter(Context context, OnItemSelectedListener listener) {
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView sees zero rows instead of failing on
        // size().
        return (list == null || list.isEmpty()) ? 0 : list.size();
    }

    public void clearData() {
        // Empties the list in place, so a list handed in through setData is emptied for its owner
        // too.
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<MyOrdersListResult.RowsBean> value) {
        // Keeps the reference without copying it and without notifying. A null value gives
        // getItemCount zero.
        this.list = value;
    }

    public void appendData(List<MyOrdersListResult.RowsBean> data) {
        // Adds to the end of the current list object. Notifying the RecyclerView is left to the
        // caller.
        list.addAll(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates one card from item_orders with attachToRoot false, because the RecyclerView
        // attaches the view itself.
        View view = layoutInflater.inflate(R.layout.item_orders, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The nested product list gets a transparent background and press selector, so tapping a
        // product shows no highlight of its own.
        holder.rv_order_list.setBackgroundColor(0);
        holder.rv_order_list.setSelector(android.R.color.transparent);
        // Making the nested list non-focusable keeps it from taking focus inside the scrolling
        // row.
        holder.rv_order_list.setFocusable(false);
        holder.rv_order_list.setFocusableInTouchMode(false);


        return holder;


    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Guards against a position outside the current list, which can happen if the list was
        // swapped or shrunk without a notify. The card is then left as it was.
        if (position < 0 || position >= list.size()) {
            return;
        }

        MyOrdersListResult.RowsBean rb = list.get(position);

        if (rb == null) return;

        //保温费
        BigDecimal insulationFee = rb.getInsulationFee();

        // compareTo ignores scale, so 0.00 counts as zero and hides the fee row. Any nonzero
        // amount is shown, negative ones included.
        if (insulationFee != null && insulationFee.compareTo(BigDecimal.ZERO) != 0) {
            holder.lly_wb.setVisibility(View.VISIBLE);
            holder.tv_order_warm_price.setText("￥" + insulationFee);
        } else {
            holder.lly_wb.setVisibility(View.GONE);
            holder.tv_order_warm_price.setText("");
        }

        // The coupon row shows only if there is a coupon with a discount total, and it is written
        // as a negative amount.
        if (rb.getCoupon() != null && rb.getCoupon().getDiscountTotal() != null) {
            holder.ly_yhj.setVisibility(View.VISIBLE);
            holder.tv_order_coupon.setText("-￥" + rb.getCoupon().getDiscountTotal());
        } else {
            holder.ly_yhj.setVisibility(View.GONE);
            holder.tv_order_coupon.setText("");
        }

        // A null id becomes an empty string, so the label never shows the text "null".
        holder.tv_order_number.setText(mcontext.getString(R.string.tv_ddbhwb) + (rb.getId() != null ? rb.getId() : ""));

        holder.tv_order_state.setText(Constants.getOrderState(rb.getStatus()));

        holder.tv_order_price.setText("￥" + (rb.getTotalprice() != null ? rb.getTotalprice() : ""));

        holder.tv_order_weight.setText((rb.getWeight() != null ? rb.getWeight() : "") + "kg");


        // The delivery-discount label appends the discount amount to a string resource, followed
        // by the yuan suffix.
        holder.tv_reduction.setText(mcontext.getString(R.string.tv_ptpsfwb) + (rb.getDiscounttransfee() != null ? rb.getDiscounttransfee() : "") + "元");


        // Sets strike-through on the original delivery fee so it reads as a crossed-out price.
        // setFlags replaces the paint's whole flag set with this one flag.
        holder.tv_order_delivery_price_reduce.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_order_delivery_price_reduce.setText("￥" + (rb.getOriginaltransfee() != null ? rb.getOriginaltransfee() : ""));

        // The crossed-out fee row shows only when the original delivery fee is present and not
        // equal to zero. Zero and null both hide it.
        if (rb.getOriginaltransfee() != null && rb.getOriginaltransfee().compareTo(BigDecimal.ZERO) != 0) {
            holder.lly_psf_reduce.setVisibility(View.VISIBLE);
        } else {
            holder.lly_psf_reduce.setVisibility(View.GONE);
        }

        holder.tv_order_total.setText(rb.getQuantity() + "件商品，合计：");

        holder.tv_order_total_price.setText("￥" + (rb.getFinalprice() != null ? rb.getFinalprice() : ""));

        if (rb.getLogistics() != null && rb.getLogistics().getOrdernum() != null) {
            holder.tv_order_odd.setText(rb.getLogistics().getOrdernum());
        } else {
            holder.tv_order_odd.setText("");
        }


        // Every bind builds a fresh product adapter, so a recycled card never shows the previous
        // order's products. A null item list becomes an empty list.
        productAdapter = new OrderProductAdapter(mcontext);

        List<MyOrdersListResult.RowsBean.ItemListBean> itemList = rb.getItemList();

        if (itemList != null) {
            productAdapter.updateData(itemList);
        } else {
            productAdapter.updateData(new ArrayList<>());
        }

        // Computes the delivery fee actually charged: the original fee minus the discount, with
        // null treated as zero on both sides. For example, 8.00 minus 3.00 gives 5.00, which shows
        // as "￥5.00" with the row visible. 3.00 minus 3.00 gives 0.00, and the row is hidden.
        BigDecimal originaltransfee = (rb.getOriginaltransfee() != null ? rb.getOriginaltransfee() : BigDecimal.ZERO).subtract(rb.getDiscounttransfee() != null ? rb.getDiscounttransfee() : BigDecimal.ZERO);

        if (originaltransfee != null && originaltransfee.compareTo(BigDecimal.ZERO) != 0) {
            holder.lly_psf.setVisibility(View.VISIBLE);
        } else {
            holder.lly_psf.setVisibility(View.GONE);
        }

        // The amount text is set even when the row is hidden, so it is current if a later bind
        // shows the row.
        holder.tv_order_delivery_price.setText("￥" + originaltransfee);

        holder.rv_order_list.setAdapter(productAdapter);

        // Unboxed here to pick the button layout below. Constants.getOrderState has already turned
        // the same value into the status text.
        int status = rb.getStatus();

        BigDecimal packingCharges = rb.getPackingCharges();
        // Unlike the insulation fee, the packing charge needs to be strictly positive to show.
        // When hidden, the amount text is reset to "￥0.00".
        if (packingCharges != null && packingCharges.compareTo(BigDecimal.ZERO) > 0) {
            holder.lly_xjdbf.setVisibility(View.VISIBLE);
            holder.tv_order_package_price.setText("￥" + packingCharges);
        } else {
            holder.lly_xjdbf.setVisibility(View.GONE);
            holder.tv_order_package_price.setText("￥0.00");
        }

        String packingChargesTips = rb.getPackingChargesTips();
        // TextUtils.isEmpty treats null and "" alike, so either one hides the tips line.
        if (TextUtils.isEmpty(packingChargesTips)) {
            holder.tv_order_package_price_tips.setVisibility(View.GONE);
            holder.tv_order_package_price_tips.setText("");
        } else {
            holder.tv_order_package_price_tips.setVisibility(View.VISIBLE);
            holder.tv_order_package_price_tips.setText(packingChargesTips);
        }

        // The packing-charge discount row shows only for a positive discount, as a crossed-out
        // negative amount.
        if (rb.getPackingChargesDiscount() != null && rb.getPackingChargesDiscount().compareTo(BigDecimal.ZERO) > 0) {
            holder.lly_dbfjm.setVisibility(View.VISIBLE);
            holder.tv_order_package_price_reduce.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_order_package_price_reduce.setText("-￥" + rb.getPackingChargesDiscount());
        } else {
            holder.lly_dbfjm.setVisibility(View.GONE);
            holder.tv_order_package_price_reduce.setText("");
        }


        // Tapping any product in the nested list opens the details screen for the whole order, not
        // for the product.
        holder.rv_order_list.setOnItemClickListener((parent, view, position1, id) -> {
            OrderDetailsActivity.start(mcontext, rb.getId());

        });


        // The handlers below are set on every bind. Each lambda captures this bind's rb, so
        // replacing them keeps a recycled card from acting on the order it showed before.
        holder.btn_go_details_one.setOnClickListener(v -> {
            OrderDetailsActivity.start(mcontext, rb.getId());
        });

        holder.btn_go_details_two.setOnClickListener(v -> {
            OrderDetailsActivity.start(mcontext, rb.getId());
        });

        holder.ll_introduce.setOnClickListener(v -> {
            OrderDetailsActivity.start(mcontext, rb.getId());
        });


        holder.rl_order_menu.setOnClickListener(v -> {
            OrderDetailsActivity.start(mcontext, rb.getId());
        });

        // Picks the action buttons by status. Each case sets visibility, label, text color,
        // background and click handler for the buttons it uses. INVISIBLE keeps a button's space,
        // so the others stay in place. Any status not listed leaves the buttons as the previous
        // bind left them.
        switch (status) {
            case 1:

                // Shows two buttons with no logistics block: a cancel button that opens a
                // confirmation dialog, and a pay button.
                holder.ll_logistics.setVisibility(View.GONE);
                holder.lly_di_view.setVisibility(View.VISIBLE);
                holder.btn_menu_one.setVisibility(View.INVISIBLE);
                holder.btn_menu_two.setVisibility(View.VISIBLE);
                holder.btn_menu_three.setVisibility(View.VISIBLE);

                holder.btn_menu_two.setTextColor(Color.parseColor("#222222"));
                holder.btn_menu_three.setTextColor(Color.parseColor("#FFFFFF"));

                holder.btn_menu_two.setText("取消订单");
                holder.btn_menu_three.setText("去支付");

                // The "no" rounded border is used for the dark-text secondary button, and the
                // "yes" border for the white-text main button.
                holder.btn_menu_two.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_no));
                holder.btn_menu_three.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_yes));

                holder.btn_menu_two.setOnClickListener(v -> new TipDialog(mcontext)
                        .setConfirmText("确定")
                        .setCancleText("取消")
                        .show("取消订单", "确定取消订单吗？", new TipDialog.OnActionListener() {
                            // Only confirming passes the order to onCancely. The null check sits
                            // inside the dialog, so the dialog appears even without a listener.
                            @Override
                            public void onConfirm() {
                                if (listener != null) {
                                    listener.onCancely(rb);
                                }
                            }

                            @Override
                            public void onCancle() {

                            }
                        }));

                // The pay button goes straight to onGopay without a dialog.
                holder.btn_menu_three.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onGopay(rb);
                    }
                });

                break;
            case 2:
                // This status offers "order again" plus a refund button that stays available for
                // five minutes, measured from createTime.
                String createTime = rb.getCreateTime();
                holder.ll_logistics.setVisibility(View.GONE);
                holder.lly_di_view.setVisibility(View.VISIBLE);
                holder.btn_menu_one.setVisibility(View.INVISIBLE);
                holder.btn_menu_three.setVisibility(View.VISIBLE);

                holder.btn_menu_three.setText("再来一单");
                holder.btn_menu_three.setTextColor(Color.parseColor("#FFFFFF"));
                holder.btn_menu_three.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_yes));

                holder.btn_menu_three.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onOrderAgain(rb);
                    }
                });

                // Without a creation time there is no age to measure, so the refund button is
                // shown and a full five-minute timer is started from this bind.
                if (createTime == null || createTime.isEmpty()) {
                    holder.btn_menu_two.setVisibility(View.VISIBLE);
                    holder.btn_menu_two.setText("申请退款");
                    holder.btn_menu_two.setTextColor(Color.parseColor("#222222"));
                    holder.btn_menu_two.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_no));
                    // Here the null check comes before the dialog, so without a listener the
                    // refund button does nothing. onRefund runs only after the user confirms.
                    holder.btn_menu_two.setOnClickListener(v -> {
                        if (listener != null) {
                            new TipDialog(mcontext)
                                    .setConfirmText("确定")
                                    .setCancleText("取消")
                                    .show("提示", "你确定要退款吗？", new TipDialog.OnActionListener() {
                                        @Override
                                        public void onConfirm() {
                                            listener.onRefund(rb);
                                        }

                                        @Override
                                        public void onCancle() {

                                        }
                                    });
                        }
                    });

                    // 5 * 60 * 1000 is 300000 ms, five minutes. onTick does nothing, and only
                    // onFinish matters.
                    MyCountDownTimer myCountDownTimer = new MyCountDownTimer(5 * 60 * 1000, new CountDownCallback() {

                        @Override

                        public void onFinish() {

                            // The timer can finish after this card has been recycled for another
                            // row. isBoundTo checks that the holder's adapter position still holds
                            // this exact rb object before hiding the button.
                            if (isBoundTo(holder, rb)) holder.btn_menu_two.setVisibility(View.INVISIBLE);


                        }

                        @Override

                        public void onTick(long millisUntilFinished) {

                        }

                    });

                    // A new timer starts on every bind of this case, and this method keeps no
                    // reference to it.
                    myCountDownTimer.start();
                } else {
                    try {
                        // Parses createTime as "yyyy-MM-dd HH:mm:ss" in the device's default time
                        // zone. Text that does not match throws, and the catch block below handles
                        // it.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = sdf.parse(createTime);
                        long targetMillis = date.getTime();
                        long nowMillis = System.currentTimeMillis();
                        long diffMillis = nowMillis - targetMillis;
                        // Elapsed time decides the button. An order created two minutes ago gives
                        // diffMillis = 120000, so the button shows. More than 300000 ms hides it.
                        if (diffMillis > 5 * 60 * 1000) {
                            holder.btn_menu_two.setVisibility(View.INVISIBLE);
                        } else {
                            holder.btn_menu_two.setVisibility(View.VISIBLE);
                            holder.btn_menu_two.setText("申请退款");
                            holder.btn_menu_two.setTextColor(Color.parseColor("#222222"));
                            holder.btn_menu_two.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_no));
                            holder.btn_menu_two.setOnClickListener(v -> {
                                if (listener != null) {
                                    new TipDialog(mcontext)
                                            .setConfirmText("确定")
                                            .setCancleText("取消")
                                            .show("提示", "你确定要退款吗？", new TipDialog.OnActionListener() {
                                                @Override
                                                public void onConfirm() {
                                                    listener.onRefund(rb);
                                                }

                                                @Override
                                                public void onCancle() {

                                                }
                                            });
                                }
                            });

                            // The timer runs only for the rest of the window. With diffMillis
                            // 120000 it runs 180000 ms, so the button disappears exactly five
                            // minutes after createTime.
                            MyCountDownTimer myCountDownTimer = new MyCountDownTimer(5 * 60 * 1000 - diffMillis, new CountDownCallback() {

                                @Override

                                public void onFinish() {

                                    // The same recycling guard as the first refund timer: hide the
                                    // button only if this holder still shows rb.
                                    if (isBoundTo(holder, rb)) holder.btn_menu_two.setVisibility(View.INVISIBLE);


                                }

                                @Override

                                public void onTick(long millisUntilFinished) {

                                }

                            });

                            myCountDownTimer.start();

                        }
                    } catch (Exception e) {
                        // A creation time that cannot be parsed is treated like a missing one. The
                        // refund button is shown and the full five-minute timer starts from now.
                        e.printStackTrace();

                        holder.btn_menu_two.setVisibility(View.VISIBLE);
                        holder.btn_menu_two.setText("申请退款");
                        holder.btn_menu_two.setTextColor(Color.parseColor("#222222"));
                        holder.btn_menu_two.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_no));
                        holder.btn_menu_two.setOnClickListener(v -> {
                            if (listener != null) {
                                new TipDialog(mcontext)
                                        .setConfirmText("确定")
                                        .setCancleText("取消")
                                        .show("提示", "你确定要退款吗？", new TipDialog.OnActionListener() {
                                            @Override
                                            public void onConfirm() {
                                                listener.onRefund(rb);
                                            }

                                            @Override
                                            public void onCancle() {

                                            }
                                        });
                            }
                        });

                        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(5 * 60 * 1000, new CountDownCallback() {

                            @Override

                            public void onFinish() {

                                // The same recycling guard applies here: the holder's current
                                // position must still map to rb.
                                if (isBoundTo(holder, rb)) holder.btn_menu_two.setVisibility(View.INVISIBLE);


                            }

                            @Override

                            public void onTick(long millisUntilFinished) {

                            }

                        });

                        myCountDownTimer.start();

                    }
                }

                break;
            // Shows the logistics block and a single "order again" button. The first two buttons
            // are made invisible. This case does not set btn_menu_three's visibility, so it keeps
            // whatever an earlier bind gave it.
            case 3:
                holder.ll_logistics.setVisibility(View.VISIBLE);
                holder.lly_di_view.setVisibility(View.VISIBLE);
                holder.btn_menu_one.setVisibility(View.INVISIBLE);
                holder.btn_menu_two.setVisibility(View.INVISIBLE);
                holder.ll_logistics.setVisibility(View.VISIBLE);
                holder.btn_menu_three.setText("再来一单");
                holder.btn_menu_three.setTextColor(Color.parseColor("#FFFFFF"));
                holder.btn_menu_three.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_yes));

                holder.btn_menu_three.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onOrderAgain(rb);
                    }
                });

                break;
            // The only case that shows all three buttons. The first opens the details page for the
            // order, the second calls onEvaluate and the third calls onOrderAgain.
            case 4:
                holder.ll_logistics.setVisibility(View.VISIBLE);
                holder.lly_di_view.setVisibility(View.VISIBLE);
                holder.btn_menu_one.setVisibility(View.VISIBLE);
                holder.btn_menu_two.setVisibility(View.VISIBLE);
                holder.btn_menu_three.setVisibility(View.VISIBLE);
                holder.btn_menu_one.setText("投诉");
                holder.btn_menu_two.setText("去评价");
                holder.btn_menu_three.setText("再来一单");

                holder.btn_menu_one.setTextColor(Color.parseColor("#222222"));
                holder.btn_menu_two.setTextColor(Color.parseColor("#222222"));
                holder.btn_menu_three.setTextColor(Color.parseColor("#FFFFFF"));

                holder.btn_menu_one.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_no));
                holder.btn_menu_two.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_no));
                holder.btn_menu_three.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_yes));

                // The first button opens the details screen directly instead of going through the
                // listener.
                holder.btn_menu_one.setOnClickListener(v -> OrderDetailsActivity.start(mcontext, rb.getId()));

                holder.btn_menu_two.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onEvaluate(rb);
                    }
                });

                holder.btn_menu_three.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onOrderAgain(rb);
                    }
                });


                break;
            // Shows a delete button and an order-again button. Delete asks for confirmation, and
            // only a confirm passes the order to onDelete.
            case 5:
                holder.ll_logistics.setVisibility(View.VISIBLE);
                holder.lly_di_view.setVisibility(View.VISIBLE);
                holder.btn_menu_one.setVisibility(View.INVISIBLE);
                holder.btn_menu_two.setVisibility(View.VISIBLE);
                holder.btn_menu_three.setVisibility(View.VISIBLE);

                holder.btn_menu_two.setText("删除订单");
                holder.btn_menu_three.setText("再来一单");

                holder.btn_menu_two.setTextColor(Color.parseColor("#222222"));
                holder.btn_menu_three.setTextColor(Color.parseColor("#FFFFFF"));

                holder.btn_menu_two.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_no));
                holder.btn_menu_three.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_yes));

                holder.btn_menu_two.setOnClickListener(v -> new TipDialog(mcontext)
                        .setConfirmText("确定")
                        .setCancleText("取消")
                        .show("提示", "确定删除当前订单吗？", new TipDialog.OnActionListener() {
                            @Override
                            public void onConfirm() {
                                if (listener != null) {
                                    listener.onDelete(rb);
                                }
                            }

                            @Override
                            public void onCancle() {

                            }
                        }));

                holder.btn_menu_three.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onOrderAgain(rb);
                    }
                });
                break;
            // Hides the logistics block and leaves only the order-again button. Case 11 below sets
            // exactly the same layout.
            case 10:
                holder.ll_logistics.setVisibility(View.GONE);
                holder.lly_di_view.setVisibility(View.VISIBLE);

                holder.btn_menu_one.setVisibility(View.INVISIBLE);
                holder.btn_menu_two.setVisibility(View.INVISIBLE);
                holder.btn_menu_three.setVisibility(View.VISIBLE);
                holder.btn_menu_three.setText("再来一单");
                holder.btn_menu_three.setTextColor(Color.parseColor("#FFFFFF"));
                holder.btn_menu_three.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_yes));

                holder.btn_menu_three.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onOrderAgain(rb);
                    }
                });
                break;
            case 11:
                holder.ll_logistics.setVisibility(View.GONE);
                holder.lly_di_view.setVisibility(View.VISIBLE);

                holder.btn_menu_one.setVisibility(View.INVISIBLE);
                holder.btn_menu_two.setVisibility(View.INVISIBLE);
                holder.btn_menu_three.setVisibility(View.VISIBLE);
                holder.btn_menu_three.setText("再来一单");
                holder.btn_menu_three.setTextColor(Color.parseColor("#FFFFFF"));
                holder.btn_menu_three.setBackground(mcontext.getResources().getDrawable(R.drawable.rounded_order_border_yes));

                holder.btn_menu_three.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onOrderAgain(rb);
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Tells whether a holder still shows a given row. A position of -1, when the holder is
     * detached or its data changed, fails the check. The == comparison is by object identity, so a
     * row replaced by an equal but different object also fails.
     */
    private boolean isBoundTo(ViewHolder holder, MyOrdersListResult.RowsBean rb) {
        int pos = holder.getAdapterPosition();
        return pos >= 0 && pos < list.size() && list.get(pos) == rb;
    }

    /**
     * Looks up every view of the card once when it is inflated, so binding only sets values. Field
     * names follow the layout ids, except the three menu buttons, which come from btn_one, btn_two
     * and btn_three.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout lly_dbfjm;
        public TextView tv_order_package_price_reduce;
        public RelativeLayout lly_xjdbf;
        public TextView tv_order_package_price;
        public TextView tv_order_package_price_tips;
        public RelativeLayout ly_yhj;
        public TextView tv_order_number;
        public TextView tv_order_coupon;
        public TextView tv_order_state;
        /**
         * The nested product list inside the card. The adapter sets its adapter and item click
         * handler on each bind.
         */
        public CustomListView rv_order_list;
        public TextView tv_order_price;
        public TextView tv_order_weight;
        public TextView tv_order_delivery_price;
        public TextView tv_reduction;
        public TextView tv_order_delivery_price_reduce;
        public TextView tv_order_total;
        public TextView tv_order_total_price;
        public TextView btn_menu_one;
        public TextView btn_menu_two;
        public TextView btn_menu_three;
        public LinearLayout ll_logistics;
        public TextView tv_order_odd;
        public LinearLayout btn_order_again;
        public RelativeLayout btn_go_details_one;
        public LinearLayout ll_introduce;
        public RelativeLayout rl_order_menu;
        public RelativeLayout btn_go_details_two;
        public RelativeLayout lly_psf;
        public RelativeLayout lly_psf_reduce;
        public RelativeLayout lly_wb;
        public TextView tv_order_warm_price;
        public LinearLayout lly_di_view;


        public ViewHolder(View imView) {
            super(imView);
            lly_dbfjm = imView.findViewById(R.id.lly_dbfjm);
            tv_order_package_price_reduce = imView.findViewById(R.id.tv_order_package_price_reduce);
            lly_xjdbf = imView.findViewById(R.id.lly_xjdbf);
            tv_order_package_price = imView.findViewById(R.id.tv_order_package_price);
            tv_order_package_price_tips = imView.findViewById(R.id.tv_order_package_price_tips);
            ly_yhj = imView.findViewById(R.id.ly_yhj);
            tv_order_number = imView.findViewById(R.id.tv_order_number);
            tv_order_coupon = imView.findViewById(R.id.tv_order_coupon);
            tv_order_state = imView.findViewById(R.id.tv_order_state);
            rv_order_list = imView.findViewById(R.id.rv_order_list);
            tv_order_price = imView.findViewById(R.id.tv_order_price);
            tv_order_weight = imView.findViewById(R.id.tv_order_weight);
            tv_order_delivery_price = imView.findViewById(R.id.tv_order_delivery_price);
            tv_reduction = imView.findViewById(R.id.tv_reduction);
            tv_order_delivery_price_reduce = imView.findViewById(R.id.tv_order_delivery_price_reduce);
            tv_order_total = imView.findViewById(R.id.tv_order_total);
            tv_order_total_price = imView.findViewById(R.id.tv_order_total_price);
            btn_menu_one = imView.findViewById(R.id.btn_one);
            btn_menu_two = imView.findViewById(R.id.btn_two);
            btn_menu_three = imView.findViewById(R.id.btn_three);
            ll_logistics = imView.findViewById(R.id.ll_logistics);
            tv_order_odd = imView.findViewById(R.id.tv_order_odd);
            btn_order_again = imView.findViewById(R.id.btn_order_again);
            btn_go_details_one = imView.findViewById(R.id.btn_go_details_one);
            ll_introduce = imView.findViewById(R.id.ll_introduce);
            rl_order_menu = imView.findViewById(R.id.rl_order_menu);
            btn_go_details_two = imView.findViewById(R.id.btn_go_details_two);
            lly_psf = imView.findViewById(R.id.lly_psf);
            lly_psf_reduce = imView.findViewById(R.id.lly_psf_reduce);
            lly_wb = imView.findViewById(R.id.lly_wb);
            tv_order_warm_price = imView.findViewById(R.id.tv_order_warm_price);
            lly_di_view = imView.findViewById(R.id.lly_di_view);
        }
    }

    /**
     * Callbacks the adapter uses to pass an order on when its action buttons are used. Each call
     * receives the RowsBean of the card that was tapped.
     */
    public interface OnItemSelectedListener {

        /**
         * Called only after the cancel dialog of the status 1 card is confirmed.
         */
        void onCancely(MyOrdersListResult.RowsBean order);

        /**
         * Called at once when the pay button of the status 1 card is tapped.
         */
        void onGopay(MyOrdersListResult.RowsBean order);

        void onConfirm(MyOrdersListResult.RowsBean order);

        /**
         * Called only after the delete dialog of the status 5 card is confirmed.
         */
        void onDelete(MyOrdersListResult.RowsBean order);

        /**
         * Called from the order-again button, which is the third button in statuses 2, 3, 4, 5, 10
         * and 11.
         */
        void onOrderAgain(MyOrdersListResult.RowsBean order);

        void onComplaint(MyOrdersListResult.RowsBean order);

        /**
         * Called from the second button of the status 4 card, with no confirmation.
         */
        void onEvaluate(MyOrdersListResult.RowsBean order);

        /**
         * Called only after the refund dialog is confirmed, while the refund button is still
         * inside its five-minute window.
         */
        void onRefund(MyOrdersListResult.RowsBean order);

    }
}
