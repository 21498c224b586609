/*
 * Callbacks that report row taps and delete taps with their position.
 */
package com.ixlevia.stickers.interfaces

interface AdapterListener {
    fun onItemClick(position: Int, item: Any)
    fun onDeleteClick(position: Int, item: Any)
}
