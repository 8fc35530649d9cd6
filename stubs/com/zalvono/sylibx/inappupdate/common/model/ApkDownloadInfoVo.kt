// Stand-in for the maker's in-app update library: where a newer APK is and what it needs.
package com.zalvono.sylibx.inappupdate.common.model

class ApkDownloadInfoVo(val downloadUrl: String?, val apkInfo: ApkInfo?) {
    class ApkInfo(val abi: List<String>?, val minSDK: Int?)
}
