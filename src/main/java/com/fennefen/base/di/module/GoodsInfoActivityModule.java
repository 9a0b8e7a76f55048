/*
 * Registers GoodsInfoActivity with dagger-android. Its subcomponent builder is bound into the
 * activity injector map under GoodsInfoActivity.class, where the dispatching injector finds it
 * when that activity is injected.
 */
package com.fennefen.base.di.module;

import android.app.Activity;

import com.fennefen.base.ui.goodsinfo.GoodsInfoActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = GoodsInfoActivityModule.GoodsInfoActivitySubcomponent.class)
public abstract class GoodsInfoActivityModule {
    private GoodsInfoActivityModule(){

    }

    /**
     * A subcomponent with no modules of its own: the activity can use only bindings visible from
     * the parent component.
     */
    @Subcomponent
    public interface GoodsInfoActivitySubcomponent extends AndroidInjector<GoodsInfoActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder< GoodsInfoActivity>{}
    }

    @Binds
    @IntoMap
    @ActivityKey(GoodsInfoActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindGoodsInfoActivity(GoodsInfoActivitySubcomponent.Builder builder);
}
