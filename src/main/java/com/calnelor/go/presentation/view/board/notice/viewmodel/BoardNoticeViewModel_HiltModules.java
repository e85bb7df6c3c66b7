/*
 * Registers BoardNoticeViewModel under one class-name string. BindsModule puts the view model into
 * a Dagger map of ViewModel keyed by that string, and KeyModule adds the same string to a set of
 * strings.
 */
package com.calnelor.go.presentation.view.board.notice.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BoardNoticeViewModel_HiltModules {
  private BoardNoticeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.calnelor.go.presentation.view.board.notice.viewmodel.BoardNoticeViewModel")
    public abstract ViewModel binds(BoardNoticeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Keep this equal to the StringKey on binds above, or the set entry no longer names the map
      // entry.
      return "com.calnelor.go.presentation.view.board.notice.viewmodel.BoardNoticeViewModel";
    }
  }
}
