/*
 * Dagger module that generates injector subcomponents for PersonalPageFragment and
 * AccountServiceDelegate, so dagger-android can inject members into both.
 */
package com.fennefen.account.di

import com.fennefen.account.services.AccountServiceDelegate
import com.fennefen.account.ui.PersonalPageFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FragmentBuilder {
    @ContributesAndroidInjector
    abstract fun contributePersonalPageFragment():PersonalPageFragment

    @ContributesAndroidInjector
    abstract fun provideAccountServiceDelegate():AccountServiceDelegate
}
