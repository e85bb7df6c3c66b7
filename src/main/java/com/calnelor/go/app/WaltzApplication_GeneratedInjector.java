/*
 * Declares a single method that takes a WaltzApplication instance so its members can be injected.
 */
package com.calnelor.go.app;

public interface WaltzApplication_GeneratedInjector {
  void injectWaltzApplication(WaltzApplication waltzApplication);
}
