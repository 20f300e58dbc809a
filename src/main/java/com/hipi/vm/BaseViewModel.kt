/*
 * bg wraps a small builder: the block stores a suspend task and an error handler on Work, then
 * launch runs the task in a view model scope. That scope is cancelled when its view model is
 * cleared. Errors go to the handler, or are logged when there is none, while cancellation is
 * passed on unchanged.
 */
package com.hipi.vm

import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A view model made from the application and its screen's extras. Work runs in the view model's
 * scope on the main thread; suspend calls inside it switch threads themselves.
 */
open class BaseViewModel(application: Application, bundle: Bundle?) : AndroidViewModel(application) {

    /** Shows or hides the screen's loading indicator. */
    var showLoadingCall: ((Boolean) -> Unit)? = null

    class Work {
        internal var work: (suspend () -> Unit)? = null
        internal var error: ((Throwable) -> Unit)? = null

        fun doWork(block: suspend () -> Unit) {
            work = block
        }

        fun catchError(block: (Throwable) -> Unit) {
            error = block
        }
    }

    fun bg(block: Work.() -> Unit) = bg(this, block)

    /**
     * Passing another view model as owner ties the work to that one's lifetime instead of this
     * one.
     */
    fun bg(owner: ViewModel, block: Work.() -> Unit): Job {
        val work = Work().apply(block)
        // If the block never calls doWork, the job finishes at once without doing anything.
        return launch({ work.work?.invoke() }, { e -> work.error?.invoke(e) ?: Log.w("BaseViewModel", e) }, owner)
    }

    fun launch(block: suspend () -> Unit, onError: (Throwable) -> Unit, owner: ViewModel = this): Job =
        owner.viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                onError(e)
            }
        }
}
