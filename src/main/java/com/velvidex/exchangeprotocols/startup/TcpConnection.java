/*
 * Manages one named TCP link. Connect opens a socket on a new thread and hands its streams to a
 * startup task. If the task succeeds, the thread reads bytes into a ring buffer that a packet
 * processor unwraps. Send queues writes on a single background thread. CloseSocket is the shared
 * teardown path; it reports a disconnect to MyGlobal, choosing the handler from the connection's
 * name ("Interactive", "Broadcast" or "ChartServer"). The socket, output stream and flags are
 * shared by the caller's thread, the connect thread and the send thread, and both connect methods
 * close any earlier socket before opening a new one.
 */
package com.velvidex.exchangeprotocols.startup;

import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.processing.CircularByteBuffer;
import com.velvidex.exchangeprotocols.processing.PacketProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpConnection {
    private PacketProcessor processor;
    private OutputStream out;
    /**
     * A single-thread executor runs writes in the order Send queued them and keeps blocking writes
     * off the caller's thread.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    public String IP="127.0.0.1";
    public int Port=0;
    private Socket socket = null;
    /**
     * A 4 MiB ring buffer. Connect replaces it after each successful startup, so bytes left from
     * an earlier connection are never handed to the processor.
     */
    private CircularByteBuffer store = new CircularByteBuffer(4 * 1024 * 1024);
    public boolean IsGuest = false;

    /**
     * Counts the poor-connection toasts. Because the check is "<= maxMessagesToShow" with a limit
     * of 2, counts 0, 1 and 2 all pass, so at most three toasts appear until a successful startup
     * resets the count.
     */
    private int _noOfMessagesShown = 0;
    private int maxMessagesToShow = 2;
    private boolean _isConnecting = false;
    /**
     * Disconnect sets this and Connect resets it to true. When it is false, the connect thread
     * shows no toast for the read failure that the close then causes.
     */
    private Boolean _isShowMessage = true;
    /**
     * Set only by CloseSocket on a connected socket: true when the source was FORCED. Connect
     * clears it. It suppresses the error toast and is passed to onConnectionFailed.
     */
    private boolean isForceClose = false;
    private boolean isAutoRecoonect = false;
    private String _name;
    private String _tag;

    public enum DisconnectSource {
        ERROR,
        NEWCONNECTION_OPS,
        NEWCONNECTION_HUB,
        NEWCONNECTION_CHARTSERVER,
        OPS_FAILED,
        BROADCAST_FAILED,
        CHARTSERVER_FAILED,
        CLOSE_FORGOTTEN,
        FORCED
    }

    /**
     * Counts as connected only when the socket is non-null, not closed, and has completed connect.
     */
    public boolean IsConnected() {
        if(socket == null) return false;
        if(socket.isClosed())
            return false;
        return socket.isConnected();
    }

    /**
     * The preference is stored before closing, because the connect thread's catch block reads it
     * when its blocked read fails.
     */
    public void Disconnect(Boolean isShowMessage, DisconnectSource source) {
        _isShowMessage = isShowMessage;
        CloseSocket(source);
    }

    public TcpConnection(String ip, int port, String name) {

        IP = ip;
        Port = port;
        _name = name;
        _tag = "TAG00 " + _name;
    }

    /**
     * One-shot connection for the forgotten-credentials flow. The authenticator runs over the raw
     * streams and no read loop or processor is started. Afterwards the socket is closed with
     * CLOSE_FORGOTTEN.
     */
    public void ConnectForForgotten(final Boolean isVerification, final String mUser, final String mPAN) {
        if (IsConnected()) return;
        CloseSocket(DisconnectSource.NEWCONNECTION_OPS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetSocketAddress address = new
                            InetSocketAddress(IP, Port);
                    socket = new Socket();
                    // MyGlobal.SocketTimeoutSecs is in seconds, while Socket.connect takes
                    // milliseconds, so a value of 10 gives 10000.
                    socket.connect(address, MyGlobal.SocketTimeoutSecs * 1000);
                    InputStream input = socket.getInputStream();
                    out = socket.getOutputStream();

                    OpsAuthenticator auth = new OpsAuthenticator();
                    auth.initializeForgotten(input, out, isVerification, mUser, mPAN);

                } catch (SocketTimeoutException ex) {
                    MyGlobal.showToast("Yor connection is timed out. Please check your internet connectivity.", MessageSource.CONNECTION, null);
                    MyGlobal.onConnectionFailed(_name,  isForceClose);

                } catch (Exception ex) {
                    String message = "Internet connection is poor. Please check network connectivity";
                    if (_name == "Broadcast")
                        message += ".";

                    if (_name == "Broadcast")
                        message += "..";
                    MyGlobal.showToast(message, MessageSource.CONNECTION, null);
                }
                // Reached after a normal return and after either caught failure, so the
                // short-lived socket is not left open.
                CloseSocket(DisconnectSource.CLOSE_FORGOTTEN);
            }
        }).

                start();
    }

    public void Connect(final AllStartupTasks startups, PacketProcessor packetProcessor, Boolean isAutoReconnect) {
        if (IsConnected()) return;
        _isConnecting = true;
        isForceClose = false;
        isAutoRecoonect = isAutoReconnect;

        // ERROR stays as the close source for any name other than the three listed.
        DisconnectSource source = DisconnectSource.ERROR;
        switch (_name) {
            case "Interactive":
                source = DisconnectSource.NEWCONNECTION_OPS;
                break;
            case "Broadcast":
                source = DisconnectSource.NEWCONNECTION_HUB;
                break;
            case "ChartServer":
                source = DisconnectSource.NEWCONNECTION_CHARTSERVER;
                break;
        }

        CloseSocket(source);
        processor = packetProcessor;
        _isShowMessage = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Kept in a local variable so the finally block can tell whether a newer Connect
                // has since replaced the shared socket field.
                final Socket mySocket = new Socket();
                try {
                    InetSocketAddress address = new
                            InetSocketAddress(IP, Port);
                    socket = mySocket;
                    socket.connect(address, MyGlobal.SocketTimeoutSecs * 1000);
                    InputStream input = socket.getInputStream();
                    out = socket.getOutputStream();

                    // The startup task exchanges its request and reply on the same streams before
                    // any normal traffic. Only a true result starts the read loop.
                    if (startups.initialize(input, out)) {

                        // connections is good
                        _noOfMessagesShown = 0; // reset messages count
                        _isConnecting = false;
                        MyGlobal.onConnectionOK(_name);
                        store = new CircularByteBuffer(4 * 1024 * 1024);
                        byte[] buffer = new byte[64 * 1024];
                        int limit; // number of bytes read in one call
                        // read blocks until data arrives and returns -1 at an orderly end of
                        // stream. A close from another thread makes it throw instead, which lands
                        // in the generic catch.
                        while ((limit = input.read(buffer)) != -1) {
                            store.add(buffer, 0, limit);
                            processor.unWrapAndProcess(store);
                        }
                    } else {
                        _isConnecting = false;
                        // A reason of "OK" means the task failed without recording a message, so
                        // no logon toast is shown.
                        if (!startups.reason().equals("OK")) {
                            MyGlobal.showToast("Error logon " + startups.Name + " " + startups.reason(), MessageSource.CONNECTION, null);
                        }
                        MyGlobal.onConnectionFailed(_name, isForceClose);
                    }

                } catch (SocketTimeoutException ex) {

                    _isConnecting = false;
                    // Timeouts during auto-reconnect skip the toast but are still reported through
                    // onConnectionFailed.
                    if (!isAutoReconnect)
                        MyGlobal.showToast("Yor connection is timed out. Please check your internet connectivity.", MessageSource.CONNECTION, null);
                    MyGlobal.onConnectionFailed(_name, isForceClose);
                    if (_name.equals("Broadcast")) MyGlobal.onBroadcastDisconnected(DisconnectSource.ERROR);
                } catch (Exception ex) {

                    _isConnecting = false;
                    // The toast appears only when the close was not forced, messages are wanted,
                    // and the count is still within the limit.
                    if (!isForceClose && _isShowMessage && _noOfMessagesShown <= maxMessagesToShow) {
                        String message = "Internet connection is poor. Please check network connectivity";
                        if (_name == "Broadcast")
                            message += ".";

                        if (_name == "Broadcast")
                            message += "..";

                        MyGlobal.showToast(message, MessageSource.CONNECTION, null);
                        _noOfMessagesShown += 1;
                    }
                    MyGlobal.onConnectionFailed(_name, isForceClose);
                } finally {

                    _isConnecting = false;
                    try {
                        // Runs after end of stream, failed startup and errors alike, so each
                        // connect thread closes its socket while it is still the current one.
                        synchronized (TcpConnection.this) {
                            if (socket == mySocket) CloseSocket(DisconnectSource.ERROR);
                        }
                    } catch (Exception ex1) {

                    }
                }
            }
        }).

                start();
    }

    public Boolean IsConnecting() {
        return _isConnecting;
    }

    /**
     * Calls the named disconnect handler only when the socket had connected. The socket is always
     * nulled and the connecting flag cleared, even when close throws. Synchronized, so the read
     * thread's own close after a forced one finds the socket gone and does not report an ERROR.
     */
    private synchronized void CloseSocket(DisconnectSource source) {
        if (socket != null) try {
            if (socket.isConnected()) {
                // Each close of a connected socket recomputes the flag from its own source, so a
                // later non-forced close sets it back to false.
                isForceClose = source == DisconnectSource.FORCED ? true : false;
                socket.close();

                switch (_name) {
                    case "Interactive":
                        MyGlobal.onOpsDisconnected(source);
                        break;
                    case "Broadcast":
                        MyGlobal.onBroadcastDisconnected(source);
                        break;
                    case "ChartServer":
                        MyGlobal.onChartserverDisconnected(source);
                        break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
        _isConnecting = false;
    }

    /**
     * Only "Interactive" and "Broadcast" start an auto-connect; any other name does nothing here.
     */
    private void tryAutoConnect() {

        switch (_name) {
            case "Interactive":
                MyGlobal.tryToAutoconnect(true, false, false, "Send");
                break;
            case "Broadcast":
                MyGlobal.tryToAutoconnect(false, true, false, "Send");
                break;
        }

    }

    /**
     * When not connected, the buffer is dropped rather than queued and an auto-connect is tried.
     * Writes run in order on a single background thread.
     */
    public void Send(final byte[] mBuffer) {
        if (!IsConnected()) {
            tryAutoConnect();
            return;
        }
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The shared out field is read when the task runs, so the write goes to
                    // whichever socket's stream is current at that moment.
                    out.write(mBuffer);
                } catch (Exception e) {
                    // A failed write tears the connection down with ERROR, which reaches the named
                    // disconnect handler, before the error toast is shown.
                    CloseSocket(DisconnectSource.ERROR);
                    MyGlobal.showToast("Error sending data " + _name + " " + e.getMessage(), MessageSource.CONNECTION, null);
                }
            }
        });
    }
}
