/*
 * Shared setup for room tests on top of BackendTest. It starts the IM engine before each test and
 * exits it after, and signs users in both on the server and on the engine. Helpers call the server
 * as the signed-in user or as another account, open a room from the hot list, collect group
 * messages, and read coins, chat lines and members. A typical test calls enter, which joins host
 * 10001 to chat10001, then signs the viewer in and opens the first hot room. Rooms opened by watch
 * are recorded in opened, so endIm can destroy any still alive.
 */
package com.calrovel.live.rooms

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.BackendTest
import com.calrovel.live.R
import com.calrovel.live.room.ViewerLiveActivity
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.UserinfoProvider
import com.galmeto.im.call.TCChatRoomListener
import com.galmeto.imengine.ImEngine
import com.galmeto.imengine.SdkConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMUserProfile
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the IM engine for the signed-in user, as the home screen does. */
fun startImEngine() = ImEngine.getInstance().run {
    // The provider reads UserInfoManager instead of fixed values, so its answers follow whoever is
    // signed in when the engine asks. getSig needs a stored login.
    init(SdkConfig(), object : UserinfoProvider {
        override fun getNickname() = UserInfoManager.getUserName()
        override fun getUserId() = UserInfoManager.getUserIdtoString()
        override fun getAvatar() = ""
        override fun getSig() = UserInfoManager.getLoginInfo()!!.sig
        override fun getLevel() = 1
    })
    startListening()
}

/** A room's test: the IM engine running, users signed in on it in turn, and the calls the rooms make. */
abstract class RoomTest : BackendTest() {
    val engine: ImEngine = ImEngine.getInstance()

    @Before
    fun startIm() = startImEngine()

    /** The rooms a test opened; those still open are closed after it, so no player outlives its test. */
    private val opened = mutableListOf<ActivityController<ViewerLiveActivity>>()

    @After
    fun endIm() {
        // Only rooms not yet destroyed are taken through pause, stop and destroy, since a room
        // closed by back has already ended.
        opened.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        engine.exit()
    }

    /** Signs the user in, with the profile the app loads, and on the IM engine (the previous user leaves it). */
    fun imLogin(phone: String) {
        signIn(phone)
        // The profile is fetched and stored before the engine login, whose sig comes from the
        // login info that signIn stored.
        UserInfoManager.setUserInfo(Gson().fromJson(call("/user/info").getJSONObject("data").toString(), UserInfoModel::class.java))
        var done = false
        // The previous user is logged out first, so one engine serves each account a test signs in
        // with in turn.
        engine.logout(null)
        engine.login(UserInfoManager.getUserIdtoString(), UserInfoManager.getLoginInfo()!!.sig, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) = fail(desc)
            override fun onSuccess() { done = true }
        })
        // onError fails the test and onSuccess sets done, which this wait watches.
        until { done }
    }

    private fun post(path: String, vararg params: Pair<String, String>): JSONObject {
        val body = FormBody.Builder().apply { params.forEach { add(it.first, it.second) } }.build()
        // Posts the params as a form to base plus path, and parses the whole body as one JSON
        // object.
        return OkHttpClient().newCall(Request.Builder().url(base + path).post(body).build()).execute().use { JSONObject(it.body!!.string()) }
    }

    /** The signed-in user's call to the server: the whole answer. */
    fun call(path: String, vararg params: Pair<String, String>) =
        post(path, "uid" to UserInfoManager.getUserIdtoString(), "token" to UserInfoManager.getToken(), *params)

    /** Another user's call (phone), from a sign-in of its own. */
    fun callAs(phone: String, path: String, vararg params: Pair<String, String>): JSONObject {
        // Signs the other account in with a fresh server login and uses its uid and token.
        // UserInfoManager and the engine stay on the current user.
        val login = post("/user/login", "account" to phone, "password" to "123456").getJSONObject("data")
        return post(path, "uid" to login.getString("uid"), "token" to login.getString("token"), *params)
    }

    /**
     * Reads the hot list (posi rm) as LiveModel objects, asked for as the signed-in user.
     */
    fun rooms(): ArrayList<LiveModel> = Gson().fromJson(call("/live/livelist", "posi" to "rm", "iscryptshow" to "0").getString("data"),
        object : TypeToken<ArrayList<LiveModel>>() {}.type)

    /** Opens the room at index of the hot list as the list screen does, with the list to swipe through. */
    fun watch(index: Int = 0, all: ArrayList<LiveModel> = rooms()): ActivityController<ViewerLiveActivity> {
        val list = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Starts the room from a throwaway list activity, so the real intent, carrying the whole
        // list to swipe through, can be read back to build ViewerLiveActivity.
        ViewerLiveActivity.start(list, null, all[index], all, null, "1", "")
        val room = Robolectric.buildActivity(ViewerLiveActivity::class.java, shadowOf(list).nextStartedActivity).setup().also { opened += it }
        // The room is ready once its viewer fragment has a view.
        until { room.get().viewerFragment?.view != null }
        return room
    }

    /** What reaches a group, through a listener of its own (set before the login whose first poll brings it). */
    fun listen(group: String, lines: MutableList<String>) = engine.setChatRoomListener(group, object : TCChatRoomListener {
        // Group messages and room system messages both land in the same list as raw payload
        // strings.
        override fun onGroupMsgReceived(type: Int, groupId: String?, sender: TIMUserProfile?, data: String?) { lines += data!! }
        override fun onRoomSystemMsg(groupId: String?, data: String?) { lines += data!! }
    })

    /**
     * Returns the uids of a room's members in the order the server gives them.
     */
    fun members(hostUid: String) = call("/live/members", "roomId" to hostUid).getJSONArray("data").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("uid") } }

    /** The chat lines on screen. */
    fun lines(room: ViewerLiveActivity) = room.requireViewById<ViewGroup>(R.id.mChatLineView)
        .let { v -> (0 until v.childCount).map { (v.getChildAt(it) as TextView).text.toString() } }

    /** The viewer (phone) in host 10001's room, the host a member of its group. */
    fun enter(phone: String): ViewerLiveActivity {
        // The host signs in first and joins chat10001, so it is a member of the group the room
        // uses. The viewer's sign-in then logs the host out of the engine.
        imLogin("13800000001")
        engine.joinGroup("chat10001", null)
        imLogin(phone)
        // Opens the first room of the hot list and waits until its top bar shows host 10001's
        // name.
        return watch(0).get().also { room -> until { room.requireViewById<TextView>(R.id.tvTopHost).text == "小鹿" } }
    }

    /** 路人甲 (10005) in host 10001's room, 夜猫 (10004) a member too, opens 夜猫's card from the members' avatars. */
    fun memberCard(): Pair<ViewerLiveActivity, View> {
        // Viewer 10004 enters the room first, so the member avatars have someone to show.
        callAs("13800000004", "/live/enterRoom", "chatRoomId" to "chat10001")
        val room = enter("13800000005")
        val avatars = room.requireViewById<RecyclerView>(R.id.rvTopMembers)
        until { avatars.findViewHolderForAdapterPosition(0) != null }
        // The first avatar belongs to 10004, which the name line on the card confirms before it is
        // returned.
        avatars.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val card = { room.viewerFragment.parentFragmentManager.findFragmentByTag("dialog")?.view }
        until { card()?.findViewById<TextView>(R.id.tvName)?.text == "夜猫  ID:10004" }
        return room to card()!!
    }

    /**
     * The signed-in user's coin balance, as the string the server sends.
     */
    fun coins() = call("/live/coinNum").getJSONObject("data").getString("coin_ramin")

    /** Leaves the screen as back does, then lets it end. */
    fun back(screen: ActivityController<out Activity>) {
        screen.get().onBackPressed()
        // Back must finish the activity on its own before the rest of the lifecycle is driven.
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
    }
}
