/*
 * Exposes KeyModule's key string as a Dagger Factory. create always returns one shared instance,
 * held in a holder class that the JVM initialises on first use. provide passes the module's result
 * through Preconditions, which throws if that result is null.
 */
package com.calnelor.go.presentation.view.board.notice.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BoardNoticeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BoardNoticeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BoardNoticeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BoardNoticeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BoardNoticeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
