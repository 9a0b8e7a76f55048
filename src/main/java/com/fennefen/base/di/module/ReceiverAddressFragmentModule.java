/*
 * Registers IReceiverAddressServiceImpl in the support-fragment injector map. A subcomponent is
 * declared for that class, and its builder is bound under IReceiverAddressServiceImpl.class, so
 * the class must extend the support Fragment for the binding to compile.
 */
package com.fennefen.base.di.module;

import android.support.v4.app.Fragment;

import com.fennefen.base.ui.receiveraddresslist.IReceiverAddressServiceImpl;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ReceiverAddressFragmentModule.ReceiverAddressFragmentSubcomponent.class)
public abstract  class ReceiverAddressFragmentModule {
    private ReceiverAddressFragmentModule(){}

    @Subcomponent
    public interface ReceiverAddressFragmentSubcomponent extends AndroidInjector<IReceiverAddressServiceImpl> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<IReceiverAddressServiceImpl>{}
    }

    /**
     * The method name mentions a receiver-address fragment, but the key that is actually used is
     * IReceiverAddressServiceImpl.class.
     */
    @Binds
    @IntoMap
    @FragmentKey(IReceiverAddressServiceImpl.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindReceiverAddressFragment(ReceiverAddressFragmentSubcomponent.Builder builder);
}
