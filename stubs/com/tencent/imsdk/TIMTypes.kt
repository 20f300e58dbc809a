// Stand-in for the Tencent IM SDK 4.x enums: TIMConversationType, TIMElemType, TIMImageType, TIMMessageStatus.
package com.tencent.imsdk

/**
 * Only C2C exists here, whereas the SDK also has Group and System.
 */
enum class TIMConversationType { C2C }

enum class TIMElemType { Text, Image, Sound, Custom }

enum class TIMImageType { Original, Thumb }

/** status: 1 sending, 2 sent, 3 failed (the codes MessageInfo uses). */
enum class TIMMessageStatus(val status: Int) { Sending(1), SendSucc(2), SendFail(3) }
