/*
 * Lets PersonInfoActivity be injected by a dedicated subcomponent. The subcomponent's builder is
 * registered in the activity injector map, keyed by the PersonInfoActivity class.
 */
package com.fennefen.account.di;

import android.app.Activity;

import com.fennefen.account.ui.personinfo.PersonInfoActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * 支持注入{@link PersonInfoActivity}的Module
 */
@Module(subcomponents = PersonInfoActivityModule.PersonInfoActivitySubcomponent.class)
public abstract class PersonInfoActivityModule {
    /**
     * Injects a single PersonInfoActivity. Its builder is seeded with that activity before the
     * subcomponent is built.
     */
    @Subcomponent
    public interface PersonInfoActivitySubcomponent extends AndroidInjector<PersonInfoActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PersonInfoActivity> {}
    }

    //This tells Dagger that PersonInfoActivity wants injection and
    // which subcomponent to use to perform that injection
    @Binds
    @IntoMap
    @ActivityKey(PersonInfoActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindPersonInfoActivityInjector(
            PersonInfoActivitySubcomponent.Builder builder);

    /**
     * Private constructor: only the abstract binding is used, so no instance is ever created.
     */
    private PersonInfoActivityModule(){}
}
