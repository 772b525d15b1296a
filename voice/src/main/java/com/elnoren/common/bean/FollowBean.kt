package com.elnoren.common.bean

/**
 * The answer to following a user.
 */
class FollowBean
