/*
 * Runs a MINA UDP acceptor on the configured port and reports its events to a ServerStateListener
 * on the thread that owns the handler. The constructor starts ConnectThread on a one-thread
 * executor. ConnectThread builds the filter chain with the UDP codec and binds the acceptor.
 * MinaServerHandler turns each MINA callback into an android Message whose arg1 is a code: 1
 * created, 2 opened, 3 closed, 4 received, 5 sent, and 111 bind failure. MyHandler maps that code
 * back to a listener call. The latest session seen on open or receive is held as mSession, and
 * sendMessage writes to it.
 */
package top.melsalor.serverlibrary.udp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioDatagramAcceptor;

import top.melsalor.serverlibrary.udp.udpcoder.NewUDPHCoderFactory;

public class UDPServer {
    /**
     * Binding happens on the executor thread, so the constructor returns before the port is bound.
     * A bind failure only arrives later as code 111.
     */
    public UDPServer(UDPServerConfig uDPConfig) {
        mConfig = uDPConfig;
        mConnectThread = new ConnectThread();
        ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
        mExecutorService.execute(mConnectThread);
    }

    private static final String TAG = "UDPServer";
    private static final String MESSAGE = "message";
    private UDPServerConfig mConfig;
    private ConnectThread mConnectThread;


    /**
     * 服务器状态监听对象
     */
    private ServerStateListener serverState;

    /**
     * 往客户端发送消息
     */
    public void sendMessage(String message) {
        // The message is dropped without notice unless a session has been captured and is still
        // connected.
        mConnectThread.sendMsg(message);
    }


    /**
     * 断开连接
     */
    public void disConnect() {
        try {
            if (mConnectThread != null) {
                mConnectThread.disConnect();
                mConnectThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 服务器操作监听
     */
    public interface ServerStateListener {
        /**
         * 与客户端的会话已创建
         */
        void sessionCreated();

        /**
         * 服务器与客户端的连接已经建立
         */
        void sessionOpened();

        /**
         * 服务器与客户端连接断开
         */
        void sessionClosed();

        /**
         * 接受到客户端的消息
         *
         * @param message 消息内容
         */
        void messageReceived(String message);

        void messageReceived(byte[] message);

        void sessionError();

        /**
         * 向客户端发送消息回调
         *
         * @param message 消息内容
         */
        void messageSent(String message);
    }

    public void setServerStateListener(ServerStateListener serverState) {
        this.serverState = serverState;
    }

    /**
     * Handler's no-argument constructor binds to the Looper of the thread creating UDPServer, so
     * that thread needs a Looper. Listener callbacks then run on that thread.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Holding the server weakly means a queued message does not keep a discarded UDPServer alive.
     * Messages that arrive after it is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<UDPServer> mUDPServerWeakReference;

        private MyHandler(UDPServer uDPServer) {
            mUDPServerWeakReference = new WeakReference<>(uDPServer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UDPServer udpServer = mUDPServerWeakReference.get();
            if (udpServer == null) {
                return;
            }
            // handleMessage calls serverState without a null check, so setServerStateListener has
            // to be called before the first event is handled. Codes not listed here are ignored.
            switch (msg.arg1) {
                case 1: {
                    udpServer.serverState.sessionCreated();
                    break;
                }
                case 2: {
                    udpServer.serverState.sessionOpened();
                    break;
                }
                case 3: {
                    udpServer.serverState.sessionClosed();
                    break;
                }
                case 4: {
                    try {
                        // The payload is the byte array that MinaServerHandler.messageReceived
                        // stores under MESSAGE.
                        byte[] stringExtra = msg.getData().getByteArray(MESSAGE);

                        udpServer.serverState.messageReceived(stringExtra);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
                case 5: {
                    String stringExtra = msg.getData().getString(MESSAGE);
                    udpServer.serverState.messageSent(stringExtra);
                    break;
                }
                case 111: {
                    udpServer.serverState.sessionError();
                    break;
                }
            }
        }
    }

    private class ConnectThread implements Runnable {
        IoSession mSession;
        NioDatagramAcceptor acceptor;

        @Override
        public void run() {
            acceptor = new NioDatagramAcceptor();


            NewUDPHCoderFactory newUDPHCoderFactory = new NewUDPHCoderFactory(Charset.forName("UTF-8"));

            acceptor.getFilterChain().addLast("logger", new LoggingFilter());   // 日志
            // The ExecutorFilter hands events to a cached thread pool, so MinaServerHandler
            // callbacks can run on several threads at once. They only meet the listener through
            // mHandler.
            acceptor.getFilterChain().addLast("threadPool", new ExecutorFilter(Executors.newCachedThreadPool()));
            // The codec turns datagram bytes into the objects that messageReceived casts to
            // byte[].
            acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(newUDPHCoderFactory));


            acceptor.setHandler(new MinaServerHandler());
            acceptor.getSessionConfig().setReuseAddress(true);
            acceptor.getSessionConfig().setReadBufferSize(1024);
            acceptor.getSessionConfig().setReceiveBufferSize(1024);
            // MINA counts a session as idle after 10 seconds with no reads or writes. The handler
            // does not override sessionIdle.
            acceptor.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 10);
            try {
                // run ends after binding, and the acceptor then handles datagrams on its own
                // threads.
                acceptor.bind(new InetSocketAddress(mConfig.getPort()));
            } catch (IOException e) {
                e.printStackTrace();
                Message message = new Message();
                // Code 111 makes MyHandler call sessionError.
                message.arg1 = 111;
                mHandler.sendMessage(message);
            }
        }

        /**
         * 往客户端发送消息
         *
         * @param msg 消息内容
         */
        void sendMsg(String msg) {
            if (mSession != null && mSession.isConnected()) {
                mSession.write(msg);
            }
        }

        /**
         * 往客户端发送消息
         *
         */
        public void sendMsg(IoBuffer ioBuffer) {
            if (mSession != null) {
                // flip sets the limit to the current position, so the caller must pass a buffer
                // that has just been filled and not yet flipped.
                ioBuffer.flip();
                mSession.write(ioBuffer);
            }
        }


        /**
         * 断开连接
         */
        void disConnect() {
            try {
                if (mSession != null) {
                    // The session is closed and the acceptor is unbound and disposed, each in its
                    // own try block, so a failure on the session does not stop the acceptor from
                    // being released.
                    mSession.closeNow();
                    mSession.close(true);
                    mSession = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (acceptor != null) {
                    acceptor.unbind();
                    acceptor.dispose();
                    acceptor.dispose(true);
                    acceptor = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private class MinaServerHandler extends IoHandlerAdapter {


            @Override
            public void sessionCreated(IoSession session) throws Exception {
                // The cast to InetSocketAddress holds for the datagram acceptor's IP addresses.
                // The client IP is stored on the session as an attribute.
                InetSocketAddress remoteAddress = (InetSocketAddress) session.getRemoteAddress();
                InetAddress inetAddress = remoteAddress.getAddress();
                String ip = inetAddress.getHostAddress();
                session.setAttribute("KEY_SESSION_CLIENT_IP", ip);
                Log.e(TAG, "sessionCreated: UDP客户端IP：" + ip);
                Message message = new Message();
                message.arg1 = 1;
                mHandler.sendMessage(message);


            }

            @Override
            public void sessionOpened(IoSession session) throws Exception {
                mSession = session;
                Message message = new Message();
                message.arg1 = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void sessionClosed(IoSession session) throws Exception {
                Message message = new Message();
                message.arg1 = 3;
                mHandler.sendMessage(message);
            }

            @Override
            public void messageReceived(IoSession session, Object message) throws Exception {
                // Each received datagram replaces mSession, so sendMessage replies to whichever
                // client sent last.
                mSession = session;
                Message mess = new Message();
                mess.arg1 = 4;

                Bundle bundle = new Bundle();
                // The decoded message must be a byte[] for this cast, which is what the codec
                // factory's decoder is expected to write.
                bundle.putByteArray(MESSAGE, (byte[]) message);
                mess.setData(bundle);

                mHandler.sendMessage(mess);

            }

            @Override
            public void messageSent(IoSession session, Object message) throws Exception {
                Message mess = new Message();
                mess.arg1 = 5;
                Bundle bundle = new Bundle();
                // Only the sent object's toString text reaches the listener, not its bytes.
                bundle.putString(MESSAGE, message.toString());
                mess.setData(bundle);
                mHandler.sendMessage(mess);
            }
        }
    }
}
