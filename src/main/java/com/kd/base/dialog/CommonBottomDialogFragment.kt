/*
 * Built through newInstance, which puts the items in the arguments. initViewData reads them back,
 * so an instance made without newInstance throws at requireArguments. Gravity is set to bottom in
 * init, before any view exists, so onViewCreated applies it.
 */
package com.kd.base.dialog

import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.R

/** A bottom sheet listing "items"; a tap on one goes to the listener, "cancel" closes it. */
class CommonBottomDialogFragment : BaseDialogFragment() {
    /**
     * Read only once, when initViewData builds the adapter, so addListener must be called before
     * the dialog is shown.
     */
    private var listener: BaseQuickAdapter.OnItemClickListener? = null

    init {
        applyGravityStyle(Gravity.BOTTOM)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_bottom

    fun addListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        this.listener = listener
    }

    override fun initViewData() {
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_common_bottom,
            requireArguments().getStringArrayList("items")) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.item_text, item)
            }
        }
        // A null listener leaves item taps unhandled; only cancel still closes the sheet.
        adapter.setOnItemClickListener(listener)
        val list = requireView().findViewById<RecyclerView>(R.id.bottom_rv)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        requireView().findViewById<android.view.View>(R.id.bottom_cancel).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(items: ArrayList<String>) = CommonBottomDialogFragment().apply {
            // Kept in the arguments bundle so the items come back when the fragment is recreated.
            arguments = android.os.Bundle().apply { putStringArrayList("items", items) }
        }
    }
}
