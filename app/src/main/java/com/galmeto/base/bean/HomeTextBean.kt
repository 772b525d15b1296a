package com.galmeto.base.bean

/** A line of the home notice. */
class HomeTextBean
