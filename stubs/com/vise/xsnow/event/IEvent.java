// Replacement for com.vise.xsnow.event.IEvent (XSnow library): only what this app uses.
// Marker for objects posted through BusManager.
package com.vise.xsnow.event;

public interface IEvent {
}
