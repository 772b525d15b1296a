package com.elnoren.common.util

import java.security.MessageDigest

/**
 * Signs a request's parameters: adds the time in seconds and "sign", the MD5 of all parameters
 * sorted by name as "k=v" joined by "&".
 */
object RequestSigner {
    fun sign(params: Map<String, String>): Map<String, String> {
        val signed = java.util.TreeMap(params)
        signed["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        val text = signed.entries.joinToString("&") { "${it.key}=${it.value}" }
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        signed["sign"] = digest.joinToString("") { "%02x".format(it) }
        return signed
    }
}
