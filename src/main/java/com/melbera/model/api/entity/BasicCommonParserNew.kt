package com.melbera.model.api.entity

/** A plain answer; REWARDCHAT is the member's super chats left, sent with super chat answers. */
class BasicCommonParserNew(var RESPONSECODE: Int = 0, var ERRCODE: Int = 0, var MSG: String = "", var REWARDCHAT: Int = 0)
