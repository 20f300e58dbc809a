/*
 * Fills UserDetailActivity.uid from the uid intent extra, and keeps the current value when the
 * extra is absent.
 */
package com.kd.user.activity

import com.alibaba.android.arouter.facade.template.ISyringe

class `UserDetailActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as UserDetailActivity
        target.uid = target.intent.getStringExtra("uid") ?: target.uid
    }
}
