package com.elnoren.chatting.bean

/**
 * One page of the user's gold-egg winnings: how many there are in all, the last page, and the page's
 * records (what was won and when).
 */
data class EggRecordBean(
        var total: Int = 0,
        var last_page: Int = 1,
        var data: ArrayList<Record> = ArrayList()
) {
    data class Record(var name: String = "", var num: Int = 0, var created_at: String = "")
}
