/*
 * Converts a result code to a fixed integer value by exact string match. Codes "1" to "9" and "A"
 * to "C" are mapped, and some share a value ("2" and "A" both give 400). Any other code, including
 * null, gives 0.
 */
package com.renmeren.eyehealth.device.utils;

public class StereopsisUtils {

    public static int getValue(String elementRightResult) {
        int value = 0;
        if ("1".equals(elementRightResult)) {
            value = 800;
        } else if ("2".equals(elementRightResult)) {
            value = 400;
        } else if ("3".equals(elementRightResult)) {
            value = 200;
        } else if ("4".equals(elementRightResult)) {
            value = 140;
        } else if ("5".equals(elementRightResult)) {
            value = 100;
        } else if ("6".equals(elementRightResult)) {
            value = 80;
        } else if ("7".equals(elementRightResult)) {
            value = 60;
        } else if ("8".equals(elementRightResult)) {
            value = 50;
        } else if ("9".equals(elementRightResult)) {
            value = 40;
        } else if ("A".equals(elementRightResult)) {
            value = 400;
        } else if ("B".equals(elementRightResult)) {
            value = 200;
        } else if ("C".equals(elementRightResult)) {
            value = 100;
        }
        return value;
    }
}
