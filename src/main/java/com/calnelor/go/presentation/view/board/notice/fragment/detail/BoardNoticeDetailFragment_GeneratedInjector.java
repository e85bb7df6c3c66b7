/*
 * Declares the method a Dagger component implements to inject a BoardNoticeDetailFragment.
 */
package com.calnelor.go.presentation.view.board.notice.fragment.detail;

public interface BoardNoticeDetailFragment_GeneratedInjector {
  void injectBoardNoticeDetailFragment(BoardNoticeDetailFragment boardNoticeDetailFragment);
}
