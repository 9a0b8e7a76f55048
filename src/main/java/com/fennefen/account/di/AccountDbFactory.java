/*
 * Builds the account database by fetching the Application and the database name from their
 * providers. Both are passed to DbModule.provideAccountDb each time get() is called.
 */
package com.fennefen.account.di;

import android.app.Application;

import com.fennefen.account.db.AccountDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDbFactory implements Factory<AccountDB> {
  private final DbModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<String> nameProvider;

  public AccountDbFactory(
      DbModule module,
      Provider<Application> applicationProvider,
      Provider<String> nameProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert nameProvider != null;
    this.nameProvider = nameProvider;
  }

  @Override
  public AccountDB get() {
    // Both providers are queried afresh on every call. A null database from the module is turned
    // into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAccountDb(applicationProvider.get(), nameProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, returning the instance typed as a plain
   * Factory.
   */
  public static Factory<AccountDB> create(
      DbModule module,
      Provider<Application> applicationProvider,
      Provider<String> nameProvider) {
    return new AccountDbFactory(module, applicationProvider, nameProvider);
  }
}
