/*
 * Bottom dialog for choosing up to six photos for upload. They are shown in a three-column grid
 * whose footer tile opens the image picker. Preset paths come from `setData`, and picked paths are
 * added to the grid front with a matching `UpLoadModel` in `uploadPhotoURIs`. `residualQuantity`
 * tracks free slots and decides whether the footer is shown. Confirm hands `uploadPhotoURIs` to
 * the listener.
 */
package com.kd.user.dialog

import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.a11699.config.OssConfig
import com.example.a11699.model.UpLoadModel
import com.hapi.mediapicker.PickCallback
import com.hapi.mediawatch.WatchHelper
import com.kd.base.adapterBaseQuickAdapter.PhotoAdapter
import com.kd.base.dialog.BaseBottomDialog
import com.kd.base.extension.doubleCheckClick
import com.kd.base.extension.getWatchAbles
import com.kd.base.extension.toastCenter
import com.kd.user.R
import com.quararen.imageloader.config.GlobalConfig
import com.quararen.matisse.KdMatisse
import com.quararen.matisse.MimeType
import com.quararen.matisse.engine.impl.GlideEngine
import com.quararen.ut.AppCache
import kotlinx.android.synthetic.main.user_dialog_upload_confirm.*
import java.text.SimpleDateFormat
import java.util.Date

class UploadConfirmDialog(var onUploadListener: OnUploadListener) : BaseBottomDialog() {
    override fun getViewLayoutId(): Int = R.layout.user_dialog_upload_confirm

    private val photoAdapter by lazy { PhotoAdapter() }
    /**
     * Free slots out of six. It drops once by the preset count in `initPhotoAdapter`, by one per
     * picked photo, and rises by one per deletion. For example, 2 presets leave 4, and picking 3
     * then leaves 1.
     */
    var residualQuantity = 6
    /**
     * Holds only photos still to upload. Preset paths from `mData` have no entry here.
     */
    var uploadPhotoURIs: ArrayList<UpLoadModel> = arrayListOf()
    private val footerView by lazy {
        LayoutInflater.from(
            context
        ).inflate(R.layout.item_photoheader, null)
    }

    /**
     * Given to `setNewData`, so the grid shows this list.
     */
    private var mData: ArrayList<String> = arrayListOf()
    interface OnUploadListener {
        fun upload(uploadPhotoURIs: ArrayList<UpLoadModel>)
    }

    /**
     * Takes effect only if called before `initPhotoAdapter` runs, since that step reads `mData`
     * and its size once.
     */
    fun setData(data: ArrayList<String>, uploadPhotoURIs: ArrayList<UpLoadModel>) {
        this.mData = data
        this.uploadPhotoURIs = uploadPhotoURIs
    }

    override fun initViewData() {
        initPhotoAdapter()
        tv_cancel.setOnClickListener {
            dismiss()
        }

        tv_operation.doubleCheckClick {
            // Confirm requires at least one picked photo; preset photos alone do not count.
            if (uploadPhotoURIs.size > 0) {
                onUploadListener.upload(uploadPhotoURIs)
            } else {
                toastCenter(AppCache.getContext(), getString(R.string.addphoto_hint))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A transparent background with zero dim leaves the screen behind undarkened, so only the
        // layout's own drawing shows.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val attributes = dialog?.window?.attributes
        attributes?.dimAmount = 0f
        dialog?.window?.attributes = attributes
    }

    private fun initPhotoAdapter() {
        photoAdapter.addFooterView(footerView)
        photoAdapter.setFooterViewAsFlow(false)
        residualQuantity -= mData.size
        rv_img.adapter = photoAdapter
        rv_img.layoutManager = GridLayoutManager(context, 3)
        photoAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
                when (view?.id) {
                    R.id.delete -> {
                        // With nothing in either list there is nothing to delete.
                        if (uploadPhotoURIs.size == 0 && mData.size == 0) {
                            return@OnItemChildClickListener
                        }
                        // Matches the tapped cell's path to drop its upload entry. Only the first
                        // match is removed, and a preset path finds none.
                        for (index in uploadPhotoURIs.indices) {
                            if (uploadPhotoURIs[index].path == photoAdapter.data[i]) {
                                uploadPhotoURIs.removeAt(index)
                                break
                            }
                        }
                        photoAdapter.remove(i)
                        // Each deletion frees a slot, which may bring the footer back.
                        residualQuantity += 1
                        isShowFooterView()
                    }
                    R.id.ivCover -> {
                        val source = WatchHelper.Source()
                        // Assumes the grid data are path strings, so the viewer opens at the
                        // tapped index.
                        source.imgs = (adapter?.data as ArrayList<String>).getWatchAbles()
                        source.position = i
                        WatchHelper.imgWatch(GlobalConfig.context, source)
                    }
                }
            }
        footerView.setOnClickListener {
            activity?.let { act ->
                KdMatisse(act)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .showSingleMediaType(true)
                    .maxSelectable(residualQuantity)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .execute(Mytakecall())
            }
        }
        photoAdapter.setNewData(mData)
        isShowFooterView()
    }

    /**
     * Receives the picker's result. Only `onSuccess` changes state.
     */
    inner class Mytakecall : PickCallback {
        override fun onPermissonNotGet(permission: String) {
            super.onPermissonNotGet(permission)
        }

        override fun onCancel() {
            super.onCancel()
        }

        override fun onSuccess(pathList: List<String>) {
            // Inserted at index 0, so the footer add tile stays last.
            photoAdapter.addData(0, pathList)
            val nowTime = SimpleDateFormat("yyyy-MM").format(Date())
            for (i in pathList.indices) {
                val model = UpLoadModel()
                // Each object name is the folder, the current year-month, a slash, then the
                // current milliseconds followed by the loop index. This keeps names from one pick
                // distinct, with indexes 0 and 1 differing in their last digit.
                model.setName(OssConfig.PICTUREWALL_FOLDER_NAME + nowTime + "/" + System.currentTimeMillis().toString() + i + ".jpg")
                model.setPath(pathList[i])
                model.setCompress(true)
                model.setFolderName(OssConfig.PICTUREWALL_FOLDER_NAME)
                uploadPhotoURIs.add(model)
                residualQuantity -= 1
            }
            isShowFooterView()
        }
    }

    /**
     * Shows the footer only while slots remain. The `footerLayoutCount` checks keep it from being
     * added or removed twice.
     */
    private fun isShowFooterView() {
        if (residualQuantity <= 0) {
            if (photoAdapter.footerLayoutCount > 0) {
                photoAdapter.removeFooterView(footerView)
            }
        } else {
            if (photoAdapter.footerLayoutCount <= 0) {
                photoAdapter.setFooterView(footerView)
            }
        }
    }

    override fun getHeight(height: Int) {
        super.getHeight(height)

    }

}
