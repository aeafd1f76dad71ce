// Stand-in for the YouZan shop SDK (an outside service): an event from the shop page that a browser subscribes to.
package com.youzan.androidsdk.event;

public interface Event {
}
