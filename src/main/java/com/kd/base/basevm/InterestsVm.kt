/*
 * A user with gender "2" gets the callback at once; everyone else is checked with the backend. The
 * VIP form runs the callback only when the interest info's vip is "1", and otherwise shows the VIP
 * prompt. The per-user form checks uid's unlock state and unlocks it if needed. It then publishes
 * the new state through unlockStatusLiveData and an EventBus event, and runs the callback. Work
 * runs on the main thread through bg, and each LifeCircleCallBack is skipped once its screen is
 * destroyed.
 */
package com.kd.base.basevm

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.happy_dialog.BaseDialogFragment
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.kd.base.R
import com.kd.base.config.WebUrlConfig
import com.kd.base.dialog.CommonImgTipDialog
import com.kd.base.extension.getRepo
import com.kd.base.helper.UserInfoManager
import com.kd.base.model.OperationEvent
import com.kd.base.model.UnlockModel
import com.kd.base.model.WebTransportModel
import com.kd.base.service.home.HomeReposity
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import org.greenrobot.eventbus.EventBus

/**
 * The gate in front of the VIP actions of a man: the action (callback) runs when the backend allows
 * it, else the VIP prompt shows and leads to the pay page with the page's referrer. A woman is never gated.
 */
class InterestsVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val unlockStatusLiveData = MutableLiveData<UnlockModel>()

    fun getUnlockStatus(uid: String) {
        bg {
            // Failures are ignored, so the live data keeps its last value.
            doWork { unlockStatusLiveData.value = getRepo(HomeReposity::class.java).getUnlock(uid) }
            catchError { }
        }
    }

    /** An action for VIPs only. */
    fun getInterestInfo(referrer: String, callback: LifeCircleCallBack<String>) {
        if (UserInfoManager.getGender() == "2") return callback.onSuccess("")
        bg {
            doWork {
                val info = getRepo(HomeReposity::class.java).getInterestInfo()
                // The callback receives "1", the vip value. Any other value, including null, shows
                // the prompt.
                if (info.vip == "1") callback.onSuccess(info.vip) else showVipPrompt(referrer)
            }
            // Errors are dropped: neither the callback nor the prompt runs.
            catchError { }
        }
    }

    /** An action on user uid's content: it runs once uid is unlocked; the backend unlocks while today's quota lasts. */
    fun getInterestInfo(referrer: String, unlock: Int, uid: String, callback: LifeCircleCallBack<String>) {
        // unlock equal to 1 means the caller already knows uid is unlocked, so the backend is not
        // asked.
        if (UserInfoManager.getGender() == "2" || unlock == 1) return callback.onSuccess(uid)
        bg {
            doWork {
                val repo = getRepo(HomeReposity::class.java)
                // unlockInterest is called only when uid is not yet unlocked. Any exception from
                // either call skips the callback and shows the prompt instead.
                if (repo.getUnlock(uid).unlock != 1) {
                    repo.unlockInterest(uid)
                    // Set directly because doWork runs on the main thread, and before the callback
                    // so observers see the unlocked state first.
                    unlockStatusLiveData.value = UnlockModel().apply { this.unlock = 1 }
                    // Announces the change for uid on the default EventBus, with status 0.
                    EventBus.getDefault().post(OperationEvent().apply { status = 0; setUid(uid) })
                }
                callback.onSuccess(uid)
            }
            catchError { showVipPrompt(referrer) }
        }
    }

    private fun showVipPrompt(referrer: String) {
        // Without a current FragmentActivity the prompt is silently skipped.
        val activity = ActivityManager.get().currentActivity() as? FragmentActivity ?: return
        CommonImgTipDialog.IMGTipBuild()
            .setResId(R.drawable.icon_vip_tip)
            .setTittle("开通VIP会员")
            .setContent("开通VIP即可解锁更多权益")
            .setPositiveText("立即开通")
            .setListener(object : BaseDialogFragment.BaseDialogListener() {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    val model = WebTransportModel()
                    model.url = WebUrlConfig.USER_H5_PAY
                    model.title = activity.getString(R.string.mine_h5_pay_title)
                    model.uid = UserInfoManager.getUserId()
                    model.referrer = referrer
                    // The pay page receives the model, including the caller's referrer, as a
                    // Serializable extra under "/web/web_url_model".
                    PRouter.openUrl(activity, ARouter.getInstance().build("/web/H5Pay").withSerializable("/web/web_url_model", model))
                }
            })
            .build()
            .show(activity.supportFragmentManager)
    }
}
