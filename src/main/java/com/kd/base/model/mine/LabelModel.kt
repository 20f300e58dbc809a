/*
 * A label key with its selection state, unselected by default.
 */
package com.kd.base.model.mine

class LabelModel {
    var key = ""
    var isSelect = false
}
