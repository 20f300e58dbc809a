package com.kd.user.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.example.a11699.config.OssConfig
import com.example.a11699.model.UpLoadModel
import com.example.a11699.service.OssUploadService
import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.adapterBaseQuickAdapter.PhotoAdapter
import com.kd.base.dialog.LoadingDialog
import com.kd.user.R
import com.kd.user.dialog.UploadConfirmDialog
import com.kd.user.vm.AlbumVm
import kotlinx.android.synthetic.main.user_activity_album.*
import org.json.JSONArray

/**
 * 我的相册: the backend's album; photos picked in the upload dialog are uploaded, then saved with
 * the album.
 */
class AlbumActivity : BaseActivity() {
    private val albumVm: AlbumVm by lazyVm()
    private val photoAdapter by lazy { PhotoAdapter(R.layout.user_item_album) } // no delete mark: the album grid deletes nothing
    private var photos = ArrayList<String>()
    private var kept = ArrayList<String>() // the upload dialog's list: it removes the photos deleted there
    private var models = ArrayList<UpLoadModel>()
    private var uploadDialog: UploadConfirmDialog? = null

    override fun getLayoutId() = R.layout.user_activity_album
    override fun getToolBarTitle() = getString(R.string.mine_album)
    override val isToolBarEnable get() = true

    override fun initViewData() {
        rv_album.layoutManager = GridLayoutManager(this, 3)
        rv_album.adapter = photoAdapter
        tv_add.setOnClickListener {
            uploadDialog = UploadConfirmDialog(object : UploadConfirmDialog.OnUploadListener {
                override fun upload(uploadPhotoURIs: ArrayList<UpLoadModel>) {
                    models = uploadPhotoURIs
                    uploadDialog?.dismiss()
                    LoadingDialog.showLoadingDialog(this@AlbumActivity)
                    albumVm.getStsInformation()
                }
            }).apply { kept = ArrayList(photos); setData(kept, arrayListOf()) }
            uploadDialog?.show(supportFragmentManager, "upload")
        }
        loadAlbum()
    }

    private fun loadAlbum() {
        albumVm.getAlbum(LifeCircleCallBack(lifecycle) {
            photos = it.photos
            photoAdapter.setNewData(ArrayList(photos))
        })
    }

    override fun observeLiveData() {
        albumVm.stsLiveData.observe(this) {
            val intent = Intent(this, OssUploadService::class.java)
                .putExtra(OssConfig.ACCESSKEYID, it.accessKeyId)
                .putExtra(OssConfig.ACCESSKEYSECRET, it.accessKeySecret)
                .putExtra(OssConfig.SECURITYTOKEN, it.securityToken)
                .putExtra(OssConfig.EXPIRATION, it.expiration)
                .putParcelableArrayListExtra(OssConfig.UPLOADMOAELS, models)
            startService(intent)
            bindService(intent, albumVm.mConnection, Context.BIND_AUTO_CREATE)
        }
        albumVm.ossSuccessLiveData.observe(this) {
            LoadingDialog.cancelLoadingDialog()
            unbindService(albumVm.mConnection)
            albumVm.setAlbum(JSONArray(photos.filter { p -> p in kept } + it), LifeCircleCallBack(lifecycle) { loadAlbum() })
        }
    }
}
