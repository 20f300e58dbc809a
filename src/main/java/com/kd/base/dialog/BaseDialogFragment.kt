/*
 * Lets code in this package use the happy_dialog BaseDialogFragment under the same name, with no
 * wrapper class.
 */
package com.kd.base.dialog

typealias BaseDialogFragment = com.hapi.happy_dialog.BaseDialogFragment
