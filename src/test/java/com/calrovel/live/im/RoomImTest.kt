/*
 * Runs two accounts in turn on the one shared ImEngine and checks which group messages reach a
 * room member who was logged out when they were sent. Each login, join, send, quit and logout
 * blocks on its callback before the next step, so the sequence runs strictly in order. Messages
 * delivered to the first account go through RoomMessageProcess into a list of chat lines, which
 * the assertions then read. The second test checks that a login with the wrong signature is
 * refused and that a join after it fails. The engine is initialised and started before each test,
 * and exited after it.
 */
package com.calrovel.live.im

import com.calrovel.live.BackendTest
import com.calrovel.live.model.AllWorldModel
import com.calrovel.live.model.ChatLineModel
import com.calrovel.live.model.DanmakuEntity
import com.calrovel.live.room.RoomMessageProcess
import com.galmeto.base.bean.live.GiftAnimationModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.UserinfoProvider
import com.galmeto.im.call.JoinGroupListener
import com.galmeto.im.call.QuitGroupListener
import com.galmeto.im.call.TCChatRoomListener
import com.galmeto.imengine.ImEngine
import com.galmeto.imengine.SdkConfig
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test

/** Two members of a room in turn on the one IM engine: what one says reaches the other's room. */
class RoomImTest : BackendTest() {
    /**
     * The same instance serves every login in a test, and the chat-room listeners set on it stay
     * in place across the logout and login calls that follow.
     */
    private val engine = ImEngine.getInstance()
    private val room = "chat10001"
    /**
     * Both accounts join this second group; a message sent to it after the room message marks the
     * point by which the room message would also have arrived.
     */
    private val bigGroup = "@TGS#bigGroup"

    @Before
    fun startIm() {
        // Each getter reads UserInfoManager when it is called, not when init runs, so the values
        // follow whichever account signIn stored last.
        engine.init(SdkConfig(), object : UserinfoProvider {
            override fun getNickname() = "用户" + UserInfoManager.getUserIdtoString()
            override fun getUserId() = UserInfoManager.getUserIdtoString()
            override fun getAvatar() = ""
            // Throws if signIn has not stored login info, so the engine must not ask for a
            // signature before a sign-in.
            override fun getSig() = UserInfoManager.getLoginInfo()!!.sig
            override fun getLevel() = 1
        })
        engine.startListening()
    }

    @After
    fun endIm() = engine.exit()

    @Test
    fun chatReachesAnotherMemberUntilItQuits() {
        // The first account joins both groups so that it is already a member when the second
        // account sends while it is away.
        imLogin("13800000001")
        join(room)
        join(bigGroup)
        logout()
        imLogin("13800000005")
        join(room)
        join(bigGroup)
        // Sent while only the second account is logged in; the first account must receive it on
        // its next login.
        send { engine.sendChatMessage(room, 0, 0, "主播好", "0", "", "", "", "", it) }
        logout()

        val lines = mutableListOf<ChatLineModel>()
        // The processor receives the messages that arrive on the room, and the listener built by
        // room() passes its counted chat lines into lines.
        val process = RoomMessageProcess(app, LiveModel(), room(lines))
        // Registered before the first account logs back in, so messages delivered on that login
        // reach the processor.
        engine.setChatRoomListener(room, object : TCChatRoomListener {
            override fun onGroupMsgReceived(type: Int, groupId: String?, sender: TIMUserProfile?, data: String?) =
                process.processGroupMsg(type, groupId, sender, data)
        })
        imLogin("13800000001")
        until { lines.isNotEmpty() }
        assertEquals("主播好", lines.single().normal_Msg)
        // The sender is the second account.
        assertEquals(10005, lines.single().userId)

        var quit = false
        // The first account leaves the room but stays in bigGroup, so it still receives the
        // marker.
        engine.quitGroup(room, object : QuitGroupListener {
            override fun onQuitGroupError(groupId: String?, code: Int, desc: String?) = fail(desc)
            override fun onQuitGroupSuccess(groupId: String?) { quit = true }
        })
        until { quit }
        logout()
        imLogin("13800000005")
        // Sent to the room after the first account quit, so it must never show up in lines.
        send { engine.sendChatMessage(room, 0, 0, "还在吗", "0", "", "", "", "", it) }
        // Sent after the room message; once this arrives, the room message would have arrived too
        // if it were delivered.
        send { engine.sendCustomMessage(bigGroup, "{}", it) }
        logout()

        var marker = false
        engine.setChatRoomListener(bigGroup, object : TCChatRoomListener {
            override fun onGroupMsgReceived(type: Int, groupId: String?, sender: TIMUserProfile?, data: String?) {
                marker = true
            }
        })
        imLogin("13800000001")
        until { marker }
        // Still one line: the message sent after the quit did not reach the member who left.
        assertEquals(1, lines.size)
    }

    @Test
    fun aWrongSignatureIsRefused() {
        signIn("13800000005")
        var refused = 0
        // The error callback records the refusal code in place of the default that fails the test;
        // the signature passed is not the one signIn stored.
        engine.login(UserInfoManager.getUserIdtoString(), "0".repeat(32), callback(onError = { refused = it }))
        until { refused != 0 }
        assertEquals(70003, refused)
        var joinRefused = 0
        // The login was refused, so the join must fail; a successful join fails the test.
        engine.joinGroup(room, object : JoinGroupListener {
            override fun onJoinGroupSuccess(groupId: String?) = fail("joined without a login")
            override fun onJoinGroupError(errno: Int, errmsg: String?, rid: String?) { joinRefused = errno }
        })
        until { joinRefused != 0 }
        assertEquals(6014, joinRefused)
    }

    /**
     * signIn runs first so that UserInfoManager holds the id and signature that the engine login
     * reads. The method then blocks until the login succeeds, and any error fails the test through
     * callback's default.
     */
    private fun imLogin(phone: String) {
        signIn(phone)
        var done = false
        engine.login(UserInfoManager.getUserIdtoString(), UserInfoManager.getLoginInfo()!!.sig, callback { done = true })
        until { done }
    }

    private fun logout() {
        var done = false
        engine.logout(callback { done = true })
        until { done }
    }

    /**
     * Blocks until the join succeeds; a join error fails the test with its message.
     */
    private fun join(group: String) {
        var done = false
        engine.joinGroup(group, object : JoinGroupListener {
            override fun onJoinGroupSuccess(groupId: String?) { done = true }
            override fun onJoinGroupError(errno: Int, errmsg: String?, rid: String?) = fail(errmsg)
        })
        until { done }
    }

    /**
     * Passes the caller a callback that sets a flag on success and fails the test on error, then
     * blocks until the send is confirmed.
     */
    private fun send(call: (TIMValueCallBack<TIMMessage>) -> Unit) {
        var sent = false
        call(object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) = fail(desc)
            override fun onSuccess(t: TIMMessage?) { sent = true }
        })
        until { sent }
    }

    /**
     * Adapts TIMCallBack to two lambdas; unless onError is given, any error code fails the test,
     * and imLogin and logout rely on this.
     */
    private fun callback(onError: (Int) -> Unit = { fail("refused: $it") }, onSuccess: () -> Unit = {}) = object : TIMCallBack {
        override fun onError(code: Int, desc: String?) = onError(code)
        override fun onSuccess() = onSuccess()
    }

    /**
     * Only onChatCounted records anything; every other room event is ignored, so lines holds
     * counted chat lines and nothing else.
     */
    private fun room(lines: MutableList<ChatLineModel>) = object : RoomMessageProcess.RoomGroupMsgListener {
        override fun onChatCounted(chatModel: ChatLineModel) { lines += chatModel }
        override fun onChatLineReceived(model: ChatLineModel?) = Unit
        override fun onUserExit(userInfoModel: UserInfoModel?, groupId: String?, groupName: String?) = Unit
        override fun onSvgaReceived(data: String?) = Unit
        override fun onGiftWithShell(giftModel: GiftAnimationModel?) = Unit
        override fun onDanmakuReceived(danMuModel: DanmakuEntity?) = Unit
        override fun showWorldNotice(allWorldModel: AllWorldModel?) = Unit
        override fun onNoSpeakChanged(data: String?) = Unit
        override fun showRedPacketHint() = Unit
        override fun onPkStart() = Unit
        override fun onPkUpdate(animation: String?, pkScore: String?, leftTime: Int, award: String?) = Unit
        override fun onPkEnded() = Unit
    }
}
