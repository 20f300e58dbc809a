/*
 * Runs the profile-completion screen, where the injected gender decides which fields appear: 1
 * shows annual income, 2 shows a photo wall, and 0 closes the screen. Each field change calls
 * checkStatus, which uses start.isSelected as the "form complete" flag. Pressing start asks
 * CompleteInfoVm for STS credentials. The credential observer then starts and binds
 * OssUploadService with every queued UpLoadModel. The upload-success observer fills the returned
 * model from the form and calls updateUserInfo, and the update-success observer routes to home.
 * Labels, pickers and selectors all write to shared fields (lruCache, uploadPhotoURIs,
 * residualQuantity, the selector beans) that this chain reads at the end.
 */
package com.kd.module_login.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver
import com.example.a11699.config.OssConfig
import com.example.a11699.model.UpLoadModel
import com.example.a11699.service.OssUploadService
import com.hapi.mediapicker.PickCallback
import com.hapi.mediapicker.Size
import com.hapi.mediawatch.WatchHelper
import com.kd.base.activity.BaseActivity
import com.kd.base.adapterBaseQuickAdapter.LabelAdapter
import com.kd.base.adapterBaseQuickAdapter.PhotoAdapter
import com.kd.base.dialog.LoadingDialog
import com.kd.base.dialog.UploadHeadDoalogFragment
import com.kd.base.extension.getWatchAbles
import com.kd.base.extension.toastCenter
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.SelectorBean
import com.kd.base.model.mine.LabelModel
import com.kd.base.util.LRUCache
import com.kd.base.util.SelectorUtil
import com.kd.base.weigdt.GridSpacingItemDecoration
import com.kd.base.weigdt.SpaceItemDecoration
import com.kd.module_login.R
import com.kd.module_login.viewmodel.CompleteInfoVm
import com.quararen.imageloader.config.GlobalConfig
import com.quararen.matisse.KdMatisse
import com.quararen.matisse.MimeType
import com.quararen.matisse.engine.impl.GlideEngine
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.activity_completeinfo.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements SelectorUtil.OnSelectedListener so the selectors opened from onClick report back
 * through onCityClick.
 */
class CompleteInfoActivity : BaseActivity(), View.OnClickListener, SelectorUtil.OnSelectedListener {
    /**
     * Scoped to this activity's viewModelStore, so every observer and call uses one instance,
     * including the mConnection used for both bindService and unbindService.
     */
    val completeInfoVm: CompleteInfoVm by ViewModelLazy(
        CompleteInfoVm::class,
        { viewModelStore },
        { defaultViewModelProviderFactory })
    lateinit var selectorUtil: SelectorUtil

    /**
     * A public field so ARouter.inject in initViewData can write it. The default 0 makes
     * checkGender finish the screen.
     */
    @JvmField
    var gender: Int = 0
    private var uploadHeadDialog: UploadHeadDoalogFragment? = null
    /**
     * Points at the avatar's entry inside uploadPhotoURIs. checkStatus requires it to be non-null.
     */
    var avatarPhotoURI: UpLoadModel? = null
    /**
     * Holds selected labels as position to label key, built with capacity 3. It feeds checkStatus
     * and the expecteds or impressions array sent at the end.
     */
    var lruCache: LRUCache = LRUCache(3)

    /**
     * Photo-wall slots still free out of 6. It caps the picker's maxSelectable and decides whether
     * the add-photo footer is shown.
     */
    var residualQuantity: Int = 6

    var selectorCityBean: SelectorBean = SelectorBean()
    var selectorBirthdayBean: SelectorBean = SelectorBean()
    var selectorHeightBean: SelectorBean = SelectorBean()
    var selectorAnnualIncomeBean: SelectorBean = SelectorBean()
    /**
     * Upload queue passed to OssUploadService: the avatar entry plus one entry per photo-wall
     * image. Its size is checked again before STS is requested.
     */
    var uploadPhotoURIs = ArrayList<UpLoadModel>()

    private val labelAdapter by lazy {
        LabelAdapter()
    }
    private val photoAdapter by lazy {
        PhotoAdapter(R.layout.item_photo, null)
    }
    /**
     * The add-photo tile shown after the photo grid. Its clicks go to this activity's onClick.
     */
    private val footerView by lazy {
        LayoutInflater.from(this@CompleteInfoActivity).inflate(R.layout.item_photoheader, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_completeinfo
    }

    override fun observeLiveData() {
//        观察获取标签成功
        completeInfoVm.labelListLiveData.observe(this, Observer {
            labelAdapter.setNewData(it)
        })
//        观察获取STS成功
        completeInfoVm.stsLiveData.observe(this, Observer {
            // The credentials and the whole upload queue travel in the intent, so every entry must
            // be queued before start is pressed.
            val intent = Intent(this@CompleteInfoActivity, OssUploadService::class.java)
            intent.putExtra(OssConfig.ACCESSKEYID, it.accessKeyId)
            intent.putExtra(OssConfig.ACCESSKEYSECRET, it.accessKeySecret)
            intent.putExtra(OssConfig.SECURITYTOKEN, it.securityToken)
            intent.putExtra(OssConfig.EXPIRATION, it.expiration)
            intent.putParcelableArrayListExtra(OssConfig.UPLOADMOAELS, uploadPhotoURIs)
            // Binds with BIND_AUTO_CREATE so the view model's connection reaches the service.
            // onDestroy undoes this binding.
            this@CompleteInfoActivity.bindService(intent, completeInfoVm.mConnection, Context.BIND_AUTO_CREATE);
            this@CompleteInfoActivity.startService(intent);
            LoadingDialog.showLoadingDialog(this)
        })
//        当OSS上传成功
        completeInfoVm.ossSuccessLiveData.observe(
            this,
            Observer {
                // Completes the model from the upload step with the current form values before it
                // is sent by updateUserInfo.
                it.gender = gender.toString()
                it.uid = UserInfoManager.getUserId()
                it.nickname = nickName_et.text.toString().trim()

                it.province = selectorCityBean.province
                it.city = selectorCityBean.city
                it.area = selectorCityBean.region
                it.height = selectorHeightBean.height
                it.weight = selectorHeightBean.weigh
                // Milliseconds become whole seconds as text, e.g. 1500000000000 gives
                // "1500000000".
                it.birthday = (selectorBirthdayBean.date.time / 1000).toString()


                // Both branches send the chosen label values in the cache's iteration order.
                // Gender 1 sends them as expecteds together with the income text, and gender 2
                // sends them as impressions.
                if (gender == 1)
                {
                    val jsonArray = org.json.JSONArray()
                    //遍历集合
                    for (entry in lruCache.caches) {
                        jsonArray.put(entry.value.value)
                    }
                    it.expecteds =jsonArray
                    it.annualIncome = selectorAnnualIncomeBean.content
                }
                else if (gender == 2)
                {
                    val jsonArray = org.json.JSONArray()
                    //遍历集合
                    for (entry in lruCache.caches) {
                        jsonArray.put(entry.value.value)
                    }
                    it.impressions =jsonArray
                }


                completeInfoVm.updateUserInfo(it)
            }
        )
//        当更新信息成功
        completeInfoVm.updateUserlLiveData.observe(this, Observer {
            // Routes to the home page once the profile update succeeds.
            PRouter.openUrl(this, "/home/home")
        })

    }

    override fun initViewData() {
        ARouter.getInstance().inject(this)
        setImmersionBar(true, true, false, false)
        // Chooses, by gender, which string is formatted into completeinfo_title2. Html.fromHtml
        // then renders any markup in the resource.
        if (gender == 2)
            hint2.text =Html.fromHtml(String.format(resources.getString(R.string.completeinfo_title2),18932,resources.getString(R.string.man)))
        else
            hint2.text =Html.fromHtml(String.format(resources.getString(R.string.completeinfo_title2),18932,resources.getString(R.string.wemen)))
        // Runs only after inject, because it depends on gender. For gender 0 it calls finish, yet
        // the rest of this method still runs.
        checkGender()
        start.setOnClickListener(this)
        head.setOnClickListener(this)
        birthday_tv.setOnClickListener(this)
        stature_tv.setOnClickListener(this)
        city_tv.setOnClickListener(this)
        revenue_tv.setOnClickListener(this)
        content.setOnClickListener(this)
        // Start begins unselected; only checkStatus turns it on.
        start.isSelected =false


        // Labels are fetched for this gender and arrive through labelListLiveData.
        completeInfoVm.getLabel(gender = gender)

        initLabelAdapter()
        // On each touch the scroll view takes focus, pulling it away from the nickname field. The
        // listener returns false so scrolling is still handled.
        scroll_view.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        scroll_view.isFocusable = true;
        scroll_view.isFocusableInTouchMode = true;
        scroll_view.setOnTouchListener { v, _ ->
            v.requestFocus()
            false
        };
    }

    private fun initLabelAdapter() {
        // SelectorUtil is created here, before any click can call showSelector, and is asked for
        // city data up front.
        selectorUtil = SelectorUtil(this, this)
        selectorUtil.getCityData()
        marriage_rv.adapter = labelAdapter
        // Chips wrap into rows with no scrolling of their own (the outer scroll view scrolls), and
        // each chip is centered.
        val manager: ChipsLayoutManager = ChipsLayoutManager.newBuilder(this)
            .setChildGravity(Gravity.TOP)
            .setScrollingEnabled(false)
            .setMaxViewsInRow(Int.MAX_VALUE)
            .setGravityResolver(IChildGravityResolver { Gravity.CENTER })
            .build()
        // Every nickname edit reruns checkStatus.
        nickName_et.addTextChangedListener(mTextWatcher)
        marriage_rv.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(10f)))
        marriage_rv.layoutManager = manager

        labelAdapter.setOnItemChildClickListener { adapter, view, position ->
            hideSoftInputView()
            val item = adapter.getItem(position) as LabelModel
            // 如果点击时未选中状态
            if (item.isSelect.not()) {
                // put returns a position, or -1. Any other value is the position of a label that
                // is then unselected, so the chips match the cache.
                val key = lruCache.put(position, item.key)
                if (key != -1) {
                    (adapter.getItem(key) as LabelModel).isSelect = false
                }
            } else {
                // 如果点击时已选中状态
                lruCache.remove(position)
            }
            // The flag is flipped only after the cache is updated. notifyDataSetChanged redraws
            // both this chip and any chip unselected above.
            item.isSelect = !item.isSelect
            labelAdapter.notifyDataSetChanged()
            checkStatus()
        }
    }

    /**
     * Called only for gender 2, from checkGender.
     */
    private fun initPhotoAdapter() {
        photoAdapter.addFooterView(footerView)
        photoAdapter.setFooterViewAsFlow(false)
        photo_rv.adapter = photoAdapter
        val gridLayoutManager = GridLayoutManager(this, 3)
        photo_rv.layoutManager = gridLayoutManager
        photo_rv.addItemDecoration(GridSpacingItemDecoration(3, DensityUtil.dp2px(8f), false))
        photoAdapter.setOnItemChildClickListener { adapter, view, position ->
            hideSoftInputView()
            when (view?.id) {
                R.id.ivCover -> {
                    val source = WatchHelper.Source()
                    // Opens a preview of all grid paths, starting at the tapped one.
                    source.imgs = getWatchAbles(adapter.data as ArrayList<String>)
                    source.position = position
                    WatchHelper.imgWatch(GlobalConfig.context, source)
                }
                R.id.delete -> {

                    // With nothing queued there is nothing to match, so the tap is ignored.
                    if (uploadPhotoURIs.size == 0)return@setOnItemChildClickListener
                    // Removes the first queued upload whose path equals the grid item's path, so
                    // the deleted image is not uploaded.
                    for (index in uploadPhotoURIs.indices) {
                        if (uploadPhotoURIs[index].path==photoAdapter.data[position]){
                            uploadPhotoURIs.removeAt(index)
                            break
                        }
                    }
                    photoAdapter.remove(position)
                    // Frees a slot, which raises the picker's limit and can bring the footer back.
                    residualQuantity++
                    isShowFooterView()
                    checkStatus()
                }
                else -> {

                }
            }
        }
        footerView.setOnClickListener(this)

        // photolist is the list handed to the adapter here. checkStatus reads its size as the
        // photo-wall requirement.
        photoAdapter.setNewData(photolist)
    }

    /**
     * The footer is shown only while residualQuantity is above 0. footerLayoutCount prevents
     * adding or removing it twice. For example, picking 6 photos brings the count to 0 and removes
     * the footer; deleting one brings it to 1 and restores the footer.
     */
    fun isShowFooterView() {
        if (residualQuantity <= 0) {
            if (photoAdapter.footerLayoutCount > 0)
            photoAdapter.removeFooterView(footerView)
        } else {
            if (photoAdapter.footerLayoutCount <= 0)
            photoAdapter.setFooterView(footerView)
        }
    }

    val photolist by lazy { ArrayList<String>() }

    private fun checkGender() {
        when (gender) {
            1 -> {
                revenueGroup.visibility = View.VISIBLE
                marriage.text = getString(R.string.completeinfo_marriage)
                photoGroup.visibility = View.GONE
                nickName_et.setHint(R.string.completeinfo_nickName_hint2)
            }
            2 -> {
                revenueGroup.visibility = View.GONE
                marriage.text = getString(R.string.completeinfo_mine)
                photoGroup.visibility = View.VISIBLE
                initPhotoAdapter()
                nickName_et.setHint(R.string.completeinfo_nickName_hint)
            }
            0 -> {

                // Without a gender there is no layout to show, so the screen closes.
                finish()
            }
        }
    }

    /**
     * Sets the readiness flag that onClick checks. Gender 1 needs an avatar, nickname, birthday,
     * height, city, income and at least one label. Gender 2 replaces income with at least one
     * photo-wall image. Any other gender leaves the flag unchanged.
     */
    private fun checkStatus()
    {
        when (gender) {
            1 -> {
                // The four selector texts are filled only by onCityClick, so a non-empty text
                // means a choice was made.
                start.isSelected = avatarPhotoURI!=null&&nickName_et.text.toString().length>0&&birthday_tv.text.length>0&&stature_tv.text.length>0
                        &&city_tv.text.length>0&&revenue_tv.text.length>0&&lruCache.caches.size>0
            }
            2 -> {
                start.isSelected = avatarPhotoURI!=null&&nickName_et.text.toString().length>0&&birthday_tv.text.length>0&&stature_tv.text.length>0
                        &&city_tv.text.length>0&&lruCache.caches.size>0&&photolist.size>0
            }
        }
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.addphoto
            -> {
                hideSoftInputView()
                // The picker allows only the remaining slots. Mytakecall(1) sends the result to
                // the photo-wall branch.
                KdMatisse(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .showSingleMediaType(true)
                    .maxSelectable(residualQuantity)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .execute(Mytakecall(1))
            }
            R.id.head -> {
                hideSoftInputView()
                // The dialog is built once and reused. Its callback opens the gallery for a single
                // image or the camera, and both report back through Mytakecall(0).
                if (uploadHeadDialog == null) {
                    uploadHeadDialog = UploadHeadDoalogFragment.newInstance().apply {
                        addListener(callback =
                            { isChoose ->
                                if (isChoose) {
                                    KdMatisse(this@CompleteInfoActivity)
                                        .choose(MimeType.ofImage())
                                        .countable(true)
                                        .showSingleMediaType(true)
                                        .maxSelectable(1)
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                        .thumbnailScale(0.85f)
                                        .imageEngine(GlideEngine())
                                        .execute(Mytakecall(0))
                                } else {
                                    KdMatisse(this@CompleteInfoActivity)
                                        .takeImg(
                                            Size(0, 0),
                                            Mytakecall(0)
                                        )
                                }
                            })
                    }
                }
                // The isAdded check keeps the same fragment from being shown twice, which
                // FragmentManager rejects.
                if (supportFragmentManager != null && !uploadHeadDialog!!.isAdded) {
                    uploadHeadDialog!!.show(supportFragmentManager)
                }
            }
            R.id.start -> {
                hideSoftInputView()
                // Adds a count check on top of the flag. Gender 1 needs at least the avatar entry;
                // any other gender needs more than one entry, meaning the avatar plus a wall
                // photo. For example, an avatar and 2 photos give size 3, so STS is requested.
                if (start.isSelected)
                {
                    if (gender == 1) {
                        if (uploadPhotoURIs.size >=1) {
                            completeInfoVm.getStsInformation()
                        }
                    } else {
                        if (uploadPhotoURIs.size >1) {
                            completeInfoVm.getStsInformation()
                        }
                    }
                }else AppCache.getContext().toastCenter(getString(R.string.completeinfo_scroll_hint))
            }
            // The types 0 to 3 set in these branches are the same values onCityClick switches on.
            // The bean it receives replaces the stored one.
            R.id.birthday_tv, R.id.arrow1 -> {
                hideSoftInputView()
                selectorBirthdayBean.type = 0
                selectorUtil.showSelector(selectorBirthdayBean)
            }
            R.id.stature_tv, R.id.arrow2 -> {
                hideSoftInputView()
                selectorHeightBean.type = 1
                // The height selector also receives the gender.
                selectorHeightBean.gender = gender
                selectorUtil.showSelector(selectorHeightBean)
            }
            R.id.city_tv, R.id.arrow3 -> {
                hideSoftInputView()
                selectorCityBean.type = 2
                selectorUtil.showSelector(selectorCityBean)
            }
            R.id.revenue_tv, R.id.arrow4 -> {
                hideSoftInputView()
                selectorAnnualIncomeBean.type = 3
                selectorUtil.showSelector(selectorAnnualIncomeBean)
            }
            R.id.content -> {
                hideSoftInputView()

            }
            else -> {
            }
        }
    }

    /**
     * An inner class so it can reach this activity's views and lists. mysource 0 handles the
     * avatar and 1 the photo wall.
     */
    inner class Mytakecall(var mysource :Int): PickCallback
    {

        override fun onSuccess(pathList: MutableList<String>) {
            when(mysource){
                0-> {
                    head.loadCircleUrl(pathList[0])
                    // Builds the object name as AVATAR_FOLDER_NAME, then the current yyyy-MM, a
                    // slash, the current milliseconds and ".jpg".
                    var upDateFormat = SimpleDateFormat("yyyy-MM")
                    var yearDate = upDateFormat.format(Date())
                    val uploadPhotoURI = UpLoadModel()
                    uploadPhotoURI.name= OssConfig.AVATAR_FOLDER_NAME+yearDate+"/"+System.currentTimeMillis().toString()+".jpg"
                    uploadPhotoURI.path= pathList[0]
                    uploadPhotoURI.compress= true
                    uploadPhotoURI.folderName= OssConfig.AVATAR_FOLDER_NAME
                    // A new pick replaces the earlier avatar's upload entry; avatarPhotoURI points
                    // at the latest one.
                    avatarPhotoURI?.let { uploadPhotoURIs.remove(it) }
                    avatarPhotoURI = uploadPhotoURI
                    uploadPhotoURIs.add(uploadPhotoURI)
                    checkStatus()
                }
                1->
                {
                    // New photos are inserted at the front of the grid, ahead of earlier ones.
                    photoAdapter.addData(0, pathList)
                    var upDateFormat = SimpleDateFormat("yyyy-MM")
                    var yearDate = upDateFormat.format(Date())
                    pathList.forEachIndexed { index, s ->
                        val pictureWallURI = UpLoadModel()
                        // The loop index keeps names distinct when picks in one batch share a
                        // millisecond. For example, three picks at time T become T0.jpg, T1.jpg
                        // and T2.jpg.
                        pictureWallURI.name= OssConfig.PICTUREWALL_FOLDER_NAME+yearDate+"/"+System.currentTimeMillis().toString()+index+".jpg"
                        pictureWallURI.path= s
                        pictureWallURI.compress= true
                        pictureWallURI.folderName= OssConfig.PICTUREWALL_FOLDER_NAME
                        uploadPhotoURIs.add(pictureWallURI)
                        // Each picked path uses up one slot.
                        residualQuantity--
                    }
                    isShowFooterView()
                    checkStatus()
                }
            }

        }
    }


    /**
     * Only afterTextChanged does any work; it rechecks readiness after each nickname edit.
     */
    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            checkStatus()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Called by SelectorUtil with the chosen bean; a null bean is ignored.
     */
    override fun onCityClick(bean: SelectorBean?) {
        bean?.let {
            when (bean.type) {
                0 -> {
                    selectorBirthdayBean = bean
                    birthday_tv.setText(bean.content)
                    checkStatus()
                }
                1 -> {
                    selectorHeightBean = bean
                    stature_tv.setText(bean.content)
                    checkStatus()
                }
                2 -> {
                    selectorCityBean = bean
                    city_tv.setText(bean.content)
                    checkStatus()
                }

                3 -> {
                    selectorAnnualIncomeBean = bean
                    revenue_tv.setText(bean.content)
                    checkStatus()
                }
            }
        }

    }

    override fun getToolBarTitle(): String {
        return ""
    }

    /**
     * The toolbar stays enabled, with the empty title returned above.
     */
    override val isToolBarEnable: Boolean get() {
        return true
    }

    override fun onDestroy() {
        // unbindService throws IllegalArgumentException when the service was never bound, for
        // example when start was never pressed, so the error is caught and the destroy continues.
        try {
            this.unbindService(completeInfoVm.mConnection);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
