/*
 * Robolectric tests feed WXEntryActivity intents built the way the WeChat SDK delivers them, then
 * check that it finishes and what it logs. wx sends a bundle through MMessageActV2 and captures
 * the started activity's intent. share and startClosing wrap wx, and logs gathers messages under
 * WeChat tags.
 */
package com.elrorex.shdtp.wxapi

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.channel.*
import com.tencent.mm.opensdk.modelbiz.*
import com.tencent.mm.opensdk.modelmsg.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    private fun wx(answer: (Bundle) -> Unit): Intent {
        val app = RuntimeEnvironment.getApplication()
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            // The token extra is put after the payload, so the payload cannot overwrite it.
            bundle = Bundle().apply { answer(this); putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        return Shadows.shadowOf(app).nextStartedActivity
    }

    private fun share(code: Int) = wx(SendMessageToWX.Resp().apply { errCode = code }::toBundle)

    private fun startClosing(intent: Intent) = Robolectric.buildActivity(WXEntryActivity::class.java, intent).create().also { assertTrue(it.get().isFinishing) }

    /**
     * The tag test is a substring match, so share and mini program messages are both collected.
     */
    private fun logs() = ShadowLog.getLogs().filter { "WeChat" in it.tag }.map { it.msg }

    @Test
    fun shareAnswersAreReported() {
        // newIntent sends a second answer to the same activity, so both error codes are expected
        // in order.
        startClosing(share(0)).newIntent(share(-2))
        assertEquals(listOf("分享回调 errCode=0", "分享回调 errCode=-2"), logs())
    }

    @Test
    fun miniProgramAnswerIsLogged() {
        startClosing(wx(WXLaunchMiniProgram.Resp().apply { errCode = -3 }::toBundle))
        assertEquals(listOf("小程序回调 errCode=-3"), logs())
    }

    @Test
    fun requestsAndForeignIntentsClose() {
        startClosing(wx(LaunchFromWX.Req()::toBundle))
        // Removing the token key makes the intent look foreign, which the test expects to close
        // without logging.
        startClosing(share(0).apply { removeExtra("wx_token_key") })
        assertTrue(logs().isEmpty())
    }
}
