/*
 * Declares the method a Dagger component implements to inject a BoardNoticeActivity.
 */
package com.calnelor.go.presentation.view.board.notice;

public interface BoardNoticeActivity_GeneratedInjector {
  void injectBoardNoticeActivity(BoardNoticeActivity boardNoticeActivity);
}
