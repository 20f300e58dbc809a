/*
 * Turns a received one-to-one IM SDK message into one of the app's MessageInfo subclasses by
 * reading only its first element. Text, image, sound and card-type custom elements each map to a
 * bean that carries the original message, the sender as peer, the SDK status, the timestamp and
 * whether the message is our own. Every other case returns null, so callers must handle null.
 * Custom data must be UTF-8 JSON with a matching "type" and a "data" object.
 */
package com.kd.base.helper.im

import android.text.TextUtils
import com.kd.base.helper.im.bean.AudioMessageInfo
import com.kd.base.helper.im.bean.MessageInfo
import com.kd.base.helper.im.bean.PicMessageInfo
import com.kd.base.helper.im.bean.TextMessageInfo
import com.kd.base.helper.im.bean.WXCardMessageInfo
import com.quararen.im.been.IMsgBean
import com.quararen.im.parser.C2cMsgParser
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMImageType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject

/**
 * c2c的消息解析器
 */
class C2cMessageParser : C2cMsgParser {
    override fun parse(msg: TIMMessage): IMsgBean? {
        if (msg.elementCount > 0) {


            // Any further elements are ignored, so a message that holds text and then an image
            // shows only its text.
            val timElem = msg.getElement(0)
            when (timElem.type) {
                TIMElemType.Text -> {
                    val info = TextMessageInfo()
                    val textElem = timElem as TIMTextElem
                    info.text = textElem.text
                    info.isSelf = msg.isSelf
                    info.msgType = MessageInfo.MSG_TYPE_TEXT
                    info.msgTime = msg.timestamp()
                    info.timMessage = msg
                    info.peer = msg.sender
                    info.status = msg.status().status
                    return info
                }
                TIMElemType.Image -> {
                    val info = PicMessageInfo()
                    //遍历消息的所有图片对象
                    val timImageElem = timElem as TIMImageElem

                    // The SDK lists several sizes of the same picture. Only Thumb and Original are
                    // kept and other types are skipped, so a size that is missing from the list
                    // leaves its field unset.
                    for (imageElem in timImageElem.imageList) {

                        when (imageElem.type) {
                            TIMImageType.Thumb -> {
                                val bean = PicMessageInfo.ImgBean()
                                bean.setImgWidth(imageElem.width.toInt())
                                bean.setImgHeight(imageElem.height.toInt())
                                bean.setPicUrl(imageElem.url)
                                info.setThump(bean)
                            }
                            TIMImageType.Original -> {
                                val bean = PicMessageInfo.ImgBean()
                                bean.setImgWidth(imageElem.width.toInt())
                                bean.setImgHeight(imageElem.height.toInt())
                                bean.setPicUrl(imageElem.url)
                                info.setOrigin(bean);
                            }
                        }
                    }
                    info.isSelf = msg.isSelf
                    info.msgType = MessageInfo.MSG_TYPE_IMAGE
                    info.msgTime = msg.timestamp()
                    info.timMessage = msg
                    info.peer = msg.sender
                    info.status = msg.status().status
                    return info

                }

                TIMElemType.Sound -> {
                    val info = AudioMessageInfo()
                    val soundElem = timElem as TIMSoundElem
                    info.audioPath = soundElem.path
                    info.duration = soundElem.duration
                    info.isSelf = msg.isSelf
                    info.msgType = MessageInfo.MSG_TYPE_AUDIO
                    info.msgTime = msg.timestamp()
                    info.timMessage = msg
                    info.peer = msg.sender
                    info.status = msg.status().status
                    return info
                }
                TIMElemType.Custom -> {
                    val timCustomElem = timElem as TIMCustomElem

                    // Decoded as UTF-8, the same charset MessageInfoUtil.buildWeChatCard uses to
                    // encode the card JSON.
                    val elemDataString: String = String(timCustomElem.data, Charsets.UTF_8)
                    if (!TextUtils.isEmpty(elemDataString)) {

                        // Data that is not valid JSON is no card, so it yields null.
                        val jsonObject = try { JSONObject(elemDataString) } catch (e: JSONException) { return null }
                        // optInt returns 0 when "type" is absent or not a number, so such data
                        // never matches the card value and falls through to null.
                        val msgType = jsonObject.optInt("type")
                        if (msgType == CustomMessageEnum.WECHATCARD.value) {

                            val info = WXCardMessageInfo()

                            // optJSONObject returns null when "data" is missing or is not an
                            // object. The let block is then skipped, and parse returns null.
                            val innerData = jsonObject.optJSONObject("data")

                            innerData?.let {
                                info.isSelf = msg.isSelf
                                info.msgType = MessageInfo.MSG_TYPE_CARD //自定义
                                info.msgTime = msg.timestamp()
                                info.timMessage = msg
                                info.peer = msg.sender
                                info.status = msg.status().status
                                // value keeps the whole JSON string, while text takes data.text,
                                // or an empty string when that key is absent. For example,
                                // {"type":2102,"data":{"text":"abc"}} gives the text "abc".
                                info.value = elemDataString
                                info.text = it.optString("text")
                                return info
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
        // Reached for a message with no elements, for unhandled element types, and for custom data
        // that is empty or is not a card.
        return null
    }


}
