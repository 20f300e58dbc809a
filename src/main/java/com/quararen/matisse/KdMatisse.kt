package com.quararen.matisse

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hapi.mediapicker.PickCallback
import com.quararen.matisse.engine.impl.GlideEngine
import java.io.File

/** Picks pictures through the system picker and hands back local copies of them. */
class KdMatisse(private val activity: FragmentActivity) {
    private var types: Set<MimeType> = MimeType.ofImage()

    fun choose(types: Set<MimeType>) = apply { this.types = types }
    fun countable(countable: Boolean) = this
    fun showSingleMediaType(single: Boolean) = this
    fun maxSelectable(max: Int) = this
    fun restrictOrientation(orientation: Int) = this
    fun thumbnailScale(scale: Float) = this
    fun imageEngine(engine: GlideEngine) = this

    fun execute(callback: PickCallback) {
        val fragment = PickFragment()
        fragment.mime = if (types.size == 1) types.first().type else "image/*"
        fragment.callback = callback
        activity.supportFragmentManager.beginTransaction().add(fragment, "kd_matisse").commitAllowingStateLoss()
    }

    class PickFragment : Fragment() {
        var mime = "image/*"
        var callback: PickCallback? = null
        private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> onPicked(uri) }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            picker.launch(mime)
        }

        private fun onPicked(uri: Uri?) {
            val cb = callback
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (uri == null) return cb?.onCancel() ?: Unit
            val ctx = requireContext()
            val file = File(ctx.cacheDir, "pick_${System.currentTimeMillis()}")
            ctx.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            cb?.onSuccess(mutableListOf(file.path))
        }
    }
}
