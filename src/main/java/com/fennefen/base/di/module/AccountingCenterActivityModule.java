/*
 * Registers an injector for AccountingCenterActivity with dagger-android. The nested subcomponent
 * injects that activity, and its builder is bound into the parent graph's map of AndroidInjector
 * factories under the activity class. The dispatching injector looks it up there when the activity
 * asks to be injected.
 */
package com.fennefen.base.di.module;

import android.app.Activity;

import com.fennefen.base.ui.accountcenter.AccountingCenterActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents  = AccountingCenterActivityModule.AccountingCenterActivitySubcomponent.class)
public abstract class AccountingCenterActivityModule {

    private AccountingCenterActivityModule(){}

    @Subcomponent
    public interface AccountingCenterActivitySubcomponent extends AndroidInjector<AccountingCenterActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AccountingCenterActivity>{}
    }

    /**
     * The builder parameter itself becomes the map value, which works because
     * AndroidInjector.Builder is an AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @ActivityKey(AccountingCenterActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAccountingCenterActivity(AccountingCenterActivitySubcomponent.Builder builder);
}
