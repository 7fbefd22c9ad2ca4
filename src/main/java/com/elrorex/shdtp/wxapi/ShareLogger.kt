/*
 * Writes each WeChat share response's error code to the debug log through one shared instance.
 */
package com.elrorex.shdtp.wxapi

import android.util.Log
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

class ShareLogger {
    companion object { val instance = ShareLogger() }

    fun log(resp: SendMessageToWX.Resp) {
        Log.d("WeChatShare", "分享回调 errCode=${resp.errCode}")
    }
}
