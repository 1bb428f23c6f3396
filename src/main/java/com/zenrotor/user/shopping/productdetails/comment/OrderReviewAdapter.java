/*
 * Binds review rows to item_order_review cards in a RecyclerView: avatar, name, time, grade, a
 * five-star score and up to three pictures. The caller supplies the list through setData and
 * changes it through appendData and clear. None of these methods notifies the RecyclerView, so the
 * caller must call notifyDataSetChanged after each change, as CommentFragment does.
 */
package com.zenrotor.user.shopping.productdetails.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrotor.user.R;
import com.zenrotor.user.view.CircleImageViewPus;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderReviewAdapter extends RecyclerView.Adapter<OrderReviewAdapter.ViewHolder>  {
    /**
     * Starts empty so clear and appendData work before any setData call.
     */
    private List<OrderReviewResult.RowsBean> mData = new ArrayList<>();
    private Context mcontext;

    public void setData(List<OrderReviewResult.RowsBean> value) {
        // Keeps the given list object itself, so later appendData and clear act on the caller's
        // list.
        mData = value;
    }
    public OrderReviewAdapter(Context context) {
        mcontext = context;
    }

    public void appendData(List<OrderReviewResult.RowsBean> value) {
        // Adds rows after those already held, so page two follows page one.
        mData.addAll(value);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the single layout inflated in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    public void clear() {
        mData.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Passing parent with attachToRoot false applies the item layout's params and leaves
            // adding the view to RecyclerView.
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order_review, parent, false);
            return new ViewHolder(rootView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
              OrderReviewResult.RowsBean rowsBean = mData.get(position);
            Glide.with(mcontext).load(rowsBean.getMemberAvatar()).into(holder.iv_head);
            holder.tv_seller_name.setText(rowsBean.getMemberName());
            // Concatenating with an empty string turns the time value into text, whatever its
            // type.
            holder.tv_product_time.setText(rowsBean.getCreateTime()+"");
            holder.tv_product_grade.setText(rowsBean.getProductGrade()+"级");
            String picUrls = rowsBean.getPicUrls();
            // Five stars in half-star steps; the BigDecimal score is converted to float, so 4.5
            // shows four and a half stars.
            holder.rb_normal.setMax(5);
            BigDecimal score = rowsBean.getScore();
            holder.rb_normal.setStepSize(0.5f);
            holder.rb_normal.setRating(score.floatValue());
            // Rows without pictures hide the whole picture row; otherwise picUrls holds
            // comma-separated URLs.
            if(TextUtils.isEmpty(picUrls)){
                holder.ly_pictures.setVisibility(View.GONE);
            }else{
                holder.ly_pictures.setVisibility(View.VISIBLE);
                // "a.jpg,b.jpg" splits into two entries, which shows the first two image views and
                // hides the third.
                String[] pictures = picUrls.split(",");
                // Each branch sets the visibility of all three views, because recycled holders
                // keep the previous row's state.
                if(pictures.length==1){
                    holder.iv_picture_one.setVisibility(View.VISIBLE);
                    holder.iv_picture_two.setVisibility(View.GONE);
                    holder.iv_picture_three.setVisibility(View.GONE);
                    Glide.with(mcontext).load(pictures[0]).into(holder.iv_picture_one);
                }else if(pictures.length==2){
                    holder.iv_picture_one.setVisibility(View.VISIBLE);
                    holder.iv_picture_two.setVisibility(View.VISIBLE);
                    holder.iv_picture_three.setVisibility(View.GONE);
                    Glide.with(mcontext).load(pictures[0]).into(holder.iv_picture_one);
                    Glide.with(mcontext).load(pictures[1]).into(holder.iv_picture_two);
                }else if(pictures.length==3){
                    holder.iv_picture_one.setVisibility(View.VISIBLE);
                    holder.iv_picture_two.setVisibility(View.VISIBLE);
                    holder.iv_picture_three.setVisibility(View.VISIBLE);
                    Glide.with(mcontext).load(pictures[0]).into(holder.iv_picture_one);
                    Glide.with(mcontext).load(pictures[1]).into(holder.iv_picture_two);
                    Glide.with(mcontext).load(pictures[2]).into(holder.iv_picture_three);
                }
            }


    }

    @Override
    public int getItemCount() {
        // Reports zero rows if setData stored null.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Looks up each child view once per inflated card, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageViewPus iv_head;
        public TextView tv_seller_name;
        public TextView tv_product_time;
        public TextView tv_product_grade;
        public RoundedImageView iv_picture_one;
        public RoundedImageView iv_picture_two;
        public RoundedImageView iv_picture_three;
        public LinearLayout ly_pictures;
        public RatingBar rb_normal;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_seller_name = itemView.findViewById(R.id.tv_seller_name);
            tv_product_time = itemView.findViewById(R.id.tv_product_time);
            tv_product_grade = itemView.findViewById(R.id.tv_product_grade);
            iv_picture_one = itemView.findViewById(R.id.iv_picture_one);
            iv_picture_two = itemView.findViewById(R.id.iv_picture_two);
            iv_picture_three = itemView.findViewById(R.id.iv_picture_three);
            ly_pictures = itemView.findViewById(R.id.ly_pictures);
            rb_normal = itemView.findViewById(R.id.rb_normal);
        }
    }
}
