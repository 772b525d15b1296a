package com.galmeto.base.msg

/** Parser of the app's custom IM messages, registered with the IM message receiver. */
class CustomMessageParser
