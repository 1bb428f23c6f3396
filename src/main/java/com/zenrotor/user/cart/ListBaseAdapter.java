/*
 * Binds one group's cart items to list rows. getView inflates a row or reuses a recycled one,
 * caching its subviews in a ViewHolder, then fills product data, the level colour, the stock state
 * and the quantity picker. positionO is the group's index, fixed at construction. It is reported,
 * together with the row position, through two optional listeners set afterwards:
 * OnClickListenterModel for checkbox taps and OnClickAddCloseListenter for quantity changes and
 * deletion. The list is stored as given, not copied.
 */
package com.zenrotor.user.cart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrotor.user.R;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 购物车子内容
 */

public class ListBaseAdapter extends BaseAdapter {

    /**
     * One row per item. getCount and getItem use this list directly, so it must be non-null for
     * them, even though getView checks for null.
     */
    private final List<ShoppingListResult.RowsBean.ItemsBean> list;
    private final LayoutInflater layoutInflater;
    /**
     * Index of the group this adapter renders, passed unchanged to both listeners so a handler can
     * locate an item as (group, row).
     */
    private final int positionO;
    private final Context context;

    /**
     * Both listeners are optional; every click handler checks for null first, so taps made before
     * a listener is set are ignored.
     */
    private OnClickListenterModel onClickListenterModel = null;
    private OnClickAddCloseListenter onClickAddCloseListenter = null;

    public ListBaseAdapter(Context context, int positionO, List<ShoppingListResult.RowsBean.ItemsBean> list) {
        super();
        this.positionO = positionO;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift when items before it are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (list == null || list.isEmpty()) {
            return new View(context);
        }
        final ViewHolder viewHolder;
        // Rows are recycled. A row is inflated and its lookups cached in the tag only when
        // convertView is null; otherwise the cached holder is reused. Every field below must
        // therefore be set on each call, or a row would keep the previous item's state.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_chlid, null);
            viewHolder = new ViewHolder(convertView, position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        ShoppingListResult.RowsBean.ItemsBean itemsBean = list.get(position);
        viewHolder.cbChild.setChecked(itemsBean.getIsSelect());
        // Listeners are replaced on each bind, so a recycled row reports the position it shows
        // now. The item's isSelect is not changed here; the handler receives the checkbox state
        // after the click.
        viewHolder.cbChild.setOnClickListener(v -> {
            if (onClickListenterModel != null) {
                onClickListenterModel.onItemClick(viewHolder.cbChild.isChecked(), v,positionO, position);
            }
        });

        ShoppingListResult.RowsBean.ItemsBean.ProductBean product = list.get(position).getProduct();

        // Glide shows one image while loading and another on error, and caches both the original
        // and the resized image on disk.
        Glide.with(context).load(product.getCover()).placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.item_chlid_image);
        // 填充数据
        viewHolder.tv_name.setText(product.getName() != null ? product.getName() : "");
        // The text is the level letter (empty when null) followed by a suffix string resource.
        viewHolder.tv_level.setText((product.getLevel() != null ? product.getLevel() : "")
                +context.getString(R.string.tv_j) );
      // The colour is chosen by the level letter. A null level becomes the empty string and falls
      // to default, which uses the same colour as "O".
      switch (product.getLevel() != null ? product.getLevel() : ""){
            case "E":
                viewHolder.tv_level.setTextColor(Color.parseColor("#CFC310"));
                break;
            case "D":
                viewHolder.tv_level.setTextColor(Color.parseColor("#A2A323"));
                break;
            case "C":
                viewHolder.tv_level.setTextColor(Color.parseColor("#729036"));
                break;
            case "B":
                viewHolder.tv_level.setTextColor(Color.parseColor("#1A7113"));
                break;
            case "A":
                viewHolder.tv_level.setTextColor(Color.parseColor("#0E5C20"));
                break;
            case "O":
                viewHolder.tv_level.setTextColor(Color.parseColor("#C29606"));
                break;
            default:
                viewHolder.tv_level.setTextColor(Color.parseColor("#C29606"));
                break;
        }
        // Built from two string resources around the stock count, e.g. prefix + 12 + suffix.
        viewHolder.tv_stock.setText(context.getString(R.string.tv_kc) + product.getStock()+context.getString(R.string.tv_slj));
        // Zero stock shows the sold-out label, sets a grey mask on the image area and hides the
        // picker so the quantity can't be changed. Any other stock hides the mask area and the
        // label and shows the picker.
        if (product.getStock() == 0) {
            viewHolder.tv_sold_out.setVisibility(View.VISIBLE);
            viewHolder.ly_image.setBackgroundResource(R.drawable.mask_grey);
            viewHolder.quantityPicker.setVisibility(View.GONE);
        } else {
            viewHolder.ly_image.setVisibility(View.GONE);
            viewHolder.tv_sold_out.setVisibility(View.GONE);
            viewHolder.quantityPicker.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_color.setText(product.getColor() != null ? product.getColor() : "");
        viewHolder.tv_specifications.setText(product.getNorm() != null ? product.getNorm() : "");
        // The price is shown through its toString, with no formatting.
        viewHolder.tv_price.setText(product.getPrice() != null ? product.getPrice().toString() : "");
        viewHolder.tv_length.setText(product.getLength() != null ? product.getLength() : "");
        // Stock must be set before the default amount, because setDefaultAmount clamps to the
        // stock already held; e.g. stock 3 with count 5 shows 3.
        viewHolder.quantityPicker.setGoods_storage(product.getStock());
        viewHolder.quantityPicker.setDefaultAmount(list.get(position).getCount());
        // Binding never fires this: setDefaultAmount suppresses the callback, including for a
        // listener left on a recycled row. User changes report group, row, product id and the new
        // amount.
        viewHolder.quantityPicker.setOnAmountChangeListener((view, amount) -> {
            if (onClickAddCloseListenter == null) {
                return;
            }
            onClickAddCloseListenter.onItemClick(view, positionO, position, product.getId(), amount);
        });
        // Delete goes through the same callback with amount 0; the view passed is the delete
        // button, which lets a handler tell it apart.
        viewHolder.btn_delete.setOnClickListener(v -> {
            if (onClickAddCloseListenter == null) {
                return;
            }
            onClickAddCloseListenter.onItemClick(v, positionO, position, product.getId(), 0);

        });

        // Opening the details page needs no listener; it passes product id, shop id and stock.
        viewHolder.btn_content.setOnClickListener(v -> {
            ProductDetailsActivity.start(context, product.getId(), product.getShopId(), product.getStock());
        });
        return convertView;
    }

    public void setOnClickListenterModel(OnClickListenterModel onClickListenterModel) {
        this.onClickListenterModel = onClickListenterModel;
    }

    public void setOnClickAddCloseListenter(OnClickAddCloseListenter onClickAddCloseListenter) {
        this.onClickAddCloseListenter = onClickAddCloseListenter;
    }

    /**
     * Caches one row's subviews so findViewById runs only when a row is first inflated; it is
     * stored as the row's tag.
     */
    class ViewHolder {

        public CheckBox cbChild;
        public RoundedImageView item_chlid_image;
        public TextView tv_name, tv_level, tv_stock;
        public TextView tv_sold_out;
        public TextView tv_color, tv_specifications, tv_size, tv_length, tv_price;
        public QuantitySelectorView quantityPicker;
        public LinearLayout btn_delete;
        public RelativeLayout btn_content,ly_image;




        public ViewHolder(View view, final int positions) {
            this.cbChild = (CheckBox) view.findViewById(R.id.cb_child);
            this.item_chlid_image = (RoundedImageView) view.findViewById(R.id.item_chlid_image);
            this.tv_name = view.findViewById(R.id.tv_name);
            this.tv_level = view.findViewById(R.id.tv_level);
            this.tv_stock = view.findViewById(R.id.tv_stock);
            this.tv_color = view.findViewById(R.id.tv_color);
            this.tv_specifications = view.findViewById(R.id.tv_specifications);
            this.tv_size = view.findViewById(R.id.tv_size);
            this.tv_length = view.findViewById(R.id.tv_length);
            this.tv_price = view.findViewById(R.id.tv_price);
            this.quantityPicker = view.findViewById(R.id.quantityPicker);
            this.btn_delete = view.findViewById(R.id.btn_delete);
            this.btn_content = view.findViewById(R.id.btn_content);
            this.tv_sold_out = view.findViewById(R.id.tv_sold_out);
            ly_image = view.findViewById(R.id.ly_image);
        }
    }

}
