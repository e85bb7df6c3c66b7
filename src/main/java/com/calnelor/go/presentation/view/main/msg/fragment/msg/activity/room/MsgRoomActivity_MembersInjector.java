/*
 * Injects the AskExitChatRoomDialog field of a MsgRoomActivity. injectMembers takes one dialog
 * from the Provider and hands it to the static injectAskExitChatRoomDialog, which writes the field
 * directly.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room;

import com.calnelor.go.presentation.view._custom.dialog.bottom.AskExitChatRoomDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MsgRoomActivity_MembersInjector implements MembersInjector<MsgRoomActivity> {
  private final Provider<AskExitChatRoomDialog> askExitChatRoomDialogProvider;

  public MsgRoomActivity_MembersInjector(
      Provider<AskExitChatRoomDialog> askExitChatRoomDialogProvider) {
    this.askExitChatRoomDialogProvider = askExitChatRoomDialogProvider;
  }

  public static MembersInjector<MsgRoomActivity> create(
      Provider<AskExitChatRoomDialog> askExitChatRoomDialogProvider) {
    return new MsgRoomActivity_MembersInjector(askExitChatRoomDialogProvider);
  }

  @Override
  public void injectMembers(MsgRoomActivity instance) {
    // Each call pulls from the provider again, so injecting the same activity twice can replace
    // the field with another dialog, depending on how the dialog is bound.
    injectAskExitChatRoomDialog(instance, askExitChatRoomDialogProvider.get());
  }

  public static void injectAskExitChatRoomDialog(MsgRoomActivity instance,
      AskExitChatRoomDialog askExitChatRoomDialog) {
    instance.askExitChatRoomDialog = askExitChatRoomDialog;
  }
}
