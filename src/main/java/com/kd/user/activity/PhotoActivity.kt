/*
 * Shows the string list passed as the photoList extra in a three-column grid and, on a tap, hands
 * the whole list and the tapped index to WatchHelper's image viewer. The grid items and the
 * viewer's list come from the same photos list in the same order, so an adapter position is also
 * an index into photos.
 */
package com.kd.user.activity

import androidx.recyclerview.widget.GridLayoutManager
import com.hapi.mediawatch.WatchHelper
import com.kd.base.activity.BaseActivity
import com.kd.base.extension.getWatchAbles
import com.kd.base.model.UserDetailPhotoBean
import com.kd.user.R
import com.kd.user.adapter.UserDetailPhotoAdapter
import kotlinx.android.synthetic.main.user_activity_photo.*

/** /user/Photo: the album of the "photoList" extra as a grid; a tap opens the viewer there. */
class PhotoActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.user_activity_photo

    override fun getToolBarTitle() = getString(R.string.user_album)

    override val isToolBarEnable get() = true

    override fun initViewData() {
        // A missing extra gives an empty list, so the grid is simply empty.
        val photos = intent.getStringArrayListExtra("photoList") ?: arrayListOf()
        val adapter = UserDetailPhotoAdapter()
        adapter.onItemClickListener = object : UserDetailPhotoAdapter.OnItemClickListener {
            override fun onItemClick(item: UserDetailPhotoBean, position: Int) {
                WatchHelper.imgWatch(this@PhotoActivity, WatchHelper.Source().apply {
                    imgs = photos.getWatchAbles()
                    this.position = position
                })
            }
        }
        photo_rv.layoutManager = GridLayoutManager(this, 3)
        photo_rv.adapter = adapter
        adapter.setNewData(photos.map { UserDetailPhotoBean(it, false) })
    }

    override fun observeLiveData() {
    }
}
