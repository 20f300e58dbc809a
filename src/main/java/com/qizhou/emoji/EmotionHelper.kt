/*
 * Fills the shared list once with one string per code point from 0x1F600 to 0x1F64F, which is 80
 * entries; repeat init calls do nothing.
 */
package com.qizhou.emoji

/** The emoji set shown by the chat's emoji panel. */
class EmotionHelper private constructor() {
    val emojis = ArrayList<String>()

    fun init() {
        if (emojis.isNotEmpty()) return
        for (code in 0x1F600..0x1F64F) emojis.add(String(Character.toChars(code)))
    }

    companion object {
        private val instance = EmotionHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
