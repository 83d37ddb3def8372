/*
 * Keeps one TCP connection to the configured address open through Apache MINA and relays its
 * events to a ClientStateNewListener. The constructor queues ConnectNewThread on a one-thread
 * pool, and that thread builds the connector with logging, codec and keep-alive filters and then
 * connects. mSession and mConnector are shared by that pool thread, the MINA I/O threads and the
 * caller's thread. Session events become Messages tagged by arg1, and MyHandler dispatches them to
 * the listener on the handler's thread. disConnect tears everything down, and after it sendMessage
 * and ReConnect do nothing.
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

import top.melsalor.serverlibrary.client.coder.NewHCoderFactory;

public class MinaNewClient {

    private static final String TAG = "MinaNewClient";
    //空闲超时时间 单位秒
    private static final int IDELTIMEOUT = 30;
    /**
     * 设置心跳包间隔
     */
    private final static int HEARTBEATRATE = 15;

    private static final String MESSAGE = "message";
    private ClientConfig mConfig;

    private InetSocketAddress mAddress;
    private NioSocketConnector mConnector;
    private IoSession mSession;
    private ConnectNewThread mConnectNewThread;

    //连接的监听
    private ClientStateNewListener mClientStateNewListener;
    /**
     * With a single thread, the connect task runs off the caller's thread, and later work queued
     * here would run only after the current task.
     */
    private ExecutorService mThreadPool = Executors.newFixedThreadPool(1);
    private int deviceId = 0;
    private byte[] requestMessage;

    /**
     * A Handler built with no arguments binds to the constructing thread's Looper, so the
     * constructor needs a Looper thread, and every listener callback runs there.
     */
    private MyHandler mHandler = new MyHandler(this);

    public void setClientStateNewListener(ClientStateNewListener listener) {
        mClientStateNewListener = listener;
    }

    //-----------------------------------初始化------------------------------------
    public MinaNewClient(ClientConfig config, Context context) {
        this.mConfig = config;
        try {
            if (mConnectNewThread != null) {
                mConnectNewThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mConnectNewThread = new ConnectNewThread();
        // The task is queued before requestMessage is built, so the connection runs at the same
        // time as the rest of this constructor.
        mThreadPool.execute(mConnectNewThread);

        SharePareClient pareClient = new SharePareClient(context);
        String device = pareClient.readDevice();
        requestMessage = getSendMessage(device);
    }


    //发送消息
    public void sendMessage(byte[] message) {
        // Does nothing once disConnect has run, because mConnectNewThread is set to null there.
        ConnectNewThread thread = mConnectNewThread;
        if (thread != null) {
            thread.sendMsg(message);
        }
    }

    //重连
    public boolean ReConnect() {
        // Runs the connect attempt on the calling thread and blocks it until the attempt completes
        // or times out; true also results when disConnect has already cleared the connector.
        if (mConnectNewThread != null) {
            return mConnectNewThread.connect();
        }
        return false;
    }

    /********客户端主动断开服务端********/
    public void disConnect() {
        Log.e(TAG, "disConnect: 客户端断开服务器");
        if (mConnector != null) {
            // Disposing releases the connector's I/O resources, and clearing it makes any later
            // connect() return at once without trying again.
            mConnector.dispose();
        }
        mConnector = null;
        mAddress = null;
        if (mSession != null) {
            mSession.closeNow();
            mSession = null;
        }
        if (mThreadPool != null) {
            // shutdown lets a running connect task finish but accepts no new tasks, so this client
            // cannot be restarted.
            mThreadPool.shutdown();
        }
        mConnectNewThread = null;
    }

    private class ConnectNewThread implements Runnable {

        private class ClientHandler extends IoHandlerAdapter {
            @Override
            public void sessionCreated(IoSession session) throws Exception {
                // arg1 codes 1 to 5 map to the listener callbacks in MyHandler.handleMessage, so a
                // new code needs a matching case there.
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
            public void messageReceived(IoSession session, Object message) throws Exception {
                // The session that delivers data replaces the stored one, so later sendMessage
                // calls write to it.
                mSession = session;
                Message msg = new Message();
                msg.arg1 = 4;
                Bundle b = new Bundle();// 存放数据
                b.putByteArray(MESSAGE,
                        (byte[]) message);
                msg.setData(b);
                mHandler.sendMessage(msg);
            }

            @Override
            public void messageSent(IoSession session, Object message) throws Exception {
                Message msg = new Message();
                msg.arg1 = 5;
                Bundle b = new Bundle();// 存放数据
                // The listener gets the string form of the written object, not decoded text;
                // sendMsg writes an IoBuffer here.
                b.putString(MESSAGE, message.toString());
                msg.setData(b);
                mHandler.sendMessage(msg);
            }

            @Override
            public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
                super.exceptionCaught(session, cause);
                // All three branches close the session, which then fires sessionClosed and reaches
                // the listener as code 3.
                if (cause instanceof IOException) {
                    Log.e("处理请求出现IO异常 " + session, cause.getMessage());
                    session.close();
                } else if (cause instanceof ProtocolDecoderException) {
                    Log.e("出现编码与解码异常:" + session, cause.getMessage());
                    session.close();
                } else {
                    Log.e("出现其它异常：" + session, cause.getMessage());
                    session.close();
                }
            }

            @Override
            public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
                super.sessionIdle(session, status);
                Log.e(TAG, "sessionIdle: --------idle");
            }
        }


        private class KeepAliveMessageFactoryImpl implements KeepAliveMessageFactory {

            @Override
            public boolean isRequest(IoSession session, Object message) {
                // Raw buffers are never treated as heartbeats; only decoded byte[] frames are
                // checked.
                if (message instanceof IoBuffer) {
                    return false;
                }


                if (message instanceof byte[]) {
                    byte[] bytes = (byte[]) message;
                    if (bytes.length >= 8) {
                        // A frame of at least 8 bytes whose third byte is 0x03 is a heartbeat, the
                        // same marker getSendMessage writes. For example,
                        // {0x22,0x22,0x03,0x05,0,0,0,0} counts as both request and response.
                        return bytes[2] == 0x03;
                    }

                }
                return false;
            }

            @Override
            public boolean isResponse(IoSession session, Object message) {
                if (message instanceof IoBuffer)
                    return false;

                if (message instanceof byte[]) {

                    try {
                        byte[] bytes = (byte[]) message;
                        if (bytes.length >= 8) {
                            return bytes[2] == 0x03;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }

            @Override
            public Object getRequest(IoSession session) {
                // The heartbeat is sent as a byte[], so the encoder from NewHCoderFactory has to
                // accept byte[] as well as IoBuffer.
                return requestMessage;
            }

            @Override
            public Object getResponse(IoSession session, Object request) {
                // Returning null means no reply is sent to heartbeats received from the server.
                return null;
            }
        }


        ConnectNewThread() {
        }

        @Override
        public void run() {
            Log.e(TAG, "run: " + mConfig.getIp() + "--" + mConfig.getPort());
            try {
                mConnector = new NioSocketConnector();
                mConnector.getSessionConfig().setReadBufferSize(mConfig.getReadBufferSize());
                //filter
                mConnector.getFilterChain().addLast("logger", new LoggingFilter());
                //设置连接超时时长
                mConnector.setConnectTimeoutMillis(1000 * 30);
                //设置关闭session超时
                mConnector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, IDELTIMEOUT);
                //coder filter
                mConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new NewHCoderFactory(Charset.forName("utf-8"))));
                //设置心跳包
                KeepAliveMessageFactoryImpl kaf = new KeepAliveMessageFactoryImpl();
                // The filter sends getRequest() when the session has been idle for the request
                // interval.
                KeepAliveFilter heartbeat = new KeepAliveFilter(kaf);
                // Forwarding the idle event lets ClientHandler.sessionIdle see it as well.
                heartbeat.setForwardEvent(true);
                // Heartbeats go out every 15 seconds, half of the 30-second idle time, so an idle
                // event should not occur while heartbeats are flowing.
                heartbeat.setRequestInterval(HEARTBEATRATE);
                mConnector.getSessionConfig().setKeepAlive(true);
                mConnector.getFilterChain().addLast("heartbeat", heartbeat);
                //设置Socket地址重用
                mConnector.getSessionConfig().setReuseAddress(true);
                //handler
                mConnector.setHandler(new ClientHandler());
                //连接IP和端口设置
                mAddress = new InetSocketAddress(mConfig.getIp(), mConfig.getPort());
                Log.e(TAG, "run: " + mAddress.getAddress() + "----" + mAddress.getPort());
                // A default remote address lets connect() call mConnector.connect() with no
                // arguments, which ReConnect depends on.
                mConnector.setDefaultRemoteAddress(mAddress);
                // Blocks this pool thread until the attempt ends, bounded by the 30-second connect
                // timeout.
                connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void sendMsg(byte[] msg) {
            // When there is no connected session, the message is dropped with no error.
            if (mSession != null && mSession.isConnected()) {
                mSession.write(IoBuffer.wrap(msg));
            }
        }

        //连接并接收新会话
        boolean connect() {
            // A null connector means disConnect ran or the connector was never built, so no
            // attempt is made.
            if (mConnector == null) {
                Log.e(TAG, "connect: -------------停止重连");
                return true;
            }
            try {
                ConnectFuture future = mConnector.connect();
                if (future != null) {
                    // Waits for the outcome without reacting to interrupts, so a failed attempt
                    // can take up to the connect timeout.
                    future.awaitUninterruptibly();
                    if (future.isConnected()) {
                        // This is where the session used by sendMsg is first set after a
                        // successful connect.
                        mSession = future.getSession();
                    } else {
                        mSession = null;
                    }
                }
                Log.e(TAG, "connect: -------------连接成功");
                // The result reflects mSession, which is cleared when the attempt fails.
                return mSession == null ? false : true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "connect: -------------连接失败");
                return false;
            }
        }
    }

    /**
     * The callbacks are invoked on MyHandler's thread, not on MINA's I/O threads.
     */
    public interface ClientStateNewListener {

        //连接启动
        void sessionCreated();

        //连接成功
        void sessionOpened();

        //连接断开
        void sessionClosed();

        //收到数据
        void messageReceived(String message);

        void messageReceived(byte[] message);

        void messageSent(String message);

    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference lets the client be collected while Messages are still queued; such
         * Messages are then dropped.
         */
        private final WeakReference<MinaNewClient> mMinaNewClientWeakReference;

        MyHandler(MinaNewClient client) {
            mMinaNewClientWeakReference = new WeakReference<MinaNewClient>(client);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MinaNewClient client = mMinaNewClientWeakReference.get();
            if (client == null) {
                return;
            }
            // Codes outside 1 to 5 are ignored. Code 4 catches failures from the listener, and the
            // other codes let them propagate.
            switch (msg.arg1) {
                case 1:
                    client.mClientStateNewListener.sessionCreated();
                    break;
                case 2:
                    client.mClientStateNewListener.sessionOpened();
                    break;
                case 3:
                    client.mClientStateNewListener.sessionClosed();
                    break;
                case 4:
                    try {
                        Bundle b = msg.getData();// 获取数据
                        byte[] message = b.getByteArray(
                                MESSAGE);
                        client.mClientStateNewListener.messageReceived(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    Bundle bundle = msg.getData();// 获取数据
                    String message = bundle.getString(
                            MESSAGE);
                    client.mClientStateNewListener.messageSent(message);
                    break;
            }
        }

    }

    /**
     * Builds the 8-byte heartbeat frame. For device string "5" it yields
     * {0x22,0x22,0x03,0x05,0,0,0,0}. A value above 255 keeps only its low byte, so 300 gives 44. A
     * non-numeric string leaves deviceId at its previous value, 0 at first.
     */
    private byte[] getSendMessage(String deviceStr) {

        try {
            deviceId = Integer.parseInt(deviceStr.toString());
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Bytes 4 to 7 stay zero, and the length of 8 matches the minimum that isRequest and
        // isResponse accept.
        byte[] sendData = new byte[8];
        sendData[0] = (byte) 0x22;
        sendData[1] = (byte) 0x22;
        //心跳包标识
        sendData[2] = (byte) 0x03;

        //设备号
        sendData[3] = (byte) deviceId;


        return sendData;
    }
}
