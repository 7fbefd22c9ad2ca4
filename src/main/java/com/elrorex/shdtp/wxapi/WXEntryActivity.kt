/*
 * Receives WeChat SDK callbacks: each incoming intent, on create or on a new intent, goes to a
 * freshly created SDK handle, which calls back onReq or onResp on this activity. Share responses
 * go to ShareLogger, mini-program launch responses are logged with their error code, and the
 * activity finishes after each callback or failure.
 */
package com.elrorex.shdtp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    private fun handleWxIntent(intent: Intent?) {
        try {
            // Detaches the handle from an earlier intent before replacing it, so a later
            // onNewIntent call does not leave the old one attached.
            api?.detach()
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
            // Close right away when there is nothing for the SDK to dispatch
            if (intent == null || !(api?.handleIntent(intent, this) ?: false)) {
                finish()
            }
        } catch (e: Exception) {
            Log.e("WeChatMiniProgram", "小程序回调处理失败", e)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleWxIntent(intent)
    }

    override fun onDestroy() {
        api?.detach()
        api = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the newest intent delivered to this reused activity.
        setIntent(intent)
        handleWxIntent(intent)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendMessageToWX.Resp) {
            ShareLogger.instance.log(resp)
        }
        (resp as? WXLaunchMiniProgram.Resp)?.let {
            Log.d("WeChatMiniProgram", "小程序回调 errCode=${it.errCode}")
        }
        finish()
    }
}
