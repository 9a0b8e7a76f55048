/*
 * Builds the CommonDb by calling AppModule.provideCommonDb with the Application and a String taken
 * from two providers. The DAO factories in this package each take a Provider<CommonDb> as their
 * only dependency besides the module.
 */
package com.fennefen.base.di.module;

import android.app.Application;

import com.fennefen.base.db.CommonDb;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonDbFactory implements Factory<CommonDb> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<String> stringProvider;

  public CommonDbFactory(
      AppModule module,
      Provider<Application> applicationProvider,
      Provider<String> stringProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert stringProvider != null;
    this.stringProvider = stringProvider;
  }

  @Override
  public CommonDb get() {
    // Java evaluates the arguments left to right, so the Application is fetched before the String.
    // A null CommonDb from the module throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideCommonDb(applicationProvider.get(), stringProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommonDb> create(
      AppModule module,
      Provider<Application> applicationProvider,
      Provider<String> stringProvider) {
    return new CommonDbFactory(module, applicationProvider, stringProvider);
  }
}
