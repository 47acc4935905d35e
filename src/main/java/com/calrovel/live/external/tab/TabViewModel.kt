/*
 * Runs the home-tab network requests and hands each result to the screen through its own LiveData.
 * Each load method asks getRepository for a TabReposity or IndulgeReposity and calls one endpoint,
 * mostly with the signed-in user's id and token from UserInfoManager. It subscribes and writes the
 * success value into the matching field, and the screen observes that field. On failure it shows
 * the throwable's message as a toast and, in some methods, also posts it to showToastLiveData. The
 * methods share no state apart from these fields, so they can be called in any order and repeated;
 * each call overwrites the field's previous value.
 */
package com.calrovel.live.external.tab

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.galmeto.base.bean.AuthInfModel
import com.galmeto.base.bean.FindModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.MatchModel
import com.galmeto.base.bean.TopicEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.BannerModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.IndulgeReposity
import com.galmeto.base.service.TabReposity

/**
 * Both getRepository and showToastLiveData come from BaseViewModel. Every load method writes with
 * value, which LiveData accepts only on the main thread, so the repository streams must deliver
 * their results there.
 */
class TabViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Each field is created lazily on first access. Observing a field before its load method runs
     * is therefore fine: the observer simply receives nothing until the first success.
     */
    val getHotList by lazy {
        MutableLiveData<CommonListResult<LiveModel>>()
    }

    val getNovaList by lazy {
        MutableLiveData<CommonListResult<LiveModel>>()
    }

    val getTalentList by lazy {
        MutableLiveData<CommonListResult<LiveModel>>()
    }

    val getChatList by lazy {
        MutableLiveData<CommonListResult<LiveModel>>()
    }

    val getFollowList by lazy {
        MutableLiveData<CommonListResult<LiveModel>>()
    }

    val getRecomList by lazy {
        MutableLiveData<CommonListResult<LiveModel>>()
    }

    val getManagerGroupList by lazy {
        MutableLiveData<CommonListResult<MangerModel>>()
    }

    /**
     * Typed as Any, so observers get whatever setFollow emits and must treat it only as a signal
     * that the follow call succeeded.
     */
    val addFollow by lazy {
        MutableLiveData<Any>()
    }

    val getBannerList by lazy {
        MutableLiveData<CommonListResult<BannerModel>>()
    }

    /**
     * This field and getMatchCount share a type but are filled by different endpoints, so
     * observers must not swap them.
     */
    val getMatchTotalCount by lazy {
        MutableLiveData<CommonParseModel<MatchModel>>()
    }
    val getMatchCount by lazy {
        MutableLiveData<CommonParseModel<MatchModel>>()
    }
    val findOfTopic by lazy {
        MutableLiveData<CommonParseModel<FindModel>>()
    }
    val joinTopicRoom by lazy {
        MutableLiveData<CommonParseModel<TopicEnterModel>>()
    }

    val getHotListNoGz by lazy {
        MutableLiveData<CommonListResult<LiveModel>>()
    }
    /**
     * Holds the unwrapped data of the response rather than the whole response, unlike the other
     * fields.
     */
    val userAuthInfoData by lazy {
        MutableLiveData<AuthInfModel>()
    }

    /**
     * The list loaders that call getLiveList pass the same user id, token and trailing "200", "1",
     * "1" arguments. Only the category tag differs ("xx" here), and each result goes to its own
     * field.
     */
    @SuppressLint("CheckResult")
   public fun loadNovaList() {
        getRepository(TabReposity::class.java)
            .getLiveList(
                UserInfoManager.getUserIdtoString(),
                UserInfoManager.getToken(),
                "xx",
                "200",
                "1",
                "1"
            )
            .subscribe({ getNovaList.value = it }, {
                // The toast shows the throwable's message as given, which may be null when the
                // error carries none. The field is not updated on failure, so observers keep the
                // last good list.
                ToastUtil.show(AppCache.getContext(), it.message)
                LogUtil.d("获取首页新星列表失败")
            })
    }
    @SuppressLint("CheckResult")
    public fun loadTalentList() {
        getRepository(TabReposity::class.java)
            .getLiveList(
                UserInfoManager.getUserIdtoString(),
                UserInfoManager.getToken(),
                "cy",
                "200",
                "1",
                "1"
            )
            .subscribe({ getTalentList.value = it }, {
                ToastUtil.show(AppCache.getContext(), it.message)
                LogUtil.d("获取首页新星列表失败")
            })
    }

    @SuppressLint("CheckResult")
   public fun loadUserAuthInfo() {
        // The success handler reads it.data. If the response carries no data, observers receive
        // that empty value instead of no update.
        getRepository(IndulgeReposity::class.java)
            .userAuthInfo(UserInfoManager.getUserIdtoString())
            .subscribe({ userAuthInfoData.value = it.data }, {
                ToastUtil.show(AppCache.getContext(), it.message)
                LogUtil.d("获取实名认证信息失败")
            })
    }

    /**
     * All six arguments are forwarded unchanged to getGroupManageList, so the caller is
     * responsible for their order and meaning.
     */
    @SuppressLint("CheckResult")
    public fun loadManagerGroupList(
        uid: String, adminUid: String, command: String, type: String, dellUid: String, cpi: String
    ) {
        getRepository(TabReposity::class.java)
            .getGroupManageList(
                uid, adminUid, command, type, dellUid, cpi
            )
            .subscribe({ getManagerGroupList.value = it }, {
                ToastUtil.show(AppCache.getContext(), it.message)
                LogUtil.d("获取首页新星列表失败")
            })
    }

    /**
     * Unlike the fixed-tag loaders, this one passes "6" and "0" in place of "200" and "1", and the
     * caller's cpi as the last argument. Repeated calls with different cpi values each replace
     * getRecomList, so observers see only the most recent response.
     */
    @SuppressLint("CheckResult")
    public fun loadRecomList(cpi: String) {
        getRepository(TabReposity::class.java)
            .getLiveList(
                UserInfoManager.getUserIdtoString(),
                UserInfoManager.getToken(),
                "gxx",
                "6",
                "0",
                cpi
            )
            .subscribe({ getRecomList.value = it }, {
                ToastUtil.show(AppCache.getContext(), it.message)
                LogUtil.d("获取首页新星列表失败")
            })
    }
    @SuppressLint("CheckResult")
   public fun loadFindOfTopic() {
        getRepository(TabReposity::class.java)
            .findOfTopic()
            .subscribe({ findOfTopic.value = it }, {
                // The error reaches the UI twice: through showToastLiveData for observers of the
                // base class, and through a direct toast.
                showToastLiveData.value = it.message
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }

   @SuppressLint("CheckResult")
    public fun loadBannerList() {
        // Sends only the user id and token, with no category or paging arguments.
        getRepository(TabReposity::class.java)
            .getBanner(
                UserInfoManager.getUserIdtoString(),
                UserInfoManager.getToken()
            )
            .subscribe({ getBannerList.value = it }, {
                ToastUtil.show(AppCache.getContext(), it.message)
                LogUtil.d("获取首页新星列表失败")
            })
    }
    @SuppressLint("CheckResult")
    public fun loadChatList() {
        getRepository(TabReposity::class.java)
            .getLiveList(
                UserInfoManager.getUserIdtoString(),
                UserInfoManager.getToken(),
                "lt",
                "200",
                "1",
                "1"
            )
            .subscribe({ getChatList.value = it }, {
                ToastUtil.show(AppCache.getContext(), it.message)
                LogUtil.d("获取首页新星列表失败")
            })
    }
    @SuppressLint("CheckResult")
   public fun loadFollowList() {
        getRepository(TabReposity::class.java)
            .getLiveList(
                UserInfoManager.getUserIdtoString(),
                UserInfoManager.getToken(),
                "gz",
                "200",
                "1",
                "1"
            )
            .subscribe({ getFollowList.value = it }, {
                ToastUtil.show(AppCache.getContext(), it.message)
                LogUtil.d("获取首页新星列表失败")
            })
    }
    @SuppressLint("CheckResult")
    public fun loadHotList() {
        getRepository(TabReposity::class.java)
            .getLiveList(
                UserInfoManager.getUserIdtoString(),
                UserInfoManager.getToken(),
                "rm",
                "200",
                "1",
                "1"
            )
            .subscribe({ getHotList.value = it }, {
                ToastUtil.show(AppCache.getContext(), it.message)
                LogUtil.d("获取匹配列表失败")
            })
    }

    @SuppressLint("CheckResult")
   public fun loadHotListNoGz() {
        // Passes only the user id, with no token, to a separate endpoint. Its result lands in
        // getHotListNoGz, so it never overwrites getHotList.
        getRepository(TabReposity::class.java)
            .getHotListNoGz(UserInfoManager.getUserIdtoString())
            .subscribe({ getHotListNoGz.value = it }, {
                ToastUtil.show(AppCache.getContext(), it.message)
                LogUtil.d("获取匹配列表失败")
            })
    }


    @SuppressLint("CheckResult")
   public fun loadMatchTotalCount() {
        getRepository(TabReposity::class.java)
            .getMatchTotalCount(UserInfoManager.getUserIdtoString())
            .subscribe({ getMatchTotalCount.value = it }, {
                showToastLiveData.value = it.message
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }
    @SuppressLint("CheckResult")
    public fun loadMatchCount() {
        getRepository(TabReposity::class.java)
            .getMatchCount(UserInfoManager.getUserIdtoString())
            .subscribe({ getMatchCount.value = it }, {
                showToastLiveData.value = it.message
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }

    /**
     * Sends the user id, token, target id and type, plus an empty trailing argument, to setFollow.
     * The caller's model is changed in place, so any list holding that same object reflects the
     * new follow state without being reloaded.
     */
    @SuppressLint("CheckResult")
   public fun toggleFollow(followId: String, type: String, model: LiveModel) {
        getRepository(TabReposity::class.java)
            .setFollow(
                UserInfoManager.getUserIdtoString(), UserInfoManager.getToken(),
                followId, type, ""
            )
            .subscribe({
                // The passed model is marked followed for "follow" and unfollowed for any other type
                // before addFollow fires, so observers see the updated row when they react. This runs
                // only on success; on failure the model is left untouched.
                model.isFollow = type == "follow"
                addFollow.value = it
            }, {
                showToastLiveData.value = it.message
                ToastUtil.show(AppCache.getContext(), it.message)
                LogUtil.d("关注或取消关注失败")
            })
    }
    /**
     * The topic id is the only argument. No user id or token is passed from here.
     */
    @SuppressLint("CheckResult")
   public fun joinTopic(topicId: Int) {
        getRepository(TabReposity::class.java)
            .joinTopicRoom(topicId)
            .subscribe({ joinTopicRoom.value = it },
                {
                    showToastLiveData.value = it.message
                    ToastUtil.show(AppCache.getContext(), it.message)
                })
    }
}
