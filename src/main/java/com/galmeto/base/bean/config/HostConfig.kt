/*
 * A serializable holder for host addresses, IM identifiers and a nested ZhichiBean, all null until
 * assigned.
 */
package com.galmeto.base.bean.config

import java.io.Serializable

class HostConfig : Serializable {

    var qxapi: String?=null

    var qxstatic: String?=null

    var qxweb: String?=null

    var qxwebnew: String?=null

    var qximSdkAppId:String?=null

    var qximAccountType:String?=null

    var qximBigGroupID:String?=null

    var gurl: String?=null

    /**
     * The setter is private, so outside code must go through setZhichi, which rejects null.
     */
    var zhichi:ZhichiBean?=null
        private set

    fun setZhichi(zhichi: ZhichiBean) {
        this.zhichi = zhichi
    }

    class ZhichiBean {
        var channelFlg: String?=null
        var sysNum: String?=null
        var groupId: String = "YOUR_ZHICHI_GROUP_ID"
        var appKey: String ="YOUR_ZHICHI_APP_KEY"

    }

    /**
     * Leaves out gurl and zhichi, so those values never appear in logged output.
     */
    override fun toString(): String {
        return "HostConfig(qxapi=$qxapi, qxstatic=$qxstatic, qxweb=$qxweb," +
                "qxwebnew=$qxwebnew, qximSdkAppId=$qximSdkAppId, qximAccountType=$qximAccountType, qximBigGroupID=$qximBigGroupID)"
    }


}
