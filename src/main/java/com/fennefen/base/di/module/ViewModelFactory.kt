/*
 * Turns a requested view-model class into an instance by looking it up in the providers the user
 * component binds.
 */
package com.fennefen.base.di.module

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * Makes the base module's view models from the providers the user component binds by class.
 */
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    /**
     * If no exact key matches, the first key that is a subclass of modelClass is used; with no
     * match at all it throws IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass]
            ?: creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("unknown model class $modelClass")
        // The unchecked cast holds because the key found is modelClass or a subclass of it.
        @Suppress("UNCHECKED_CAST")
        return creator.get() as T
    }
}
