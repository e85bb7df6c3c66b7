package com.calnelor.go.presentation.view.store.frag;

/**
 * Entry point through which the component fills StoreListFragment's injected fields.
 */
public interface StoreListFragment_GeneratedInjector {
  void injectStoreListFragment(StoreListFragment storeListFragment);
}
