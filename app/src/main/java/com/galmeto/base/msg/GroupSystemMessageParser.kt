package com.galmeto.base.msg

/** Parser of IM group system messages, registered with the IM message receiver. */
class GroupSystemMessageParser
