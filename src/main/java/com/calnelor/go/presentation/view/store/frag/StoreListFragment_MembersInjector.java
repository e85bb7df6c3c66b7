/*
 * Fills the storeSpecialPackageRoot field of a StoreListFragment. injectMembers pulls one
 * StoreSpecialPackageRoot from the Provider and passes it to the static injector, which assigns
 * the field directly.
 */
package com.calnelor.go.presentation.view.store.frag;

import com.calnelor.go.presentation.view._custom.store.StoreSpecialPackageRoot;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoreListFragment_MembersInjector implements MembersInjector<StoreListFragment> {
  private final Provider<StoreSpecialPackageRoot> storeSpecialPackageRootProvider;

  public StoreListFragment_MembersInjector(
      Provider<StoreSpecialPackageRoot> storeSpecialPackageRootProvider) {
    this.storeSpecialPackageRootProvider = storeSpecialPackageRootProvider;
  }

  public static MembersInjector<StoreListFragment> create(
      Provider<StoreSpecialPackageRoot> storeSpecialPackageRootProvider) {
    return new StoreListFragment_MembersInjector(storeSpecialPackageRootProvider);
  }

  @Override
  public void injectMembers(StoreListFragment instance) {
    injectStoreSpecialPackageRoot(instance, storeSpecialPackageRootProvider.get());
  }

  public static void injectStoreSpecialPackageRoot(StoreListFragment instance,
      StoreSpecialPackageRoot storeSpecialPackageRoot) {
    // A plain field write from this same-package class, so the field must not be private. There is
    // no null check, and a null argument simply clears the field.
    instance.storeSpecialPackageRoot = storeSpecialPackageRoot;
  }
}
