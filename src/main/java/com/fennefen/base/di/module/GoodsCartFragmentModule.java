/*
 * Registers GoodsCartFragment with dagger-android. A subcomponent is declared for the fragment,
 * and its builder is bound into the support-fragment injector map under GoodsCartFragment.class.
 */
package com.fennefen.base.di.module;

import android.support.v4.app.Fragment;

import com.fennefen.base.ui.goodscart.GoodsCartFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = GoodsCartFragmentModule.GoodsCartFragmentSubcomponent.class)
public abstract class GoodsCartFragmentModule {

    private GoodsCartFragmentModule(){}

    @Subcomponent
    public interface GoodsCartFragmentSubcomponent extends AndroidInjector<GoodsCartFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<GoodsCartFragment> {}
    }

    /**
     * The map value is the builder itself, which is valid because AndroidInjector.Builder
     * implements AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @FragmentKey(GoodsCartFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindGoodsCartFragment(GoodsCartFragmentSubcomponent.Builder builder);
}
