/*
 * Turns gift-panel actions into signed form posts: each public method fills an ArrayMap, passes it
 * through RequestSigner.sign, and enqueues the matching IService call with the caller's callback,
 * so replies arrive asynchronously through that callback and no method here waits or returns a
 * value. The send methods start from the four-field map built by gift() and then add either a
 * receivers JSON string or a single to_uid. One process-wide instance, made on the first
 * getInstance, holds the Retrofit-built service used by every call.
 */
package com.elnoren.gift.net

import android.content.Context
import android.support.v4.util.ArrayMap
import com.elnoren.common.net.BaseService
import com.elnoren.common.net.Callback
import com.elnoren.common.util.RequestSigner
import com.elnoren.gift.bean.GiftBean
import com.elnoren.gift.bean.MyPackBean
import com.elnoren.gift.request.ChestGiftRequest
import com.elnoren.gift.request.CommonGiftRequest
import com.elnoren.gift.request.LuckGiftRequest
import com.elnoren.gift.request.PackGiftRequest

/**
 * The gift panel's requests; each builds its parameters, signs them and enqueues. The "DT" sends are
 * the radio room's, to one receiver; the others take the receivers as JSON {"type": user id}.
 */
class NetService private constructor(context: Context) {
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a finished
     * instance, and the second check inside the lock keeps two threads from both constructing one;
     * only the first caller's context is used.
     */
    companion object {
        @Volatile
        private var instance: NetService? = null

        @JvmStatic
        fun getInstance(context: Context): NetService {
            if (instance == null) {
                synchronized(NetService::class) {
                    if (instance == null) {
                        instance = NetService(context)
                    }
                }
            }
            // A var property can't be smart-cast after the checks, so the elvis turns the nullable
            // read into a non-null return; by this point the block above has set it.
            return instance ?: throw NullPointerException()
        }
    }

    private val mService = BaseService.getInstance(context).mRetrofit.create(IService::class.java)

    /**
     * Fields every send shares; count goes as decimal text, e.g. 10 becomes "10". Callers add
     * to_uid, type or receivers afterward, and none of those keys collide with these.
     */
    private fun gift(roomId: String, count: Int, fromUid: String, giftId: String): ArrayMap<String, String> {
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        map["num"] = count.toString()
        map["user_id"] = fromUid
        map["gift_id"] = giftId
        return map
    }

    fun getGiftList(roomId: String, callback: Callback<GiftBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        mService.getGiftList(RequestSigner.sign(map)).enqueue(callback)
    }

    fun getAllPack(callback: Callback<MyPackBean>) {
        // No parameters of its own: an empty map goes to the signer.
        mService.getAllPack(RequestSigner.sign(ArrayMap())).enqueue(callback)
    }

    fun getAllGuardGift(roomId: String, callback: Callback<List<GiftBean.DataBean>>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        mService.getAllGuardGift(RequestSigner.sign(map)).enqueue(callback)
    }

    /**
     * Unlike the other non-radio sends, the luck gift names one receiver by to_uid plus a
     * receiverType under "type" rather than a receivers JSON.
     */
    fun giveLuckGift(count: Int, receiverType: String, roomId: String, fromUid: String, toUid: String, giftId: String, callback: LuckGiftRequest) {
        val map = gift(roomId, count, fromUid, giftId)
        map["to_uid"] = toUid
        map["type"] = receiverType
        mService.giveLuckGift(RequestSigner.sign(map)).enqueue(callback)
    }

    fun giveLuckGiftDT(count: Int, receiverType: String, roomId: String, fromUid: String, toUid: String, giftId: String, callback: LuckGiftRequest) {
        val map = gift(roomId, count, fromUid, giftId)
        map["to_uid"] = toUid
        map["type"] = receiverType
        mService.giveLuckGiftDT(RequestSigner.sign(map)).enqueue(callback)
    }

    fun givePackGift(roomId: String, count: Int, fromUid: String, receivers: String, giftId: String, callback: PackGiftRequest) {
        val map = gift(roomId, count, fromUid, giftId)
        map["receivers"] = receivers
        mService.givePackGift(RequestSigner.sign(map)).enqueue(callback)
    }

    fun givePackGiftDT(roomId: String, count: Int, fromUid: String, toUid: String, giftId: String, callback: PackGiftRequest) {
        val map = gift(roomId, count, fromUid, giftId)
        map["to_uid"] = toUid
        mService.givePackGiftDT(RequestSigner.sign(map)).enqueue(callback)
    }

    fun giveChestGift(roomId: String, count: Int, fromUid: String, receivers: String, giftId: String, callback: ChestGiftRequest) {
        val map = gift(roomId, count, fromUid, giftId)
        map["receivers"] = receivers
        mService.giveChestGift(RequestSigner.sign(map)).enqueue(callback)
    }

    fun giveChestGiftDT(roomId: String, count: Int, fromUid: String, toUid: String, giftId: String, callback: ChestGiftRequest) {
        val map = gift(roomId, count, fromUid, giftId)
        map["to_uid"] = toUid
        mService.giveChestGiftDT(RequestSigner.sign(map)).enqueue(callback)
    }

    fun giveCommonGift(roomId: String, count: Int, fromUid: String, receivers: String, giftId: String, callback: CommonGiftRequest) {
        val map = gift(roomId, count, fromUid, giftId)
        map["receivers"] = receivers
        mService.giveCommonGift(RequestSigner.sign(map)).enqueue(callback)
    }

    fun giveCommonGiftDT(roomId: String, count: Int, fromUid: String, toUid: String, giftId: String, callback: CommonGiftRequest) {
        val map = gift(roomId, count, fromUid, giftId)
        map["to_uid"] = toUid
        mService.giveCommonGiftDT(RequestSigner.sign(map)).enqueue(callback)
    }

    /**
     * The guard send answers with diamonds, so it reuses CommonGiftRequest as its callback.
     */
    fun giveGuardGiftDT(roomId: String, count: Int, fromUid: String, toUid: String, giftId: String, callback: CommonGiftRequest) {
        val map = gift(roomId, count, fromUid, giftId)
        map["to_uid"] = toUid
        mService.giveGuardGiftDT(RequestSigner.sign(map)).enqueue(callback)
    }
}
