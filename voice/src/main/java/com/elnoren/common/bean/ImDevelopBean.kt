package com.elnoren.common.bean

/**
 * The IM settings of the signed-in user: the big group every client joins.
 */
data class ImDevelopBean(var imBigGroupID: String = "")
