/*
 * Callback for a chosen popup menu entry. It receives a position and an optional data object.
 */
package com.tortenex.module_chat.action

interface PopActionClickListener {
    fun onActionClick(position: Int, data: Any?)
}
