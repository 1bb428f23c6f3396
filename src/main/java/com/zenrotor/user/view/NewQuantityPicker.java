/*
 * Shows a quantity picker with minus and plus buttons around an editable number, keeping an
 * integer quantity between 0 and a stock limit. Button clicks, typed text and the public setters
 * all go through setQuantity, which rejects out-of-range or unchanged values and only then
 * rewrites the text and notifies the change listener. The text watcher is detached while the field
 * is rewritten, so programmatic updates are not parsed again. Click listeners run after the change
 * listener and receive the new quantity.
 */
package com.zenrotor.user.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrotor.user.R;
import com.zenrotor.user.util.ToastUtils;

public class NewQuantityPicker extends LinearLayout {

    private ImageView minusImageView;
    private ImageView plusImageView;
    private EditText quantityEditText;

    private int quantity = 0;
    private int stockLimit = Integer.MAX_VALUE;

    private OnQuantityChangeListener onQuantityChangeListener;

    private OnMinusClickListener onMinusClickListener;
    private OnPlusClickListener onPlusClickListener;

    public NewQuantityPicker(Context context) {
        super(context);
        init(context);
    }

    public NewQuantityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewQuantityPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.new_quantity_picker, this, true);

        minusImageView = findViewById(R.id.minusImageView);
        plusImageView = findViewById(R.id.plusImageView);
        quantityEditText = findViewById(R.id.quantityEditText);

        updateQuantity();

        // Does nothing at 0; otherwise, with quantity 3 for example, the change listener and then
        // onMinusClick both receive 2.
        minusImageView.setOnClickListener(v -> {
            int newQuantity = quantity;
            if (newQuantity > 0) {
                newQuantity--;
                setQuantity(newQuantity);
                if (onMinusClickListener != null) {
                    onMinusClickListener.onMinusClick(quantity);
                }
            }
        });

        plusImageView.setOnClickListener(v -> {
            int newQuantity = quantity;
            // At the limit the quantity stays unchanged and a toast is shown instead.
            if (newQuantity < stockLimit) {
                newQuantity++;
                setQuantity(newQuantity);
                if (onPlusClickListener != null) {
                    onPlusClickListener.onPlusClick(quantity);
                }
            } else {
                ToastUtils.showToast(context, context.getString(R.string.tv_kcbzts));
            }
        });

        quantityEditText.addTextChangedListener(textWatcher);
    }

    private void updateQuantity() {
        quantityEditText.removeTextChangedListener(textWatcher);
        quantityEditText.setText(String.valueOf(quantity));
        quantityEditText.addTextChangedListener(textWatcher);
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        // Rejected values leave both the quantity and the text untouched; afterTextChanged relies
        // on this and restores the text itself.
        if (quantity >= 0 && quantity <= stockLimit && quantity != this.quantity) {
            this.quantity = quantity;
            updateQuantity();
            notifyQuantityChanged();
        }
    }

    private void notifyQuantityChanged() {
        if (onQuantityChangeListener != null) {
            onQuantityChangeListener.onQuantityChanged(quantity);
        }
    }

    /**
     * Enables or disables both buttons and the text field together; the quantity itself is not
     * changed.
     */
    public void setOverStock(boolean isOver) {
        if (isOver) {
            minusImageView.setEnabled(false);
            plusImageView.setEnabled(false);
            quantityEditText.setEnabled(false);
        } else {
            minusImageView.setEnabled(true);
            plusImageView.setEnabled(true);
            quantityEditText.setEnabled(true);
        }
    }

    /**
     * Lowering the limit below the current quantity clamps it, e.g. quantity 8 with limit 5
     * becomes 5 and notifies the change listener.
     */
    public void setStockLimit(int stockLimit) {
        this.stockLimit = stockLimit;
        if (this.quantity > stockLimit) {
            setQuantity(stockLimit);
        }
    }

    /**
     * Applied once: a lower quantity is raised to the minimum, e.g. 0 to 3, if it fits the stock
     * limit; no minimum is kept for later clicks or typing.
     */
    public void setMinQuantity(int minQuantity) {
        if (this.quantity < minQuantity) {
            setQuantity(minQuantity);
        }
    }
    public void setMaxQuantity(int maxQuantity) {
        // Can only tighten the limit; values of 0 or less, or at or above the current limit, are
        // ignored.
        if (maxQuantity > 0 && maxQuantity < this.stockLimit) {
            setStockLimit(maxQuantity);
        }
    }

    public void setOnMinusClickListener(OnMinusClickListener listener) {
        onMinusClickListener = listener;
    }

    public void setOnPlusClickListener(OnPlusClickListener listener) {
        onPlusClickListener = listener;
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        onQuantityChangeListener = listener;
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            String quantityStr = s.toString();
            // An empty field is left as it is, and the quantity keeps its last value.
            if (!quantityStr.isEmpty()) {
                try {
                    int newQuantity = Integer.parseInt(quantityStr);
                    setQuantity(newQuantity);
                    // Input such as 12 with a limit of 10, or -3, is rejected by setQuantity, so
                    // the field is reset to the stored quantity.
                    if (quantity != newQuantity) {
                        updateQuantity();
                    }
                } catch (NumberFormatException e) {
                    // Restore the current value on non-integer input
                    updateQuantity();
                }
            }
        }
    };
    public interface OnQuantityChangeListener{
        void onQuantityChanged(int qty);
    }

    public interface OnPlusClickListener {
        void onPlusClick(int newQuantity);
    }

    public interface OnMinusClickListener {
        void onMinusClick(int newQuantity);
    }

}
