/*
 * Shows a centred app-update prompt whose mode, text and version come from the arguments Bundle
 * that newInstance fills. Type 1 is a forced update: the close icon is hidden and only the update
 * button reports back, through onDialogPositiveClick. Type 0 is optional: closing records the
 * dismissal time under the version as key, then reports through onDialogNegativeClick. Any other
 * type, or missing arguments, shows the text but binds no click listeners and leaves the close
 * icon as the layout sets it.
 */
package com.quararen.lib_update

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kd.base.cons.SPConstant
import com.kd.base.dialog.BaseDialogFragment
import com.quararen.cache.MMKVUtils

class UpdateDialogFragment : BaseDialogFragment() {
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_update_app
    }

    init {
        applyGravityStyle(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
        applyCancelable(false)
    }


    override fun initViewData() {
        // getInt on a null Bundle gives null here, which matches neither branch of the when below.
        val type = arguments?.getInt("type")
        // The key "context" must match the one newInstance writes.
        val content = arguments?.getString("context")
        val version = arguments?.getString("version")
        val tvUpdateContent = requireView().findViewById<TextView>(R.id.tv_update_content)
        tvUpdateContent.text = content


        when (type) {
            1 -> {
                initLayout(true)
                requireView().findViewById<TextView>(R.id.bt_force_update)
                    .setOnClickListener {
                        mDefaultListener?.onDialogPositiveClick(this, Unit)
                        dismiss()
                    }
            }

            0 -> {
                initLayout(false)
                requireView().findViewById<TextView>(R.id.bt_force_update)
                    .setOnClickListener {
                        mDefaultListener?.onDialogPositiveClick(this, Unit)
                        dismiss()
                    }
                requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
                    // remember when the prompt for this version was dismissed
                    val currentTimeMillis = System.currentTimeMillis()
                    val spStore = MMKVUtils.get(SPConstant.Config.spName)
                    // Stores the current time in milliseconds, as a decimal string, under the
                    // version name, so the prompt for each version is tracked separately.
                    spStore.saveData(version, currentTimeMillis.toString())
                    mDefaultListener?.onDialogNegativeClick(this, Unit)
                    dismiss()
                }
            }
        }
    }


    /**
     * Only toggles the visibility of the close icon; click handling is bound separately in
     * initViewData.
     */
    private fun initLayout(isForce: Boolean) {
        if (!isForce) {
            requireView().findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.close).visibility = View.GONE

        }

    }

    companion object {
        fun newInstance(type: Int, content: String, version: String): UpdateDialogFragment {
            val arguments = Bundle()
            arguments.putInt("type", type)
            arguments.putString("context", content)
            arguments.putString("version", version)
            val fragment = UpdateDialogFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
