/*
 * Carries a modal view's request to close over to JavaScript as the "topRequestClose" event,
 * addressed by the view's tag.
 */
package com.synero.cricketclient.view.modal;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

class RequestCloseEvent extends Event<RequestCloseEvent> {
  public static final String EVENT_NAME = "topRequestClose";

  protected RequestCloseEvent(int viewTag) {
    super(viewTag);
  }

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    // Passing null means the event carries nothing beyond its name and target tag.
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
  }
}
