/*
 * Data holder pairing an integer icon, a title and a type.
 */
package com.elnoren.chatting.bean

data class ChattingOperateBean(var icon:Int, var title:String, var type:Int)
