/*
 * Shows server-backed dialogs and a form, then checks both what they tell their listeners and what
 * the backend reports afterwards through stub. show waits for a dialog's view, type and click act
 * on that view, and signed adds the current session's uid and token to direct stub calls. Because
 * every request answers asynchronously, outcomes are awaited through dismissal, a toast or the
 * heard log.
 */
package com.calrovel.live.roomdialogs

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.daliytask.DailyTaskDialog
import com.calrovel.live.external.auth.IdentityAuthActivity
import com.calrovel.live.external.password.DeblockingFragmentDialog
import com.calrovel.live.external.safenum.NumVerifyFragmentDialog
import com.calrovel.live.fragment.pklive.PkPatternSelectFragment
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** The room's dialogs that ask the server: room password, PK start, safe number, daily tasks, real-name form. */
class ServerAskingDialogsTest : BackendTest() {
    /**
     * Listener calls as strings, asserted as a whole.
     */
    private val heard = mutableListOf<String>()

    private fun <D : DialogFragment> show(dialog: D): D {
        // Each dialog gets a freshly built activity, so a second show never shares a fragment
        // manager with the first.
        dialog.show(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager, "dialog")
        until { dialog.view != null }
        return dialog
    }

    private fun DialogFragment.type(id: Int, text: String) = requireView().requireViewById<EditText>(id).setText(text)
    private fun DialogFragment.click(id: Int) = requireView().requireViewById<View>(id).performClick()
    /**
     * uid and token are read at call time, so they follow whichever account signIn set last; extra
     * pairs come after them.
     */
    private fun signed(vararg more: Pair<String, String>) =
        arrayOf("uid" to UserInfoManager.getUserIdtoString(), "token" to UserInfoManager.getToken(), *more)

    private fun passwordDialog(password: String) = show(DeblockingFragmentDialog().apply {
        // The listener must echo request code 3 and room10004 with the typed password, for example
        // 3 room10004 1234.
        setRoomInfo(3, "room10004")
        setDeblockingDialogListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
            override fun onPasswordEntered(requestCode: Int, result: String, password: String) {
                heard += "$requestCode $result $password"
            }

            override fun onCancel() {
                heard += "cancel"
            }
        })
    }).apply {
        type(R.id.tv_import_password, password)
        click(R.id.btn_affirm_password)
    }

    @Test
    fun theRightRoomPasswordReachesTheListener() {
        signIn("13800000005")
        val dialog = passwordDialog("1234")
        until { !dialog.isAdded }
        assertEquals(listOf("3 room10004 1234"), heard)
    }

    @Test
    fun aWrongRoomPasswordIsRefusedByTheServer() {
        signIn("13800000005")
        val dialog = passwordDialog("4321")
        until { ShadowToast.showedToast("密码错误，请重新输入") }
        // A wrong password keeps the dialog open and never reaches the listener.
        assertTrue(dialog.isAdded)
        assertTrue(heard.isEmpty())
    }

    @Test
    fun aPickedPatternStartsAPk() {
        signIn("13800000001")
        val dialog = PkPatternSelectFragment.newInstance()
        dialog.arguments = android.os.Bundle().apply { putSerializable("mLiveModel", LiveModel().apply { avRoomId = "room10001" }) }
        dialog.setPkPatternListener(object : PkPatternSelectFragment.PkPatternListener {
            override fun startPk(endTime: String, pkStateType: Int, punishTime: Int) {
                // endTime is in epoch seconds and must lie 298 to 300 seconds ahead, which leaves
                // room for the request's own duration; the expected callback is state 0 with a
                // 60-second punish time.
                heard += "${endTime.toLong() - System.currentTimeMillis() / 1000 in 298..300} $pkStateType $punishTime"
            }
        })
        show(dialog).click(R.id.btnRandomPk)
        until { !dialog.isAdded }
        assertEquals(listOf("true 0 60"), heard)
        // A second dialog for the same room reuses the arguments, and the server refuses with a
        // toast because a PK is already running.
        show(PkPatternSelectFragment.newInstance().apply { arguments = dialog.arguments }).click(R.id.btnRandomPk)
        until { ShadowToast.showedToast("当前正在PK中") }
    }

    @Test
    fun theSafeNumberIsCheckedByTheServer() {
        signIn("13800000003")
        val dialog = show(NumVerifyFragmentDialog.newInstance())
        // A wrong number gives a toast and keeps the dialog; the right one closes it, after which
        // needCheck reports false.
        dialog.type(R.id.etSafeNum, "111111")
        dialog.click(R.id.btnVerifySafeNum)
        until { ShadowToast.showedToast("安全号错误") }
        dialog.type(R.id.etSafeNum, "246810")
        dialog.click(R.id.btnVerifySafeNum)
        until { !dialog.isAdded }
        assertEquals("false", stub("/safe/isShowInputNum", *signed()).getString("needCheck"))
    }

    @Test
    fun aDoneTaskPaysItsReward() {
        signIn("13800000005")
        // Two dailyActive reports for different rooms complete the two-room task, and the balance
        // is read before the dialog opens so the reward shows as a difference of 10.
        stub("/live/dailyActive", *signed("avRoomId" to "room10001"))
        stub("/live/dailyActive", *signed("avRoomId" to "room10002"))
        val coins = stub("/live/coinNum", *signed()).getInt("coin_ramin")
        val dialog = show(DailyTaskDialog.newInstance().apply {
            setListener(object : DailyTaskDialog.DialogTaskListener {
                override fun onTaskComplete() { heard += "complete" }
                override fun onRewardAvailable() { heard += "available" }
                override fun onRewardReceived() { heard += "received" }
            })
        })
        val rows = dialog.requireView().requireViewById<LinearLayout>(R.id.llDailyTasks)
        // On load only onTaskComplete fires, with the first row enabled and the second disabled.
        until { heard == listOf("complete") }
        assertEquals(listOf(true, false), (0 until rows.childCount).map { rows.getChildAt(it).isEnabled })
        // Claiming the first row adds received, relabels the row and pays 10 coins.
        rows.getChildAt(0).performClick()
        until { heard == listOf("complete", "received") }
        assertEquals("进入2个直播间 +10 已领取", (rows.getChildAt(0) as Button).text)
        assertEquals(coins + 10, stub("/live/coinNum", *signed()).getInt("coin_ramin"))
    }

    @Test
    fun theRealNameFormSubmits() {
        signIn("13800000005")
        val form = Robolectric.buildActivity(IdentityAuthActivity::class.java).setup().get()
        assertEquals("实名认证", form.title)
        form.requireViewById<EditText>(R.id.etName).setText("张三")
        form.requireViewById<EditText>(R.id.etIdentityCard).setText("110101199003071234")
        form.requireViewById<View>(R.id.tvConfirmAuth).performClick()
        // The activity finishing is the submission's success signal, after which authInfo reports
        // the authenticated state.
        until { form.isFinishing }
        assertEquals("已认证", stub("/live/authInfo", *signed()).getString("authName"))
    }
}
