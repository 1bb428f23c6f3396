/*
 * Shows addresses as RecyclerView rows and forwards row taps to a single external listener. The
 * caller fills the backing list with setData or appendData and must then notify the adapter
 * itself, since only clearData and the thisPosition setter call notifyDataSetChanged. Each bind
 * fills in the name, phone and address text and picks the default icon and tag from defaultStatus.
 * It then attaches four click handlers that pass the row's RowsBean to the listener.
 */
package com.zenrotor.user.address.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrotor.user.R
import com.zenrotor.user.util.TextTool

class NewAddressListAdapter(val mcontext: Context) : RecyclerView.Adapter<NewAddressListAdapter.ViewHolder>() {

    /**
     * Passed as it stands to onDefaultAddressSelection for every row; it is one flag for the whole
     * adapter, not a per-row state.
     */
    private var isChecked = false

    // 定义一个接口来处理外部点击事件
    interface OnExternalClickListener {
        fun onDefaultAddressSelection(factory: AddressListResult.RowsBean, isChecked: Boolean)
        fun onItemDelete(factory: AddressListResult.RowsBean)
        fun onItemEdit(factory: AddressListResult.RowsBean)
        fun onAddressSelection(factory: AddressListResult.RowsBean)
    }

    // 持有外部监听器的引用
    private var externalClickListener: OnExternalClickListener? = null

    // 设置外部监听器
    fun setOnExternalClickListener(listener: OnExternalClickListener?) {
        externalClickListener = listener
    }
    /**
     * Java callers see the getter as getthisPosition, and setting the value redraws every row.
     */
    @get:JvmName("getthisPosition")
    var thisPosition : Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * setData stores the caller's list itself, so clearData and appendData change that list and
     * need it to be an ArrayList, otherwise the cast throws ClassCastException.
     */
    private var list: List<AddressListResult.RowsBean> = ArrayList()

    override fun getItemCount(): Int {
        return if (list.isNotEmpty()) list.size else 0
    }

    fun clearData() {
        (list as ArrayList).clear()
        notifyDataSetChanged()
    }

    fun setData(value: List<AddressListResult.RowsBean>?) {
        // A null argument is replaced with a new empty ArrayList so later appends work.
        list = (value ?: ArrayList())
    }

    /**
     * Does not notify; call notifyDataSetChanged or a range notification after appending.
     */
    fun appendData(data: List<AddressListResult.RowsBean>) {
        (list as ArrayList).addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mcontext).inflate(R.layout.item_address, parent, false)
        val vh = ViewHolder(view)
        return vh
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.tv_name.text = bean.name ?: ""
        // 联系电话
        holder.tv_phone.text = bean.phone ?: ""
        //地址
        if (bean.defaultStatus == 0){
            // Only statuses 0 and 1 set the icon, tag and address. Status 1 shows tv_default and
            // passes 10 as the first TextTool argument, while status 0 hides it and passes 0.
            holder.tv_default.visibility = View.GONE
            //默认地址
            holder.iv_default.setImageResource(R.mipmap.wgouxuan)
            holder.tv_address.text = TextTool.generateTextWithSpaces(0, "${bean.province}${bean.city}${bean.area}${bean.detailAddress}")
        }else if (bean.defaultStatus == 1){
            //默认地址
            holder.iv_default.setImageResource(R.mipmap.yigouxuan)
            holder.tv_default.visibility = View.VISIBLE
            holder.tv_address.text = TextTool.generateTextWithSpaces(10, "${bean.province}${bean.city}${bean.area}${bean.detailAddress}")
        }
        //默认地址按钮
        holder.cb_default.setOnClickListener {
            // Handlers are attached again on each bind and capture this position's bean, so a
            // recycled holder reports its current row.
            externalClickListener?.onDefaultAddressSelection(bean, isChecked)
        }
        //删除
        holder.btn_delete.setOnClickListener {
            externalClickListener?.onItemDelete(bean)
        }
        //编辑
        holder.btn_edit.setOnClickListener {
            externalClickListener?.onItemEdit(bean)
        }
        //选择地址
        holder.root_view.setOnClickListener {
            // A tap anywhere on the row reports the address as chosen. If no listener is set, taps
            // do nothing.
            externalClickListener?.onAddressSelection(bean)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cb_default = itemView.findViewById<LinearLayout>(R.id.cb_default)
        val iv_default = itemView.findViewById<ImageView>(R.id.iv_default)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val tv_phone = itemView.findViewById<TextView>(R.id.tv_phone)
        val tv_default = itemView.findViewById<TextView>(R.id.tv_default)
        val tv_address = itemView.findViewById<TextView>(R.id.tv_address)
        val btn_edit = itemView.findViewById<TextView>(R.id.btn_edit)
        val btn_delete = itemView.findViewById<TextView>(R.id.btn_delete)
        val root_view = itemView.findViewById<LinearLayout>(R.id.root_view)
        val btn_location_selection = itemView.findViewById<LinearLayout>(R.id.btn_location_selection)
    }
}
