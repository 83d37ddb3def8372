/*
 * Carries one String, DominantEye, written and read through a plain setter and getter, with no
 * checks.
 */
package com.renmeren.eyehealth.device.newadd.net.bean.deviceupdate;

public class DeviceDomainEyeUpdateDto extends DeviceUpdateBase {

    private String DominantEye;

    public String getDominantEye() {
        return DominantEye;
    }

    public void setDominantEye(String dominantEye) {
        DominantEye = dominantEye;
    }
}
