/*
 * Turns the Boolean SMS-request resource into SmsStatus updates for one phone. Every unfinished
 * state posts loading. A completed success posts a status stamped with SystemClock.uptimeMillis
 * and a 60 that matches the repository's 60-second limiter. A completed failure posts the error
 * with no data.
 */
package com.fennefen.account.repository

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.os.SystemClock
import com.fennefen.account.model.SmsStatus
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.model.isSuccess

class SmsStatusObserver(private val data: MediatorLiveData<Resource<SmsStatus>>, private val repository: AccountRepository, private val phone: String) : Observer<Resource<Boolean>> {
    override fun onChanged(it: Resource<Boolean>?) {
        if (it.isCompleted()) {
            if (it.isSuccess()) {
                val status = SmsStatus(true, SystemClock.uptimeMillis(), 60, phone)
                data.postValue(Resource.success(status))
            } else {
                data.postValue(Resource.error(it?.error, null))
            }
        } else {
            data.postValue(Resource.loading())
        }
    }
}
