/*
 * Shows a user's profile screen: a collapsing header, a photo grid, tag, hobby and attribute
 * chips, and actions for liking, chatting and getting a WeChat number. initViewData wires views
 * and listeners, and every onResume asks UserVm for the detail again. bindData builds the whole
 * screen only on the first result, which it keeps in mUserDetailBean; later results only refresh
 * the remaining WeChat count. mUserDetailBean is the shared state that the chat button, the
 * gallery routing and the photo-count tap rely on. While the activity is registered on EventBus,
 * onEvent clears the photo shades. onPause and onResume reset and then reapply the toolbar alpha
 * values that the app-bar listener drives.
 */
package com.kd.user.activity

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.hapi.happy_dialog.BaseDialogFragment
import com.hapi.mediawatch.WatchHelper
import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.kd.base.activity.BaseActivity
import com.kd.base.adapterBaseQuickAdapter.UserInfoAdapter
import com.kd.base.basevm.InterestsVm
import com.kd.base.basevm.SpotOrigin
import com.kd.base.config.WebUrlConfig
import com.kd.base.dialog.CommonImgTipDialog
import com.kd.base.extension.getWatchAbles
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.OperationEvent
import com.kd.base.model.UserDetailPhotoBean
import com.kd.base.model.WebTransportModel
import com.kd.base.model.user.UserDetailBean
import com.kd.base.util.DisplayUtils
import com.kd.base.util.DistanceUtil
import com.kd.base.weigdt.GridSpacingItemDecoration
import com.kd.base.weigdt.SpaceItemDecoration
import com.kd.user.R
import com.kd.user.adapter.MyLabelAdapter
import com.kd.user.adapter.UserDetailPhotoAdapter
import com.kd.user.vm.UserVm
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.GlobalConfig
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.user_activity_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserDetailActivity : BaseActivity() {

    private val mylabelAdapter by lazy {
        MyLabelAdapter()
    }
    /**
     * This is a second instance of the same adapter type, so the hobby list and the tag list each
     * keep their own data.
     */
    private val myHobbbyAdapter by lazy {
        MyLabelAdapter()
    }
    private val myInfoAdapter by lazy {
        UserInfoAdapter()
    }
    /**
     * Assigned in initViewData. onEvent and the photo grid use it, so it must be set before either
     * runs.
     */
    lateinit var userDetailPhotoAdapter: UserDetailPhotoAdapter

    /**
     * The viewed user's id, passed to getUserDetail, heartbeat and the WeChat calls. Comparing it
     * with UserInfoManager.userId switches the screen into own-profile behaviour.
     */
    @JvmField
    var uid = ""
    /**
     * Dark and light back and more icons. The app-bar offset listener swaps and fades between them
     * as the header collapses.
     */
    var blcakBack: Drawable? = null
    var whiteBack: Drawable? = null
    var blcakMore: Drawable? = null
    var whiteMore: Drawable? = null
    /**
     * The toolbar's own background. It starts fully transparent and becomes opaque as the bar
     * collapses.
     */
    var background: Drawable? = null
    /**
     * Null until onCreateOptionsMenu inflates the action view, which is why every use goes through
     * ?.
     */
    var moreImg: ImageView? = null
    val userVm by lazyVm<UserVm>()
    val interestsVm by lazyVm<InterestsVm>()
    /**
     * Null until the first bindData call. Its presence means the screen is already bound, and it
     * supplies the photo list and unlock flag for toGallay.
     */
    var mUserDetailBean: UserDetailBean? = null
    override fun getLayoutId() = R.layout.user_activity_detail

    override fun initViewData() {
        ARouter.getInstance().inject(this)
        // Registration here is paired with unregister in onDestroy, and it lets onEvent receive
        // OperationEvent.
        EventBus.getDefault().register(this)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .keyboardEnable(false)
            .titleBar(toolbar)
            .fitsSystemWindows(true)
            .init()
        // uid must already hold its value here, because initToolbar picks the edit or more icons
        // by comparing it with the current user.
        initToolbar()
        iv_talk.setOnClickListener {
            // Does nothing until the first detail result is bound, since the peer id comes from
            // mUserDetailBean.imUser.
            mUserDetailBean?.run {
                PRouter.openUrl(this@UserDetailActivity,
                    ARouter.getInstance().build("/message/private_chat").withString(
                        "peer", imUser))
            }
        }
        if (uid == UserInfoManager.userId) {
            widget.visibility = View.GONE
        }
        userDetailPhotoAdapter = UserDetailPhotoAdapter()
        userDetailPhotoAdapter.setUid(uid)
        userDetailPhotoAdapter.onItemClickListener = (object :
            UserDetailPhotoAdapter.OnItemClickListener {
            override fun onItemClick(item: UserDetailPhotoBean, position: Int) {
                // The first photo opens without the interest check. Every other photo passes
                // isCheck = true, which for some viewers goes through interestsVm first (see
                // toGallay).
                if (position == 0) {
                    toGallay(false, item)
                } else {
                    toGallay(true, item)
                }
            }
        })

        tv_his_photo.setOnClickListener {
            // photocount is only filled by bindData when photos exist, so an empty label makes
            // this tap do nothing. For example, "1" opens with isCheck false and "5" with isCheck
            // true.
            val num = photocount.text.toString().trim()
            if (!TextUtils.isEmpty(num)) {
                if (num.toInt() <= 1) {
                    toGallay(false, null)
                } else {
                    toGallay(true, null)
                }
            }
        }
        recyclerView_photo.layoutManager = GridLayoutManager(this, 3)
        recyclerView_photo.addItemDecoration(GridSpacingItemDecoration(3,
            DensityUtil.dp2px(11f), false));
        recyclerView_photo.adapter = userDetailPhotoAdapter

        heart_view.setOnClickListener {
            // Fires only while the heart is unselected. On success it animates the heart and posts
            // OperationEvent with status 1. This activity's own onEvent ignores status 1, so the
            // post does not clear its photo shades.
            if (!heart_view.isSelected) {
                userVm.heartbeat(uid, LifeCircleCallBack<String>(this.lifecycle) {
                    heart_view.success()
                    EventBus.getDefault().post(OperationEvent().apply {
                        this.status = 1
                        this.uid = this@UserDetailActivity.uid
                    })
                })
            }
        }
    }

    private fun initToolbar() {
        background = toolbar.background
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        // Worked padding example: content padding is maxContent minus minContent × rate. That
        // gives 64dp when expanded (rate 0), 39dp at rate 0.5 and 14dp when collapsed (rate 1),
        // all in pixels.
        val maxContent = DisplayUtils.dip2px(this, 64f)
        val minContent = DisplayUtils.dip2px(this, 50f)
        // Starting at alpha 0 makes the toolbar look see-through over the expanded header until
        // the listener raises it.
        background?.alpha = 0
        blcakBack = resources.getDrawable(R.drawable.back_icon_black)
        whiteBack = resources.getDrawable(R.drawable.back_icon_white)

        if (uid == UserInfoManager.userId) {
            blcakMore = resources.getDrawable(R.drawable.user_information_btn_edit_black)
            whiteMore = resources.getDrawable(R.drawable.user_information_btn_edit_white)
        } else {
            blcakMore = resources.getDrawable(R.drawable.user_information_btn_more_black)
            whiteMore = resources.getDrawable(R.drawable.user_information_btn_more_white)
        }

        app_bar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // verticalOffset is 0 when expanded and -totalScrollRange when collapsed, so rate
                // runs from 0 to 1 and is clamped at 1. For example, offset -150 with a range of
                // 300 gives 0.5.
                var rate = -verticalOffset.toFloat() / app_bar.totalScrollRange
                if (rate >= 1f) {
                    rate = 1f
                }
                val height = maxContent - (minContent * rate).toInt()
                content.setPadding(0, height, 0, 0)
                // The avatar block shrinks and fades in step with the collapse: scale 1 and alpha
                // 1 when expanded, 0 when collapsed.
                val expandedRate = 1 - rate
                ViewCompat.setScaleX(headimage_rl, expandedRate)
                ViewCompat.setScaleY(headimage_rl, expandedRate)
                headimage_rl.alpha = expandedRate
                // Maps rate to a 0–255 drawable alpha. Rate 0.5 gives 127.
                background?.alpha = (0xFF * rate).toInt()
                // Cross-fade between icon sets. From rate 0.5 to 1 the dark icons fade in from 0
                // to full, and below 0.5 the white icons fade from full to 0. For example, rate
                // 0.75 and rate 0.25 both give alpha 127. Drawable alpha is on the 0–255 scale,
                // while moreImg uses view alpha from 0 to 1.
                if (rate >= 0.5f) {
                    toolbar.navigationIcon = blcakBack
                    moreImg?.setImageDrawable(blcakMore)
                    blcakBack?.alpha = (0xFF * ((rate - 0.5f) * 2)).toInt()
                    moreImg?.alpha = (rate - 0.5f) * 2
                } else {
                    toolbar.navigationIcon = whiteBack
                    moreImg?.setImageDrawable(whiteMore)
                    whiteBack?.alpha = (0xFF * (1 - rate * 2)).toInt()
                    moreImg?.alpha = 1 - rate * 2
                }
            }
        })
        // The navigation icon closes the screen.
        toolbar.setNavigationOnClickListener { v: View? -> finish() }
    }

    override val isToolBarEnable get() = false

    override fun onResume() {
        // Runs on every resume, so the data refreshes after returning from other screens. bindData
        // decides whether to rebuild or only update the WeChat count.
        userVm.getUserDetail(uid, LifeCircleCallBack<UserDetailBean>(this.lifecycle) {
            bindData(it)
        })
        // A new layout reports the bar's offset again, so the alpha set in onPause follows it.
        app_bar.requestLayout()
        super.onResume()
    }


    /**
     * Returns early when there are no tags, leaving tv_label at its layout visibility. bindData
     * calls this only on the first bind, so the item decoration is not added twice.
     */
    private fun initMyLabelAdapter(userDetailBean: UserDetailBean) {
        if (userDetailBean.myTags == null || userDetailBean.myTags.size == 0) {
            return
        }
        tv_label.visibility = View.VISIBLE
        label_rv.isNestedScrollingEnabled = false
        label_rv.adapter = mylabelAdapter
        label_rv.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(10f)))
        // Chip rows wrap with no per-row limit and no scrolling of their own. Nested scrolling is
        // off so the list moves with the page.
        val layoutManager = ChipsLayoutManager.newBuilder(this)
            .setChildGravity(Gravity.TOP)
            .setScrollingEnabled(false)
            .setMaxViewsInRow(Int.MAX_VALUE)
            .setGravityResolver(IChildGravityResolver { Gravity.CENTER })
            .build()
        label_rv.layoutManager = layoutManager
        mylabelAdapter.setNewData(userDetailBean.myTags)
    }

    /**
     * Same rules as initMyLabelAdapter, applied to hobbys, tv_hobby and hobby_rv.
     */
    private fun initMyHobbyAdapter(userDetailBean: UserDetailBean) {
        if (userDetailBean.hobbys == null || userDetailBean.hobbys.size == 0) {
            return
        }
        tv_hobby.visibility = View.VISIBLE
        hobby_rv.isNestedScrollingEnabled = false
        hobby_rv.adapter = myHobbbyAdapter
        hobby_rv.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(10f)))
        val layoutManager = ChipsLayoutManager.newBuilder(this)
            .setChildGravity(Gravity.TOP)
            .setScrollingEnabled(false)
            .setMaxViewsInRow(Int.MAX_VALUE)
            .setGravityResolver(IChildGravityResolver { Gravity.CENTER })
            .build()
        hobby_rv.layoutManager = layoutManager
        myHobbbyAdapter.setNewData(userDetailBean.hobbys)
    }

    private fun initInfoAdapter(bean: UserDetailBean) {
        if (bean.attrs == null || bean.attrs.size == 0) {
            return
        }
        info_rv.adapter = myInfoAdapter
        // Uses a 12-column grid in which each attribute's flex is its span. flex 4 puts three
        // items on a row, 6 puts two and 12 fills the row.
        val manager = GridLayoutManager(this, 12)
        info_rv.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(10f)))
        info_rv.layoutManager = manager
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads from the bean captured at first bind, which is the same list handed to the
                // adapter below, so positions match.
                return bean.attrs[position].flex
            }
        }
        myInfoAdapter.setNewData(bean.attrs)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.detail_menu, menu)
        val moreItem: MenuItem = menu.findItem(R.id.menu_more)
        // Replaces the menu item with a custom image view. It starts with whiteMore because the
        // header begins expanded, and taps go to MoreOptionClickListener.
        moreItem.setActionView(R.layout.detail_action_item)
        val view = moreItem.actionView
        moreImg = view.findViewById<ImageView>(R.id.action_item_image)
        moreImg?.setImageDrawable(whiteMore)
        moreImg?.setOnClickListener(MoreOptionClickListener(this))
        return super.onCreateOptionsMenu(menu)
    }

    @Suppress("SetTextI18n")
    private fun bindData(bean: UserDetailBean) {
        // Full binding happens only once. Later results from onResume fall through to the else
        // branch, which only refreshes the WeChat count text.
        if (mUserDetailBean == null) {
            initMyLabelAdapter(bean)
            initMyHobbyAdapter(bean)
            initInfoAdapter(bean)
            mUserDetailBean = bean
            val list = ArrayList<UserDetailPhotoBean>()
            // When unlock is 0 and the current user's gender is "1", every photo after the first
            // gets true as its second argument. For example, 4 photos give false, true, true,
            // true. In all other cases every photo gets false.
            if (bean.unlock==0 && UserInfoManager.basicUserInfo!!.gender == "1") {
                for (i in bean.photos.indices) {
                    if (i == 0) {
                        list.add(UserDetailPhotoBean(bean.photos[0], false))
                    } else {
                        list.add(UserDetailPhotoBean(bean.photos[i], true))
                    }
                }
            } else {
                for (i in bean.photos.indices) {
                    list.add(UserDetailPhotoBean(bean.photos[i], false))
                }
            }
            userDetailPhotoAdapter.setNewData(list)
            headimage.loadCircleUrl(bean.avatar)
            headimage_rl.visibility = View.VISIBLE
            ImageLoader
                .with(this)
                .url(bean.cover)
                .into(cover)
            tv_name.text = bean.nickname
            tv_intro.text = bean.intro
            // A distance of 0 shows only city and area. Otherwise the text formatted by
            // DistanceUtil is appended.
            if (bean.distance.toDouble() == 0.0) {
                tv_city.text = bean.city + bean.area
            } else {
                tv_city.text = bean.city + bean.area + "   距你" + DistanceUtil.format(bean.distance)
            }
            // Both gender views use selectors that switch to their selected state when gender is
            // "1".
            iv_gender.setImageResource(R.drawable.selector_bg_gender_new)
            iv_gender.isSelected = bean.gender == "1"
            age.setBackgroundResource(R.drawable.selector_bg_gender_bg)
            age.isSelected = bean.gender == "1"
            tv_age.text =
                bean.age.toString() + "岁"

            heart_view.isSelected = bean.heartbeat == 1
            //是否是男性
            if (isMan(bean)) {
                // vip "0" leaves the badge at its layout visibility. Any other value is parsed and
                // used as the drawable level.
                if (bean.vip != "0") {
                    iv_vip.visibility = View.VISIBLE
                    iv_vip.setImageLevel(bean.vip.toInt())
                }
                if (uid == UserInfoManager.userId) {
                    tv_his_photo.text = "我的相册"
                } else {
                    tv_his_photo.text = "他的相册"
                }
                // Profiles with gender "1" never show the WeChat row.
                wechat_cl.visibility = View.GONE
            } else {
                if (bean.authc == 1) {
                    authc.visibility = View.VISIBLE
                }

                if (uid == UserInfoManager.userId) {
                    tv_his_photo.text = "我的相册"
                } else {
                    tv_his_photo.text = "她的相册"
                    // The WeChat row appears only when viewing someone else whose gender is not
                    // "1" and who has a wxNumber.
                    if (bean.wxNumber.isNullOrEmpty()) {
                        wechat_cl.visibility = View.GONE
                    } else {
                        wechat_cl.visibility = View.VISIBLE
                        wechat_text.text = bean.wxNumber
                        wechat_residue_degree.text = String.format(getString(R.string.mine_wechat_residue_degree),bean.remainQuantity)
                        wechat_cl.setOnClickListener {
                            // Tap flow: getInterestInfo first; on success, either obtainWeChat
                            // followed by opening a private chat with uid, or a tip dialog that
                            // leads to the H5 pay page. bean here is the object from the first
                            // bind, and later refreshes only change the label text, so
                            // remainQuantity keeps its first value.
                            interestsVm.getInterestInfo(SpotOrigin.PAGE_PROFILE.name,
                                LifeCircleCallBack<String>(this.lifecycle) {
                                        if (bean.remainQuantity > 0) {
                                            userVm.obtainWeChat(
                                                uid,
                                                LifeCircleCallBack<String>(lifecycle) {
                                                    PRouter.openUrl(
                                                        this,
                                                        ARouter.getInstance()
                                                            .build("/message/private_chat")
                                                            .withString("peer", uid))
                                                }
                                            )
                                        } else {
                                            CommonImgTipDialog.IMGTipBuild()
                                                .setResId(com.kd.base.R.drawable.user_icon_wechatlock)
                                                .setTittle("很遗憾！您的权益次数已用尽。")
                                                .setContent("续费VIP可增加获取微信号次数")
                                                .setPositiveText("立即续费")
                                                .setListener(object : BaseDialogFragment.BaseDialogListener() {
                                                    override fun onDialogPositiveClick(
                                                        dialog: DialogFragment,
                                                        any: Any,
                                                    ) {
                                                        val webTransportModel =
                                                            WebTransportModel()
                                                        webTransportModel.url =
                                                            WebUrlConfig.USER_H5_PAY
                                                        webTransportModel.uid =
                                                            UserInfoManager.userId
                                                        webTransportModel.referrer =
                                                            SpotOrigin.PAGE_PROFILE.name
                                                        // The pay page opens from ActivityManager's current
                                                        // activity. It carries the pay URL, the current
                                                        // user's id and a PAGE_PROFILE referrer in a
                                                        // WebTransportModel.
                                                        PRouter
                                                            .openUrl(ActivityManager.get()
                                                                .currentActivity(),
                                                                ARouter
                                                                    .getInstance()
                                                                    .build("/web/H5Pay")
                                                                    .withSerializable(
                                                                        "/web/web_url_model",
                                                                        webTransportModel))
                                                        super.onDialogPositiveClick(dialog, any)
                                                    }
                                                })
                                                .build()
                                                .show(supportFragmentManager)
                                        }
                                    })
                        }
                    }
                }
            }

            // This number is what the album tap reads to choose isCheck.
            if (bean.photos != null && bean.photos.size > 0) {
                photocount.text = bean.photos.size.toString()
            }
        } else if (wechat_cl.visibility == View.VISIBLE) {
            //刷新剩余查看微信次数
            wechat_residue_degree.text = String.format(getString(R.string.mine_wechat_residue_degree),bean.remainQuantity)
        }
    }

    private fun isMan(bean: UserDetailBean): Boolean {
        return bean.gender == "1"
    }

    /**
     * Routing rules. When bean is null, the full photo list page opens with all photos; otherwise
     * that single image opens in the viewer at position 0. On your own profile it always opens
     * directly. On another profile nothing happens before the first bind; current-user gender "2"
     * opens directly; otherwise isCheck decides whether getInterestInfo must succeed first.
     */
    private fun toGallay(isCheck: Boolean, bean: UserDetailPhotoBean?) {
        if (uid == UserInfoManager.userId) {
            if (bean == null) {
                PRouter.openUrl(this,
                    ARouter.getInstance().build("/user/Photo")
                        .withStringArrayList("photoList", mUserDetailBean!!.photos))
            } else {
                WatchHelper.imgWatch(GlobalConfig.context,
                    WatchHelper.Source().apply {
                        imgs = arrayListOf(bean.url).getWatchAbles()
                        position = 0
                    }
                )
            }
        } else {
            mUserDetailBean?.run {
                if (UserInfoManager.gender == "2") {
                    if (bean == null) {
                        PRouter.openUrl(this@UserDetailActivity,
                            ARouter.getInstance().build("/user/Photo")
                                .withStringArrayList("photoList", mUserDetailBean!!.photos))
                    } else {
                        WatchHelper.imgWatch(GlobalConfig.context,
                            WatchHelper.Source().apply {
                                imgs = arrayListOf(bean.url).getWatchAbles()
                                position = 0
                            }
                        )
                    }
                } else {
                    if (isCheck) {
                        // Sends the current unlock value and the viewed uid. The viewer opens only
                        // inside the success callback.
                        interestsVm.getInterestInfo(SpotOrigin.PAGE_PROFILE.name, mUserDetailBean!!.unlock, this@UserDetailActivity.uid,
                            LifeCircleCallBack<String>(this@UserDetailActivity.lifecycle) {
                                // Only the local flag changes here. The photo shades are cleared
                                // separately, by onEvent when status 0 arrives.
                                mUserDetailBean!!.unlock = 1
                                if (bean == null) {
                                    PRouter.openUrl(this@UserDetailActivity,
                                        ARouter.getInstance().build("/user/Photo")
                                            .withStringArrayList("photoList",
                                                mUserDetailBean!!.photos))
                                } else {
                                    WatchHelper.imgWatch(GlobalConfig.context,
                                        WatchHelper.Source().apply {
                                            imgs = arrayListOf(bean.url).getWatchAbles()
                                            position = 0
                                        }
                                    )
                                }
                            }
                        )
                    } else {
                        // With isCheck false the viewer opens at once, the same as the path for
                        // current-user gender "2".
                        if (bean == null) {
                            PRouter.openUrl(this@UserDetailActivity,
                                ARouter.getInstance().build("/user/Photo")
                                    .withStringArrayList("photoList",
                                        mUserDetailBean!!.photos))
                        } else {
                            WatchHelper.imgWatch(GlobalConfig.context,
                                WatchHelper.Source().apply {
                                    imgs = arrayListOf(bean.url).getWatchAbles()
                                    position = 0
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        // Drawables loaded from the same resource can share state unless mutate() is called, so
        // alpha values set here would also show wherever those icons and backgrounds are used.
        // Setting them back to 255 on pause prevents that, and onResume's relayout reapplies the
        // fade.
        whiteBack?.alpha = 255
        blcakBack?.alpha = 255
        background?.alpha = 255
        super.onPause()
    }

    /**
     * Left empty; results reach the screen through LifeCircleCallBack callbacks.
     */
    override fun observeLiveData() {
    }

    /**
     * Runs on the main thread because it changes adapter data and redraws the list. Only status 0
     * is handled; status 1, which the heart tap posts, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OperationEvent) {
        if (event.status == 0) {
            var userDetailPhotoAdapterList = userDetailPhotoAdapter.data
            if (userDetailPhotoAdapterList != null && userDetailPhotoAdapterList.size > 0) {
                for (userDetailPhotoBean: UserDetailPhotoBean in userDetailPhotoAdapterList) {
                    userDetailPhotoBean.isShowShade = false
                }
            }


            // The beans were changed in place, so the whole list must be redrawn for the shades to
            // disappear.
            userDetailPhotoAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in initViewData, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
