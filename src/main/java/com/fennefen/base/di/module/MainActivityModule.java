/*
 * Registers MainActivity with dagger-android. Its subcomponent builder is placed in the activity
 * injector map keyed by MainActivity.class, so the dispatching injector can inject that activity.
 */
package com.fennefen.base.di.module;

import android.app.Activity;

import com.fennefen.base.ui.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents  = MainActivityModule.MainActivitySubcomponent.class)
public abstract class MainActivityModule {

    private MainActivityModule() {
    }

    @Subcomponent
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity>{

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MainActivity> {

        }
    }

    /**
     * The key is matched against the activity's runtime class, so a subclass of MainActivity would
     * not find this entry.
     */
    @Binds
    @IntoMap
    @ActivityKey(MainActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindMainActivity(MainActivitySubcomponent.Builder builder);

}
