package com.galmeto.base.bean

/** The sign-in state. */
class SignBean
