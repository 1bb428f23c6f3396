/*
 * Shows a list of collected products in a RecyclerView and turns taps on each row into
 * cart-quantity changes, which it reports through QuantityChangeListener. The owner changes the
 * list through the adapter's data methods and must then notify the adapter, because none of those
 * methods do it. Each bind fills a row from a RowsBean and loads the cover and the shop logo with
 * Glide. It also shows either the add button or a NewQuantityPicker, depending on cartCount. Taps
 * are checked against login state, stock and maxq before the listener is called.
 */
package com.zenrotor.user.collect.goods

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.zenrotor.user.R
import com.zenrotor.user.config.entity.User
import com.zenrotor.user.dialog.TipDialog
import com.zenrotor.user.login.password.LoginActivity
import com.zenrotor.user.shopping.description.ProductDetailsActivity
import com.zenrotor.user.util.ToastUtils
import com.zenrotor.user.view.CircleImageViewPus
import com.zenrotor.user.view.NewQuantityPicker
import com.makeramen.roundedimageview.RoundedImageView

class ProductCollectionListAdapter(
    val context: Context,
    private val quantityChangeListener: QuantityChangeListener?
) : RecyclerView.Adapter<ProductCollectionListAdapter.ViewHolder>() {

    /**
     * Starts empty rather than null; getItemCount counts a null list as zero rows, so
     * setData(null) hides every row.
     */
    private var data: MutableList<ProductCollectionListResult.RowsBean>? = ArrayList()

    /**
     * Keeps the given list itself instead of copying it, so later appendData or clear calls change
     * the caller's list too.
     */
    fun setData(newData: MutableList<ProductCollectionListResult.RowsBean>?) {
        data = newData
    }

    /**
     * Adds to whichever list setData last stored; if that was null, the new rows are dropped.
     */
    fun appendData(data: List<ProductCollectionListResult.RowsBean>) {
        this.data?.addAll(data.filterNotNull())
    }

    fun clear() {
        data?.clear()
    }

    /**
     * Receives the row position, its bean and the chosen quantity; the position is the one
     * captured when the row was bound.
     */
    interface QuantityChangeListener {
        fun onQuantityChanged(position: Int, item: ProductCollectionListResult.RowsBean, newQuantity: Int)
    }

    /**
     * Looks up each child view once per inflated row, so onBindViewHolder can reuse them for
     * whichever product the row shows next.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var lyImage: RelativeLayout
        var v1: RelativeLayout?
        var lyText: LinearLayout
        var ivHead: RoundedImageView
        var tvProductName: TextView
        var tvProductPrice: TextView
        var tvProductColor: TextView
        var tvGrade: TextView
        var tvWeight: TextView
        var tvSize: TextView
        var tvSold: TextView
        var tvStock: TextView
        var tvSoldOut: TextView

        var quantityPicker: NewQuantityPicker
        var btnIvAdd: ImageView
        var ivShopLogo: CircleImageViewPus
        var tvShopName: TextView

        init {
            v1 = itemView.findViewById(R.id.v1)
            lyImage = itemView.findViewById(R.id.ly_image)
            lyText = itemView.findViewById(R.id.ly_text)
            ivHead = itemView.findViewById(R.id.iv_head)
            tvProductName = itemView.findViewById(R.id.tv_product_name)
            tvProductPrice = itemView.findViewById(R.id.tv_product_price)
            tvProductColor = itemView.findViewById(R.id.tv_product_color)
            tvGrade = itemView.findViewById(R.id.tv_grade)
            tvWeight = itemView.findViewById(R.id.tv_weight)
            tvSize = itemView.findViewById(R.id.tv_size)
            tvSold = itemView.findViewById(R.id.tv_sold)
            tvStock = itemView.findViewById(R.id.tv_stock)
            tvSoldOut = itemView.findViewById(R.id.tv_sold_out)
            quantityPicker = itemView.findViewById(R.id.quantityPicker)
            btnIvAdd = itemView.findViewById(R.id.btn_iv_add)
            ivShopLogo = itemView.findViewById(R.id.iv_shop_logo)
            tvShopName = itemView.findViewById(R.id.tv_shop_name)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_product_collection_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null list gives no row to bind; getItemCount reports zero in that case, so this exit
        // is only a guard.
        val bean = data?.get(position) ?: return

        // Loads at original size and keeps both the source and the transformed images in Glide's
        // disk cache; the placeholder shows until the load finishes.
        Glide.with(context)
            .load(bean.cover)
            .placeholder(R.mipmap.tujzz)
            .error(R.mipmap.tp_sbzwt)
            .override(Target.SIZE_ORIGINAL)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.ivHead)
        holder.tvShopName.text = bean.shopInfo?.name ?: ""
        Glide.with(context)
            .load(bean.shopInfo?.logo)
            .placeholder(R.mipmap.tujzz)
            .error(R.mipmap.tp_sbzwt)
            .override(Target.SIZE_ORIGINAL)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.ivShopLogo)
        holder.tvProductName.text = bean.name ?: ""
        holder.tvProductColor.text = bean.color ?: ""
        holder.tvGrade.text = bean.level ?: ""
        holder.tvWeight.text = bean.weight?.toString() ?: ""
        holder.tvSize.text = bean.length ?: ""
        // Each caption is a prefix string, the raw count and a suffix string, so a salesCount of
        // 12 becomes prefix + "12" + suffix.
        holder.tvSold.text = context.getString(R.string.tv_yshou)+bean.salesCount+context.getString(R.string.tv_zha)
        holder.tvStock.text = context.getString(R.string.tv_keshou)+bean.stock+context.getString(R.string.tv_zha)
        // A missing price is shown as 0.
        holder.tvProductPrice.text = (bean.price ?: "0").toString()
        // 复用的行先去掉上一个商品的数量监听，再显示本商品的数量
        holder.quantityPicker.setOnQuantityChangeListener(null)
        // A cartCount of 0 means the product is not in the cart yet, so only the add button shows;
        // any other count shows the picker preset to that count.
        val quantity = bean.cartCount
        if (quantity == 0) {
            holder.btnIvAdd.visibility = View.VISIBLE
            holder.quantityPicker.visibility = View.GONE
        } else {
            holder.btnIvAdd.visibility = View.GONE
            holder.quantityPicker.visibility = View.VISIBLE
            holder.quantityPicker.setQuantity(quantity)
        }
        val stock: Int = bean.stock
        // The add tap checks login first and then stock; only a logged-in user with stock above 0
        // gets the picker set to 1 and a listener call with quantity 1.
        holder.btnIvAdd.setOnClickListener {
            if (!User.getInstance(context).isLogin) {
                var dialog = TipDialog(context)
                dialog.setConfirmText(context.getString(R.string.tv_qd))
                dialog.setCancleText(context.getString(R.string.tv_qx))
                dialog.show(
                    context.getString(R.string.tv_ts),
                    context.getString(R.string.tv_dlts),
                    object : TipDialog.OnActionListener {
                        override fun onCancle() {
                            dialog.dismiss()
                        }

                        override fun onConfirm() {
                            // Login can only be started for a result from an Activity; with any
                            // other context the dialog just closes. Request code 11 tags the
                            // result for the hosting Activity.
                            if (context is Activity) {
                                LoginActivity.startForResult(context as Activity,11)
                            }
                            dialog.dismiss()
                        }
                    })
                return@setOnClickListener
            }
            if (stock == 0) {
                ToastUtils.showToast(
                    context,
                    context.getString(R.string.tv_kcbzts)
                )
            } else {
                holder.btnIvAdd.visibility = View.GONE
                holder.quantityPicker.visibility = View.VISIBLE
                holder.quantityPicker.setQuantity(1) // 显示为1
                quantityChangeListener?.onQuantityChanged(position, bean, 1)
            }
        }
        // Stock of 0 shows the sold-out label and greys the image area; otherwise both the image
        // area and the label are hidden.
        if (stock == 0) {
            holder.tvSoldOut.visibility = View.VISIBLE
            holder.lyImage.setBackgroundResource(R.drawable.mask_grey)
        } else {
            holder.lyImage.visibility = View.GONE
            holder.tvSoldOut.visibility = View.GONE
        }
        // maxq is enforced only when it is positive; 0 or less means no per-product cap in the
        // quantity check below.
        val maxq: Int = bean.maxq
        // 按库存设置可选数量上限
        holder.quantityPicker.setStockLimit(stock)

        // Going down to 0 brings back the add button without calling the listener; any other value
        // is passed on.
        holder.quantityPicker.setOnMinusClickListener { currentQuantity ->
            if (currentQuantity == 0) {
                holder.btnIvAdd.visibility = View.VISIBLE
                holder.quantityPicker.visibility = View.GONE
            } else {
                quantityChangeListener?.onQuantityChanged(position, bean, currentQuantity)
            }
        }

        // A plus past stock only shows a toast: with stock 3, a value of 4 is refused and a value
        // of 3 is passed on.
        holder.quantityPicker.setOnPlusClickListener { currentQuantity ->
            if (currentQuantity>stock) {
                ToastUtils.showToast(
                    context,
                    context.getString(R.string.tv_kcbzts)
                )
            } else {
                quantityChangeListener?.onQuantityChanged(position, bean, currentQuantity)
            }
        }

        // maxq is checked before stock. With maxq 5 and stock 10, a quantity of 6 gets the maxq
        // toast; with maxq 0 and stock 10, a quantity of 11 gets the stock toast. Only quantities
        // within both limits reach the listener.
        holder.quantityPicker.setOnQuantityChangeListener { quantity ->
            if(maxq>0 && quantity>maxq){
                ToastUtils.showToast(
                    context,
                    context.getString(R.string.tv_cczdxzts)
                )
            }else if (quantity>stock) {
                ToastUtils.showToast(
                    context,
                    context.getString(R.string.tv_kcbzts)
                )
            } else {
                quantityChangeListener?.onQuantityChanged(position, bean, quantity)
            }
        }
        // One listener opens the product details page from the image, the text block and both
        // captions, passing the id, the shop id and the stock as a Long.
        val onClickListener = View.OnClickListener {
            ProductDetailsActivity.start(
                context,
                bean.id,
                bean.shopId,
                stock.toLong()
            )
        }
        holder.ivHead.setOnClickListener(onClickListener)
        holder.lyText.setOnClickListener(onClickListener)
        holder.tvSold.setOnClickListener(onClickListener)
        holder.tvStock.setOnClickListener(onClickListener)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }
}
