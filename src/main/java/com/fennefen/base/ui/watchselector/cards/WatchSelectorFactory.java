/*
 * One shared factory comes from create(). WatchSelectorCards takes no constructor arguments, so
 * the factory holds no providers and no state.
 */
package com.fennefen.base.ui.watchselector.cards;

import dagger.internal.Factory;

/**
 * Provides the watch selector's card builder (WatchSelectorCards) to WatchSelectorViewModelFactory;
 * each get() returns a new builder.
 */
public final class WatchSelectorFactory implements Factory<WatchSelectorCards> {
  private static final WatchSelectorFactory INSTANCE = new WatchSelectorFactory();

  @Override
  public WatchSelectorCards get() {
    return new WatchSelectorCards();
  }

  public static Factory<WatchSelectorCards> create() {
    return INSTANCE;
  }
}
