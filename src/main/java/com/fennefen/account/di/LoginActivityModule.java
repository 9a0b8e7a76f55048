/*
 * Lets LoginActivity be injected by its own subcomponent. That subcomponent's builder is bound
 * into the map of activity injector factories under the LoginActivity class.
 */
package com.fennefen.account.di;

import android.app.Activity;

import com.fennefen.account.ui.login.LoginActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * 登录Activity的依赖注入module
 */
@Module(subcomponents = LoginActivityModule.LoginActivitySubcomponent.class)
public abstract class LoginActivityModule {

    /**
     * The subcomponent injects exactly one LoginActivity. Its builder receives that activity as
     * the seed instance before building.
     */
    @Subcomponent
    public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LoginActivity> {}
    }

    //This tells Dagger that LoginActivity wants injection and
    // which subcomponent to use to perform that injection
    @Binds
    @IntoMap
    @ActivityKey(LoginActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindLoginActivityInjector(LoginActivitySubcomponent.Builder builder);

    /**
     * Private constructor: the class only carries binding declarations and is never instantiated.
     */
    private LoginActivityModule() {}
}
