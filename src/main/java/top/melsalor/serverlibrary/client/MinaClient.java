/*
 * Keeps a TCP connection to a configured server using Apache MINA and relays its events to one
 * listener on the thread that built the client. The constructor starts ConnectThread on a
 * one-thread pool. Its run method builds the connector with logging, codec and keep-alive filters,
 * then connects and stores the session. ClientHandler turns each session event into a Message with
 * an arg1 code, and MyHandler maps that code back to a listener callback. sendMessage, ReConnect
 * and disConnect share the connector, session and thread fields, and after disConnect the instance
 * cannot connect again.
 */
package top.melsalor.serverlibrary.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import top.melsalor.serverlibrary.client.coder.HCoderFactory;

public class MinaClient {

    /**
     * Seconds a session may go without reads or writes before MINA raises a both-idle event.
     */
    private static final int IDELTIMEOUT = 30;
    /**
     * Seconds between heartbeat requests. This is half the idle timeout, so heartbeat writes keep
     * traffic flowing inside each idle window.
     */
    private static final int HEARTBEATRATE = 15;

    /**
     * A single worker that runs the one ConnectThread task; shutdown in disConnect stops it from
     * taking any more tasks.
     */
    private ExecutorService mThreadPool = Executors.newFixedThreadPool(1);

    private static final String TAG = "MinaClient";
    private static final String MESSAGE = "message";

    private ClientConfig mConfig;
    private ConnectThread mConnectThread;
    private IoSession mSession;
    private InetSocketAddress mAddress;
    /**
     * Device number used in the heartbeat frame; it stays 0 if the first parse fails.
     */
    private int deviceNo = 0;

    private ClientStateListener clientStateListener;
    private NioSocketConnector mConnection;

    /**
     * Created on the constructing thread, so it uses that thread's Looper and every listener call
     * runs there. The constructor therefore needs a thread with a Looper, such as the main thread.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * 当前连接保持帧*
     */
    private byte[] requestmessage;

    private static class MyHandler extends Handler {

        /**
         * Weak so that pending messages do not keep the client alive; once the client is
         * collected, messages are dropped.
         */
        private final WeakReference<MinaClient> mMinaClientWeakReference;

        private MyHandler(MinaClient minaClient) {
            mMinaClientWeakReference = new WeakReference<>(minaClient);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final MinaClient minaClient = mMinaClientWeakReference.get();

            if (minaClient == null) {
                return;
            }

            // The codes match those set in ClientHandler: 1 created, 2 opened, 3 closed, 4 bytes
            // received, 5 sent. setClientStateListener must be called before the first event
            // arrives, because the listener is used directly here.
            switch (msg.arg1) {
                case 1:
                    minaClient.clientStateListener.sessionCreated();
                    break;
                case 2:
                    minaClient.clientStateListener.sessionOpened();
                    break;
                case 3:
                    minaClient.clientStateListener.sessionClosed();
                    break;
                case 4:
                    // Received bytes travel in the Bundle under MESSAGE. Any exception here,
                    // including one thrown by the listener, is printed and swallowed, so later
                    // messages are still handled.
                    try {
                        Bundle bundle = msg.getData();
                        byte[] msgData = bundle.getByteArray(MESSAGE);
                        minaClient.clientStateListener.messageReceived(msgData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    // This is the String stored by ClientHandler.messageSent, which is the sent
                    // object's toString() and not its bytes.
                    minaClient.clientStateListener.messageSent(msg.getData()
                            .getString(MESSAGE));
                    break;
                default:
            }
        }
    }


    /**
     * Connection starts at once on the pool thread, before the heartbeat frame below is built. An
     * early heartbeat can therefore read a null requestmessage.
     */
    public MinaClient(ClientConfig config, Context context) {
        this.mConfig = config;
        try {
            if (mConnectThread != null) {
                mConnectThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mThreadPool.execute(mConnectThread = new ConnectThread());
        requestmessage = getSendMessage(new SharePareClient(context).readDevice());
    }

    /**
     * 设置客户端状态监听者
     */
    public void setClientStateListener(ClientStateListener listener) {
        // The listener is read when each message is dispatched, so events already queued go to
        // whichever listener is set at that moment.
        this.clientStateListener = listener;
    }

    /**
     * 发送MSG
     */
    public void sendMessage(byte[] message) {
        // Does nothing after disConnect because mConnectThread is cleared. Before
        // a session exists, the message is silently dropped.
        if (mConnectThread != null) {
            mConnectThread.sendMsg(message);
        }
    }

    /**
     * 重连
     */
    public boolean ReConnect() {
        // Runs connect on the caller's thread and blocks until the attempt finishes or the
        // 30-second connect timeout passes.
        boolean isReconnLink = false;
        if (mConnectThread != null) {
            isReconnLink = mConnectThread.connect();
        }
        // false after disConnect or when the attempt fails; true also when no connector exists,
        // because connect returns early with true in that case.
        return isReconnLink;
    }

    /**
     * 手动断开连接
     */
    public void disConnect() {

        Log.e(TAG, "disConnect: 客户端断开服务器");
        // Disposing and clearing the connector makes any later connect return at once instead of
        // dialing again.
        if (mConnection != null)
            mConnection.dispose();

        mConnection = null;
        mAddress = null;
        if (mSession != null) {
            // closeNow drops the session at once without waiting for queued writes to flush.
            mSession.closeNow();
            mSession = null;
        }
        if (mThreadPool != null) {
            // shutdown lets a running task finish but refuses new ones. The pool is never
            // recreated, so a new MinaClient is needed to connect again.
            mThreadPool.shutdown();
        }
        // With this cleared, sendMessage and ReConnect become no-ops.
        mConnectThread = null;
    }

    /**
     * 监听者的接口
     */
    public interface ClientStateListener {
        public void sessionCreated();

        public void sessionOpened();

        public void messageSent(String message);

        public void messageReceived(String message);

        public void messageReceived(byte[] message);

        public void sessionClosed();
    }

    /**
     * 生成心跳请求指令
     *
     * @param s 设备编号
     */
    private byte[] getSendMessage(String s) {
        try {
            // A parse failure is printed and leaves deviceNo at its previous value, which is 0 on
            // the first call.
            deviceNo = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fixed 23-byte frame: bytes 0 to 4 are set below and bytes 5 to 22 stay zero. Its
        // length and byte 2 meet the isResponse test, so an echoed copy of this frame would count
        // as a heartbeat reply.
        byte[] req = new byte[23];
        req[0] = (byte) '!';
        req[1] = (byte) '!';
        req[2] = (byte) 0x03;
        req[3] = (byte) 0x04;
        // The cast keeps only the low 8 bits: device "8" gives 0x08, while "300" would wrap to 44.
        req[4] = (byte) deviceNo;
        return req;
    }

    /**
     * 连接线程
     */
    private class ConnectThread implements Runnable {
        private class ClientHandler extends IoHandlerAdapter {

            @Override
            public void sessionCreated(IoSession session) throws Exception {
                // Each event carries only its arg1 code; MyHandler picks the matching callback on
                // the handler's thread.
                Message message = new Message();
                message.arg1 = 1;
                mHandler.sendMessage(message);

            }

            @Override
            public void sessionOpened(IoSession session) throws Exception {
                Message message = new Message();
                message.arg1 = 2;
                mHandler.sendMessage(message);

            }

            @Override
            public void sessionClosed(IoSession session) throws Exception {
                Log.e(TAG, "sessionClosed: 服务端close");
                Message message = new Message();
                message.arg1 = 3;
                mHandler.sendMessage(message);

            }

            @Override
            public void messageReceived(IoSession session, Object message)
                    throws Exception {
                // Each incoming frame refreshes the stored session, so sendMsg writes to the
                // session that is actually delivering data.
                mSession = session;
                Message msg = new Message();
                msg.arg1 = 4;
                Bundle bundle = new Bundle();
                // Any message type other than byte[] makes this cast throw, and MINA then reports
                // the error through exceptionCaught.
                bundle.putByteArray(MESSAGE, (byte[]) message);
                msg.setData(bundle);
                mHandler.sendMessage(msg);

            }

            @Override
            public void messageSent(IoSession session, Object message)
                    throws Exception {
                Message msg = new Message();
                msg.arg1 = 5;
                Bundle bundle = new Bundle();
                bundle.putString(MESSAGE, message.toString());
                msg.setData(bundle);
                mHandler.sendMessage(msg);

            }

            @Override
            public void exceptionCaught(IoSession session, Throwable cause) throws Exception {

                super.exceptionCaught(session, cause);


                // Every branch logs and closes the session, and they differ only in the log tag.
                // Closing leads to sessionClosed, which reaches the listener as code 3.
                if (cause instanceof IOException) {
                    Log.e("处理请求出现IO异常 " + session, cause.getMessage());
                    session.close();

                } else if (cause instanceof ProtocolDecoderException) {
                    // 编/解码异常
                    Log.e("出现编码与解码异常:" + session, cause.getMessage());
                    session.close();

                } else {
                    Log.e("出现其它异常：" + session, cause.getMessage());
                    session.close();

                }

            }

            @Override
            public void sessionIdle(IoSession session, IdleStatus status)
                    throws Exception {
                super.sessionIdle(session, status);
                // Reached because setForwardEvent(true) lets the keep-alive filter pass idle
                // events on; this handler only logs them.
                Log.e(TAG, "sessionIdle: --------idle");
            }

        }

        private class KeepAliveMessageFactoryImpl implements
                KeepAliveMessageFactory {
            @Override
            public Object getRequest(IoSession session) {
                // The frame built in the constructor, which the keep-alive filter sends every
                // HEARTBEATRATE seconds.
                return requestmessage;
            }

            @Override
            public boolean isRequest(IoSession session, Object message) {
                // No incoming frame is treated as a server heartbeat request, so getResponse is
                // never used to answer one.
                return false;
            }

            @Override
            public boolean isResponse(IoSession session, Object message) {
                // Raw buffers are skipped; only frames the codec has already decoded into byte[]
                // can count as heartbeat replies.
                if (message instanceof IoBuffer) {
                    return false;
                }
                if (message instanceof byte[]) {
                    try {
                        int length = ((byte[]) message).length;
                        if (length < 23) {
                            return false;
                        }

                        byte[] prefix = (byte[]) message;
                        // A frame of at least 23 bytes whose byte 2 is 0x03 counts as a heartbeat
                        // reply. The keep-alive filter consumes such a frame, so it never reaches
                        // messageReceived.
                        if (prefix[2] == (byte) 0x03) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return false;
            }

            @Override
            public Object getResponse(IoSession session, Object request) {
                return null;
            }

        }

        @Override
        public void run() {

            Log.e(TAG, "run: " + mConfig.getIp() + "--" + mConfig.getPort());
            try {
                // Kept in a field so disConnect can dispose it and connect can tell a disposed
                // client from a live one.
                mConnection = new NioSocketConnector();
                mConnection.getSessionConfig().setReadBufferSize(
                        mConfig.getReadBufferSize());
                mConnection.getFilterChain().addLast("logger",
                        new LoggingFilter());

                // Caps each connect attempt, and with it how long connect and ReConnect can block.
                mConnection.setConnectTimeoutMillis(30000);
                mConnection.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, IDELTIMEOUT);
                // The filter order is logger, then codec, then heartbeat, so the keep-alive filter
                // sees decoded byte[] frames rather than raw buffers.
                mConnection.getFilterChain().addLast(
                        "codec",
                        new ProtocolCodecFilter(new HCoderFactory(Charset
                                .forName("utf-8"))));
                KeepAliveMessageFactoryImpl keepAliveMessageFactoryImpl = new KeepAliveMessageFactoryImpl();
                KeepAliveFilter keepAliveFilter = new KeepAliveFilter(
                        keepAliveMessageFactoryImpl);
                keepAliveFilter.setForwardEvent(true);
                keepAliveFilter.setRequestInterval(HEARTBEATRATE);
                // Turns on TCP keep-alive for the socket, which is separate from the heartbeat
                // frames sent by the filter.
                mConnection.getSessionConfig().setKeepAlive(true);

                mConnection.getFilterChain().addLast("heartbeat",
                        keepAliveFilter);
                mConnection.getSessionConfig().setReuseAddress(true);
                mConnection.setHandler(new ClientHandler());
                mAddress = new InetSocketAddress(mConfig.getIp(), mConfig.getPort());
                Log.e(TAG, "run: " + mAddress.getAddress() + "----" + mAddress.getPort());
                // The default address lets connect() run with no arguments, both here and on every
                // reconnect.
                mConnection.setDefaultRemoteAddress(mAddress);
                connect();
            } catch (Exception e) {
                // A setup failure is only printed: no listener event is sent, and mConnection may
                // remain set without a session.
                e.printStackTrace();
            }

        }


        /**
         * Write Data send..
         *
         * @param message byte
         */
        private void sendMsg(byte[] message) {
            // Besides the no-session case, a session that is no longer connected also drops the
            // write without telling the caller.
            if (mSession != null) {
                if (mSession.isConnected()) {
                    mSession.write(IoBuffer.wrap(message));
                }
            }
        }

        boolean connect() {
            boolean ret = true;
            if (mConnection == null) {
                Log.e(TAG, "connect: -------------停止重连");
                // With no connector, this returns true without dialing.
                return ret;
            }
            try {
                ConnectFuture future = mConnection.connect();
                if (future != null) {
                    // Blocks this thread until the attempt succeeds, fails or reaches the
                    // 30-second timeout.
                    future.awaitUninterruptibly();
                    if (future.isConnected()) {
                        // Replaces any earlier session, so after a successful reconnect sendMsg
                        // writes to the new one.
                        mSession = future.getSession();
                    } else {
                        Log.e(TAG, "connect: -------------连接失败");
                        return false;
                    }
                }
                Log.e(TAG, "connect: -------------连接成功");

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "connect: -------------连接失败");
                return false;
            }
            // mSession is null when no session has been established.
            if (mSession == null)
                ret = false;
            // true only when a session is stored, so the result depends on mSession as well as on
            // this attempt.
            return ret;
        }

    }
}
