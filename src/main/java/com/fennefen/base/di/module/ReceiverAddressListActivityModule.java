/*
 * Registers ReceiverAddressListActivity with dagger-android. The nested subcomponent injects it,
 * and its builder is placed in the parent's activity-injector map keyed by
 * ReceiverAddressListActivity.class.
 */
package com.fennefen.base.di.module;

import android.app.Activity;

import com.fennefen.base.ui.receiveraddresslist.ReceiverAddressListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents  = ReceiverAddressListActivityModule.ReceiverAddressListActivitySubcomponent.class)
public abstract class ReceiverAddressListActivityModule {

    private ReceiverAddressListActivityModule(){}

    /**
     * The subcomponent lists no modules, so the activity can draw only on bindings visible from
     * the parent component.
     */
    @Subcomponent
    public interface ReceiverAddressListActivitySubcomponent extends AndroidInjector<ReceiverAddressListActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ReceiverAddressListActivity>{}
    }

    @Binds
    @IntoMap
    @ActivityKey(ReceiverAddressListActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindReceiverAddressListActivity(ReceiverAddressListActivitySubcomponent.Builder builder);
}
