/*
 * Hooks PostReceiverAddressActivity into dagger-android. A subcomponent is declared for the
 * activity, and its builder is bound into the activity injector map under
 * PostReceiverAddressActivity.class, where the dispatching injector looks it up.
 */
package com.fennefen.base.di.module;

import android.app.Activity;

import com.fennefen.base.ui.receiveraddresslist.PostReceiverAddressActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents  = PostReceiverAddressActivityModule.PostReceiverAddressActivitySubcomponent.class)
public abstract class PostReceiverAddressActivityModule {

    private PostReceiverAddressActivityModule(){}

    @Subcomponent
    public interface PostReceiverAddressActivitySubcomponent extends AndroidInjector<PostReceiverAddressActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PostReceiverAddressActivity>{}
    }

    /**
     * The builder parameter is the map value, which works because AndroidInjector.Builder
     * implements AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @ActivityKey(PostReceiverAddressActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindPostReceiverAddressActivity(PostReceiverAddressActivitySubcomponent.Builder builder);
}
