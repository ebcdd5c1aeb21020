/*
 * Tells JavaScript that a modal view has been shown by emitting the "topShow" event for the view's
 * tag, with no payload.
 */
package com.synero.cricketclient.view.modal;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

class ShowEvent extends Event<ShowEvent> {
  public static final String EVENT_NAME = "topShow";

  /**
   * The tag becomes the target that dispatch hands to receiveEvent.
   */
  protected ShowEvent(int viewTag) {
    super(viewTag);
  }

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
  }
}
