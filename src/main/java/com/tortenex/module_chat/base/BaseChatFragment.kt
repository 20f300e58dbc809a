/*
 * Runs a one-to-one chat screen: a message list backed by ChatAdapter, a text box with emoji and
 * "more" panels, an image picker, a card button and a hold-to-talk voice recorder. Each outgoing
 * message takes the same path: it is added to the adapter, the list scrolls to the bottom, and
 * realSendMessage sends it to conversationId and updates its status from the callback. Incoming
 * C2C messages arrive through c2cListener, which is registered with ImMsgDispatcher and filtered
 * to this conversation. When UserInfoManager.getGender() is not "2", sending actions first go
 * through interestsVm.getInterestInfo, and the action runs in its callback. initViewData must run
 * before anything is sent, because it reads the "peer" argument that fills conversationId and
 * peerId.
 */
package com.tortenex.module_chat.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.view.panel.IPanelView
import com.effective.android.panel.view.panel.PanelView
import com.hapi.happy_dialog.BaseDialogFragment
import com.hapi.mediapicker.PickCallback
import com.hipi.vm.LifeCircleCallBack
import com.hipi.vm.lazyVm
import com.kd.base.basevm.InterestsVm
import com.kd.base.basevm.SpotOrigin
import com.kd.base.dialog.CommonBottomDialogFragment
import com.kd.base.dialog.CommonImgTipDialog
import com.kd.base.dialog.ReportDialog
import com.kd.base.extension.checkIsMsgInfo
import com.kd.base.extension.toastCenter
import com.kd.base.fragment.BaseFragment
import com.kd.base.helper.MessageInfoUtil
import com.kd.base.helper.UserInfoManager
import com.kd.base.helper.im.ImSender
import com.kd.base.helper.im.bean.HintMessageInfo
import com.kd.base.helper.im.bean.MessageInfo
import com.kd.base.helper.im.bean.TextMessageInfo
import com.kd.base.helper.im.bean.WXCardMessageInfo
import com.kd.base.model.OperationEvent
import com.kd.base.model.user.MineWechatBean
import com.kd.base.util.DisplayUtils
import com.kd.base.voice.PlayEngine
import com.kd.base.voice.RecorderHelper
import com.kd.base.weigdt.NoSnapItemAnimator
import com.tortenex.module_chat.ChatContants
import com.tortenex.module_chat.R
import com.tortenex.module_chat.action.PopActionClickListener
import com.tortenex.module_chat.action.PopMenuAction
import com.tortenex.module_chat.action.PopupList
import com.tortenex.module_chat.adapter.ChatAdapter
import com.tortenex.module_chat.inter.OnItemClickListener
import com.tortenex.module_chat.mamager.TIMChatManager
import com.tortenex.module_chat.vm.ChatVm
import com.quararen.im.ImCallback
import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.IMsgBean
import com.quararen.im.parser.ImMsgListener
import com.quararen.matisse.KdMatisse
import com.quararen.matisse.MimeType
import com.quararen.matisse.engine.impl.GlideEngine
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.tencent.imsdk.TIMCallBack
import kotlinx.android.synthetic.main.fragment_chat.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Abstract base for a chat screen; subclasses supply loadMore for pull-to-refresh. The fragment is
 * itself the click listener for every control and the touch listener for the voice button, so all
 * routing happens in onClick and onTouch.
 */
abstract class BaseChatFragment : BaseFragment(), View.OnClickListener, View.OnTouchListener {

    /**
     * Supplies the signed-in user's info and runs the blacklist and report calls for this
     * conversation.
     */
    val chatVm: ChatVm by lazyVm()

    /**
     * Supplies the unlock status for peerId and the getInterestInfo gate that wraps sending
     * actions.
     */
    private val interestsVm by lazyVm<InterestsVm>()

    var timChatManager: TIMChatManager? = null

    /**
     * Built once in initPanelSwitchHelper; used to collapse panels when switching to voice mode
     * and to consume back presses.
     */
    var mHelper: PanelSwitchHelper? = null

    /**
     * Created on the first menu tap and reused afterwards; its item listener is cleared in
     * onDestroyView.
     */
    private var listDialogFragment: CommonBottomDialogFragment? = null
    /**
     * Comes from the "peer" argument; while null, realSendMessage sends nothing, menu actions do
     * nothing and no incoming message matches.
     */
    private var conversationId: String? = null
    /**
     * Set true in prepareRecord, flipped by ACTION_MOVE depending on whether the finger is over
     * ivCancel, then read on ACTION_UP to decide whether the recording is sent.
     */
    private var isNeedSend = false

    /**
     * Stays -1 until unlockStatusLiveData delivers a value; ivSend ignores taps while it is -1.
     * onEvent sets it to 1, and it is passed to every getInterestInfo call.
     */
    var unlock = -1
    /**
     * Holds the same value as conversationId but defaults to an empty string instead of null; used
     * for the unlock query, the gate and the user-detail route.
     */
    var peerId: String = ""
    private var listUnfilledHeight = 0 //列表没有填充满的高度.用来矫正emoji面板弹出列表回弹的位置
    /**
     * Latest user info from chatVm; null until the first emission, and the card button does
     * nothing while it is null.
     */
    var mineWechatBean: MineWechatBean? = null
    /**
     * True from prepareRecord until the finger lifts or the gesture is cancelled; it gates
     * startRecord after the permission grant and the ACTION_MOVE/UP handling.
     */
    private var recordEnable = false
    /**
     * True while the finger is down on voice_panel.
     */
    private var voicePressed = false
    /**
     * A single recorder is reused for every recording; finishRecord checks isRecording before
     * stopping it.
     */
    private val recorder: RecorderHelper by lazy { RecorderHelper() }
    /**
     * The menu labels; their order must match the position cases 0, 1 and 2 in the ivMenu branch
     * of onClick.
     */
    private val list by lazy {
        arrayListOf(
            resources.getString(R.string.checkUserDetail),
            resources.getString(R.string.report),
            resources.getString(R.string.blacklist)
        )
    }
    /**
     * Rebuilt on every long-press by initPopActions. The popup labels are taken from this list in
     * the same order, so a popup index maps directly to an entry here.
     */
    var mPopActions = ArrayList<PopMenuAction>()

    /**
     * Two observers: one copies the unlock value, the other restyles the card button and shows or
     * hides the profile-completion banner on every user-info emission.
     */
    override fun observeLiveData() {
        interestsVm.unlockStatusLiveData.observe(this) {
            unlock = it.unlock
        }

        chatVm.userinfoLiveData.observe(this) { bean ->
            mineWechatBean = bean
            // An empty wxNumber greys out the card button and shows its label; a tap on the button
            // then opens the profile edit page instead of sending.
            if (TextUtils.isEmpty(bean.wxNumber)) {
                ivWechat.setImageResource(R.drawable.chat_btn_photo_card_un)
                tvWechat.setTextColor(resources.getColor(R.color.ffcfcfcf))
                Wechat_label.isVisible = true
            } else {
                ivWechat.setImageResource(R.drawable.chat_btn_photo_card_n)
                tvWechat.setTextColor(resources.getColor(R.color.ff9b9b9b))
                Wechat_label.isVisible = false
            }
            // The banner shows only when degree is 60 or less; for example, degree 45 formats
            // "45%" into the hint text, while 61 hides the banner.
            if (bean.degree > 60) {
                improve_degree.isVisible = false
            } else {
                improve_degree.isVisible = true
                authentication.text = String.format(
                    getString(R.string.message_authentication_hint),
                    "${bean.degree}%"
                )
                // These listeners are set again on each emission, and each one replaces the
                // previous one.
                close.setOnClickListener {
                    improve_degree.isVisible = false
                }
                tv_complete.setOnClickListener {
                    PRouter.openUrl(activity, "/user/UserInfoEdit")
                }
            }
        }
    }

    /**
     * Fetches user info on every resume, so the card button and the banner reflect the profile
     * each time the screen comes back.
     */
    override fun onResume() {
        chatVm.getUserInfo()
        super.onResume()
    }

    /**
     * Wires the screen once its view exists. EventBus registration here is paired with unregister
     * in onDestroy, and the panel helper is built before the list gets its adapter.
     */
    override fun initViewData() {
        messageRv.itemAnimator = NoSnapItemAnimator()
        EventBus.getDefault().register(this)
        initPanelSwitchHelper()
        timChatManager = TIMChatManager()
        ChatContants.peerIconUrl = ""
        // With no "peer" argument, conversationId stays null, peerId stays empty and the unlock
        // status is never fetched, so unlock stays -1 and ivSend stays inert.
        arguments?.getString("peer")?.let {
            conversationId = it
            peerId = it
            interestsVm.getUnlockStatus(peerId)
        }

        // Pull-to-refresh delegates to the subclass's loadMore.
        refreshLayout.setOnRefreshListener {
            loadMore()
        }

        messageRv.layoutManager = layoutManager

        messageRv.adapter = mAdapter

        ivSend.setOnClickListener(this)
        photo.setOnClickListener(this)
        wechat.setOnClickListener(this)
        ivCancel.setOnClickListener(this)
        ivVoice.setOnClickListener(this)
        back.setOnClickListener(this)
        ivMenu.setOnClickListener(this)
        voice_panel.setOnTouchListener(this)

        // The same lazily created listener instance is removed in onDestroy.
        ImMsgDispatcher.addC2CListener(c2cListener)

        mAdapter.setItemClickListener(object : OnItemClickListener {
            override fun onMessageLongClick(view: View, position: Int, messageInfo: MessageInfo) {
                showItemPopMenu(position, messageInfo, view)
            }

            override fun onUserIconClick(view: View, position: Int, messageInfo: MessageInfo) {
                if (!UserInfoManager.getUserId().equals(messageInfo.peer)) {
                    PRouter.openUrl(
                        context, ARouter.getInstance().build("/user/detail")
                            .withString("uid", messageInfo.peer)
                    )
                } else {
                    PRouter.openUrl(
                        context, ARouter.getInstance().build("/user/detail")
                            .withString("uid", UserInfoManager.getUserId())
                    )
                }
            }

            // Marks the failed message as sending and refreshes the rows, then resends the same
            // object; realSendMessage's callback sets the final status.
            override fun reSendFailMessage(view: View, position: Int, messageInfo: MessageInfo) {
                messageInfo.status = MessageInfo.MSG_STATUS_SENDING
                mAdapter.updateSelfSendMessageStatus()
                realSendMessage(messageInfo)
            }

        })

        // Records the gap between the bottom of the last visible row and the list's content
        // bottom; the panel scroll measurer reads it.
        messageRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // An empty list leaves listUnfilledHeight at its previous value.
                    val childCount = recyclerView.childCount
                    if (childCount > 0) {
                        val lastChild = recyclerView.getChildAt(childCount - 1)
                        val bottomInset = lastChild.bottom
                        val height = recyclerView.height - recyclerView.paddingBottom
                        listUnfilledHeight = height - bottomInset
                    }
                }
            }
        })
    }

    /**
     * The null check makes this build only once. Each height measurer is keyed by the view id that
     * opens its panel: emoji gets 220dp and ivPopMore gets 117dp as default heights.
     */
    private fun initPanelSwitchHelper() {
        if (mHelper == null) {
            mHelper = PanelSwitchHelper.Builder(this)
                //可选
                .addKeyboardStateListener {
                }
                //可选
                .addEditTextFocusChangeListener {
                }
                //可选
                .addPanelChangeListener(object : OnPanelChangeListener {
                    override fun onKeyboard() {
                    }

                    override fun onNone() {
                    }

                    override fun onPanel(view: IPanelView?) {
                    }

                    override fun onPanelSizeChange(
                        panelView: IPanelView?,
                        portrait: Boolean,
                        oldWidth: Int,
                        oldHeight: Int,
                        width: Int,
                        height: Int
                    ) {

                        // The cast assumes every panel here is a PanelView; only the emotion panel
                        // reacts, by loading the emoji grid bound to inputEt through the child
                        // fragment manager.
                        when ((panelView as PanelView).id) {
                            R.id.panel_emotion -> childFragmentManager?.let {
                                emojiViewpager.showEmojiView(
                                    it,
                                    inputEt,
                                )
                            }

                        }
                    }
                })
                //可选
                .addPanelHeightMeasurer {
                    getTargetPanelDefaultHeight { DisplayUtils.dip2px(context, 220f) }
                    getPanelTriggerId { R.id.emoji }
                }
                //可选
                .addPanelHeightMeasurer {
                    getTargetPanelDefaultHeight { DisplayUtils.dip2px(context, 117f) }
                    getPanelTriggerId { R.id.ivPopMore }
                }

                //可选，设置paanel内容区域的滚动策略
                .addContentScrollMeasurer(object : ContentScrollMeasurer {
                    // Shortens the content scroll by the unfilled gap. For example, a 1000px list
                    // whose last row ends at 700px gives a gap of 300, so a default distance of
                    // 400 becomes 100; a negative gap, with rows past the bottom, lengthens the
                    // scroll.
                    override fun getScrollDistance(defaultDistance: Int) =
                        defaultDistance - listUnfilledHeight

                    override fun getScrollViewId() = R.id.messageRv
                })
                .build()
            messageRv.bindPanelSwitchHelper(mHelper)
        }
    }

    /**
     * Rebuilds mPopActions for this message and shows their names in a popup anchored on the
     * long-pressed view; if there are no actions, no popup appears.
     */
    private fun showItemPopMenu(position: Int, messageInfo: MessageInfo, view: View) {
        initPopActions(position, messageInfo)
        if (mPopActions.size == 0) {
            return
        }
        val layout = PopupList(context)

        val actions: MutableList<String> = ArrayList()
        for (action in mPopActions) {
            actions.add(action.actionName)
        }
        layout.show(view, actions, object : PopupList.PopupListListener {
            override fun showPopupList(
                adapterView: View,
                contextView: View,
                contextPosition: Int,
            ): Boolean {
                // Always allows the popup to open.
                return true
            }

            override fun onPopupListClick(
                contextView: View,
                contextPosition: Int,
                position: Int,
            ) {
                // The popup index selects the matching action; the action gets that index and this
                // message.
                val mPopAction = mPopActions[position]
                if (mPopAction.actionClickListener != null) {
                    mPopAction.actionClickListener.onActionClick(position, messageInfo)
                }
            }

            // Clears the highlight background when the popup closes: on the view itself for text
            // messages, and on the card's wxNum view for card messages. Other types are left
            // unchanged.
            override fun disMiss() {
                // 0: text message, 64: WeChat card message
                if (messageInfo.msgType == MessageInfo.MSG_TYPE_TEXT) {
                    (view as? TextView)?.setBackgroundResource(R.drawable.shape_transparent)
                } else if (messageInfo.msgType == MessageInfo.MSG_TYPE_CARD) {
                    view.findViewById<TextView>(R.id.wxNum).setBackgroundResource(R.drawable.shape_transparent)
                }
            }
        })

    }

    /**
     * A text or card message gets "copy" first, and every message gets "delete" last; for example,
     * a text message yields [copy, delete] and an image yields [delete]. The shared list is
     * replaced only after the new one is complete.
     */
    private fun initPopActions(itemPosition: Int, messageInfo: MessageInfo?) {
        if (messageInfo == null) {
            return
        }
        val actions: MutableList<PopMenuAction> = ArrayList()
        var action: PopMenuAction?
        if (messageInfo.msgType == MessageInfo.MSG_TYPE_TEXT) {
            action = PopMenuAction()
            action.actionName = getString(R.string.copy)
            action.actionClickListener = object : PopActionClickListener {
                override fun onActionClick(position: Int, data: Any?) {
                    // The cast relies on the msgType check above.
                    val textMessageInfo = messageInfo as TextMessageInfo
                    val cmb =
                        activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clipData = ClipData.newPlainText("Label", textMessageInfo.text)
                    // Without an activity the clipboard manager is null and nothing is copied, but
                    // the success toast still shows.
                    cmb?.setPrimaryClip(clipData)
                    AppCache.getContext().toastCenter(getString(R.string.mine_copy_suc))
                }
            }
            actions.add(action)
        } else if (messageInfo.msgType == MessageInfo.MSG_TYPE_CARD) {
            action = PopMenuAction()
            action.actionName = getString(R.string.copy)
            action.actionClickListener = object : PopActionClickListener {
                override fun onActionClick(position: Int, data: Any?) {
                    val wxCard = messageInfo as WXCardMessageInfo
                    val cmb =
                        activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clipData = ClipData.newPlainText("Label", wxCard.text)
                    cmb?.setPrimaryClip(clipData)
                    AppCache.getContext().toastCenter(getString(R.string.mine_copy_suc))
                }
            }
            actions.add(action)
        }
        action = PopMenuAction()
        action.actionName = getString(R.string.delete)
        action.actionClickListener = object : PopActionClickListener {
            override fun onActionClick(position: Int, data: Any?) {
                // Removes the message from IM local storage, then from the adapter, using the
                // position captured at long-press. For example, removing index 3 leaves 9 items,
                // and the range change refreshes positions 3 to 8.
                messageInfo.timMessage.remove()
                mAdapter.mDataSource.remove(messageInfo)
                mAdapter.notifyItemRemoved(itemPosition)
                mAdapter.notifyItemRangeChanged(itemPosition, mAdapter.mDataSource.size - itemPosition)
            }
        }
        actions.add(action)
        mPopActions.clear()
        mPopActions.addAll(actions)
    }

    override fun getLayoutId() = R.layout.fragment_chat

    /**
     * One handler for every clickable control, dispatched by view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.ivSend -> {
                // Taps are ignored until the unlock status has loaded.
                if (unlock == -1) return
                // For the gated case, the input is read and sent inside the callback, so the text
                // sent is whatever the box holds when the callback runs. Whitespace-only input
                // shows a toast and sends nothing.
                if (!UserInfoManager.getGender().equals("2")) interestsVm.getInterestInfo(
                    SpotOrigin.PAGE_CHAT.name,
                    unlock,
                    peerId,
                    LifeCircleCallBack<String>(lifecycle) {
                        if (!TextUtils.isEmpty(inputEt.text.toString().trim())){
                            sendMessage(MessageInfoUtil.buildTextMessage(inputEt.text.toString().trim()))
                            inputEt.text.clear()
                        }else{
                            Toast.makeText(
                                AppCache.getContext(),
                                "请输入发送的内容",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    }
                ) else {
                    if (!TextUtils.isEmpty(inputEt.text.toString().trim())){
                        sendMessage(MessageInfoUtil.buildTextMessage(inputEt.text.toString().trim()))
                        inputEt.text.clear()
                    }else{
                        Toast.makeText(
                            AppCache.getContext(),
                            "请输入发送的内容",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }


            }
            R.id.photo -> {
                // Same gate as text: the album opens directly or from the getInterestInfo
                // callback.
                if (!UserInfoManager.getGender().equals("2")) interestsVm.getInterestInfo(
                    SpotOrigin.PAGE_CHAT.name,
                    unlock,
                    peerId,
                    LifeCircleCallBack<String>(lifecycle) {
                        openAlbum()
                    }
                ) else openAlbum()
            }
            // Needs user info loaded. When gender is not "2", a non-empty wxNumber goes through
            // the gate and a missing one opens the edit page. When gender is "2", authc must be 1
            // first; otherwise a hint toast shows.
            R.id.wechat -> {
                if (mineWechatBean == null) return
                if (!UserInfoManager.getGender().equals("2")) {
                    if (!TextUtils.isEmpty(mineWechatBean?.wxNumber)) interestsVm.getInterestInfo(
                        SpotOrigin.PAGE_CHAT.name,
                        unlock,
                        peerId,
                        LifeCircleCallBack<String>(lifecycle) {
                            sendWeChatCard(mineWechatBean!!.wxNumber)
                        }
                    ) else {
                        PRouter.openUrl(context, "/user/UserInfoEdit")
                    }
                } else {
                    if (mineWechatBean != null && mineWechatBean!!.authc == 1) {
                        if (!TextUtils.isEmpty(mineWechatBean?.wxNumber)) {
                            sendWeChatCard(mineWechatBean!!.wxNumber)
                        } else {
                            PRouter.openUrl(context, "/user/UserInfoEdit")
                        }
                    } else {
                        AppCache.getContext()
                            .toastCenter(getString(R.string.chat_authentication_hint))
                    }
                }

            }
            // Only hides the recording overlay; the recorder itself is stopped in finishRecord.
            R.id.ivCancel -> {
                voiceRecordView.visibility = View.GONE
            }
            R.id.back -> {
                activity?.finish()
            }
            // Position 0 opens the peer's detail page, 1 opens the report dialog and 2 opens the
            // blacklist confirmation. The list dialog is dismissed after any choice.
            R.id.ivMenu -> {
                if (listDialogFragment == null) {
                    listDialogFragment = CommonBottomDialogFragment.newInstance(list)
                    listDialogFragment?.addListener(BaseQuickAdapter.OnItemClickListener { quickAdapter, view, position ->
                        // confirms adding the peer to the blacklist
                        val blacklistListener = object : BaseDialogFragment.BaseDialogListener() {
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                conversationId?.let {
                                    chatVm.joinBlacklist(it)
                                }
                            }
                        }
                        // reports the peer with the chosen reason
                        val reportListener = object : BaseDialogFragment.BaseDialogListener() {
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                conversationId?.let {
                                    // The value the report dialog passes on confirm is sent as the
                                    // report reason.
                                    chatVm.tipoff(it, any.toString())
                                }
                            }
                        }
                        when (position) {
                            0 -> PRouter.openUrl(context, ARouter.getInstance().build("/user/detail").withString("uid", peerId))
                            1 -> ReportDialog.Build().setPositiveText("确定").setListener(reportListener).build().show(parentFragmentManager)
                            2 -> CommonImgTipDialog.IMGTipBuild().setTittle(getString(R.string.blacklist_tip)).setPositiveText("确定").setListener(blacklistListener).build().show(parentFragmentManager)
                        }
                        listDialogFragment?.dismiss()
                    })
                }
                // The isAdded check stops the same dialog instance from being shown twice.
                if (listDialogFragment?.isAdded != true) {
                    listDialogFragment?.show(parentFragmentManager)
                }

            }
            // The selected state means voice mode. Switching to voice hides the text row and
            // resets any open keyboard or panel through mHelper; the state flips after the layout
            // change.
            R.id.ivVoice -> {
                if (ivVoice.isSelected) {
                    imput_rl.visibility = View.VISIBLE
                    voice_panel.visibility = View.GONE

                } else {
                    imput_rl.visibility = View.GONE
                    voice_panel.visibility = View.VISIBLE
                    mHelper?.apply {
                        if (isResetState.not()) {
                            resetState()
                        }
                    }
                }
                ivVoice.isSelected = ivVoice.isSelected.not()
            }
        }
    }

    /**
     * Takes the same path as sendMessage: the card is shown first, then sent.
     */
    private fun sendWeChatCard(weChatNum: String) {
        val messageInfo = MessageInfoUtil.buildWeChatCard(weChatNum)
        mAdapter.updateNewMessageCome(messageInfo)
        moveToBottom()
        realSendMessage(messageInfo)
    }

    /**
     * Only voice_panel is handled. Returning true consumes the whole gesture, so the MOVE and UP
     * events keep arriving here.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (v?.id) {
            R.id.voice_panel -> {
                when (event.action) {
                    // Marks the press at once so the gate's callback can tell whether the finger
                    // is still down when the answer comes back.
                    MotionEvent.ACTION_DOWN -> {
                        voicePressed = true
                        if (!UserInfoManager.getGender().equals("2")) interestsVm.getInterestInfo(
                            SpotOrigin.PAGE_CHAT.name,
                            unlock,
                            peerId,
                            LifeCircleCallBack<String>(lifecycle) {
                                // A finger lifted before the answer came starts no recording.
                                if (voicePressed) prepareRecord()
                            }
                        ) else prepareRecord()

                    }

                    // Acts only if prepareRecord ran; sends or discards according to the last
                    // isNeedSend value set by ACTION_MOVE.
                    MotionEvent.ACTION_UP -> {
                        voicePressed = false
                        if (recordEnable) {
                            ivCancel.isSelected = false
                            recording_button.isSelected = false
                            recordEnable = false
                            voice_panel.setText(R.string.voice_record_press_talk)
                            finishRecord(isNeedSend)
                        }
                    }

                    // Dragging onto ivCancel arms cancellation and highlights both icons; dragging
                    // off restores sending.
                    MotionEvent.ACTION_MOVE -> {
                        if (recordEnable) {
                            ivCancel?.let {
                                if (inRangeOfImageView(it, event)) {
                                    isNeedSend = false
                                    ivCancel.isSelected = true
                                    recording_button.isSelected = true
                                } else {
                                    isNeedSend = true
                                    ivCancel.isSelected = false
                                    recording_button.isSelected = false
                                }
                            }
                        }
                    }
                    // A cancelled gesture always discards the recording.
                    MotionEvent.ACTION_CANCEL -> {
                        voicePressed = false
                        recordEnable = false
                        voice_panel.setText(R.string.voice_record_press_talk)
                        finishRecord(false)
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Compares the raw screen coordinates of the touch with the view's on-screen bounds, with the
     * edges counted as inside. For example, a 50x50 view at (100,200) accepts x from 100 to 150
     * and y from 200 to 250.
     */
    private fun inRangeOfImageView(
        imageView: ImageView,
        motionEvent: MotionEvent,
    ): Boolean {
        IntArray(2).apply {
            imageView.getLocationOnScreen(this)
            if (motionEvent.rawX < this[0]) return false
            if (motionEvent.rawX > this[0] + imageView.width) return false
            if (motionEvent.rawY < this[1]) return false
            if (motionEvent.rawY > this[1] + imageView.height) return false
            return true
        }
    }

    /**
     * Sets the flags before asking for permissions, so a finger lifted before the grant clears
     * recordEnable and onGranted starts nothing. On denial only a toast is shown.
     */
    fun prepareRecord() {
        recordEnable = true
        isNeedSend = true
        voice_panel.setText(R.string.voice_record_release_end)
        PermissionHelper(this).request(
            listOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO"
            ).listIterator(),
            object : PermissionCallback {
                override fun onGranted() {
                    if (recordEnable) {
                        startRecord()
                    }
                }

                override fun onDenied(permission: String?, tips: String?) {
                    Toast.makeText(
                        AppCache.getContext(),
                        "请打开相关权限",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
        )
    }

    /**
     * Shows the overlay with the cancel state cleared, then starts the recorder and the amplitude
     * animation.
     */
    fun startRecord() {
        voiceRecordView.visibility = View.VISIBLE
        ivCancel.isSelected = false
        recording_button.isSelected = false
        recorder.startRecording()
        voiceAmplitudeView.loadRes(R.drawable.audio_anim)
        voiceAmplitudeView.setAutoPlay(true)
    }

    /**
     * Does nothing if the recorder is not running, for example when permission was never granted.
     * Otherwise it stops the recording and sends it only when the parameter, which shadows the
     * field, is true and timeInterval is at least 1.
     */
    fun finishRecord(isNeedSend: Boolean) {
        if (!recorder.isRecording) {
            return
        }
        voiceAmplitudeView.setAutoPlay(false)
        voiceAmplitudeView.clearAnimation()
        voiceRecordView.visibility = View.GONE
        recorder.stopRecording()
        if (!isNeedSend) {
            return
        }
        if (recorder.timeInterval < 1) {
            Toast.makeText(
                AppCache.getContext(),
                "语音时长太短",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            MessageInfoUtil.buildAudioMessage(
                recorder.filePath,
                recorder.timeInterval
            ).also {
                mAdapter.updateNewMessageCome(it)
                moveToBottom()
                realSendMessage(it)
            }
        }
    }

    /**
     * Opens a picker for a single image. Each returned path is built into an image message and
     * sent through the same show-then-send path as text.
     */
    fun openAlbum() {
        activity?.apply {
            KdMatisse(this).choose(MimeType.ofImage())
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .execute(object : PickCallback {
                    override fun onSuccess(pathList: MutableList<String>) {
                        pathList.forEach {
                            val messageInfo = MessageInfoUtil.buildImageMessage(it)
                            mAdapter.updateNewMessageCome(messageInfo)
                            moveToBottom()
                            realSendMessage(messageInfo)
                        }
                    }
                })
        }
    }

    /**
     * The message is shown in the list before the send result is known; realSendMessage later sets
     * its status.
     */
    fun sendMessage(messageInfo: MessageInfo) {
        mAdapter.updateNewMessageCome(messageInfo)
        moveToBottom()
        realSendMessage(messageInfo)
    }

    /**
     * Does nothing while conversationId is null, and the message keeps its initial status. Success
     * or failure updates the status and refreshes the rows. For failure code 20007, a local hint
     * row is also appended; that row is never sent.
     */
    private fun realSendMessage(messageInfo: MessageInfo) {
        conversationId?.apply {
            ImSender.sendC2CMessage(
                this,
                messageInfo.timMessage,
                object : ImCallback {
                    override fun onSuc() {
                        messageInfo.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
                        mAdapter.updateSelfSendMessageStatus()
                    }

                    override fun onFail(code: Int, desc: String?) {
                        messageInfo.status = MessageInfo.MSG_STATUS_SEND_FAIL
                        mAdapter.updateSelfSendMessageStatus()
                        if (code == 20007) { //被拉黑
                            val hint = HintMessageInfo().apply {
                                msgType = MessageInfo.MSG_TYPE_HINT
                                msg = getString(R.string.message_rejection_hint)
                                errorCode = 0
                            }
                            mAdapter.updateNewMessageCome(hint)
                            moveToBottom()
                        }
                    }
                })
        }
    }

    /**
     * coerceAtLeast keeps the target at 0 when the adapter is empty, because itemCount - 1 would
     * be -1.
     */
    fun moveToBottom() {
        messageRv.smoothScrollToPosition(
            (mAdapter.itemCount - 1).coerceAtLeast(
                0
            )
        )
    }

    /**
     * Returns true when mHelper reports that it handled the back press; returns false otherwise,
     * including before the helper is built.
     */
    open fun hookOnBackPressed(): Boolean {
        mHelper?.apply {
            if (hookSystemBackByPanelSwitcher()) {
                return true
            }
        }
        return false
    }

    /**
     * A single adapter is used for the fragment's whole life; onDestroyView detaches it from the
     * list but keeps the instance.
     */
    val mAdapter: ChatAdapter by lazy { ChatAdapter() }

    /**
     * Null if the activity is absent on first access; it is created once and then cached.
     */
    private val layoutManager: LinearLayoutManager? by lazy { activity?.let { LinearLayoutManager(it) } }

    /**
     * Lazy so that addC2CListener and removeC2CListener receive the same instance. Only messages
     * whose peer equals conversationId are shown; messages not sent by this user are first
     * reported as read, and both callbacks of that call are left empty.
     */
    private val c2cListener by lazy {
        object : ImMsgListener {
            override fun onNewMsg(msg: IMsgBean) {
                msg.checkIsMsgInfo {
                    if (it.peer == conversationId) {
                        if (!it.timMessage.isSelf) {
                            it.timMessage.conversation.setReadMessage(
                                it.timMessage,
                                object : TIMCallBack {
                                    override fun onError(p0: Int, p1: String?) {
                                    }

                                    override fun onSuccess() {
                                    }

                                })
                        }
                        mAdapter.updateNewMessageCome(it)
                        moveToBottom()
                    }
                }
            }
        }
    }

    /**
     * Status 0 sets unlock to 1 on the main thread; other statuses leave it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OperationEvent) {
        if (event.status == 0) {
            unlock = 1
        }
    }

    /**
     * Called on pull-to-refresh.
     */
    abstract fun loadMore()

    /**
     * Detaches the adapter and clears the dialog's item listener before the view is destroyed.
     */
    override fun onDestroyView() {
        messageRv.adapter = null
        listDialogFragment?.addListener(null)
        super.onDestroyView()
    }

    /**
     * Removes the IM listener, unregisters from EventBus, drops the adapter's item listener and
     * pauses any voice playback.
     */
    override fun onDestroy() {
        ImMsgDispatcher.removeC2CListener(c2cListener)
        EventBus.getDefault().unregister(this)
        mAdapter.setItemClickListener(null)
        PlayEngine.pausePlay()
        super.onDestroy()

    }
}
