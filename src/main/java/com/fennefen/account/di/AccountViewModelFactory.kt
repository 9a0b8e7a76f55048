/*
 * Resolves a requested view-model class against a map of providers that Dagger multibinds.
 */
package com.fennefen.account.di

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * The account module's view-model factory: builds each view model from its provider in the map.
 */
class AccountViewModelFactory @Inject constructor(
        private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key is tried first; otherwise the first key that is a subclass of modelClass
        // wins, in the map's iteration order, and if nothing matches it throws.
        val creator = creators[modelClass]
                ?: creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
                ?: throw IllegalArgumentException("unknown model class $modelClass")
        // The cast holds because the chosen key is modelClass or a subclass of it.
        return creator.get() as T
    }
}
