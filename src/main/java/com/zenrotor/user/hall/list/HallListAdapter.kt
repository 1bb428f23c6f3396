/*
 * Shows rows of HallListResult.RowsBean in a RecyclerView. Each row loads an image with Glide,
 * shows the name, stock, parent name and sales, formats the min and max prices to two decimals,
 * and opens NewHallDetailsActivity when tapped. setData replaces the backing list, appendData
 * grows it for paging, and clearData empties it. Each of these tells the adapter which rows
 * changed so that RecyclerView redraws them.
 */
package com.zenrotor.user.hall.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenrotor.user.R
import com.zenrotor.user.hall.details.NewHallDetailsActivity
import com.makeramen.roundedimageview.RoundedImageView
import java.math.BigDecimal
import java.math.RoundingMode

class HallListAdapter(context: Context) :
    RecyclerView.Adapter<HallListAdapter.ViewHolder>() {
    private val context: Context = context
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private var list: MutableList<HallListResult.RowsBean> =
        mutableListOf()
    /**
     * Setting this stores the value and then rebinds every row through notifyDataSetChanged.
     */
    var thisPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return list.size
    }

    fun clearData() {
        list.clear()
        notifyDataSetChanged()
    }

    /**
     * Null input leaves the adapter empty. The whole list is rebound because any row may have
     * changed.
     */
    fun setData(value: List<HallListResult.RowsBean?>?) {
        list.clear()
        if (value != null) {
            (list as MutableList<HallListResult.RowsBean?>).addAll(value)
        }
        notifyDataSetChanged()
    }

    fun appendData(data: List<HallListResult.RowsBean?>) {
        // offset is the old size, so appending 5 rows to 10 reports inserts at positions 10
        // through 14, and only those rows are bound.
        val offset = list.size
        (list as MutableList<HallListResult.RowsBean?>).addAll(data)
        notifyItemRangeInserted(offset, data.size)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view: View =
            layoutInflater.inflate(R.layout.item_hall_list_v3, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val bean =
            list[position]
        // Glide decodes the image at 68 by 68 pixels and shows one mipmap while loading and
        // another on failure. It keeps both the source and the resized copy in its disk cache.
        Glide.with(context)
            .load(bean.image)
            .placeholder(R.mipmap.tujzz)
            .error(R.mipmap.tp_sbzwt)
            .override(68, 68)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.ivPicture)
        holder.tvName.text = bean.name
        holder.tvSales.text = bean.stock.toString() + "扎在售"
        holder.tvNormOne.text = bean.parentName
        holder.tvNormTwo.text = "已售" + bean.salesCount
        // Prices are held as Any? so that formatPrice can accept whatever numeric type the bean
        // field has.
        var minPrice: Any? = bean.minPrice
        var maxPrice: Any? = bean.maxPrice
        holder.tvMinePrice.text = formatPrice(minPrice)
        holder.tvMaxPrice.text = formatPrice(maxPrice)

        // The tap passes this row's id and parentId to NewHallDetailsActivity.start, with an empty
        // string as the last argument.
        holder.itemView.setOnClickListener {
            NewHallDetailsActivity.start(context, bean.id, bean.parentId, "")
        }

    }

    /**
     * Every numeric case goes through BigDecimal with scale 2 and HALF_UP, so Double 12.345
     * becomes 12.35 and Int 12 becomes 12.00. BigDecimal.valueOf uses the decimal text of a
     * double, so 12.345 rounds without binary error. Null prints 0.00, and any other type is shown
     * by its toString unchanged.
     */
    private fun formatPrice(price: Any?): String {
        return if (price is BigDecimal) {
            price.setScale(2, RoundingMode.HALF_UP).toString() + ""
        } else if (price is Double) {
            val bigDecimal = BigDecimal.valueOf(price)
            bigDecimal.setScale(2, RoundingMode.HALF_UP).toString() + ""
        } else if (price is Float) {
            val bigDecimal = BigDecimal.valueOf(price.toDouble())
            bigDecimal.setScale(2, RoundingMode.HALF_UP).toString() + ""
        } else if (price is Int) {
            val bigDecimal = BigDecimal.valueOf(price.toLong())
            bigDecimal.setScale(2, RoundingMode.HALF_UP).toString() + ""
        } else if (price is Long) {
            val bigDecimal = BigDecimal.valueOf(price)
            bigDecimal.setScale(2, RoundingMode.HALF_UP).toString() + ""
        } else if (price == null) {
            "0.00"
        } else {
            "" + price
        }
    }


    /**
     * Looks up each row's views once when the holder is created, so binding only has to set
     * values.
     */
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val ivPicture: RoundedImageView = itemView.findViewById(R.id.iv_picture)
        val tvName: TextView =
            itemView.findViewById(R.id.tv_name)
        val tvNormOne: TextView =
            itemView.findViewById(R.id.tv_norm_one)
        val tvNormTwo: TextView =
            itemView.findViewById(R.id.tv_norm_two)
        val tvMinePrice: TextView =
            itemView.findViewById(R.id.tv_mine_price)
        val tvMaxPrice: TextView =
            itemView.findViewById(R.id.tv_max_price)
        val tvSales: TextView =
            itemView.findViewById(R.id.tv_sales)
    }
}
