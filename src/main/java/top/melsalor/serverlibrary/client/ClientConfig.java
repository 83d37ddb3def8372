/*
 * Immutable connection settings built through the nested Builder; only the address and the port
 * can be chosen.
 */
package top.melsalor.serverlibrary.client;

/**
 * TCP 客户端连接配置：设备服务端的 IP、端口和读缓冲大小
 */
public class ClientConfig {

    /**
     * Every config gets this 10240-byte read buffer, and the Builder has no way to change it.
     */
    private static final int READ_BUFFER_SIZE = 10240;

    private final String ip;
    private final int port;
    private final int readBufferSize;

    /**
     * Copies the builder's values once, so later builder changes don't reach a built config; unset
     * values stay null for ip and 0 for port.
     */
    private ClientConfig(Builder builder) {
        this.ip = builder.ip;
        this.port = builder.port;
        this.readBufferSize = READ_BUFFER_SIZE;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }

    public static class Builder {
        private String ip;
        private int port;

        public Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public ClientConfig build() {
            return new ClientConfig(this);
        }
    }
}
