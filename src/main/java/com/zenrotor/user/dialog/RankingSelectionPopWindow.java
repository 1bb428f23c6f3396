/*
 * A dropdown menu of four sort options; each option closes the popup and then calls one method of
 * OnPrefOptListenr, set through setOnMenuOptListenr. The content view is inflated and wired once
 * in the constructor.
 */
package com.zenrotor.user.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenrotor.user.R;

public class RankingSelectionPopWindow extends PopupWindow{
			
	private LinearLayout btn_default=null;
	private LinearLayout btn_stock=null;
	private LinearLayout btn_price=null;
	private LinearLayout btn_sold=null;
	
	/**
	 * Read at click time, so it can be set after construction; while it is null a click only
	 * dismisses the popup.
	 */
	private OnPrefOptListenr mListener=null;
	
	public RankingSelectionPopWindow(Context context) {
		super(context);
		
		setHeight(LayoutParams.WRAP_CONTENT);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Width is 40% of the screen width in pixels, truncated toward zero, e.g. 1080 gives 432.
        setWidth((int) (screenWidth * 0.4));
        // Outside touch together with a non-null transparent background lets a tap outside dismiss
        // the popup.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	       
	    LayoutInflater inflater = LayoutInflater.from(context);
	    View contentView = inflater.inflate(R.layout.price_filter_pop_window, null, false);
		btn_default=contentView.findViewById(R.id.btn_default);
		btn_stock=contentView.findViewById(R.id.btn_stock);
		btn_price=contentView.findViewById(R.id.btn_price);
		btn_sold=contentView.findViewById(R.id.btn_sold);

		btn_default.setOnClickListener(v ->{
			dismiss();
			if(mListener!=null) {
				mListener.defaultSorting();
			}
		});
		
		btn_stock.setOnClickListener(v ->{
			dismiss();
			if(mListener!=null) {
				mListener.inventorySorting();
			}
		});
		
		btn_price.setOnClickListener(v ->{
			dismiss();
			if(mListener!=null) {
				mListener.priceSorting();
			}
		});
		
		btn_sold.setOnClickListener(v ->{
			dismiss();
			if(mListener!=null) {
				mListener.salesVolumeSorting();
			}
		});
		
        setContentView(contentView);
	}

	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setOnMenuOptListenr(OnPrefOptListenr listenr) {
		this.mListener=listenr;
	}
	
	public interface OnPrefOptListenr{
		
		//默认排序
		void defaultSorting();
		
		//库存排序
		void inventorySorting();
		
		//价格排序
		void priceSorting();
		
		//销量排序
		void salesVolumeSorting();
	}
}
