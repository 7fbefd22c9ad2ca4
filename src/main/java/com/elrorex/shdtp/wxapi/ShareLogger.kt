package a6

import android.util.Log
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

class b_2 {
    companion object { val a = b_2() }

    fun f(resp: SendMessageToWX.Resp) {
        Log.d("WeChatShare", "分享回调 errCode=${resp.errCode}")
    }
}
