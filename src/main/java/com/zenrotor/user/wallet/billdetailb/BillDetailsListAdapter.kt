/*
 * Binds wallet bill rows to item_bill views, showing each row's description, time, signed amount
 * and balance. setData replaces the list, appendData extends it and clearData empties it. Every
 * change redraws the whole list with notifyDataSetChanged.
 */
package com.zenrotor.user.wallet.billdetailb

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrotor.user.R
import java.math.BigDecimal

/**
 * tv_title:标题
 * tv_substance:金额
 * tv_time:时间
 * tv_balance:余额
 */
class BillDetailsListAdapter(private val context: Context) : RecyclerView.Adapter<BillDetailsListAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var tvSubstance: TextView = itemView.findViewById(R.id.tv_substance)
        var tvTime: TextView = itemView.findViewById(R.id.tv_time)
        var tvBalance: TextView = itemView.findViewById(R.id.tv_balance)
    }

    /**
     * Setting this always triggers a full redraw of every row.
     */
    var thisPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var list: MutableList<BillDetailsListResult.RowsBean> = mutableListOf()

    override fun getItemCount(): Int {
        return list.size
    }

    fun clearData() {
        list.clear()
        notifyDataSetChanged() // 通知Adapter数据已改变
    }

    fun setData(value: MutableList<BillDetailsListResult.RowsBean>?) {
        // Keeps the passed list itself rather than a copy, so later appendData and clearData
        // change the caller's list; null becomes a new empty list.
        list = value ?: mutableListOf()
        notifyDataSetChanged() // 通知Adapter数据已改变
    }

    fun appendData(data: List<BillDetailsListResult.RowsBean>) {
        // 过滤掉空元素
        val filteredData: MutableList<BillDetailsListResult.RowsBean> =
            data.filterNotNull().toMutableList()
        list.addAll(filteredData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_bill, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.tvTitle.text = bean.descr ?: ""
        holder.tvTime.text = bean.createTime ?: ""

        bean.amount?.let {
            // 检查 amount 是否大于 0
            val displayAmount = if (it.compareTo(BigDecimal.ZERO) > 0) {
                // 加上人民币符号
                "+￥$it"
            } else {
                // 加上负号和人民币符号
                "-￥${it.abs()}"
            }
            holder.tvSubstance.text = displayAmount
        } ?: run {
            holder.tvSubstance.text = "" // 或其他默认值
        }
        bean.balance?.let {
            // A missing balance still shows the label, followed by 0.
            holder.tvBalance.text = context.getString(R.string.tv_ye) + it
        } ?: run {
            holder.tvBalance.text = context.getString(R.string.tv_ye) + "0"
        }
        holder.itemView.setOnClickListener {}
    }
}
