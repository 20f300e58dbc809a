package com.kd.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A fragment built from its layout; then its views are set up and its view models observed. */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int

    abstract fun initViewData()

    abstract fun observeLiveData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewData()
        observeLiveData()
    }
}
