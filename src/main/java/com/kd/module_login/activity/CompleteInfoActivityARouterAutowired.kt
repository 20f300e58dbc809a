package com.kd.module_login.activity

import com.alibaba.android.arouter.facade.template.ISyringe

class `CompleteInfoActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as CompleteInfoActivity
        target.gender = target.intent.getIntExtra("gender", target.gender)
    }
}
