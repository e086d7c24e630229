// Stand-in device: the rear-view mirror's LAN file service (TCP 5168 on the Wi-Fi gateway), which
// lists, previews, sends, takes and deletes the mirror's recordings and photos.
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves the mirror's text commands from files kept in memory. A command is one line ended by
 * CR LF: a name (ATLISTFILE, ATFILEDETAIL, ATGETFILE, ATGETSUBFILE, ATPREFILE, ATDELFILE,
 * ATCHECKDEL, ATUPLOADFILE) directly followed by a path, optionally "?key=value&amp;...". The answer
 * is "OK", "ERROR" or "?" followed by CR LF and the prompt '&gt;'. After an "OK", a list, detail,
 * file or preview follows as one binary frame: the decimal length, '&amp;', then the bytes. For an
 * upload the frame comes from the client after the "OK".
 */
public class MirrorResponder extends TcpResponder {

    /** One file on the mirror. */
    public static final class MirrorFile {
        byte[] data;
        long modified;
        int duration; // ms, for videos; -1 unknown
        byte[] preview;

        public byte[] getData() { return data.clone(); }
        public long getModified() { return modified; }
    }

    private final TreeMap<String, MirrorFile> files = new TreeMap<>();
    private final Map<String, Long> dirs = new HashMap<>(); // path -> modified time
    private boolean deleteAllowed = false;
    private int uploadTimeoutMillis = 10000;

    public MirrorResponder(int port) {
        super(port);
    }

    // ---- state for tests ----

    public synchronized void mkdirs(String path) {
        path = normalize(path);
        while (path.length() > 1) {
            dirs.putIfAbsent(path, System.currentTimeMillis());
            path = parent(path);
        }
    }

    public synchronized void putFile(String path, byte[] data) {
        putFile(path, data, System.currentTimeMillis(), path.endsWith(".mp4") ? 60000 : -1);
    }

    public synchronized void putFile(String path, byte[] data, long modified, int durationMillis) {
        path = normalize(path);
        mkdirs(parent(path));
        MirrorFile f = new MirrorFile();
        f.data = data.clone();
        f.modified = modified;
        f.duration = durationMillis;
        files.put(path, f);
    }

    /** Sets the thumbnail that ATPREFILE sends (images preview as themselves by default). */
    public synchronized void setPreview(String path, byte[] preview) {
        MirrorFile f = files.get(normalize(path));
        if (f == null) throw new IllegalArgumentException("no file " + path);
        f.preview = preview.clone();
    }

    /** Whether ATCHECKDEL allows deleting outside /storage/sdcard0/. */
    public synchronized void setDeleteAllowed(boolean allowed) {
        deleteAllowed = allowed;
    }

    public synchronized void setUploadTimeoutMillis(int millis) {
        uploadTimeoutMillis = millis;
    }

    public synchronized MirrorFile getFile(String path) {
        return files.get(normalize(path));
    }

    public synchronized List<String> listPaths() {
        return new ArrayList<>(files.keySet());
    }

    // ---- protocol ----

    @Override
    protected void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        OutputStream out = client.getOutputStream();
        String line;
        while ((line = readLine(in, false)) != null) {
            String command = line.trim();
            if (command.isEmpty()) continue;
            record(command);
            String upper = command.toUpperCase(Locale.US);
            if (upper.startsWith("ATUPLOADFILE")) {
                upload(client, in, out, argument(command, "ATUPLOADFILE"));
                continue;
            }
            byte[] payload = null;
            String result;
            synchronized (this) {
                if (upper.startsWith("ATPREFILE")) {
                    payload = preview(argument(command, "ATPREFILE"));
                } else if (upper.startsWith("ATLISTFILE")) {
                    payload = list(argument(command, "ATLISTFILE"));
                } else if (upper.startsWith("ATFILEDETAIL")) {
                    payload = detail(argument(command, "ATFILEDETAIL"));
                } else if (upper.startsWith("ATGETFILE")) {
                    MirrorFile f = files.get(normalize(argument(command, "ATGETFILE")));
                    payload = f == null ? null : f.data.clone();
                } else if (upper.startsWith("ATGETSUBFILE")) {
                    payload = subFile(argument(command, "ATGETSUBFILE"), params(command));
                }
                if (payload != null) {
                    result = "OK";
                } else if (upper.startsWith("ATDELFILE")) {
                    result = delete(argument(command, "ATDELFILE")) ? "OK" : "ERROR";
                } else if (upper.startsWith("ATCHECKDEL")) {
                    String path = normalize(argument(command, "ATCHECKDEL"));
                    boolean exists = files.containsKey(path) || isDirectory(path);
                    result = exists && (path.startsWith("/storage/sdcard0/") || deleteAllowed) ? "OK" : "ERROR";
                } else if (upper.matches("AT(PREFILE|LISTFILE|FILEDETAIL|GETFILE|GETSUBFILE).*")) {
                    result = "ERROR";
                } else {
                    result = "?";
                }
            }
            out.write(ascii(result + "\r\n>"));
            if (payload != null) {
                out.write(ascii(payload.length + "&"));
                out.write(payload);
            }
            out.flush();
        }
    }

    /** The path part of a command: what follows the name, up to the last '?'. */
    private static String argument(String command, String name) {
        String rest = command.substring(name.length());
        int q = rest.lastIndexOf('?');
        return q >= 0 ? rest.substring(0, q) : rest;
    }

    private static Map<String, String> params(String command) {
        Map<String, String> map = new HashMap<>();
        int q = command.lastIndexOf('?');
        if (q < 0) return map;
        for (String kv : command.substring(q + 1).split("&")) {
            String[] p = kv.split("=");
            if (p.length == 2) map.put(p[0], p[1]);
        }
        return map;
    }

    private byte[] subFile(String path, Map<String, String> params) {
        MirrorFile f = files.get(normalize(path));
        if (f == null) return null;
        try {
            long skip = Long.parseLong(params.getOrDefault("skip", "0"));
            long length = Long.parseLong(params.getOrDefault("length", "-1"));
            if (skip < 0) skip = 0;
            if (skip > f.data.length) return null;
            long end = length > 0 ? Math.min(f.data.length, skip + length) : f.data.length;
            byte[] part = new byte[(int) (end - skip)];
            System.arraycopy(f.data, (int) skip, part, 0, part.length);
            return part;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private byte[] preview(String path) {
        MirrorFile f = files.get(normalize(path));
        if (f == null) return null;
        if (f.preview != null) return f.preview.clone();
        String lower = path.toLowerCase(Locale.US);
        return lower.endsWith(".png") || lower.endsWith(".jpg") ? f.data.clone() : null;
    }

    private boolean delete(String path) {
        path = normalize(path);
        if (files.remove(path) != null) return true;
        if (dirs.containsKey(path) && childrenOf(path).isEmpty()) {
            dirs.remove(path);
            return true;
        }
        return false;
    }

    private byte[] list(String path) {
        path = normalize(path);
        if (!isDirectory(path)) return null;
        StringBuilder sb = new StringBuilder();
        sb.append("{\"N\":").append(quote(name(path))).append(",\"T\":").append(dirTime(path)).append(",\"C\":1,\"Cs\":[");
        boolean first = true;
        for (String child : childrenOf(path)) {
            String entry = entryJson(child, false);
            if (entry == null) continue;
            if (!first) sb.append(',');
            sb.append(entry);
            first = false;
        }
        sb.append("]}");
        return ascii(utf8ToLatin1(sb.toString()));
    }

    private byte[] detail(String path) {
        path = normalize(path);
        String json = entryJson(path, true);
        return json == null ? null : ascii(utf8ToLatin1(json));
    }

    /** A directory, video (.mp4) or photo (.png, .jpg) entry; other files are not shown. */
    private String entryJson(String path, boolean withDuration) {
        if (isDirectory(path)) {
            return "{\"N\":" + quote(name(path)) + ",\"T\":" + dirTime(path) + ",\"C\":1}";
        }
        MirrorFile f = files.get(path);
        if (f == null) return null;
        String lower = path.toLowerCase(Locale.US);
        int type = lower.endsWith(".mp4") ? 2 : (lower.endsWith(".png") || lower.endsWith(".jpg")) ? 3 : 0;
        if (type == 0) return null;
        StringBuilder sb = new StringBuilder("{\"N\":").append(quote(name(path)))
                .append(",\"L\":").append(f.data.length).append(",\"T\":").append(f.modified);
        if (withDuration && type == 2 && f.duration >= 0) sb.append(",\"D\":").append(f.duration);
        return sb.append(",\"C\":").append(type).append('}').toString();
    }

    /** Direct children, newest first. */
    private List<String> childrenOf(String dir) {
        String prefix = dir.equals("/") ? "/" : dir + "/";
        List<String> children = new ArrayList<>();
        for (String d : dirs.keySet()) {
            if (d.startsWith(prefix) && d.indexOf('/', prefix.length()) < 0) children.add(d);
        }
        for (String p : files.keySet()) {
            if (p.startsWith(prefix) && p.indexOf('/', prefix.length()) < 0) children.add(p);
        }
        children.sort((a, b) -> Long.compare(time(b), time(a)));
        return children;
    }

    private long time(String path) {
        MirrorFile f = files.get(path);
        return f != null ? f.modified : dirTime(path);
    }

    private long dirTime(String path) {
        Long t = dirs.get(path);
        return t == null ? 0 : t;
    }

    private boolean isDirectory(String path) {
        return path.equals("/") || dirs.containsKey(path);
    }

    /**
     * Answers OK, then takes one frame from the client and stores it under the path; a name that
     * is taken gets "_1", "_2" ... before its extension.
     */
    private void upload(Socket client, InputStream in, OutputStream out, String path) throws IOException {
        String target;
        int timeout;
        synchronized (this) {
            target = freeName(normalize(path));
            timeout = uploadTimeoutMillis;
        }
        out.write(ascii("OK\r\n>"));
        out.flush();
        int old = client.getSoTimeout();
        client.setSoTimeout(timeout);
        try {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0 && b != '&') {
                if (head.size() > 20) return;
                head.write(b);
            }
            if (b < 0) return;
            long length = Long.parseLong(head.toString("ISO-8859-1").trim());
            byte[] data = new byte[(int) Math.max(0, length)];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) return;
                off += n;
            }
            putFile(target, data);
        } catch (SocketTimeoutException | NumberFormatException e) {
            // no frame came: the upload is dropped and the next command is read
        } finally {
            client.setSoTimeout(old);
        }
    }

    private String freeName(String path) {
        if (!files.containsKey(path)) return path;
        String dir = parent(path);
        String name = name(path);
        int dot = name.lastIndexOf('.');
        String title = dot >= 0 ? name.substring(0, dot) : name;
        String ext = dot >= 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            String p = (dir.equals("/") ? "" : dir) + "/" + title + "_" + i + ext;
            if (!files.containsKey(p)) return p;
        }
    }

    private static String normalize(String path) {
        path = path.trim().replace('\\', '/');
        if (!path.startsWith("/")) path = "/" + path;
        while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    private static String parent(String path) {
        int i = path.lastIndexOf('/');
        return i <= 0 ? "/" : path.substring(0, i);
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    /** JSON text goes out as UTF-8 bytes. */
    private static String utf8ToLatin1(String s) {
        return new String(s.getBytes(java.nio.charset.StandardCharsets.UTF_8), java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
