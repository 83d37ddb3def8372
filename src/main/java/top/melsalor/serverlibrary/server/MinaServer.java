/*
 * Listens on the configured port for device connections and passes session and message events to
 * one listener on the main thread. The constructor starts binding on a one-shot worker thread.
 * MINA's IO threads then run ServerHandler, which records the current session and posts coded
 * Messages to MyHandler, which calls the matching listener method. sendBMessage writes to the
 * latest session that opened or delivered data, and disConnect closes it and releases the port.
 */
package top.melsalor.serverlibrary.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import top.melsalor.serverlibrary.server.coder.HCoderFactory;

/**
 * TCP 服务端（手机作服务端，屈光筛查仪作客户端连入）。在后台线程绑定端口，
 * 事件经 Handler 交给主线程上的 ServerStateListener。
 */
public class MinaServer {

    private static final String TAG = "MinaServer";
    /**
     * Bundle key under which received frames and sent-message text travel to the handler.
     */
    private static final String MESSAGE = "message";

    private final ServerConfig mConfig;
    private final ExecutorService mThreadPool = Executors.newFixedThreadPool(1);
    /**
     * Volatile because the bind thread, MINA's IO threads and the caller's thread all read or
     * write these fields.
     */
    private volatile NioSocketAcceptor mAcceptor;
    private volatile IoSession mSession;
    private ServerStateListener serverStateListener;

    /**
     * Created as a field initializer, before the constructor body starts the bind, so sendState
     * never meets a null handler.
     */
    private final Handler mHandler = new MyHandler(this);

    /**
     * When the server is built on the main thread, a listener set right after construction in the
     * same task still hears the bind result, because the handler delivers it only on a later pass
     * of the main looper.
     */
    public MinaServer(ServerConfig config) {
        this.mConfig = config;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bind();
            }
        });
        //只有绑定这一个任务，做完线程即结束
        mThreadPool.shutdown();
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
         * 端口绑定失败
         */
        void sessionError();

        /**
         * 端口绑定成功，开始监听
         */
        void sessionSuccess();

        void messageReceived(String message);

        /**
         * 收到客户端一帧数据
         */
        void messageReceived(byte[] message);

        /**
         * 向客户端发送消息回调
         */
        void messageSent(String message);
    }

    public void setServerStateListener(ServerStateListener listener) {
        this.serverStateListener = listener;
    }

    /**
     * 向当前连接的客户端发送字节
     */
    public void sendBMessage(byte[] message) {
        // Reads the field once so the check and the write use the same session even if an IO
        // thread clears it in between; with no connected client, the bytes are dropped without
        // notice.
        IoSession session = mSession;
        if (session != null && session.isConnected()) {
            session.write(IoBuffer.wrap(message));
        }
    }

    /**
     * 断开客户端并停止监听
     */
    public void disConnect() {
        // Each step has its own try, so a failure closing the session still lets the port be
        // released; a second call finds both fields null and only logs.
        Log.e(TAG, "disConnect: 服务端停止");
        try {
            if (mSession != null) {
                mSession.closeNow();
                mSession = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mAcceptor != null) {
                mAcceptor.unbind();
                mAcceptor.dispose();
                mAcceptor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bind() {
        NioSocketAcceptor acceptor = new NioSocketAcceptor();
        acceptor.getFilterChain().addLast("logger", new LoggingFilter());
        acceptor.getFilterChain().addLast("codec",
                new ProtocolCodecFilter(new HCoderFactory(Charset.forName("UTF-8"))));
        acceptor.setHandler(new ServerHandler());
        // Allows rebinding the port right after an earlier server on it has closed.
        acceptor.setReuseAddress(true);
        acceptor.getSessionConfig().setReadBufferSize(2048);
        try {
            acceptor.bind(new InetSocketAddress(mConfig.getPort()));
            // Stored only after a successful bind, so disConnect after a failed bind has no
            // acceptor to unbind.
            mAcceptor = acceptor;
            Log.e(TAG, "bind: 监听端口 " + mConfig.getPort());
            sendState(7);
        } catch (IOException e) {
            e.printStackTrace();
            acceptor.dispose();
            sendState(111);
        }
    }

    /**
     * Codes read by MyHandler: 1 created, 2 opened, 3 closed, 4 received, 5 sent, 7 listening, 111
     * bind failed.
     */
    private void sendState(int code) {
        Message message = new Message();
        message.arg1 = code;
        mHandler.sendMessage(message);
    }

    private class ServerHandler extends IoHandlerAdapter {

        @Override
        public void sessionCreated(IoSession session) throws Exception {
            sendState(1);
        }

        @Override
        public void sessionOpened(IoSession session) throws Exception {
            // The newest opened session becomes the write target, so a second client takes over
            // from the first.
            mSession = session;
            sendState(2);
        }

        @Override
        public void sessionClosed(IoSession session) throws Exception {
            // Cleared only when it is the current session, so an older session closing doesn't
            // drop a newer target.
            if (mSession == session) {
                mSession = null;
            }
            sendState(3);
        }

        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            mSession = session;
            Message msg = new Message();
            msg.arg1 = 4;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MESSAGE, (byte[]) message);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

        @Override
        public void messageSent(IoSession session, Object message) throws Exception {
            Message msg = new Message();
            msg.arg1 = 5;
            Bundle bundle = new Bundle();
            bundle.putString(MESSAGE, message.toString());
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

        /**
         * 解码出错（HDecoder 丢弃包头错误的数据）时只记录，保持连接等待下一包；IO 异常才断开
         */
        @Override
        public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
            Log.e(TAG, "exceptionCaught: " + cause);
            if (cause instanceof IOException) {
                session.closeNow();
            }
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<MinaServer> mMinaServerWeakReference;

        private MyHandler(MinaServer minaServer) {
            // Bound to the main looper, so listener calls run on the main thread whichever thread
            // posted them.
            super(Looper.getMainLooper());
            mMinaServerWeakReference = new WeakReference<>(minaServer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MinaServer minaServer = mMinaServerWeakReference.get();
            // Events that arrive while no listener is set are discarded, not held for later.
            if (minaServer == null || minaServer.serverStateListener == null) {
                return;
            }
            ServerStateListener listener = minaServer.serverStateListener;
            switch (msg.arg1) {
                case 1:
                    listener.sessionCreated();
                    break;
                case 2:
                    listener.sessionOpened();
                    break;
                case 3:
                    listener.sessionClosed();
                    break;
                case 4:
                    listener.messageReceived(msg.getData().getByteArray(MESSAGE));
                    break;
                case 5:
                    listener.messageSent(msg.getData().getString(MESSAGE));
                    break;
                case 7:
                    listener.sessionSuccess();
                    break;
                case 111:
                    listener.sessionError();
                    break;
                default:
            }
        }
    }
}
