/*
 * Shows help entries in a RecyclerView, each row with its title and a creation-time label; tapping
 * a row opens HelpDetailsActivity with that item's title and id. The adapter keeps a single
 * backing list. setData swaps in the caller's list by reference, appendData adds to it and
 * clearData empties it. Each of these calls triggers a full redraw, and so does assigning
 * thisPosition.
 */
package com.zenrotor.user.help.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrotor.user.R
import com.zenrotor.user.help.details.HelpDetailsActivity
import com.makeramen.roundedimageview.RoundedImageView

class SysHelpListAdapter(private val mcontext: Context, mData: MutableList<SysHelpResult.RowsBean>?) : RecyclerView.Adapter<SysHelpListAdapter.ViewHolder>() {
    /**
     * Starts empty. Holds whatever list setData or the constructor handed over, so later changes
     * the caller makes to that same list show up on the next redraw.
     */
    private var list: MutableList<SysHelpResult.RowsBean> = ArrayList()
    private var layoutInflater = LayoutInflater.from(mcontext)
    @get:JvmName("getthisPosition")
    var thisPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    init {
        // A null argument keeps the fresh empty list. A non-null one is used directly, so
        // clearData and appendData modify the caller's list.
        if (mData != null) {
            list = mData
        }
    }

    constructor(context: Context) : this(context, ArrayList())
    override fun getItemCount(): Int {
        return list.size

    }


    fun clearData() {
        list.clear()
        notifyDataSetChanged()
    }

    fun setData(value: MutableList<SysHelpResult.RowsBean>?) {
        // A null argument is ignored and no redraw happens.
        if (value != null) {
            list = value
            notifyDataSetChanged()
        }
    }

    fun appendData(data: List<SysHelpResult.RowsBean>) {
        // Null rows are dropped, and a single notifyDataSetChanged follows the loop instead of one
        // per row.
        for (s in data.filterNotNull()) {
            list.add(s)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_syshelp, parent, false))
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tv_title.text = item.title
        // String concatenation turns a null createTime into the text "null" after the label.
        holder.tv_time.text = "发布时间：" + item.createTime
        holder.itemView.setOnClickListener {
            HelpDetailsActivity.start(mcontext, item.title, item.id)
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_substance: TextView? = itemView.findViewById(R.id.tv_substance)
        var iv_picture: RoundedImageView? = itemView.findViewById(R.id.iv_picture)
    }
}
