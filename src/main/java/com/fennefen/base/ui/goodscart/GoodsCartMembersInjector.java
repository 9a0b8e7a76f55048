/*
 * Writes a ViewModelProvider.Factory into a GoodsCartFragment's factory field. The constructor and
 * create only keep the provider, and injectMembers passes straight to injectFields, which does the
 * work.
 */
package com.fennefen.base.ui.goodscart;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoodsCartMembersInjector
    implements MembersInjector<GoodsCartFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactory;

  public GoodsCartMembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    // This assert checks only when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException at the first injection.
    assert viewModelFactory != null;
    this.viewModelFactory = viewModelFactory;
  }

  public static MembersInjector<GoodsCartFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    return new GoodsCartMembersInjector(viewModelFactory);
  }

  @Override
  public void injectMembers(GoodsCartFragment instance) {
    injectFields(instance);
  }

  public void injectFields(GoodsCartFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether fragments share one factory
    // depends on that provider, not on this class.
    instance.factory = viewModelFactory.get();
  }
}
