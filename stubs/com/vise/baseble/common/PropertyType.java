// Replacement for com.vise.baseble.common.PropertyType (ViseBle library): only what this app uses.
// What a bound GATT channel is for.
package com.vise.baseble.common;

public enum PropertyType {
    PROPERTY_READ,
    PROPERTY_WRITE,
    PROPERTY_NOTIFY,
    PROPERTY_INDICATE
}
