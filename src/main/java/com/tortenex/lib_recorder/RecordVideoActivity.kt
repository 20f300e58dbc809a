/*
 * Runs a video verification flow in steps linked by RecordVm's LiveData. A tap launches the system
 * video capture, and a returned clip triggers a request for upload credentials. The credentials
 * then start and bind OssUploadService with one upload entry. When the upload reports success, the
 * service is unbound and the result is sent for verification; a successful verification closes the
 * screen. The loading dialog opened after capture is closed here only when the credential answer
 * is null.
 */
package com.tortenex.lib_recorder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import com.example.a11699.config.OssConfig
import com.example.a11699.model.UpLoadModel
import com.example.a11699.service.OssUploadService
import com.hipi.vm.lazyVm
import com.kd.base.R
import com.kd.base.activity.BaseActivity
import com.kd.base.dialog.LoadingDialog
import com.tortenex.lib_recorder.vm.RecordVm
import kotlinx.android.synthetic.main.record_activity_video.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 视频认证: a clip from the system's video capture is uploaded, then sent for verification.
 */
class RecordVideoActivity : BaseActivity() {
    private val recordVm: RecordVm by lazyVm()
    private var videoPath = ""
    /**
     * Registered as a field initializer, before the activity starts, as the Activity Result API
     * requires.
     */
    private val capture = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val uri = it.data?.data
        if (it.resultCode == Activity.RESULT_OK && uri != null) {
            // The clip's content URI, kept as a string for the upload entry's path.
            videoPath = uri.toString()
            LoadingDialog.showLoadingDialog(this)
            recordVm.getStsInformation()
        }
    }

    override fun getLayoutId() = R.layout.record_activity_video
    override fun getToolBarTitle() = getString(R.string.record_video_title)
    override val isToolBarEnable get() = true

    override fun initViewData() {
        tv_record.setOnClickListener { capture.launch(Intent(MediaStore.ACTION_VIDEO_CAPTURE)) }
    }

    override fun observeLiveData() {
        recordVm.stsLiveData.observe(this) {
            // A null answer means there are no credentials, so the dialog closes and nothing is
            // uploaded.
            if (it == null) {
                LoadingDialog.cancelLoadingDialog()
                return@observe
            }
            val model = UpLoadModel()
            // The object name is the folder, the year and month as yyyy-MM, a slash, the current
            // time in milliseconds, and .mp4. Each upload gets its own name, grouped by month.
            model.name = OssConfig.VIDEO_FOLDER_NAME + SimpleDateFormat("yyyy-MM").format(Date()) + "/" + System.currentTimeMillis() + ".mp4"
            model.path = videoPath
            model.folderName = OssConfig.VIDEO_FOLDER_NAME
            val intent = Intent(this, OssUploadService::class.java)
                .putExtra(OssConfig.ACCESSKEYID, it.accessKeyId)
                .putExtra(OssConfig.ACCESSKEYSECRET, it.accessKeySecret)
                .putExtra(OssConfig.SECURITYTOKEN, it.securityToken)
                .putExtra(OssConfig.EXPIRATION, it.expiration)
                .putParcelableArrayListExtra(OssConfig.UPLOADMOAELS, arrayListOf(model))
            // The service is both started and bound. The binding goes through recordVm.mConnection
            // and is released when the upload succeeds.
            startService(intent)
            bindService(intent, recordVm.mConnection, Context.BIND_AUTO_CREATE)
        }
        recordVm.ossSuccessLiveData.observe(this) {
            // Unbinds before verification, and passes the upload result on unchanged.
            unbindService(recordVm.mConnection)
            recordVm.videoAuther(it)
        }
        // A null verification result leaves the screen open.
        recordVm.authcSuccessLiveData.observe(this) { if (it != null) finish() }
    }
}
