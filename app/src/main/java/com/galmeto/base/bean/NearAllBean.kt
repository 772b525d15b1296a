package com.galmeto.base.bean

/** The nearby summary. */
class NearAllBean
