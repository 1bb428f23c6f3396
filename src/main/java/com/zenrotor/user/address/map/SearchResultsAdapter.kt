/*
 * Shows map search results as a list of titles. Tapping a row centres the map on that result at
 * zoom 15, puts a single marker there and reports the result to the registered listener. The list
 * passed in is shared with the caller and is emptied in place by clearData.
 */
package com.zenrotor.user.address.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrotor.user.R
import com.tencent.lbssearch.`object`.result.SearchResultObject
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

class SearchResultsAdapter(
    private val poiInfos: MutableList<SearchResultObject.SearchResultData>,
    private val tencentMap: TencentMap
) : RecyclerView.Adapter<SearchResultsAdapter.SearchPoiItemViewHolder>() {

    /**
     * Optional. When it is null, a tap still moves the camera and the marker, but nothing is
     * reported.
     */
    private var onPoiSelectedListener: OnPoiSelectedListener? = null

    fun setOnPoiSelectedListener(listener: OnPoiSelectedListener) {
        onPoiSelectedListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchPoiItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
        val holder = SearchPoiItemViewHolder(view)
        // Attached once per inflated view. It reads the holder's current position at tap time, so
        // a recycled view acts on the row it now shows.
        view.setOnClickListener {
            val position = holder.adapterPosition
            val name = poiInfos[position].title
            val address = poiInfos[position].address
            val latLng = poiInfos[position].latLng
            val distance = poiInfos[position].distance
            tencentMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder().target(latLng).zoom(15f).build()
                )
            )
            addMarker(latLng)
            onPoiSelectedListener?.onPoiSelected(poiInfos[position])
        }
        return holder
    }

    /**
     * The only marker this adapter keeps on the map. It is null until the first tap, and the next
     * tap removes it.
     */
    private var marker: Marker? = null

    // Replaces the previous marker with one at the given position
    private fun addMarker(position: LatLng) {
        marker?.remove()
        // Anchor 0.5, 0.5 centres the icon on the coordinate.
        val marker = MarkerOptions().icon(
            BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked)
        ).anchor(0.5f, 0.5f)
            .position(position)
        this.marker = tencentMap.addMarker(marker)
    }


    override fun onBindViewHolder(holder: SearchPoiItemViewHolder, position: Int) {
        // A null title becomes empty text, so a recycled row does not keep an earlier title.
        holder.title.text = poiInfos[position].title ?: ""
    }

    override fun getItemCount(): Int {
        return poiInfos.size
    }

    fun clearData() {
        // Empties the list object given to the constructor, so the caller sees it cleared too.
        poiInfos.clear()
        notifyDataSetChanged()
    }

    class SearchPoiItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView

        init {
            title = itemView.findViewById(R.id.expandabledListItem)
        }
    }

    interface OnPoiSelectedListener {
        fun onPoiSelected(data: SearchResultObject.SearchResultData)
    }
}
