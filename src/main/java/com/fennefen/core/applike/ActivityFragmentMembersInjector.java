/*
 * Fills the two injector fields of an AppLikeDelegate from the providers given at construction.
 * create is the static entry point, and injectMembers casts its untyped argument and passes it to
 * injectFields.
 */
package com.fennefen.core.applike;

import android.app.Activity;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ActivityFragmentMembersInjector implements MembersInjector {

	@Override
	public void injectMembers(Object instance) {
		// A non-AppLikeDelegate argument fails here with ClassCastException. A null argument
		// passes the cast and reaches the null check in injectFields.
		injectFields((AppLikeDelegate) instance);
	}

	private final Provider<DispatchingAndroidInjector<Activity>> activityInjector;
	private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector;

	public ActivityFragmentMembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjector,
	                                       Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector) {
		// These asserts only run with assertions enabled. Otherwise a null provider shows up as a
		// NullPointerException at the first injectFields call.
		assert activityInjector != null;
		this.activityInjector = activityInjector;
		assert fragmentInjector != null;
		this.fragmentInjector = fragmentInjector;
	}

	public static MembersInjector<AppLikeDelegate> create(
			Provider<DispatchingAndroidInjector<Activity>> activityInjector,
			Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector) {
		return new ActivityFragmentMembersInjector(activityInjector, fragmentInjector);
	}

	public void injectFields(AppLikeDelegate instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Each call asks both providers again, so whether delegates share injector instances
		// depends on how those providers were built.
		instance.activityInjector = activityInjector.get();
		instance.fragmentInjector = fragmentInjector.get();
	}
}
