/*
 * Stand-in for the Wi-Fi devices (IOLMaster, specular microscope, corneal topographer, RetCam,
 * slit lamp, dry-eye analysers, self-service screener and the RST refraction screener): not app
 * code, and no device is rebuilt here. Plain Java sockets on 127.0.0.1, usable in-process from
 * tests and from main().
 *
 * As a TCP device (old "!!" or new 0x22 0x22 protocol) it announces itself by UDP to
 * 127.0.0.1:8001 (port configurable) with {ServerIp, DeviceNo, TCPPort}, listens on its TCP port,
 * sends the frames it is given once the app connects, answers the app's heartbeats and keeps every
 * other frame the app sends (acknowledgements, start commands, PatientInfo JSON) in a queue.
 * As the RST screener it connects to the app's TCP server and sends 0xFE frames with their
 * CRC-16/MODBUS, then reads the one-byte answer.
 *
 * Frame layouts are the app's own (top.melsalor.serverlibrary decoders, the device screens and
 * DataUtils); the payloads (JSON text, image bytes) are whatever the caller gives.
 */
package com.renmeren.eyehealth.standin;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class WifiDevice implements Closeable {

    /** "!!" frames (DeviceBaseOldSocketNetWorkActivity) or 0x22 0x22 frames (DeviceBaseNewSocketNetWorkActivity). */
    public enum Protocol { OLD, NEW }

    public static final String HOST = "127.0.0.1";
    /** Consts.PORT_UDP */
    public static final int UDP_PORT = 8001;

    private static final byte KIND_HEARTBEAT = 0x03;
    private static final byte KIND_ANNOUNCE = 0x04;

    private final Protocol protocol;
    private final int deviceByte;
    private final String deviceNo;
    private final ServerSocket serverSocket;
    private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    private final Object connectionLock = new Object();
    private volatile Socket connection;
    private volatile boolean closed;
    private volatile int heartbeats;
    private Thread announcer;

    /**
     * @param protocol   old or new frames
     * @param deviceByte old: frame byte [4] (IOL 1, SPEC 2, Corneal 3, RetCam 10, SlitLamp 15, DryEye 0x14,
     *                   DryEyeNew 0x2C); new: frame byte [3] (RetCam 0, Corneal 3, IOL 4, SPEC 5, DryEye 6,
     *                   IOL+refractor 7, SlitLamp 9, self-screen 10)
     * @param deviceNo   "DeviceNo" of the announcement (the app keeps it as tcpDeviceNo)
     * @param tcpPort    TCP port to listen on, 0 for a free one
     */
    public WifiDevice(Protocol protocol, int deviceByte, String deviceNo, int tcpPort) throws IOException {
        this.protocol = protocol;
        this.deviceByte = deviceByte;
        this.deviceNo = deviceNo;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(HOST, tcpPort));
        Thread acceptor = new Thread(this::acceptLoop, "WifiDevice-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getTcpPort() {
        return serverSocket.getLocalPort();
    }

    // ------------------------------------------------------------------ UDP announcement

    /** The announcement datagram: old "!!",[2]=4,[4]=device byte,[19..22] len,[23..] JSON; new 0x22 0x22,[2]=4,[3]=type,[4..7] len,[8..] JSON. */
    public byte[] announcement() {
        String json = "{\"ServerIp\":\"" + HOST + "\",\"DeviceNo\":\"" + deviceNo + "\",\"TCPPort\":\""
                + getTcpPort() + "\"}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        if (protocol == Protocol.OLD) {
            return oldFrame(KIND_ANNOUNCE, 0, deviceByte, null, body);
        }
        return newFrame(KIND_ANNOUNCE, deviceByte, body);
    }

    /** Sends one announcement to 127.0.0.1:udpPort. */
    public void announce(int udpPort) throws IOException {
        byte[] data = announcement();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(HOST), udpPort));
        }
    }

    /** Announces every periodMillis until the app connects or the device is closed (the app may start listening later). */
    public synchronized void startAnnouncing(final int udpPort, final long periodMillis) {
        if (announcer != null) {
            return;
        }
        announcer = new Thread(() -> {
            while (!closed && connection == null) {
                try {
                    announce(udpPort);
                    Thread.sleep(periodMillis);
                } catch (InterruptedException e) {
                    return;
                } catch (IOException e) {
                    System.err.println("WifiDevice: announce failed: " + e);
                }
            }
        }, "WifiDevice-announce");
        announcer.setDaemon(true);
        announcer.start();
    }

    // ------------------------------------------------------------------ TCP (device = server)

    /** Waits until the app has connected. */
    public boolean awaitConnection(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (connectionLock) {
            while (connection == null && !closed) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                connectionLock.wait(left);
            }
        }
        return connection != null;
    }

    public boolean isConnected() {
        Socket s = connection;
        return s != null && !s.isClosed();
    }

    /** Sends one whole frame to the connected app. */
    public void send(byte[] frame) throws IOException {
        Socket s = connection;
        if (s == null) {
            throw new IOException("app not connected");
        }
        OutputStream out = s.getOutputStream();
        synchronized (this) {
            out.write(frame);
            out.flush();
        }
    }

    /** Next frame the app sent (heartbeats excepted), or null after the timeout. */
    public byte[] takeReceived(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public BlockingQueue<byte[]> getReceived() {
        return received;
    }

    /** Heartbeats the app has sent (each one answered). */
    public int getHeartbeats() {
        return heartbeats;
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = serverSocket.accept();
                Socket old = connection;
                if (old != null) {
                    old.close();
                }
                synchronized (connectionLock) {
                    connection = s;
                    connectionLock.notifyAll();
                }
                Thread reader = new Thread(() -> readLoop(s), "WifiDevice-read");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!closed) {
                    System.err.println("WifiDevice: accept failed: " + e);
                }
                return;
            }
        }
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (!closed) {
                byte[] frame = readFrame(in, protocol);
                if (frame[2] == KIND_HEARTBEAT) {
                    heartbeats++;
                    send(heartbeat());
                } else {
                    received.add(frame);
                }
            }
        } catch (EOFException e) {
            // the app closed the connection
        } catch (IOException e) {
            if (!closed) {
                System.err.println("WifiDevice: read failed: " + e);
            }
        } finally {
            synchronized (connectionLock) {
                if (connection == s) {
                    connection = null;
                }
            }
        }
    }

    /** Reads one whole frame: old total = 23 + length at [19..22], new total = 8 + length at [4..7]. */
    static byte[] readFrame(DataInputStream in, Protocol protocol) throws IOException {
        int headLength = protocol == Protocol.OLD ? 23 : 8;
        int lengthAt = protocol == Protocol.OLD ? 19 : 4;
        byte head = (byte) (protocol == Protocol.OLD ? 0x21 : 0x22);
        byte[] header = new byte[headLength];
        in.readFully(header);
        if (header[0] != head || header[1] != head) {
            throw new IOException("bad frame head " + String.format("%02X %02X", header[0], header[1]));
        }
        int length = readInt(header, lengthAt);
        if (length < 0) {
            throw new IOException("bad frame length " + length);
        }
        byte[] frame = new byte[headLength + length];
        System.arraycopy(header, 0, frame, 0, headLength);
        in.readFully(frame, headLength, length);
        return frame;
    }

    /** The device's heartbeat answer: old "!!",0x03,0x04,<device>,0…(23 bytes); new 0x22,0x22,0x03,<type>,0,0,0,0. */
    private byte[] heartbeat() {
        if (protocol == Protocol.OLD) {
            return oldFrame(KIND_HEARTBEAT, 0x04, deviceByte, null, new byte[0]);
        }
        return newFrame(KIND_HEARTBEAT, deviceByte, new byte[0]);
    }

    @Override
    public void close() throws IOException {
        closed = true;
        if (announcer != null) {
            announcer.interrupt();
        }
        Socket s = connection;
        if (s != null) {
            s.close();
        }
        serverSocket.close();
        synchronized (connectionLock) {
            connectionLock.notifyAll();
        }
    }

    // ------------------------------------------------------------------ frame builders

    /**
     * Old frame: "!!", [2] kind (0x01 JSON, 0x02 image), [3] sub-kind (1 right, 2 left, 3 other),
     * [4] device byte, [5..18] 14-byte block (echoed in the app's reply; zeros when null),
     * [19..22] payload length (big-endian), [23..] payload.
     */
    public static byte[] oldFrame(int kind, int subKind, int deviceByte, byte[] block14, byte[] payload) {
        byte[] frame = new byte[23 + payload.length];
        frame[0] = 0x21;
        frame[1] = 0x21;
        frame[2] = (byte) kind;
        frame[3] = (byte) subKind;
        frame[4] = (byte) deviceByte;
        if (block14 != null) {
            System.arraycopy(block14, 0, frame, 5, Math.min(14, block14.length));
        }
        writeInt(frame, 19, payload.length);
        System.arraycopy(payload, 0, frame, 23, payload.length);
        return frame;
    }

    /** New frame: 0x22 0x22, [2] type, [3] device type, [4..7] length of what follows (big-endian), [8..] body. */
    public static byte[] newFrame(int type, int deviceType, byte[] body) {
        byte[] frame = new byte[8 + body.length];
        frame[0] = 0x22;
        frame[1] = 0x22;
        frame[2] = (byte) type;
        frame[3] = (byte) deviceType;
        writeInt(frame, 4, body.length);
        System.arraycopy(body, 0, frame, 8, body.length);
        return frame;
    }

    /**
     * New exam frame (type 0x01 text, 0x02 image): body = screeningId (64 bytes, UTF-8, zero-padded),
     * uniqueTag (8 bytes big-endian), eye (1 right, 2 left, 3 both), exam time (14 bytes ASCII), payload.
     */
    public static byte[] newExamFrame(int type, int deviceType, String screeningId, long uniqueTag, int eye,
                                      String examTime, byte[] payload) {
        byte[] body = new byte[87 + payload.length];
        byte[] id = screeningId == null ? new byte[0] : screeningId.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(id, 0, body, 0, Math.min(64, id.length));
        for (int i = 0; i < 8; i++) {
            body[64 + i] = (byte) (uniqueTag >> (56 - 8 * i));
        }
        body[72] = (byte) eye;
        byte[] time = examTime == null ? new byte[0] : examTime.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(time, 0, body, 73, Math.min(14, time.length));
        System.arraycopy(payload, 0, body, 87, payload.length);
        return newFrame(type, deviceType, body);
    }

    /** What follows the header of a frame the app sent (old: from 23, new: from 8), e.g. the PatientInfo JSON or the ack. */
    public static byte[] payload(byte[] frame) {
        int from = frame[0] == 0x21 ? 23 : 8;
        byte[] out = new byte[frame.length - from];
        System.arraycopy(frame, from, out, 0, out.length);
        return out;
    }

    // ------------------------------------------------------------------ RST screener (device = client)

    /**
     * RST screener frame (DeviceRstScreenActivity, server/coder/HDecoder): 0xFE, [1..18] id card (ASCII),
     * [19] 0x02, [20] eye (1 right, 2 left), [21..34] exam time (14 ASCII, zeros when null),
     * [35] 0x01 data / 0x02 image, [36..38] payload length (little-endian), [39..] payload,
     * then CRC-16/MODBUS of everything before it, low byte first.
     */
    public static byte[] rstFrame(String idCard, int eye, String examTime, int dataKind, byte[] payload) {
        byte[] frame = new byte[39 + payload.length + 2];
        frame[0] = (byte) 0xFE;
        byte[] id = idCard.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(id, 0, frame, 1, Math.min(18, id.length));
        frame[19] = 0x02;
        frame[20] = (byte) eye;
        if (examTime != null) {
            byte[] time = examTime.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(time, 0, frame, 21, Math.min(14, time.length));
        }
        frame[35] = (byte) dataKind;
        frame[36] = (byte) payload.length;
        frame[37] = (byte) (payload.length >> 8);
        frame[38] = (byte) (payload.length >> 16);
        System.arraycopy(payload, 0, frame, 39, payload.length);
        int crc = crc16Modbus(frame, frame.length - 2);
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >> 8);
        return frame;
    }

    /** CRC-16/MODBUS (init 0xFFFF, reflected poly 0xA001) of the first length bytes. */
    public static int crc16Modbus(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** The screener's connection to the app's TCP server (DeviceMainActivity.initTcpServer, ports 7000..7025). */
    public static class Screener implements Closeable {
        private final Socket socket;

        public Screener(int appPort) throws IOException {
            socket = new Socket();
            socket.connect(new InetSocketAddress(HOST, appPort), 5000);
        }

        /** Sends one frame and returns the app's one-byte answer (0xEE ok, 0xFF fail), or -1 if none came in time. */
        public int send(byte[] frame, int timeoutMillis) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
            socket.setSoTimeout(timeoutMillis);
            InputStream in = socket.getInputStream();
            try {
                return in.read();
            } catch (SocketTimeoutException e) {
                return -1;
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    // ------------------------------------------------------------------ helpers

    private static void writeInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >> 24);
        b[at + 1] = (byte) (v >> 16);
        b[at + 2] = (byte) (v >> 8);
        b[at + 3] = (byte) v;
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length && i < 64; i++) {
            sb.append(String.format("%02X ", b[i]));
        }
        return sb.append(b.length > 64 ? "... (" + b.length + " bytes)" : "").toString().trim();
    }

    // ------------------------------------------------------------------ main

    /**
     * Usage:
     * <pre>
     *   WifiDevice old DEVICE_BYTE DEVICE_NO TCP_PORT [--udp PORT] [--frame KIND,SUB,BLOCK14,FILE]...
     *   WifiDevice new DEVICE_TYPE DEVICE_NO TCP_PORT [--udp PORT] [--frame TYPE,EYE,SCREENING_ID,UNIQUE_TAG,EXAM_TIME,FILE]...
     *   WifiDevice rst APP_PORT ID_CARD EYE DATA_KIND FILE [EXAM_TIME]
     * </pre>
     * old/new: announce every second until the app connects, send the frames (payload = FILE's bytes),
     * then print what the app sends until stopped. rst: send one frame and print the answer byte.
     */
    public static void main(String[] args) throws Exception {
        if (args.length >= 6 && "rst".equals(args[0])) {
            byte[] frame = rstFrame(args[2], Integer.parseInt(args[3]), args.length > 6 ? args[6] : null,
                    Integer.parseInt(args[4]), Files.readAllBytes(Paths.get(args[5])));
            try (Screener screener = new Screener(Integer.parseInt(args[1]))) {
                int answer = screener.send(frame, 10000);
                System.out.println(answer < 0 ? "no answer" : String.format("answer %02X", answer));
            }
            return;
        }
        if (args.length < 4 || !("old".equals(args[0]) || "new".equals(args[0]))) {
            System.err.println("usage: WifiDevice old|new DEVICE_BYTE DEVICE_NO TCP_PORT [--udp PORT] [--frame ...]...\n"
                    + "       WifiDevice rst APP_PORT ID_CARD EYE DATA_KIND FILE [EXAM_TIME]");
            System.exit(2);
        }
        Protocol protocol = "old".equals(args[0]) ? Protocol.OLD : Protocol.NEW;
        int device = Integer.decode(args[1]);
        int udpPort = UDP_PORT;
        List<byte[]> frames = new ArrayList<>();
        for (int i = 4; i < args.length; i++) {
            if ("--udp".equals(args[i])) {
                udpPort = Integer.parseInt(args[++i]);
            } else if ("--frame".equals(args[i])) {
                String[] f = args[++i].split(",", -1);
                if (protocol == Protocol.OLD) {
                    frames.add(oldFrame(Integer.decode(f[0]), Integer.decode(f[1]), device,
                            f[2].getBytes(StandardCharsets.US_ASCII), Files.readAllBytes(Paths.get(f[3]))));
                } else {
                    frames.add(newExamFrame(Integer.decode(f[0]), device, f[2], Long.parseLong(f[3]),
                            Integer.decode(f[1]), f[4], Files.readAllBytes(Paths.get(f[5]))));
                }
            }
        }
        WifiDevice wifiDevice = new WifiDevice(protocol, device, args[2], Integer.parseInt(args[3]));
        System.out.println("listening on " + HOST + ":" + wifiDevice.getTcpPort() + ", announcing to " + HOST + ":" + udpPort);
        wifiDevice.startAnnouncing(udpPort, 1000);
        while (!wifiDevice.awaitConnection(60000)) {
            System.out.println("waiting for the app to connect");
        }
        System.out.println("app connected");
        for (byte[] frame : frames) {
            wifiDevice.send(frame);
            System.out.println("sent " + hex(frame));
        }
        while (true) {
            byte[] frame = wifiDevice.takeReceived(60000);
            if (frame != null) {
                System.out.println("received " + hex(frame) + "\n  payload: "
                        + new String(payload(frame), StandardCharsets.UTF_8));
            }
        }
    }
}
