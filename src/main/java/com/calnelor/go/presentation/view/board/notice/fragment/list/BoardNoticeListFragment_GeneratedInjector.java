/*
 * Declares the method a Dagger component implements to inject a BoardNoticeListFragment.
 */
package com.calnelor.go.presentation.view.board.notice.fragment.list;

public interface BoardNoticeListFragment_GeneratedInjector {
  void injectBoardNoticeListFragment(BoardNoticeListFragment boardNoticeListFragment);
}
