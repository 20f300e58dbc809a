/*
 * Binds each system notice's time and text strings into the notice row layout, one notice per row.
 */
package com.tortenex.module_chat.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kd.base.model.message.SystemInfoModel
import com.tortenex.module_chat.R

class SystemNoticeAdapter : BaseQuickAdapter<SystemInfoModel, BaseViewHolder>(R.layout.item_system_notice) {
    override fun convert(helper: BaseViewHolder, item: SystemInfoModel) {
        helper.setText(R.id.noticeTime, item.time).setText(R.id.noticeText, item.text)
    }
}
