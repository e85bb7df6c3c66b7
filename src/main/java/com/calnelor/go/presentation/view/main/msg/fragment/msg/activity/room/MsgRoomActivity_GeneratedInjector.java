package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room;

/**
 * Entry point through which the component fills MsgRoomActivity's injected fields.
 */
public interface MsgRoomActivity_GeneratedInjector {
  void injectMsgRoomActivity(MsgRoomActivity msgRoomActivity);
}
