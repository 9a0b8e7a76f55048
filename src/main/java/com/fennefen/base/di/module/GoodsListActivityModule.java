/*
 * Hooks GoodsListActivity into dagger-android. The nested subcomponent does the injecting, and its
 * builder is added to the parent's activity-injector map keyed by GoodsListActivity.class.
 */
package com.fennefen.base.di.module;

import android.app.Activity;

import com.fennefen.base.ui.goodslist.GoodsListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents  = GoodsListActivityModule.GoodsListActivitySubcomponent.class)
public abstract class GoodsListActivityModule {

    private GoodsListActivityModule(){}

    @Subcomponent
    public interface GoodsListActivitySubcomponent extends AndroidInjector<GoodsListActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<GoodsListActivity>{}
    }

    /**
     * A second binding under the same activity key would make graph construction fail.
     */
    @Binds
    @IntoMap
    @ActivityKey(GoodsListActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindGoodsListActivity(GoodsListActivitySubcomponent.Builder builder);
}
