/*
 * Supplies StoreSpecialPackageRoot objects to Dagger by taking an Activity from a Provider and
 * passing it to the constructor. create wraps a provider, and newInstance holds the one
 * constructor call.
 */
package com.calnelor.go.presentation.view._custom.store;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreSpecialPackageRoot_Factory implements Factory<StoreSpecialPackageRoot> {
  private final Provider<Activity> activityProvider;

  public StoreSpecialPackageRoot_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public StoreSpecialPackageRoot get() {
    // Asks the provider on every call, so this factory keeps no Activity of its own and each get
    // builds a new root.
    return newInstance(activityProvider.get());
  }

  public static StoreSpecialPackageRoot_Factory create(Provider<Activity> activityProvider) {
    return new StoreSpecialPackageRoot_Factory(activityProvider);
  }

  public static StoreSpecialPackageRoot newInstance(Activity activity) {
    return new StoreSpecialPackageRoot(activity);
  }
}
