// Replacement for com.vise.baseble.model.adrecord.AdRecordStore (ViseBle library): only what this
// app calls. The advertising data of one scan result; the screens read the advertised name.
package com.vise.baseble.model.adrecord;

public class AdRecordStore {

    private final String localNameComplete;

    public AdRecordStore(String localNameComplete) {
        this.localNameComplete = localNameComplete;
    }

    /** The name the device advertised in this packet; null if it sent none. */
    public String getLocalNameComplete() {
        return localNameComplete;
    }

    @Override
    public String toString() {
        return "AdRecordStore{localNameComplete='" + localNameComplete + "'}";
    }
}
