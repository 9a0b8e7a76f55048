/*
 * Dagger module that gathers the account screens' view models into a map keyed by class and binds
 * AccountViewModelFactory as the ViewModelProvider.Factory, so a factory can create each view
 * model from its class key.
 */
package com.fennefen.account.di

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.fennefen.account.ui.PersonalPageViewModel
import com.fennefen.account.ui.login.LoginViewModel
import com.fennefen.account.ui.personinfo.PersonInfoViewModel
import com.fennefen.basiclib.di.key.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {
    @Binds
    @IntoMap
    @ViewModelKey(PersonalPageViewModel::class)
    abstract fun bindPersonalPageViewModel(viewModel: PersonalPageViewModel):ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(loginViewModel: LoginViewModel):ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PersonInfoViewModel::class)
    abstract fun bindPersonInfoViewModel(viewModel: PersonInfoViewModel):ViewModel

    /**
     * Requests for ViewModelProvider.Factory receive AccountViewModelFactory.
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: AccountViewModelFactory):ViewModelProvider.Factory
}
