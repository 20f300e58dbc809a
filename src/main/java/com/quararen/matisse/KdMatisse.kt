package com.quararen.matisse

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import com.hapi.mediapicker.PickCallback
import com.quararen.matisse.engine.impl.GlideEngine

/** Picks media through the system's document picker and hands the picked uris to a PickCallback. */
class KdMatisse(private val activity: Activity) {
    fun choose(mimeTypes: Set<MimeType>) = Selection(activity as ComponentActivity, mimeTypes)

    class Selection(private val activity: ComponentActivity, private val mimeTypes: Set<MimeType>) {
        private var max = 1

        fun countable(countable: Boolean) = this
        fun showSingleMediaType(single: Boolean) = this
        fun maxSelectable(max: Int) = apply { this.max = max }
        fun restrictOrientation(orientation: Int) = this
        fun thumbnailScale(scale: Float) = this
        fun imageEngine(engine: GlideEngine) = this

        fun execute(callback: PickCallback) {
            val contract = object : ActivityResultContract<Unit, List<String>>() {
                override fun createIntent(context: Context, input: Unit) = Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.map { it.type }.toTypedArray())
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1)

                override fun parseResult(resultCode: Int, intent: Intent?): List<String> {
                    if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
                    val clip = intent.clipData ?: return listOfNotNull(intent.data?.toString())
                    return (0 until clip.itemCount).map { clip.getItemAt(it).uri.toString() }
                }
            }
            var launcher: androidx.activity.result.ActivityResultLauncher<Unit>? = null
            launcher = activity.activityResultRegistry.register("KdMatisse", contract) { paths ->
                launcher?.unregister()
                if (paths.isEmpty()) callback.onCancel() else callback.onSuccess(paths.take(max))
            }
            launcher.launch(Unit)
        }
    }
}
