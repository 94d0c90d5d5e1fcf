// Stands in for the phone: adb's device side over TCP (connect handshake without authentication, the "shell:"
// service and the streams' OPEN/OKAY/WRTE/CLSE), so the real adb server ("adb connect 127.0.0.1:PORT") and ddmlib
// see a device. Its properties and installed packages come from the arguments; getprop and dumpsys package
// answer from them, logcat with the lines of its log file. Arguments: NAME=VALUE (a property), phone.packages=PKG,PKG,
// phone.port=PORT (default 7401), phone.logcat=FILE (its log, in logcat's threadtime format).
package stubs.phone;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class Phone {
    static final int CNXN = 0x4e584e43;
    static final int OPEN = 0x4e45504f;
    static final int OKAY = 0x59414b4f;
    static final int WRTE = 0x45545257;
    static final int CLSE = 0x45534c43;
    static final int VERSION = 0x01000001;
    static final int MAX_DATA = 4096;

    private final Map<String, String> props = new TreeMap<>();
    private final Set<String> packages = new TreeSet<>();
    private final ServerSocket server;
    private String log = "";

    public Phone(int port, Map<String, String> props, Set<String> packages) throws IOException {
        this.props.putAll(props);
        this.packages.addAll(packages);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "phone:" + port);
        accept.setDaemon(true);
        accept.start();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> props = new HashMap<>();
        Set<String> packages = new TreeSet<>();
        int port = Integer.getInteger("phone.port", 7401);
        String log = "";
        for (String arg : args) {
            String[] kv = arg.split("=", 2);
            if (kv[0].equals("phone.port")) {
                port = Integer.parseInt(kv[1]);
            } else if (kv[0].equals("phone.packages")) {
                packages.addAll(Arrays.asList(kv[1].split(",")));
            } else if (kv[0].equals("phone.logcat")) {
                log = new String(Files.readAllBytes(Paths.get(kv[1])), StandardCharsets.UTF_8);
            } else {
                props.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        new Phone(port, props, packages).log = log;
        System.out.println("phone on 127.0.0.1:" + port + " " + props + " packages " + packages);
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "phone-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One adb transport: the host's packets in, the device's packets out; streams are served in turn. */
    private void serve(Socket socket) {
        Map<Integer, ArrayDeque<byte[]>> streams = new HashMap<>();
        Map<Integer, Integer> peers = new HashMap<>();
        int nextId = 1;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] head = new byte[24];
            while (true) {
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                int cmd = h.getInt();
                int arg0 = h.getInt();
                int arg1 = h.getInt();
                byte[] data = new byte[h.getInt()];
                in.readFully(data);
                if (cmd == CNXN) {
                    send(out, CNXN, VERSION, MAX_DATA, banner().getBytes(StandardCharsets.UTF_8));
                } else if (cmd == OPEN) {
                    String service = new String(data, StandardCharsets.UTF_8).replace("\0", "");
                    System.out.println("phone " + getPort() + ": " + service);
                    ArrayDeque<byte[]> output = open(service);
                    if (output == null) {
                        send(out, CLSE, 0, arg0, new byte[0]);
                        continue;
                    }
                    int id = nextId++;
                    streams.put(id, output);
                    peers.put(id, arg0);
                    send(out, OKAY, id, arg0, new byte[0]);
                    next(out, streams, peers, id);
                } else if (cmd == OKAY && streams.containsKey(arg1)) {
                    next(out, streams, peers, arg1);
                } else if (cmd == WRTE) {
                    send(out, OKAY, arg1, arg0, new byte[0]);
                } else if (cmd == CLSE) {
                    streams.remove(arg1);
                    peers.remove(arg1);
                }
            }
        } catch (EOFException e) {
            // the host went away
        } catch (IOException e) {
            System.err.println("phone: " + e);
        }
    }

    /** Sends the stream's next chunk, or closes the stream when its output is done (an empty chunk keeps it open). */
    private void next(OutputStream out, Map<Integer, ArrayDeque<byte[]>> streams, Map<Integer, Integer> peers,
                      int id) throws IOException {
        ArrayDeque<byte[]> output = streams.get(id);
        if (output.isEmpty()) {
            send(out, CLSE, id, peers.get(id), new byte[0]);
            streams.remove(id);
            peers.remove(id);
        } else if (output.peek().length > 0) {
            send(out, WRTE, id, peers.get(id), output.poll());
        }
    }

    private String banner() {
        String model = props.getOrDefault("ro.product.model", "");
        return "device::ro.product.name=" + props.getOrDefault("ro.product.name", model)
                + ";ro.product.model=" + model
                + ";ro.product.device=" + props.getOrDefault("ro.product.device", model) + ";";
    }

    /** The output of a service in chunks, or null when the phone has no such service. */
    private ArrayDeque<byte[]> open(String service) {
        ArrayDeque<byte[]> chunks = new ArrayDeque<>();
        if (service.equals("track-jdwp")) {
            // no debuggable process: an empty list, and the stream stays open
            chunks.add("0000".getBytes(StandardCharsets.US_ASCII));
            chunks.add(new byte[0]);
            return chunks;
        }
        String command;
        if (service.startsWith("shell:")) {
            command = service.substring("shell:".length());
        } else if (service.startsWith("exec:")) {
            command = service.substring("exec:".length());
        } else {
            return null;
        }
        List<String> words = words(command);
        byte[] bytes = shell(words).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i += MAX_DATA) {
            chunks.add(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + MAX_DATA)));
        }
        if (!words.isEmpty() && words.get(0).equals("logcat") && !words.contains("-d")) {
            // logcat goes on waiting for new lines
            chunks.add(new byte[0]);
        }
        return chunks;
    }

    String shell(List<String> words) {
        if (words.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (words.get(0).equals("getprop")) {
            if (words.size() > 1) {
                return props.getOrDefault(words.get(1), "") + "\n";
            }
            props.forEach((k, v) -> sb.append('[').append(k).append("]: [").append(v).append("]\n"));
            return sb.toString();
        }
        if (words.size() > 2 && words.get(0).equals("dumpsys") && words.get(1).equals("package")) {
            String pkg = words.get(2);
            if (packages.contains(pkg)) {
                return "Packages:\n  Package [" + pkg + "]:\n    pkg=Package{" + pkg + "}\n";
            }
            return "Dexopt state:\n  Unable to find package: " + pkg + "\n";
        }
        if (words.get(0).equals("logcat")) {
            return log;
        }
        return "/system/bin/sh: " + words.get(0) + ": not found\n";
    }

    /** Splits a command line into words as sh does for quotes and backslashes. */
    static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        char quote = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quote == 0 && Character.isWhitespace(c)) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
                continue;
            }
            if (word == null) {
                word = new StringBuilder();
            }
            if (quote == 0 && (c == '\'' || c == '"')) {
                quote = c;
            } else if (c == quote) {
                quote = 0;
            } else if (c == '\\' && quote != '\'' && i + 1 < line.length()) {
                word.append(line.charAt(++i));
            } else {
                word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }

    private static synchronized void send(OutputStream out, int cmd, int arg0, int arg1, byte[] data)
            throws IOException {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xff;
        }
        ByteBuffer b = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(cmd).putInt(arg0).putInt(arg1).putInt(data.length).putInt(sum).putInt(~cmd).put(data);
        out.write(b.array());
        out.flush();
    }
}
