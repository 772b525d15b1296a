package com.talbevia.live.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The activity WeChat's SDK starts with the result of a payment the app asked for: it hands the result
 * (extra "result": 0 paid, -1 failed, -2 cancelled) to the page that asked, as the broadcast [ACTION_PAY_RESULT].
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            sendBroadcast(Intent(ACTION_PAY_RESULT).setPackage(packageName).putExtra("result", resp.errCode))
        }
    }

    companion object {
        const val ACTION_PAY_RESULT = "com.talbevia.live.wxapi.PAY_RESULT"
    }
}
