/*
 * Produces HomePageCardBuilder objects: create always returns the single shared factory, and get
 * or newInstance each construct a new builder with no arguments.
 */
package com.fennefen.base.ui.homepage.cards;

import dagger.internal.Factory;

public final class HomePagePresenterFactory implements Factory<HomePageCardBuilder> {
  private static final HomePagePresenterFactory INSTANCE =
    new HomePagePresenterFactory();

  @Override
  public HomePageCardBuilder get() {
    return newInstance();
  }

  public static Factory<HomePageCardBuilder> create() {
    return INSTANCE;
  }

  public HomePageCardBuilder newInstance() {
    return new HomePageCardBuilder();
  }
}
