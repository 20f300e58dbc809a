/*
 * Builds outgoing chat messages from local input. Each builder wraps the content in exactly one IM
 * SDK element on a new TIMMessage, which is the first element and the only one C2cMessageParser
 * reads, and fills the matching MessageInfo subclass for display. All four mark the result as our
 * own, set its status to sending and take its time from the new message's timestamp. They set peer
 * to the current user's id from UserInfoManager, which is an empty string when no user info is
 * loaded.
 */
package com.kd.base.helper

import com.kd.base.helper.im.CustomMessageUtil
import com.kd.base.helper.im.bean.AudioMessageInfo
import com.kd.base.helper.im.bean.MessageInfo
import com.kd.base.helper.im.bean.PicMessageInfo
import com.kd.base.helper.im.bean.TextMessageInfo
import com.kd.base.helper.im.bean.WXCardMessageInfo
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import kotlin.text.Charsets

object MessageInfoUtil {

    fun buildTextMessage(text: String): MessageInfo {

        val messageInfo = TextMessageInfo()
        val msg = TIMMessage()
        val timTextElem = TIMTextElem()
        timTextElem.text = text
        msg.addElement(timTextElem) //构建一个消息。


        messageInfo.timMessage = msg

        messageInfo.isSelf = true
        messageInfo.customInt = 0
        messageInfo.msgTime = msg.timestamp()
        messageInfo.msgType = MessageInfo.MSG_TYPE_TEXT
        messageInfo.status = MessageInfo.MSG_STATUS_SENDING
        messageInfo.peer = UserInfoManager.getUserId()
        messageInfo.text = text
        return messageInfo
    }

    fun buildImageMessage(picPath: String): MessageInfo {
        val imageMessageInfo = PicMessageInfo()
        val msg = TIMMessage()
        val timImageElem = TIMImageElem()
        timImageElem.path = picPath
        msg.addElement(timImageElem)
        imageMessageInfo.timMessage = msg
        imageMessageInfo.isSelf = true
        imageMessageInfo.customInt = 0
        imageMessageInfo.msgTime = msg.timestamp()
        imageMessageInfo.msgType = MessageInfo.MSG_TYPE_IMAGE


        imageMessageInfo.setStatus(MessageInfo.MSG_STATUS_SENDING)
        imageMessageInfo.setPeer(UserInfoManager.getUserId())

        val originBean = PicMessageInfo.ImgBean()
        originBean.picUrl = picPath
        // Width and height are read from the local file: index 0 goes to width and index 1 to
        // height, so the helper must return at least two values.
        val imgSize = ImageMeasureUtil.getImageSize(picPath)
        originBean.setImgWidth(imgSize[0])
        originBean.setImgHeight(imgSize[1])
        // Origin and thump get the same ImgBean instance, so both show the local file and a later
        // change to one also shows in the other.
        imageMessageInfo.origin = originBean
        imageMessageInfo.thump = originBean

        return imageMessageInfo
    }

    fun buildAudioMessage(audioPath: String, duration: Long): MessageInfo {
        val audioMessageInfo = AudioMessageInfo()
        val msg = TIMMessage()
        val timSoundElem = TIMSoundElem()
        timSoundElem.path = audioPath

        // Duration is set both on the SDK element and on the info, so the sent payload and the
        // local bubble report the same length.
        timSoundElem.setDuration(duration)
        msg.addElement(timSoundElem)
        audioMessageInfo.timMessage = msg
        audioMessageInfo.isSelf = true
        audioMessageInfo.customInt = 0
        audioMessageInfo.msgTime = msg.timestamp()
        audioMessageInfo.msgType = MessageInfo.MSG_TYPE_AUDIO
        audioMessageInfo.setStatus(MessageInfo.MSG_STATUS_SENDING)
        audioMessageInfo.setPeer(UserInfoManager.getUserId())
        audioMessageInfo.setAudioPath(audioPath)
        audioMessageInfo.setDuration(duration)


        return audioMessageInfo
    }

    /**
     * 构建一个微信卡片
     */
    fun buildWeChatCard(weChatNum: String): MessageInfo {
        val cardMsg: String = CustomMessageUtil.buildWeChatCard(weChatNum)

        val messageInfo = WXCardMessageInfo()
        val msg = TIMMessage()
        val timCustomElem = TIMCustomElem()
        // The card JSON travels as UTF-8 bytes in a custom element. The parser decodes them as
        // UTF-8 and only accepts JSON whose "type" equals CustomMessageEnum.WECHATCARD and that
        // has a "data" object.
        timCustomElem.data = cardMsg.toByteArray(Charsets.UTF_8)
        msg.addElement(timCustomElem) //构建一个消息。


        messageInfo.timMessage = msg

        messageInfo.isSelf = true
        messageInfo.customInt = 0
        messageInfo.msgTime = msg.timestamp()
        messageInfo.msgType = MessageInfo.MSG_TYPE_CARD //这里微信图标,mtype=64
        messageInfo.status = MessageInfo.MSG_STATUS_SENDING
        messageInfo.peer = UserInfoManager.getUserId()
        messageInfo.value = cardMsg
        messageInfo.text = weChatNum //value存的是返回的json串,这个T显示的是显示的文本
        return messageInfo
    }
}
