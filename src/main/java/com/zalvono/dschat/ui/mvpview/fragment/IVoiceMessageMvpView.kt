/*
 * Voice-recording fragment view contract that receives elapsed-seconds timer updates and a stop
 * event carrying an autoplay flag.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError

interface IVoiceMessageMvpView: IBaseFragmentMvpView, IMvpViewError {
    fun updateRecordTimerView(seconds: Int)
    fun onClickRecordStop(isAutoStartPlayer: Boolean)
}
