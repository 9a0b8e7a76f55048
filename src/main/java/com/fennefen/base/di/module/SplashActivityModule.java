/*
 * Registers SplashActivity2, from another package, with dagger-android. A subcomponent is declared
 * for that activity, and its builder is bound into the activity injector map, so injection works
 * only if the parent component includes this module.
 */
package com.fennefen.base.di.module;

import android.app.Activity;

import com.fennefen.watchstore.SplashActivity2;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents  = SplashActivityModule.SplashActivitySubcomponent.class)
public abstract class SplashActivityModule {

    private SplashActivityModule() {
    }

    @Subcomponent
    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity2>{

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SplashActivity2> {

        }
    }

    /**
     * The map key is SplashActivity2.class. Duplicate keys fail when the graph is built.
     */
    @Binds
    @IntoMap
    @ActivityKey(SplashActivity2.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindSplashActivity(SplashActivitySubcomponent.Builder builder);

}
