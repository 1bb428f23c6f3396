/*
 * Lists saved addresses with each row's name, phone and joined address, and passes the tapped
 * row's data to an external listener. setData adopts the caller's list, appendData adds to it, and
 * clearData empties it and redraws. thisPosition is a stored index that setThisPosition updates
 * with a full redraw.
 */
package com.zenrotor.user.address.selectadd

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrotor.user.R
import com.zenrotor.user.address.list.AddressListResult

class SelectaddAddressListAdapter(private val mcontext: Context) : RecyclerView.Adapter<SelectaddAddressListAdapter.ViewHolder>() {

    private var list: MutableList<AddressListResult.RowsBean> = mutableListOf()
    /**
     * Starts at 0 and is only read back through getthisPosition.
     */
    private var thisPosition = 0
    private var externalClickListener: OnExternalClickListener? = null

    fun getthisPosition(): Int {
        return thisPosition
    }

    public fun setOnExternalClickListener(listener: OnExternalClickListener?) {
        externalClickListener = listener
    }

    public fun setThisPosition(thisPosition: Int) {
        this.thisPosition = thisPosition
        notifyDataSetChanged()
    }



    override fun getItemCount(): Int {
        return if (!list.isEmpty()) {
            list.size
        } else {
            0
        }
    }

    fun clearData() {
        list.clear()
        notifyDataSetChanged()
    }

    fun setData(value: List<AddressListResult.RowsBean>) {
        // Casts rather than copies, so the adapter and the caller share one list. It triggers no
        // redraw.
        list = value as MutableList<AddressListResult.RowsBean>
    }

    fun appendData(data: List<AddressListResult.RowsBean>) {
        // Adds to whichever list setData last adopted, without a redraw.
        list.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mcontext).inflate(R.layout.item_select_address, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val rowsBean = list[position]
        holder.tv_name.text = rowsBean.name ?: ""
        holder.tv_phone.text = rowsBean.phone ?: ""
        // Joins the parts with no separator and treats missing parts as empty. For example,
        // province "A", null city, area "B" and detail "5" give "AB5".
        holder.tv_address.text =
            (rowsBean.province ?: "") + (rowsBean.city ?: "") + (rowsBean.area ?: "") + (rowsBean.detailAddress ?: "")
        // Set again on every bind and captures this row's bean, so a tap reports the data bound
        // most recently.
        holder.itemView.setOnClickListener {
            externalClickListener?.onAddressSelection(rowsBean)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_phone: TextView = itemView.findViewById(R.id.tv_phone)
        var tv_address: TextView = itemView.findViewById(R.id.tv_address)
    }

    interface OnExternalClickListener {
        fun onAddressSelection(factory: AddressListResult.RowsBean)
    }
}
