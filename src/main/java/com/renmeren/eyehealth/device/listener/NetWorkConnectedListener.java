package com.renmeren.eyehealth.device.listener;

/**
 * 网络（Wi-Fi）连接状态变化的回调，由 NetWorkConnectionReceiver 调用
 */
public interface NetWorkConnectedListener {

    /**
     * @param isConnected Wi-Fi 是否已连接
     */
    void isConnected(boolean isConnected);
}
