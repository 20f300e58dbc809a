/*
 * Photos as strings in a mutable list, empty by default.
 */
package com.kd.base.model.mine

class AlbumBean {
    var photos = ArrayList<String>()
}
