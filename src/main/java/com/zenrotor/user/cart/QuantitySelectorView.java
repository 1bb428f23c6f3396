/*
 * A compound stepper control (minus button, editable amount field, plus button) that tracks a
 * purchase amount capped by goods_storage. Button clicks and typing both end up in the field's
 * text. afterTextChanged is the one place that reads the text back into amount, caps it at the
 * stock and calls OnAmountChangeListener. setDefaultAmount sets a value without notifying, using
 * isSettingDefault as a guard around setText. setGoods_storage must be called first, because
 * clamping uses the stock held at that moment.
 */
package com.zenrotor.user.cart;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotor.user.R;

public class QuantitySelectorView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private static final String TAG = "AmountView";

    private final TextView btnDecrease;
    private final TextView btnIncrease;
    private final EditText etAmount;

    private int amount = 0;   //购买数量
    private int goods_storage = 0;    //商品库存

    private OnAmountChangeListener mListener;

    // 标志，用于判断是否正在设置默认值
    private boolean isSettingDefault = false;

    public QuantitySelectorView(Context context) {
        this(context, null);
    }

    public QuantitySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = (EditText) findViewById(R.id.etAmount);
        btnDecrease = (TextView) findViewById(R.id.btnDecrease);
        btnIncrease = (TextView) findViewById(R.id.btnIncrease);

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);

        // 设置默认属性（按 AmountView 样式属性下标读取）
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AmountView);
        // Missing attributes fall back to a wrap-content button width, an 80 px field width and a
        // text size of 0; 0 means the layout's own text size is kept.
        int btnWidth = typedArray.getDimensionPixelSize(1, ViewGroup.LayoutParams.WRAP_CONTENT);
        int etWidth = typedArray.getDimensionPixelSize(5, 80);
        int etTextSize = typedArray.getDimensionPixelSize(4, 0);
        int btnTextSize = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();

        // Both buttons share one LayoutParams instance and fill the parent's height.
        LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(
                btnWidth,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        btnDecrease.setLayoutParams(lpBtn);
        btnIncrease.setLayoutParams(lpBtn);

        if (btnTextSize != 0) {
            // Applied in pixels because the attribute is read as a pixel dimension.
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }

        LinearLayout.LayoutParams lpEt = new LinearLayout.LayoutParams(
                etWidth,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        etAmount.setLayoutParams(lpEt);
        if (etTextSize != 0) {
            etAmount.setTextSize(etTextSize);
        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        mListener = onAmountChangeListener;
    }

    //设置商品库存的值
    public void setGoods_storage(int num) {
        goods_storage = num;
    }

    //设置默认购买数量
    public void setDefaultAmount(int num) {
        isSettingDefault = true; // 开始设置默认值

        // 确保设置的值在允许范围内
        if (num < 0) {
            num = 0;
        } else if (num > goods_storage) {
            num = goods_storage;
        }

        amount = num;
        // setText runs afterTextChanged synchronously, and the flag blocks the listener call
        // there, so binding a value doesn't look like a user change. E.g. stock 4 with num 7 shows
        // 4; num -1 shows 0.
        etAmount.setText(String.valueOf(amount));

        isSettingDefault = false; // 完成设置默认值
    }

    /**
     * 按钮点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Works on a copy so the field is touched only when the value really changes; e.g. amount
        // 0 with decrease changes nothing.
        int shopCartAmount = amount;

        if (id == R.id.btnDecrease) {
            if (shopCartAmount > 0) {
                shopCartAmount--;
            }
        } else if (id == R.id.btnIncrease) {
            //当商品库存为0的时候 走下边 如果小于库存 进行累加
            if (shopCartAmount < goods_storage) {
                shopCartAmount++;
            } else {
                Log.e(TAG, "超过最大限购数量");
                Toast.makeText(getContext(), "超过最大限购数量", Toast.LENGTH_SHORT).show();
            }
        }

        // Setting the text triggers afterTextChanged, which is what notifies the listener; e.g.
        // amount 2, stock 5, plus reports 3.
        if (shopCartAmount != amount) {
            amount = shopCartAmount;
            etAmount.setText(String.valueOf(shopCartAmount));
            etAmount.clearFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text, e.g. while the user clears the field, is ignored and the previous amount is
        // kept.
        if (s.toString().isEmpty()) {
            return;
        }

        int amount = Integer.valueOf(s.toString());

        // amount is stored before the stock check. An over-stock value is replaced by setting the
        // text to the stock, which re-enters this method and notifies from there; e.g. stock 5,
        // typed 9 gives text 5, and the listener receives 5.
        this.amount = amount;

        if (amount > goods_storage) {
            etAmount.setText(goods_storage + "");
            Toast.makeText(getContext(), "超过最大限购数量", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查是否在设置默认值
        if (mListener != null && !isSettingDefault) {
            mListener.onAmountChange(this, amount);
        }
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Receives the control and its new amount after a click or an edit, never after
     * setDefaultAmount.
     */
    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
