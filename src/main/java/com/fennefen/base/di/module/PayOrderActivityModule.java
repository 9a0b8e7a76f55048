/*
 * Registers PayOrderActivity with dagger-android. The nested subcomponent injects it, and its
 * builder is bound into the parent's activity-injector map under PayOrderActivity.class.
 */
package com.fennefen.base.di.module;

import android.app.Activity;

import com.fennefen.base.ui.accountcenter.PayOrderActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents  = PayOrderActivityModule.PayOrderActivitySubcomponent.class)
public abstract class PayOrderActivityModule {

    private PayOrderActivityModule(){}

    @Subcomponent
    public interface PayOrderActivitySubcomponent extends AndroidInjector<PayOrderActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PayOrderActivity>{}
    }

    /**
     * The parent component must include this module, or the activity finds no injector when it
     * asks for one.
     */
    @Binds
    @IntoMap
    @ActivityKey(PayOrderActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindPayOrderActivity(PayOrderActivitySubcomponent.Builder builder);
}
