/*
 * Creates BoardNoticeViewModel objects for Dagger. Each one is built from a
 * BoardNoticeViewModelConstructor that is fetched from a Provider when get runs. create wraps a
 * provider, and newInstance holds the constructor call that get uses.
 */
package com.calnelor.go.presentation.view.board.notice.viewmodel;

import com.calnelor.go.hilt_module.BoardNoticeViewModelConstructor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardNoticeViewModel_Factory implements Factory<BoardNoticeViewModel> {
  private final Provider<BoardNoticeViewModelConstructor> boardNoticeViewModelConstructorProvider;

  public BoardNoticeViewModel_Factory(
      Provider<BoardNoticeViewModelConstructor> boardNoticeViewModelConstructorProvider) {
    this.boardNoticeViewModelConstructorProvider = boardNoticeViewModelConstructorProvider;
  }

  @Override
  public BoardNoticeViewModel get() {
    // Fetches the dependency on every call, so each get builds a separate view model around
    // whatever the provider returns at that moment.
    return newInstance(boardNoticeViewModelConstructorProvider.get());
  }

  public static BoardNoticeViewModel_Factory create(
      Provider<BoardNoticeViewModelConstructor> boardNoticeViewModelConstructorProvider) {
    return new BoardNoticeViewModel_Factory(boardNoticeViewModelConstructorProvider);
  }

  public static BoardNoticeViewModel newInstance(
      BoardNoticeViewModelConstructor boardNoticeViewModelConstructor) {
    return new BoardNoticeViewModel(boardNoticeViewModelConstructor);
  }
}
