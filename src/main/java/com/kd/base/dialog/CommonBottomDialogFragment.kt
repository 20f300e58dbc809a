package com.kd.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** A list of choices at the bottom; a tap goes to the listener. */
class CommonBottomDialogFragment : DialogFragment() {
    private var listener: BaseQuickAdapter.OnItemClickListener? = null

    fun addListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        this.listener = listener
    }

    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val items = requireArguments().getStringArrayList(ITEMS) ?: arrayListOf()
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, items) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(android.R.id.text1, item)
            }
        }
        adapter.setOnItemClickListener { a, v, position -> listener?.onItemClick(a, v, position) }
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }

    companion object {
        private const val ITEMS = "items"

        fun newInstance(items: ArrayList<String>) = CommonBottomDialogFragment().apply { arguments = bundleOf(ITEMS to items) }
    }
}
