/*
 * Dagger module that generates injector subcomponents for the login and person-info activities, so
 * dagger-android can supply their injected members.
 */
package com.fennefen.account.di

import com.fennefen.account.ui.login.LoginActivity
import com.fennefen.account.ui.personinfo.PersonInfoActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityBuilder {
    @ContributesAndroidInjector
    abstract fun provideLoginActivity():LoginActivity

    @ContributesAndroidInjector
    abstract fun providePersonInfoActivity():PersonInfoActivity
}
