/*
 * Holds the UDP listening port, set once through the nested Builder and fixed after build; a
 * Builder whose port is never set yields port 0.
 */
package top.melsalor.serverlibrary.udp;

/**
 * UDP 服务端配置：监听设备广播的端口
 */
public class UDPServerConfig {

    private final int port;

    private UDPServerConfig(Builder builder) {
        this.port = builder.port;
    }

    public int getPort() {
        return port;
    }

    public static class Builder {
        private int port;

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public UDPServerConfig build() {
            return new UDPServerConfig(this);
        }
    }
}
