/*
 * Registers BrandListActivity for dagger-android injection. The parent component has to include
 * this module so that the subcomponent's builder lands in the activity injector map under
 * BrandListActivity.class.
 */
package com.fennefen.base.di.module;

import android.app.Activity;

import com.fennefen.base.ui.brandlist.BrandListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = BrandListActivityModule.BrandListActivitySubcomponent.class)
public abstract class BrandListActivityModule {
    private BrandListActivityModule() {}

    @Subcomponent
    public interface BrandListActivitySubcomponent extends AndroidInjector<BrandListActivity>{

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BrandListActivity> {}
    }
    @Binds
    @IntoMap
    @ActivityKey(BrandListActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindBrandListActivity(BrandListActivitySubcomponent.Builder builder);
}
