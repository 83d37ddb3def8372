/*
 * Holds the TCP server's listening port, set once through the nested Builder and fixed after
 * build; a port never set on the Builder stays 0.
 */
package top.melsalor.serverlibrary.server;

/**
 * TCP 服务端配置：监听端口
 */
public class ServerConfig {

    private final int port;

    private ServerConfig(Builder builder) {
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

        public ServerConfig build() {
            return new ServerConfig(this);
        }
    }
}
