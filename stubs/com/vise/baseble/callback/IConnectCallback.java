// Part of the com.vise.baseble (ViseBle) replacement: outcome of ViseBle.connect, called on the
// main thread.
package com.vise.baseble.callback;

import com.vise.baseble.core.DeviceMirror;

public interface IConnectCallback {

    /** Connected and services discovered; channels can be bound now. */
    void onConnectSuccess(DeviceMirror deviceMirror);

    /** The connection could not be made (refused, lost before the services were known, timed out). */
    void onConnectFailure(DeviceMirror deviceMirror, String reason);

    /** An established connection ended; isActive is true when this app asked for it. */
    void onDisconnect(DeviceMirror deviceMirror, boolean isActive);
}
