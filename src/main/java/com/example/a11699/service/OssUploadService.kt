/*
 * For each start command, one thread PUTs the listed files one after another to the host's /oss/
 * path and stops at the first failure. The result is posted to the main thread through OssBinder,
 * which holds it until a callback is set. Any exception while reading, encoding or sending becomes
 * a single onUploadError with its message, and no partial list is reported. After either outcome
 * the service stops itself for that startId.
 */
package com.example.a11699.service

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.example.a11699.config.OssConfig
import com.kd.base.config.EnvironmentConfig
import com.example.a11699.model.UpLoadModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Uploads the files of the starting intent (OssConfig.UPLOADMOAELS) to the object store under
 * the API host's /oss/, each under its name, with the STS token the backend gave; the result goes to
 * the bound OssBinder's callback.
 */
class OssUploadService : Service() {
    private val binder = OssBinder()
    private val client = OkHttpClient()

    override fun onBind(intent: Intent?) = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or extra gives an empty list, so nothing is sent and success is
        // reported with an empty list.
        val models = intent?.getParcelableArrayListExtra<UpLoadModel>(OssConfig.UPLOADMOAELS).orEmpty()
        val endpoint = EnvironmentConfig.getInstance().HOST_CONFIG + "/oss/"
        val token = intent?.getStringExtra(OssConfig.SECURITYTOKEN).orEmpty()
        val main = Handler(Looper.getMainLooper())
        Thread {
            val urls = ArrayList<Map<Int, String>>()
            try {
                for (model in models) {
                    val url = endpoint.trimEnd('/') + "/" + model.name
                    // Every file is sent as image/jpeg, whatever its real type.
                    val request = Request.Builder().url(url).header("x-oss-security-token", token)
                        .put(read(model).toRequestBody("image/jpeg".toMediaType())).build()
                    // use closes the response. A non-success status throws with the HTTP code in
                    // the message, which sends the whole batch to the error branch.
                    client.newCall(request).execute().use { if (!it.isSuccessful) throw IOException("上传失败：" + it.code) }
                    urls.add(mapOf(1 to url, 2 to model.folderName))
                }
                // Every callback receives both forms: the list of maps, and a plain list made from
                // each map's key 1.
                main.post { binder.deliver { it.onUploadSuccess(urls); it.onUploadSuccess(urls.map { url -> url.getValue(1) }) } }
            } catch (e: Exception) {
                main.post { binder.deliver { it.onUploadError(e.message) } }
            }
            // This is posted after the result on the same main handler, so delivery runs before
            // the stop. stopSelf with an id stops the service only if no later start has arrived.
            main.post { stopSelf(startId) }
        }.start()
        // START_NOT_STICKY means the service is not restarted to redo the work if its process is
        // killed.
        return START_NOT_STICKY
    }

    /** The file's (path or uri) bytes; compressed ones are re-encoded as JPEG at quality 80. */
    private fun read(model: UpLoadModel): ByteArray {
        val uri = Uri.parse(model.path)
        // A path with no scheme, or a file URI, is read from disk; any other URI goes through the
        // content resolver. A null path or stream throws, and that is reported as an upload error.
        val bytes = if (uri.scheme == null || uri.scheme == "file") File(uri.path!!).readBytes()
        else contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        if (!model.compress) return bytes
        // Bytes that do not decode as an image are sent unchanged, even when compress is set.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return bytes
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
    }
}
