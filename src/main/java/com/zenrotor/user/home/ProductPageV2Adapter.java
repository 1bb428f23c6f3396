/*
 * Shows product rows as RecyclerView cells, each with a cover image, shop logo, name and score,
 * sales count, price, tag labels, category and grade, a sold percentage bar and a video marker.
 * The list in mData is shared by setData, appendData and clear, and onBindViewHolder and
 * getItemCount read it. Tapping a cell opens the product detail screen when the row has shop info
 * with an id.
 */
package com.zenrotor.user.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenrotor.user.R;
import com.zenrotor.user.adapter.label.StoreLabelAdapter;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.util.CircleImgCropTransform;
import com.zenrotor.user.view.CircleImageViewPus;
import com.zenrotor.user.view.CustomTwoTextView;
import com.zenrotor.user.view.NewHorizontialListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ProductPageV2Adapter extends RecyclerView.Adapter<ProductPageV2Adapter.ViewHolder> {
    /**
     * Never null: setData replaces null with an empty list, and the constructor starts with an
     * empty list.
     */
    private List<ProductPageResult.RowsBean> mData = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so later appendData and clear calls also
     * change that list.
     */
    public void setData(List<ProductPageResult.RowsBean> value) {
        if (value != null) {
            mData = value;
        } else {
            mData = new ArrayList<>();
        }
    }
    private final Context mcontext;

    /**
     * The context is used for Glide loads, label adapters and starting the detail screen.
     */
    public ProductPageV2Adapter(Context context) {
        mcontext = context;
        mData = new ArrayList<>();
    }
    // 添加数据而不清除原有数据
    public void appendData(List<ProductPageResult.RowsBean> data) {
        // The argument must not be null; its rows are added after the existing ones.
        mData.addAll(data);
    }
    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the same layout.
        return super.getItemViewType(position);
    }

    /**
     * 清空数据
     */
    public void clear() {
        mData.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves the view detached, since RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_products, parent, false);
        return new ViewHolder(view);
    }


    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductPageResult.RowsBean bean = mData.get(position);

        // A null cover sets the placeholder directly so a recycled cell does not keep the previous
        // row's image. Otherwise Glide loads the cover at 132 by 132 with a placeholder, an error
        // image and full disk caching.
        if (bean.getCover() != null) {
            Glide.with(mcontext)
                    .load(bean.getCover())
                    .placeholder(R.mipmap.tujzz)
                    .error(R.mipmap.tp_sbzwt)
                    .override(132, 132)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_picture);
        } else {
            holder.iv_picture.setImageResource(R.mipmap.tujzz);
        }
        if (bean.getShopInfo() != null) {
            if (bean.getShopInfo().getLogo() != null) {
                // The logo is loaded at 20 by 20 and cropped to a circle; a null logo shows the
                // default head image.
                Glide.with(mcontext)
                        .load(bean.getShopInfo().getLogo())
                        .transform(new CircleImgCropTransform())
                        .error(R.mipmap.toux)
                        .override(20, 20)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.iv_head);
            } else {
                holder.iv_head.setImageResource(R.mipmap.toux);
            }

            String name = bean.getShopInfo().getName();
            if (name != null) {
                holder.tv_seller_name.setText(name);
            } else {
                holder.tv_seller_name.setText("");
            }

            if (bean.getShopInfo().getScore() != null) {
                // The score is shown with a percent sign appended, and a missing score shows 0%.
                holder.tv_satisfaction_level.setText(bean.getShopInfo().getScore() + "%");
            } else {
                holder.tv_satisfaction_level.setText("0%");
            }
        }

        // A null sales count is shown as 0.
        holder.tv_sold_out_num.setText("已售" + (bean.getSalesCount() != null ? bean.getSalesCount() : 0) + "扎");
        if (bean.getPrice() != null) {
            holder.tv_price.setText(bean.getPrice() + "");
        } else {
            holder.tv_price.setText("0");
        }

        if (bean.getTagId() != null) {
            // Each code between semicolons is trimmed and mapped to a fixed label, and empty
            // pieces and unknown codes are skipped. For example, a tag id of "2; 4;9" yields the
            // labels for 2 and 4 in that order.
            String[] ss = bean.getTagId().split(";");
            List<String> list = new ArrayList<>();
            if (ss != null) {
                for (String s : ss) {
                    if (s != null && !s.isEmpty()) {
                        switch (s.trim()) {
                            case "1":
                                list.add("7天0售后");
                                break;
                            case "2":
                                list.add("新品");
                                break;
                            case "3":
                                list.add("进口花材");
                                break;
                            case "4":
                                list.add("自营优选");
                                break;
                            case "5":
                                list.add("先检后卖");
                                break;
                        }
                    }
                }
            }
            holder.listView.setAdapter(new StoreLabelAdapter(mcontext, list));
        } else {
            // A null tag id still sets an empty label adapter, which clears the labels left from
            // the previous row.
            holder.listView.setAdapter(new StoreLabelAdapter(mcontext, new ArrayList<>()));
        }
        holder.listView.setItemSpacing(6);

        String categoryName = bean.getCategoryName();
        if (categoryName == null) {
            categoryName = "";
        }
        String level = bean.getLevel();
        if (level == null) {
            // A missing level becomes "O", which falls into the default colour of
            // getLevelTextColor.
            level = "O";
        }

        // The category is drawn in a fixed dark colour and the level, followed by its suffix, in
        // the grade colour; both click handlers do nothing.
        holder.customTextView.setColoredClickableText(categoryName,
                level + "级",
                "#222222",
                getLevelTextColor(level),
                v -> {
                },
                v -> {
                });

        long salesCount = bean.getSalesCount() != null ? bean.getSalesCount() : 0;
        long stock = bean.getStock() != null ? bean.getStock() : 0;
        long totalCount = salesCount + stock;
        // Sold percent is salesCount divided by salesCount plus stock, times 100, rounded half up
        // to two decimals. For example, 1 sold and 2 in stock gives 33.33 percent. With a maximum
        // of 10000, the bar shows hundredths of a percent, here 3333. A total of zero skips the
        // division, so a NaN never reaches BigDecimal.valueOf.
        if (totalCount > 0) {
            BigDecimal soldOutAll = BigDecimal.valueOf((salesCount / (totalCount * 1.0)) * 100)
                    .setScale(2, RoundingMode.HALF_UP);
            holder.tv_sold_out.setText("已售" + soldOutAll + "%");
            holder.pb_jdt.setMax(10000);
            holder.pb_jdt.setProgress(soldOutAll.multiply(new BigDecimal("100")).intValue());
        } else {
            holder.tv_sold_out.setText("已售0%");
            holder.pb_jdt.setMax(10000);
            holder.pb_jdt.setProgress(0);
        }

        String video = bean.getVideo();
        // The video marker is shown only when the row has a non-empty video value.
        if (video != null && !TextUtils.isEmpty(video)) {
            holder.btn_shiping.setVisibility(View.VISIBLE);
        } else {
            holder.btn_shiping.setVisibility(View.GONE);
        }
        // The listener captures this row's bean, and each bind replaces it. It opens the detail
        // screen only when the shop info and its id are present, passing the product id, shop id
        // and stock, with each defaulting to 0.
        holder.itemView.setOnClickListener(v -> {
            if (bean.getShopInfo() != null) {
                if (bean.getShopInfo().getId() != null) {
                    ProductDetailsActivity.start(mcontext,
                            bean.getId() != null ? bean.getId() : 0,
                            bean.getShopId() != null ? bean.getShopId() : 0,
                            bean.getStock() != null ? bean.getStock() : 0);
                }
            }
        });
    }
    /**
     * Grades A to E each get a fixed colour, and any other value, including "O" and lowercase
     * letters, gets #C29606.
     */
    private String getLevelTextColor(String level) {
        switch (level) {
            case "A":
                return "#0E5C20";
            case "B":
                return "#1A7113";
            case "C":
                return "#729036";
            case "D":
                return "#A2A323";
            case "E":
                return "#CFC310";
            default:
                return "#C29606";
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list, otherwise the list size.
        if (mData == null || mData.isEmpty()) {
            return 0;
        }
        return mData.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageViewPus iv_head;
        public TextView tv_seller_name;
        public RoundedImageView iv_picture;
        public TextView tv_price;
        public TextView tv_sold_out_num;
        public NewHorizontialListView listView;
        public CustomTwoTextView customTextView;
        public TextView tv_sold_out;
        public ProgressBar pb_jdt;
        public TextView tv_satisfaction_level;
        public RelativeLayout btn_shiping;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_head = itemView.findViewById(R.id.iv_head);
            tv_seller_name = itemView.findViewById(R.id.tv_seller_name);
            iv_picture = itemView.findViewById(R.id.iv_picture);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_sold_out_num = itemView.findViewById(R.id.tv_sold_out_num);
            listView = itemView.findViewById(R.id.listView);
            customTextView = itemView.findViewById(R.id.customTextView);
            tv_sold_out = itemView.findViewById(R.id.tv_sold_out);
            pb_jdt = itemView.findViewById(R.id.pb_jdt);
            tv_satisfaction_level = itemView.findViewById(R.id.tv_satisfaction_level);
            btn_shiping = itemView.findViewById(R.id.btn_shiping);
        }
    }
}
