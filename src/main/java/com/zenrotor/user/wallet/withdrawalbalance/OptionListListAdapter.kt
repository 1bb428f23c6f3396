/*
 * Shows preset integer amounts, each followed by a resource suffix, and lets the user select at
 * most one. Tapping the selected item again deselects it. The selection is held only as an index,
 * so setData, clearData and appendData neither clear it nor shift it. The listener is told of each
 * change with the position and the value. Without a list argument the adapter starts with an empty
 * ArrayList. After setData(null) it shows no rows, but clearData and appendData would then throw.
 */
package com.zenrotor.user.wallet.withdrawalbalance

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrotor.user.R

/**
 * 预设选项 适配器
 * */
class OptionListListAdapter : RecyclerView.Adapter<OptionListListAdapter.ViewHolder> {

    private val context: Context
    private val layoutInflater: LayoutInflater
    private var list: MutableList<Int?>? = ArrayList()
    private var listener: OnItemSelectedListener? = null
    /**
     * The index of the selected row, or -1 when nothing is selected.
     */
    private var selectedPosition = -1
    private var walletBalance:Int? = null
    private val selectedTextColor = Color.parseColor("#54A3FE")
    private val defaultTextColor = Color.parseColor("#ff646464")
    // 构造器
    constructor(context: Context) {
        this.context = context
        this.layoutInflater = LayoutInflater.from(context)
    }

    //  构造器
    constructor(context: Context,  mData: MutableList<Int?>?) : this(context) {
         // The caller's list is kept by reference, so clearData and appendData change that same
         // list.
         list = mData
    }
    // 自定义接口
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, data: Int?)
        fun onItemUnselected(position: Int, data: Int?)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int = list?.size ?: 0

    fun clearData() {
        list!!.clear()
        notifyDataSetChanged()
    }

    fun setData(value: MutableList<Int?>?) {
        list = value
        notifyDataSetChanged()
    }

    fun appendData(data: List<Int?>) {
        list!!.addAll(data)
        notifyDataSetChanged()
    }

    inner  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_amount: TextView = itemView.findViewById(R.id.tv_amount)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionListListAdapter.ViewHolder {
        // Passing false lets RecyclerView attach the inflated view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_optionlist, parent, false)
        return  ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val  integer : Int? =list!!.get(position)
        // A null value shows only the suffix.
        holder.tv_amount.text = (integer?.toString() ?: "") + context.getString(R.string.tv_y)
        if ( position == selectedPosition) {
            // 选中状态
            holder.tv_amount.setTextColor(selectedTextColor)
            holder.tv_amount.setBackgroundResource(R.drawable.tixz_yes)
        } else {
            holder.tv_amount.setTextColor(defaultTextColor)
            holder.tv_amount.setBackgroundResource(R.drawable.tixz_no)
        }

        // 设置点击事件
        holder.itemView.setOnClickListener {
            // 如果点击的是已经选中的项，则取消选中
            if (selectedPosition == position) {
                // Tapping the selected row clears the selection. For example, with row 2 selected,
                // tapping row 2 sets the index to -1 and calls onItemUnselected(2, value).
                selectedPosition = -1
                listener?.onItemUnselected(position, integer)
            } else {
                // 记录之前选中的位置
                val previousSelected = selectedPosition
                // 更新选中位置
                selectedPosition = position
                // 更新之前选中的项
                if (previousSelected != -1) {
                    // Rebinds the old row so it shows the default color and background. For
                    // example, with row 1 selected, tapping row 3 rebinds both row 1 and row 3.
                    notifyItemChanged(previousSelected)
                }
                listener?.onItemSelected(position, integer)
            }
            // Rebinds the tapped row so its colors match the new state. This also refreshes the
            // position its click listener captured when it was bound.
            notifyItemChanged(position)
        }

    }





}
