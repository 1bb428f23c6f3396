/*
 * Binds withdrawal rows to item_withdrawal views. Each row shows an amount, its creation time, a
 * status label and an optional remark; the label's text, background and text color depend on the
 * status code. The activity drives the adapter through setData, appendData and clearData. setData
 * swaps the list without notifying, while the other two notify on their own.
 */
package com.zenrotor.user.wallet.withdrawalrecord

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrotor.user.R
import com.zenrotor.user.config.Constants

import java.math.BigDecimal
import java.util.ArrayList

class WithdrawalRecordListAdapter(private val context: Context) :
    RecyclerView.Adapter<WithdrawalRecordListAdapter.ViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Nullable because setData may store null. Every reader checks for that, and getItemCount then
     * reports 0.
     */
    private var list: MutableList<WithdrawalRecordListResult.RowsBean?>? = ArrayList()

    private var selectedPosition = 0

    override fun getItemCount(): Int {
        return if (list != null) list!!.size else 0
    }

    fun clearData() {
        if (list != null) {
            list!!.clear()
        }
        notifyDataSetChanged()
    }

    fun setData(value: MutableList<WithdrawalRecordListResult.RowsBean?>?) {
        // Keeps the caller's list itself, so clearData and appendData later change that same list.
        // The caller must notify afterwards.
        this.list = value
    }

    fun appendData(data: List<WithdrawalRecordListResult.RowsBean?>) {
        // Null rows are dropped, and nothing is added while the list is null.
        val data1 = data.filterNotNull()
        list?.addAll(data1)

        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Setting it re-binds every row.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            layoutInflater.inflate(R.layout.item_withdrawal, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list?.get(position)
        // A null entry returns without touching the holder's views.
        data?: return
        // Both branches print a minus sign and the absolute amount. 12.50 shows as minus,
        // fullwidth yen sign, 12.50; -12.50 shows the same way; a missing amount shows 0.
        if ((data.amount ?: BigDecimal.ZERO) > BigDecimal.ZERO) {
            holder.tvSubstance.text = "-\uFFE5${data.amount ?: BigDecimal.ZERO}"
        }else{
            holder.tvSubstance.text = "-\uFFE5${(data.amount?:BigDecimal.ZERO).abs()}"
        }

        holder.tvTime.text = data.createTime?:""
        holder.tvWithdrawalStatus.text= Constants.getStatusText(context,data.status)
        holder.tvWithdrawalStatus.setBackgroundResource(getBackgroundImageStatus(data.status))
        holder.tvWithdrawalStatus.setTextColor(getBackgroundImageStatusColor(data.status))
        // The remark line is hidden when the remark is null or empty.
        if(TextUtils.isEmpty(data.remark)){
            holder.tvContent.visibility=View.GONE
        }else{
            holder.tvContent.visibility=View.VISIBLE
            holder.tvContent.text= data.remark?:""
        }
        // The empty listener makes rows clickable with no action.
        holder.itemView.setOnClickListener{}
    }

    /**
     * 获取背景图status
     *
     * @param status 处理状态 1:待处理 2:处理中 3:处理成功 4:处理失败
     * @return 背景图资源
     */
    fun getBackgroundImageStatus(status: Int): Int {
        // Codes 1 to 4 each pick their own drawable; any other code falls back to the code-1
        // drawable.
        var backgroundImage = R.drawable.txdcl_bg
        when (status) {
            1 -> backgroundImage = R.drawable.txdcl_bg
            2 -> backgroundImage = R.drawable.txclz_bg
            3 -> backgroundImage = R.drawable.txcg_bg
            4 -> backgroundImage = R.drawable.txsb_bg
        }
        return backgroundImage
    }

    /**
     * 获取状态文字颜色
     *
     * @param status 处理状态 1:待处理 2:处理中 3:处理成功 4:处理失败
     * @return 文字颜色
     */
    fun getBackgroundImageStatusColor(status: Int): Int {
        // Same mapping for the status text color, and unknown codes also get the code-1 color.
        var backgroundImage: Int= Color.parseColor("#2284FA")
        when (status) {
            1 -> backgroundImage = Color.parseColor("#2284FA")
            2 -> backgroundImage = Color.parseColor("#54C537")
            3 -> backgroundImage = Color.parseColor("#F0F0F0")
            4 -> backgroundImage = Color.parseColor("#E73838")
        }
        return backgroundImage
    }
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvSubstance: TextView
        val tvTime: TextView
        val tvWithdrawalStatus: TextView
        val tvContent: TextView

        /**
         * Views are looked up once per inflated row and reused on every bind.
         */
        init {
            tvSubstance = itemView.findViewById(R.id.tv_substance)
            tvTime = itemView.findViewById(R.id.tv_time)
            tvWithdrawalStatus = itemView.findViewById(R.id.tv_withdrawal_status)
            tvContent = itemView.findViewById(R.id.tv_content)
        }
    }
}
