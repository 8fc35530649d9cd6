package com.zalvono.dschat.util.udc

/**
 * The parameter keys of the events; name is the reported key, the object's name in snake case.
 */
sealed class UdcParam : UdcConstant {
    val name: String get() = snakeCaseName()

    data object Entry : UdcParam()
    data object Tab : UdcParam()
    data object Option : UdcParam()
    data object Time : UdcParam()
    data object Field : UdcParam()
    data object Duration : UdcParam()
    data object ApiUserMaxVersion : UdcParam()
    data object ApiPostMaxVersion : UdcParam()
    data object ApiChannelMaxVersion : UdcParam()
    data object ApiTeamMaxVersion : UdcParam()
    data object ApiPermissionMaxVersion : UdcParam()
    data object ApiUploadedFileMaxVersion : UdcParam()
    data object ApiLicenseMaxVersion : UdcParam()
}
