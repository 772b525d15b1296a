/*
 * Copies the "type" and "vipType" intent extras into a VipOpenActivity's fields when ARouter's
 * inject is called on that activity.
 */
package com.elnoren.voice.ui.mine.vip

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VipOpenActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject is given any other kind of object.
        val substitute = target as VipOpenActivity
        // An absent extra falls back to the field's current value, so defaults survive.
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        substitute.vipType = substitute.intent.getIntExtra("vipType", substitute.vipType)
    }
}
