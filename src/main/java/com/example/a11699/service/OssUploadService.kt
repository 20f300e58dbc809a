package com.example.a11699.service

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import com.example.a11699.config.OssConfig
import com.example.a11699.model.UpLoadModel
import com.kd.base.config.EnvironmentConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import kotlin.concurrent.thread

/**
 * Uploads the models of its start intent to the object store (PUT <host>/oss/<name>, the STS
 * credentials as headers) and reports the stored urls through its binder.
 */
class OssUploadService : Service() {
    private val binder = OssBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val models = intent?.getParcelableArrayListExtra<UpLoadModel>(OssConfig.UPLOADMOAELS) ?: arrayListOf()
        thread {
            try {
                val client = OkHttpClient()
                val results = ArrayList<MutableMap<Int, String>>()
                for (model in models) {
                    val url = EnvironmentConfig.getInstance().HOST_CONFIG.trimEnd('/') + "/oss/" + model.name
                    val request = Request.Builder().url(url)
                        .header("X-Oss-Access-Key", intent?.getStringExtra(OssConfig.ACCESSKEYID) ?: "")
                        .header("X-Oss-Security-Token", intent?.getStringExtra(OssConfig.SECURITYTOKEN) ?: "")
                        .put(read(model.path).toRequestBody()).build()
                    client.newCall(request).execute().use { if (!it.isSuccessful) throw IllegalStateException("上传失败") }
                    results.add(mutableMapOf(1 to url, 2 to model.folderName))
                }
                binder.deliver { it.onUploadSuccess(results); it.onUploadSuccess(results.map { r -> r.getValue(1) }) }
            } catch (e: Exception) {
                binder.deliver { it.onUploadError(e.message) }
            }
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    private fun read(path: String): ByteArray {
        val uri = Uri.parse(path)
        if (uri.scheme == null || uri.scheme == "file") return File(uri.path!!).readBytes()
        return contentResolver.openInputStream(uri)!!.use { it.readBytes() }
    }
}
