/*
 * Hooks CollectGoodsListActivity into dagger-android. The declared subcomponent performs the
 * injection, and its builder is placed in the parent's activity-injector map keyed by
 * CollectGoodsListActivity.class.
 */
package com.fennefen.base.di.module;

import android.app.Activity;

import com.fennefen.base.ui.collectgoodslist.CollectGoodsListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents  = CollectGoodsListActivityModule.CollectGoodsListActivitySubcomponent.class)
public abstract class CollectGoodsListActivityModule {

    private CollectGoodsListActivityModule(){}

    /**
     * Dagger generates this subcomponent's implementation. It lists no modules of its own, so the
     * activity receives only bindings visible from the parent graph.
     */
    @Subcomponent
    public interface CollectGoodsListActivitySubcomponent extends AndroidInjector<CollectGoodsListActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CollectGoodsListActivity>{}
    }

    @Binds
    @IntoMap
    @ActivityKey(CollectGoodsListActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindCollectGoodsListActivity(CollectGoodsListActivitySubcomponent.Builder builder);
}
