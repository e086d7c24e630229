// Stand-in device base: a small TCP listener on 127.0.0.1 shared by the device responders.
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listens on 127.0.0.1 (a given port, or 0 for a free one) and serves each client on its own
 * thread through {@link #serve(Socket)}. Keeps the command lines it received, for tests.
 */
public abstract class TcpResponder {
    private final int requestedPort;
    private ServerSocket server;
    private Thread acceptThread;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    protected TcpResponder(int port) {
        this.requestedPort = port;
    }

    /** Opens the listener; returns this for chaining. */
    public synchronized TcpResponder start() throws IOException {
        if (server != null) return this;
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort));
        server = s;
        acceptThread = new Thread(this::acceptLoop, getClass().getSimpleName() + "-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return this;
    }

    /** @return the bound port, or -1 when not started */
    public synchronized int port() {
        return server == null ? -1 : server.getLocalPort();
    }

    /** Closes the listener and every open client connection. */
    public synchronized void stop() {
        if (server == null) return;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        server = null;
        synchronized (clients) {
            for (Socket c : clients) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
            clients.clear();
        }
    }

    /** @return a copy of the command lines received so far, in order */
    public List<String> receivedCommands() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    protected final void record(String command) {
        received.add(command);
    }

    /** Sends bytes unasked to every connected client, as a device that reports on its own. */
    protected void sendToClients(byte[] data) {
        synchronized (clients) {
            for (Socket c : clients) {
                try {
                    c.getOutputStream().write(data);
                    c.getOutputStream().flush();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void acceptLoop() {
        ServerSocket s;
        synchronized (this) {
            s = server;
        }
        while (s != null && !s.isClosed()) {
            final Socket client;
            try {
                client = s.accept();
            } catch (IOException e) {
                return;
            }
            clients.add(client);
            Thread t = new Thread(() -> {
                try {
                    serve(client);
                } catch (IOException ignored) {
                    // the client went away
                } finally {
                    clients.remove(client);
                    try {
                        client.close();
                    } catch (IOException ignored) {
                    }
                }
            }, getClass().getSimpleName() + "-client");
            t.setDaemon(true);
            t.start();
        }
    }

    /** Serves one client until it disconnects. */
    protected abstract void serve(Socket client) throws IOException;

    /**
     * Reads one command line. With crEnds a lone CR ends the line too (as an ELM327 expects);
     * otherwise the line ends at LF and a CR before it is dropped. Empty lines are skipped.
     *
     * @return the line without its terminator, or null at end of stream
     */
    protected static String readLine(InputStream in, boolean crEnds) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            int b = in.read();
            if (b < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            }
            if (b == '\n' || (crEnds && b == '\r')) {
                if (line.size() == 0) continue;
                return line.toString(StandardCharsets.ISO_8859_1);
            }
            if (b == '\r') continue;
            line.write(b);
        }
    }

    protected static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
