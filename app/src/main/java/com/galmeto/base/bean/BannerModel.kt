package com.galmeto.base.bean

/** A banner of the hot list. */
class BannerModel
