package com.melbera.model.api.entity

/** RENEWALFLAG 0: no membership that renews; RENEWALVAL 1: auto-renewal on, 0: off. */
class MembershipSettingsParser(
    var RESPONSECODE: Int = 0,
    var ERRCODE: Int = 0,
    var MSG: String = "",
    var RENEWALFLAG: Int = 0,
    var RENEWALVAL: Int = 0,
    var EXPIREDATE: String = "",
    var PACKAGENAME: String = "",
    var PACKAGEAMOUNT: String = ""
)
