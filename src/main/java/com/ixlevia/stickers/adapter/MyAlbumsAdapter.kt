/*
 * Shows a list of MyAlbum entries as RecyclerView rows, each with a name, a date formatted by
 * DateTimeParser and a delete icon. onCreateViewHolder inflates a row layout, and the nested
 * ViewHolder looks up the row's views once. onBindViewHolder then fills those views for each
 * position. Taps on the row and on its delete icon are passed to the AdapterListener with the
 * bound position and item.
 */
package com.ixlevia.stickers.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixlevia.stickers.interfaces.AdapterListener
import com.ixlevia.stickers.model.MyAlbum
import com.ixlevia.stickers.utils.DateTimeParser

import stickers.russia2018.R

class MyAlbumsAdapter(val items : ArrayList<MyAlbum>, private val context: Context, private val adapterListener : AdapterListener?) :
    RecyclerView.Adapter<MyAlbumsAdapter.ViewHolder>() {

    private val TAG: String = MyAlbumsAdapter::class.java.name

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_my_album, parent, false)
        return ViewHolder(v)

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.item_my_album_name.text = item.name
        // A null addedTimestamp throws here. Only a positive value shows the date and the delete
        // icon. A value of 0 leaves the time blank and removes the icon.
        if(item.addedTimestamp!! > 0) {
            holder.item_my_album_time.text = DateTimeParser.parseStartTimeMMddyyyy(item.addedTimestamp)
            holder.item_my_album_delete.visibility = View.VISIBLE
            holder.item_my_album_delete.setOnClickListener {
                adapterListener!!.onDeleteClick(position, item)
            }
        }else{
            // Holders are recycled, so the time must be cleared here. Otherwise a row could keep
            // the date shown by an earlier item.
            holder.item_my_album_time.text = ""
            holder.item_my_album_delete.visibility = View.GONE
        }

        holder.item_my_album_wrapper.setOnClickListener {
            adapterListener!!.onItemClick(position, item)
        }
    }

    class ViewHolder(view : View) : RecyclerView.ViewHolder(view){
        val item_my_album_name: TextView = view.findViewById(R.id.item_my_album_name)
        val item_my_album_time: TextView = view.findViewById(R.id.item_my_album_time)
        val item_my_album_wrapper: LinearLayout = view.findViewById(R.id.item_my_album_wrapper)
        val item_my_album_delete: ImageView = view.findViewById(R.id.item_my_album_delete)
    }
}
