/*
 * onCreate fixes the order: content view, then initViewData, then observeLiveData, so both hooks
 * can already find views. With the toolbar enabled, the layout is inflated into a vertical
 * LinearLayout below a Toolbar that shows getToolBarTitle and a back icon acting as the back
 * button. View models obtained through the default factory are built by ActivityVmFac from the
 * intent extras. The class also offers helpers for the system bars and the soft keyboard.
 */
package com.kd.base.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.hipi.vm.ActivityVmFac
import com.kd.base.R

/**
 * A screen built from its layout, with a toolbar above it when isToolBarEnable; then its views
 * are set up (initViewData) and its view models observed (observeLiveData).
 */
abstract class BaseActivity : AppCompatActivity() {
    private var toolbar: Toolbar? = null

    abstract fun getLayoutId(): Int

    abstract fun initViewData()

    abstract fun observeLiveData()

    open fun getToolBarTitle(): String = ""

    open val isToolBarEnable: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isToolBarEnable) {
            val root = LinearLayout(this)
            root.orientation = LinearLayout.VERTICAL
            toolbar = Toolbar(this).apply {
                title = getToolBarTitle()
                setNavigationIcon(R.drawable.ic_back)
                setNavigationOnClickListener { onBackPressed() }
            }
            root.addView(toolbar)
            LayoutInflater.from(this).inflate(getLayoutId(), root, true)
            // The inflated layout is child 1, after the toolbar. A height of 0 with weight 1 makes
            // it fill the space left below the toolbar.
            root.getChildAt(1).layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
            setContentView(root)
        } else {
            setContentView(getLayoutId())
        }
        initViewData()
        observeLiveData()
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ActivityVmFac(application, intent.extras, this)

    /** Shows or hides the screen's loading state; screens without one leave it empty. */
    open fun showLoading(toShow: Boolean) {}

    fun reSetToolbarTitle(title: String) {
        // Does nothing when the toolbar is disabled, because toolbar stays null.
        toolbar?.title = title
    }

    fun setImmersionBar(isStatusBar: Boolean, isFullScreen: Boolean, isNavigationBar: Boolean, navColor: Boolean) {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(isStatusBar)
            // Full screen makes the status bar transparent so content draws under it; otherwise
            // the content is padded to sit below the status bar.
            if (isFullScreen) transparentStatusBar() else fitsSystemWindows(true)
            if (isNavigationBar) transparentNavigationBar()
            if (navColor) navigationBarColor(android.R.color.white)
        }.init()
    }

    fun hideSoftInputView() {
        // With no focused view there is no window token to hide the keyboard from, so the method
        // returns.
        val view = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
