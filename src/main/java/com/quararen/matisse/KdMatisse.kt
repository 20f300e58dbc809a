/*
 * Runs each pick through a view-less PickFragment added to the activity. start stores the callback
 * and an action, and the fragment runs that action in onCreate. The fragment then turns the
 * activity result into files under cacheDir/pick and removes itself before calling the callback.
 * choose builds an ACTION_GET_CONTENT request, and takeImg checks for or requests the camera
 * permission before capturing.
 */
package com.quararen.matisse

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hapi.mediapicker.PickCallback
import com.hapi.mediapicker.Size
import com.quararen.matisse.engine.impl.GlideEngine
import java.io.File

/**
 * Picks pictures through the system's image picker (choose) or camera (takeImg); the callback gets
 * the paths of copies in the app's cache.
 */
class KdMatisse(private val activity: Activity) {
    fun choose(types: Set<MimeType>) = Builder(types)

    fun takeImg(size: Size, callback: PickCallback) {
        PickFragment.start(activity, callback) {
            // The permission check and request run inside the fragment, so the grant result comes
            // back to its onRequestPermissionsResult, which then starts the capture or reports the
            // refusal.
            if (it.requireContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                it.take()
            } else {
                it.requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA)
            }
        }
    }

    inner class Builder(private val types: Set<MimeType>) {
        private var max = 1

        fun countable(countable: Boolean) = this

        fun showSingleMediaType(single: Boolean) = this

        fun maxSelectable(max: Int) = apply { this.max = max }

        fun restrictOrientation(orientation: Int) = this

        fun thumbnailScale(scale: Float) = this

        fun imageEngine(engine: GlideEngine) = this

        fun execute(callback: PickCallback) {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types.map { it.type }.toTypedArray())
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1)
            // max is set before the picker starts because onActivityResult uses it to cap how many
            // picked items are copied.
            PickFragment.start(activity, callback) { it.max = max; it.startActivityForResult(intent, PICK) }
        }
    }

    /** A fragment without a view that asks for the result on the activity's behalf. */
    class PickFragment : Fragment() {
        var callback: PickCallback? = null
        var max = 1
        /**
         * Set by start before the add is committed. It runs in onCreate, when the fragment is
         * attached and can start activities and ask for permissions.
         */
        private var onAttached: ((PickFragment) -> Unit)? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            onAttached?.invoke(this)
        }

        fun take() = startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA)

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) take()
            else finish { it.onPermissonNotGet(Manifest.permission.CAMERA) }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Cancellation, or a result without data, ends the pick with onCancel.
            if (resultCode != Activity.RESULT_OK || data == null) return finish { it.onCancel() }
            val dir = File(requireContext().cacheDir, "pick").apply { mkdirs() }
            val paths = ArrayList<String>()
            if (requestCode == CAMERA) {
                // The capture intent names no output file, so the camera returns its picture as
                // the data extra bitmap; it is written as JPEG at quality 90 to <millis>.jpg.
                val bitmap = data.extras?.get("data") as? Bitmap ?: return finish { it.onCancel() }
                val file = File(dir, "${System.currentTimeMillis()}.jpg")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                paths.add(file.path)
            } else {
                // Several picks arrive as clipData and a single one as data. With max 2 and five
                // items picked, only the first two are copied, as <millis>0.jpg and <millis>1.jpg.
                val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
                    ?: listOfNotNull(data.data)
                uris.take(max).forEachIndexed { i, uri -> paths.add(copy(uri, File(dir, "${System.currentTimeMillis()}$i.jpg"))) }
            }
            finish { it.onSuccess(paths) }
        }

        private fun copy(uri: Uri, file: File): String {
            requireContext().contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            return file.path
        }

        private fun finish(result: (PickCallback) -> Unit) {
            // The fragment leaves the activity before the callback is called.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            callback?.let(result)
        }

        companion object {
            fun start(activity: Activity, callback: PickCallback, action: (PickFragment) -> Unit) = PickFragment().also {
                it.callback = callback
                it.onAttached = action
                (activity as FragmentActivity).supportFragmentManager.beginTransaction().add(it, "KdMatisse").commitAllowingStateLoss()
            }
        }
    }

    companion object {
        private const val PICK = 1
        private const val CAMERA = 2
    }
}
