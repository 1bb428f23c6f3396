/*
 * A reusable confirm/cancel dialog with a title and optional HTML content. The constructors
 * inflate the layout and look up views at once, so the text setters and getContentTextView work
 * before show. Each show overload sets the text, rebinds both buttons to the listener passed in,
 * and displays the window.
 */
package com.zenrotor.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrotor.user.R;

public class TipDialog extends Dialog {

	private TextView mTitleView = null;
	private TextView mContentView = null;
	private TextView mCancleBtn = null;
	private TextView mConfirmBtn = null;
	
	public TipDialog(Context context) {
		super(context);
		initView();
	}
	
	public TipDialog(Context context, int themeResId) {
		super(context, themeResId);
		initView();
	}
	
	private void initView() {
		setContentView(R.layout.item_common_tip_dialog);
		mTitleView = findViewById(R.id.title);
		mContentView = findViewById(R.id.content);
		mCancleBtn = findViewById(R.id.cancle_btn);
		mConfirmBtn = findViewById(R.id.confirm_btn);
		
		// Outside touches never cancel; the transparent window background and wrap-size layout
		// leave the dialog's look to the layout.
		setCanceledOnTouchOutside(false);
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		dialogWindow.setGravity(Gravity.CENTER);
	}
	
	public TextView getContentTextView() {
		return mContentView;
	}

	/**
	 * Returns this so calls can be chained before show.
	 */
	public TipDialog setConfirmText(String text) {
		mConfirmBtn.setText(text);
		return this;
	}
	
	public TipDialog setCancleText(String text) {
		mCancleBtn.setText(text);
		return this;
	}
	
	/**
	 * Leaves the content text as it was, so text set earlier through getContentTextView stays
	 * shown.
	 */
	public void show(String title,final OnActionListener listener) {
		mTitleView.setText(title);
		
		mCancleBtn.setOnClickListener(view -> {
			dismiss();
			if (null != listener) {
				listener.onCancle();
			}
		});
		
		mConfirmBtn.setOnClickListener(view -> {
			dismiss();
			if (null != listener) {
				listener.onConfirm();
			}
		});
		
		super.show();
		
		// Gravity is written again to the window attributes after showing, keeping the dialog
		// centered.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
	}
	
	public void show(String title, String content,final OnActionListener listener) {
		mTitleView.setText(title);
		// Content is parsed as HTML, so tags in it render as formatting rather than literal text.
		mContentView.setText(Html.fromHtml(content));
		
		mCancleBtn.setOnClickListener(view -> {
			dismiss();
			if (null != listener) {
				listener.onCancle();
			}
		});
		
		mConfirmBtn.setOnClickListener(view -> {
			dismiss();
			if (null != listener) {
				listener.onConfirm();
			}
		});
		
		super.show();
		
	}
	
	public interface OnActionListener {
		void onConfirm();
		
		void onCancle();
	}
}
