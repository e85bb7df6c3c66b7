package com.calnelor.go.presentation.view.store;

/**
 * Entry point through which the component fills StoreActivity's injected fields.
 */
public interface StoreActivity_GeneratedInjector {
  void injectStoreActivity(StoreActivity storeActivity);
}
