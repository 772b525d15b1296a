package com.elnoren.common.util

import com.elnoren.common.bean.ConfigBean
import com.elnoren.common.bean.ImDevelopBean
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.ShareInfoBean
import com.elnoren.common.bean.UserInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The signed-in user of the voice version, as the login stored it (settings "user_info",
 * "im_develop" and "share_info"), and the full-server messages kept for the headline banner.
 */
class UserManager {
    companion object ShareDefaults {
        private const val MAX_MSGS = 20

        fun getUserInfo(): UserInfo? =
                PrefUtils.instance.getString("user_info")?.let { Gson().fromJson(it, UserInfo::class.java) }

        fun getUserId(): Int = getUserInfo()?.user_id ?: 0

        /** The login's session token ("token"). */
        fun token(): String = PrefUtils.instance.getString("token") ?: ""

        /** The app's settings from the login ("config"); empty until one is stored. */
        fun getConfig(): ConfigBean =
                PrefUtils.instance.getString("config")?.let { Gson().fromJson(it, ConfigBean::class.java) } ?: ConfigBean()

        /** 1 while the teen mode is on. */
        fun getTeenMode(): Int = PrefUtils.instance.getString("teen_mode")?.toInt() ?: 0

        /** What a share carries when the room gives nothing of its own ("share_info"). */
        fun getDefaultShareInfo(): ShareInfoBean =
                PrefUtils.instance.getString("share_info")?.let { Gson().fromJson(it, ShareInfoBean::class.java) } ?: ShareInfoBean()

        fun getImDevelopBean(): ImDevelopBean? =
                PrefUtils.instance.getString("im_develop")?.let { Gson().fromJson(it, ImDevelopBean::class.java) }

        /** The kept full-server messages, oldest first; a fresh list each call. */
        fun getMsgList(): MutableList<MsgBean> {
            val text = PrefUtils.instance.getString("msg_list") ?: return ArrayList()
            return Gson().fromJson(text, object : TypeToken<ArrayList<MsgBean>>() {}.type)
        }

        fun saveMsg(bean: MsgBean) {
            val list = getMsgList()
            list.add(bean)
            while (list.size > MAX_MSGS) {
                list.removeAt(0)
            }
            PrefUtils.instance.put("msg_list", Gson().toJson(list))
        }

        /** Forgets the stored login. */
        fun clear() {
            PrefUtils.instance.remove("user_info")
            PrefUtils.instance.remove("im_develop")
        }
    }
}
