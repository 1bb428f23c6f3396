/*
 * Shows hall sort categories as a list whose selected rows get a distinct background, a visible
 * divider line and darker text. Selection is read from each bean's selected flag. A click only
 * passes the bean to the listener, so the caller must update the flags and call setDataList to
 * redraw.
 */
package com.zenrotor.user.hall.list

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrotor.user.R

class HallSortAdapter(private val listener: OnItemSelectedListener?) :
    RecyclerView.Adapter<HallSortAdapter.ViewHolder>() {

    private var _data: List<HallSortResult.RowsBean>? = null

    val data: List<HallSortResult.RowsBean>?
        get() = _data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_hall_menu, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Skips binding when there is no list or the position lies outside it.
        if (_data == null || position < 0 || position >= _data!!.size) return
        val bean: HallSortResult.RowsBean = _data!![position]
        holder.bindData(bean)
        // The click handler is set again on every bind so that a reused row reports its current
        // bean; with a null listener, clicks do nothing.
        holder.itemView.setOnClickListener {
            if (listener != null) {
                listener.onItemSelected(bean)
            }
        }
        // Both branches set every styled property, because recycled rows keep the look of whatever
        // they showed before.
        if (bean.selected) {
            holder.itemView.setBackgroundResource(R.drawable.jyidtcd_yes)
            holder.view_line.visibility = View.VISIBLE
            holder.tv_title.setTextColor(Color.parseColor("#222222"))
        } else {
            holder.itemView.setBackgroundResource(R.drawable.jyidtcd_no)
            holder.view_line.visibility = View.GONE
            holder.tv_title.setTextColor(Color.parseColor("#646464"))

        }
    }

    override fun getItemCount(): Int {
        return if (_data == null) 0 else _data!!.size
    }

    /**
     * Scrolls only to the first selected item; nothing happens when no item is selected.
     */
    fun scrollToSelectedItem(recyclerView: RecyclerView) {
        if (_data == null) return
        for (i in _data!!.indices) {
            val item: HallSortResult.RowsBean = _data!![i]
            if (item.selected) {
                recyclerView.scrollToPosition(i)
                break
            }
        }
    }

    /**
     * Replaces the whole list reference and redraws all rows; data then returns this same list.
     */
    fun setDataList(data: List<HallSortResult.RowsBean>?) {
        _data = data
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView
        val view_line:View

        fun bindData(data: HallSortResult.RowsBean) {
            tv_title.text = data.name
        }

        init {
            tv_title = itemView.findViewById(R.id.tv_title)
            view_line = itemView.findViewById(R.id.view_line)
        }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(selectedData: HallSortResult.RowsBean?)
    }
}
