// Stands in for the console core (stand-in): the device the front end boots against and talks to.
package com.welvevia.core;

import com.fazecast.jSerialComm.SerialPort;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * The console core as the front end sees it. Links: UDP (the offline editor's SocketConnection; each
 * datagram is answered to its sender) and a serial device (Zeus100's SerialConnection, e.g. one end of
 * a socat pseudo-terminal pair). PC to core a packet is {@code AA id body}; core to PC a payload is
 * {@code short type, short subtype, body}, framed {@code *hEaD*, u16 length, payload} on UDP and
 * {@code *hEaD*, u16 length+2, payload, 2 check bytes} on serial. Multi-byte fields are big-endian, or
 * little-endian with -le (the offline editor with config.ini {@code offline editor=1}).
 * <p>
 * It answers PC_BOOTING with the boot reply (ego beat 106), then sends the ego heartbeat (beat 107)
 * every second; takes the files the PC sends (0x38 header, 0x39 data, answered with subtype 82) and
 * keeps each in the files folder; sends a kept file back (subtypes 80/81, acknowledged with 0x37) on
 * an options save, a memory backup, a meter settings request and the port-list request 0x13, which
 * gets an empty lists file when none was sent yet. It keeps the node table (NIP LUT) the PC sends
 * (0x3B NodeIp packets) and sends it back as the 32 subtype 90 packets once complete and on the
 * request 0x3C; it answers the PC's address (0x3D) with the Hydra address table (subtype 97: 22 card
 * addresses, none known here, then the PC's). Each received packet is printed on one line; each
 * line read on stdin, {@code type subtype [body hex]}, is sent to the PC as a core message.
 * <p>
 * Given a second serial device it is a core with two processors, one link each: the first carries
 * the traffic, the other stays silent; the stdin line {@code switch} moves the traffic to the other
 * link as a processor switchover does, announced there with the hot-swap beat (ego beat 105).
 */
public class CoreStandIn {
    static final byte[] HEAD = {'*', 'h', 'E', 'a', 'D', '*'};
    static final int PACKET_SIZE = 170, OK = 0, RESEND = 1;
    /** File ids as FileDataFactory maps them; a kept file is named kind-headerA-headerB[-z].bin. */
    static final String[] KINDS = {"memory", "options", "display", "lists"};
    /** The front end's packet classes (OutgoingPacket subclasses) by protocol id. */
    static final Map<Integer, String> NAMES = new HashMap<>();
    /** Body lengths of fixed-size packets, for splitting the serial byte stream, which has no framing. */
    static final Map<Integer, Integer> LENGTHS = Map.ofEntries(Map.entry(0x08, 2), Map.entry(0x13, 1),
            Map.entry(0x14, 1), Map.entry(0x15, 1), Map.entry(0x1B, 6), Map.entry(0x1E, 4 + 33), Map.entry(0x2C, 7),
            Map.entry(0x37, 4), Map.entry(0x38, 12),
            Map.entry(0x39, 2 + PACKET_SIZE), Map.entry(0x3B, 124), Map.entry(0x3C, 1), Map.entry(0x3D, 4),
            Map.entry(0x4B, 1), Map.entry(0x5A, 2), Map.entry(0xFF, 2));

    static {
        String[] names = ("1 ButtonPacket,2 ShaftStatePacket,3 LabelFaderPacket,4 InputPatchPacket,5 BussesPacket,6 InsertsPatchPacket,"
                + "7 MainMonPatchPacket,8 MemoryRequestPacket,9 RelaysPacket,10 OptoPacket,11 LockPacket,"
                + "12 OptTxRehPacket,13 SourcePacket,14 MiscOptPacket,15 AllAAllBPacket,17 ReplayPacket,"
                + "18 RoutingBulkPacket,19 IOListModel.askCoreForSettings,20 MemorySelectPacket,"
                + "21 MemoryBackupRequestPacket,22 TrackButtonPacket,23 LabelPacket,24 RequestPacket,25 LabelPacket,"
                + "26 RequestPacket,27 StackCommandPacket,28 MicOpenPacket,29 SceneLabelPacket,30 StackRestorePacket,"
                + "31 GrabOutputPortPacket,32 ExtMSBPacket,33 RequestPacket,34 GPIOTestPacket,35 LayerLockPacket,"
                + "36 IsolatePacket,38 DirectInputPacket,39 DirectInputPacket,40 DirectInputPacket,"
                + "41 DirectInputPacket,42 DefaultMemorySavePacket,43 InputOutputPacket,44 ClockPacket,47 IsolatePacket,48 TBPacket,"
                + "49 PathTypePacket,51 PortConnectionPacket,52 ApplyToAllPacket,53 LockPacket,"
                + "55 FilexferResponsePacket,56 FileHeaderPacket,57 FileDataPacket,58 ExternalMeterPacket,"
                + "59 NodeIpPacket,60 EditNetworkModel.askCoreForSettings,61 IPPacket,62 SwingOwnersPacket,"
                + "64 AutoFadePathAssignPacket,65 AutoFadeOptionPacket,66 VCAGroupEditPacket,67 PartialMemoryPacket,"
                + "68 PartialMemoryControlPacket,69 PartialMemoryAllPacket,71 SerialInterfaceAssignPacket,"
                + "72 LabelRefPacket,73 RouterLabelAssocPacket,74 SerialIntLabelAssignPacket,"
                + "75 MeterModel.askCoreForSettings,76 MsbPacket,77 ExtMainLinePacket,79 MonitorConfigPacket,"
                + "80 RequestMonitorSettings,81 SurroundPatchPacket,82 SpillStatePacket,83 RoutingSnapshot,"
                + "85 FollowPcSelectedFaderPacket,86 FollowAssignedFaderPacket,87 EqSettingsPacket,"
                + "88 DynSettingsPacket,89 ExternalMeterLabelPacket,90 CoreReturnHeartBeat,150 PanelModePacket,"
                + "153 DirectOutputMixPacket,154 SDIDecoderPatchPackage,255 MessageEnablePacket").split(",");
        for (String n : names) {
            NAMES.put(Integer.valueOf(n.substring(0, n.indexOf(' '))), n.substring(n.indexOf(' ') + 1));
        }
    }

    final ByteOrder order;
    final File dir;
    final List<Link> links = new CopyOnWriteArrayList<>();
    /** The serial links, one for each processor; all but the one carrying the traffic are silent. */
    final List<Link> processors = new CopyOnWriteArrayList<>();
    /** The node table: checksum, network name ("Empty" = none) and per node {u16 node, i32 ip1, i32 ip2}. */
    long nipCs;
    String nipName = "Empty";
    ByteArrayOutputStream nodes = new ByteArrayOutputStream(), nodesIn;

    public CoreStandIn(ByteOrder order, File dir) {
        this.order = order;
        this.dir = dir;
        dir.mkdirs();
        Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "heartbeat")).scheduleAtFixedRate(() -> {
            for (Link l : links) {
                if (l.booted) {
                    l.send(ego(107));
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    public static void main(String[] args) throws Exception {
        ByteOrder order = ByteOrder.BIG_ENDIAN;
        int udp = 6001;
        List<String> serial = new ArrayList<>();
        String files = "core-files";
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-le" -> order = ByteOrder.LITTLE_ENDIAN;
                case "-udp" -> udp = Integer.parseInt(args[++i]);
                case "-serial" -> serial.add(args[++i]);
                case "-files" -> files = args[++i];
                default -> {
                    System.err.println("usage: CoreStandIn [-le] [-udp PORT (6001; 0 = none)] [-serial DEVICE [-serial DEVICE2]] [-files DIR]");
                    System.exit(2);
                }
            }
        }
        CoreStandIn core = new CoreStandIn(order, new File(files));
        if (udp > 0) {
            core.udp(udp);
        }
        for (String device : serial) {
            core.serial(device);
        }
        System.out.println("core stand-in: udp " + udp + ", serial " + serial + ", " + order + ", files in " + files);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            core.command(line);
        }
        Thread.currentThread().join(); // stdin closed: keep serving
    }

    /** Listens on UDP port (all addresses, so getLocalHost() reaches it); answers each sender. */
    public void udp(int port) throws IOException {
        DatagramSocket socket = new DatagramSocket(port);
        Link l = new Link() {
            volatile SocketAddress peer;

            void write(byte[] payload) throws IOException {
                if (peer != null) {
                    byte[] d = concat(HEAD, new byte[]{(byte) (payload.length >> 8), (byte) payload.length}, payload);
                    socket.send(new DatagramPacket(d, d.length, peer));
                }
            }

            public void run() {
                byte[] buf = new byte[2048];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        peer = p.getSocketAddress();
                        receive(this, Arrays.copyOf(buf, p.getLength()));
                    } catch (IOException ex) {
                        System.out.println("udp: " + ex);
                    }
                }
            }
        };
        start(l, "udp");
    }

    /** Opens the serial device (a path or link, e.g. the core's end of a pseudo-terminal pair). */
    public void serial(String device) throws IOException {
        SerialPort port = SerialPort.getCommPort(device);
        port.setComPortParameters(115200, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
        if (!port.openPort()) {
            throw new IOException("cannot open " + device);
        }
        Link l = new Link() {
            void write(byte[] payload) {
                int sum = 0;
                for (byte b : payload) {
                    sum += b & 0xFF;
                }
                int n = payload.length + 2;
                byte[] d = concat(HEAD, new byte[]{(byte) (n >> 8), (byte) n}, payload, new byte[]{0, (byte) sum});
                port.writeBytes(d, d.length);
            }

            public void run() {
                byte[] buf = new byte[4096 + 256];
                for (int n; (n = port.readBytes(buf, 4096)) >= 0; ) {
                    // no length on the wire: a fixed-size packet ends by its id, any other at the read's end
                    for (int i = 0; i < n; ) {
                        Integer len = buf[i] == (byte) 0xAA && i + 1 < n ? LENGTHS.get(buf[i + 1] & 0xFF) : null;
                        int end = len == null ? n : i + 2 + len;
                        for (int r; end > n; n += r) { // the rest is still on its way
                            if ((r = port.readBytes(buf, end - n, n)) < 0) {
                                return;
                            }
                        }
                        receive(this, Arrays.copyOfRange(buf, i, end));
                        i = end;
                    }
                }
                System.out.println("serial " + device + " closed");
            }
        };
        l.name = device;
        l.silent = !processors.isEmpty();
        processors.add(l);
        start(l, "serial");
    }

    void start(Link l, String name) {
        links.add(l);
        daemon(l, name).start();
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** One stdin line: {@code switch}, or type subtype [body hex], sent to every link with a PC on it. */
    void command(String line) {
        if (line.trim().equals("switch")) {
            switchover();
            return;
        }
        String[] w = line.trim().split("\\s+", 3);
        if (w.length < 2) {
            return;
        }
        try {
            byte[] body = w.length > 2 ? HexFormat.of().parseHex(w[2].replaceAll("\\s", "")) : new byte[0];
            byte[] m = msg(Integer.decode(w[0]), Integer.decode(w[1]), body);
            links.forEach(l -> l.send(m));
        } catch (IllegalArgumentException ex) {
            System.out.println("not a message (type subtype [body hex]): " + line + " (" + ex.getMessage() + ")");
        }
    }

    /**
     * Moves the traffic to the next processor's link: the link carrying it falls silent, the next
     * one takes over its boot state and announces the switchover with the hot-swap beat.
     */
    void switchover() {
        Link from = processors.stream().filter(l -> !l.silent).findFirst().orElse(null);
        if (from == null || processors.size() < 2) {
            System.out.println("no other serial link to switch to");
            return;
        }
        Link to = processors.get((processors.indexOf(from) + 1) % processors.size());
        from.silent = true;
        to.booted = from.booted;
        from.booted = false;
        to.silent = false;
        to.send(ego(105));
        System.out.println("-> switched from " + from.name + " to " + to.name);
    }

    synchronized void receive(Link l, byte[] p) {
        int id = p.length > 1 ? p[1] & 0xFF : -1;
        ByteBuffer in = ByteBuffer.wrap(p, Math.min(2, p.length), Math.max(0, p.length - 2)).slice().order(order);
        if (id != 0x5A) { // the offline editor's return heartbeat, once per heartbeat: taken silently
            System.out.printf("<- %3d 0x%02X %-34s %s%n", id, id & 0xFF, p[0] == (byte) 0xAA ? NAMES.getOrDefault(id, "?")
                    : "(no AA header)", HexFormat.of().formatHex(p, Math.min(2, p.length), p.length));
        }
        if (p[0] != (byte) 0xAA) {
            return;
        }
        try {
            switch (id) {
                case 0x08 -> {
                    int code = in.getShort();
                    if (code == 1) { // PC_BOOTING
                        l.send(ego(106));
                        l.booted = true;
                    } else if (code == 2) { // SAVE_OPTS
                        sendKept(l, 1, -1);
                    } else if (code == 5) { // PC_SHUTDOWN
                        l.booted = false;
                    }
                }
                case 0x13 -> sendKept(l, 3, -1);
                case 0x3B -> { // NodeIp: checksum, 32-byte name, index, packets, 8 x {node, ip1, ip2}
                    long cs = in.getLong();
                    String name = new String(p, 10, 32).trim();
                    in.position(in.position() + 32);
                    int index = in.getShort(), packets = in.getShort();
                    if (index == 0) {
                        nodesIn = new ByteArrayOutputStream();
                    }
                    for (int i = 0; i < 8 && nodesIn != null; i++) {
                        byte[] node = new byte[10];
                        in.get(node);
                        if (ByteBuffer.wrap(node).order(order).getShort() != 0x100) {
                            nodesIn.write(node);
                        }
                    }
                    if (index == packets - 1 && nodesIn != null) {
                        nipCs = cs;
                        nipName = name.isEmpty() ? "Empty" : name;
                        nodes = nodesIn;
                        nodesIn = null;
                        System.out.println("-> node table " + nipName + ", checksum " + cs + ", " + nodes.size() / 10
                                + " nodes");
                        sendNipLut(l);
                    }
                }
                case 0x3C -> sendNipLut(l);
                case 0x3D -> l.send(msg(2, 97, buf(23 * 4).put(22 * 4, p, 2, 4).array()));
                case 0x15 -> sendKept(l, 0, in.get() & 0xFF);
                case 0x4B -> sendKept(l, 2, -1);
                case 0x38 -> {
                    l.inId = in.get() & 0xFF;
                    l.inZ = in.get() != 0;
                    l.inTotal = in.getShort() & 0xFFFF;
                    l.inA = in.getShort() & 0xFFFF;
                    l.inB = in.getShort() & 0xFFFF;
                    l.inSize = in.getInt();
                    l.inData = new ByteArrayOutputStream();
                    l.send(response(0, RESEND)); // asks for packet 0
                }
                case 0x39 -> {
                    int n = in.getShort() & 0xFFFF;
                    if (l.inData == null || n != l.inData.size() / PACKET_SIZE) {
                        l.send(response(l.inData == null ? n : l.inData.size() / PACKET_SIZE, RESEND));
                        return;
                    }
                    l.inData.write(p, 4, PACKET_SIZE);
                    l.send(response(n, OK));
                    if (n == l.inTotal - 1) {
                        keep(l);
                    }
                }
                case 0x37 -> {
                    int n = in.getShort() & 0xFFFF, r = in.getShort() & 0xFFFF;
                    if (l.out == null) {
                        return;
                    }
                    if (r == OK && n >= l.outTotal - 1) {
                        System.out.println("-> sent " + l.outName);
                        l.out = null;
                    } else {
                        l.send(dataPacket(l, r == OK ? n + 1 : n));
                    }
                }
                default -> {
                }
            }
        } catch (RuntimeException | IOException ex) {
            System.out.println("bad packet 0x" + Integer.toHexString(id) + ": " + ex);
        }
    }

    /** Stores a completed incoming file, replacing the kept file of its kind (and memory number). */
    void keep(Link l) throws IOException {
        byte[] data = Arrays.copyOf(l.inData.toByteArray(), l.inSize);
        File f = new File(dir, KINDS[l.inId] + "-" + l.inA + "-" + l.inB + (l.inZ ? "-z" : "") + ".bin");
        File old = kept(l.inId, l.inId == 0 ? l.inA : -1);
        if (old != null) {
            old.delete();
        }
        Files.write(f.toPath(), data);
        l.inData = null;
        System.out.println("-> kept " + f + " (" + data.length + " bytes)");
    }

    /** The kept file of a kind; memories by number (headerA), the others whatever their headers. */
    File kept(int id, int number) {
        String prefix = KINDS[id] + "-" + (number >= 0 ? number + "-" : "");
        File[] f = dir.listFiles((d, n) -> n.startsWith(prefix) && n.endsWith(".bin"));
        return f == null || f.length == 0 ? null : f[0];
    }

    /** Starts sending a kept file: the header goes now, the data as the PC asks for each packet. */
    void sendKept(Link l, int id, int number) throws IOException {
        File f = kept(id, number);
        byte[] data;
        int a = 0, b = 0;
        boolean z = true;
        if (f != null) {
            data = Files.readAllBytes(f.toPath());
            String[] h = f.getName().replace(".bin", "").split("-");
            a = Integer.parseInt(h[1]);
            b = Integer.parseInt(h[2]);
            z = h.length > 3;
        } else if (id == 3) {
            data = compress(emptyLists());
        } else {
            System.out.println("-> no kept " + KINDS[id] + (number >= 0 ? " " + number : "") + " to send");
            return;
        }
        l.out = data;
        l.outTotal = (data.length + PACKET_SIZE - 1) / PACKET_SIZE;
        l.outName = f != null ? f.getName() : "empty lists file";
        l.send(msg(1, 80, buf(12).put((byte) id).put((byte) (z ? 1 : 0)).putShort((short) l.outTotal)
                .putShort((short) a).putShort((short) b).putInt(data.length).array()));
    }

    /** The node table as 32 packets: index, 8 x {node, ip1, ip2} (0x100 = blank), checksum, 32-byte name. */
    void sendNipLut(Link l) {
        byte[] table = Arrays.copyOf(nodes.toByteArray(), 256 * 10);
        for (int i = nodes.size(); i < table.length; i += 10) {
            table[i + (order == ByteOrder.BIG_ENDIAN ? 0 : 1)] = 1;
        }
        for (int index = 0; index < 32; index++) {
            l.send(msg(2, 90, buf(2 + 80 + 8 + 32).putShort((short) index).put(table, index * 80, 80).putLong(nipCs)
                    .put(Arrays.copyOf(nipName.getBytes(), 32)).array()));
        }
    }

    byte[] dataPacket(Link l, int n) {
        byte[] chunk = Arrays.copyOfRange(l.out, n * PACKET_SIZE, (n + 1) * PACKET_SIZE); // zero-padded
        return msg(1, 81, buf(2 + PACKET_SIZE).putShort((short) n).put(chunk).array());
    }

    /**
     * The lists file of a core holding no lists, as IOListModel reads it: checksum, configuration name
     * "Empty", NIP LUT checksum, network name, input and output list counts, total ports, then
     * 20 input and 20 output list descriptors (8-byte label, start, number of items), no items.
     */
    byte[] emptyLists() {
        ByteBuffer b = buf(8 + 32 + 8 + 32 + 1 + 1 + 2 + 40 * 12);
        b.putLong(0).put(Arrays.copyOf("Empty".getBytes(), 32));
        return b.array();
    }

    /** The compressed form the native stand-in's compress writes: u32 big-endian length, zlib stream. */
    static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        try (DeflaterOutputStream z = new DeflaterOutputStream(out, new Deflater(Deflater.DEFAULT_COMPRESSION))) {
            z.write(data);
        }
        return out.toByteArray();
    }

    byte[] ego(int beat) {
        return msg(2, 41, buf(2).putShort((short) beat).array());
    }

    byte[] response(int packetNum, int response) {
        return msg(1, 82, buf(4).putShort((short) packetNum).putShort((short) response).array());
    }

    byte[] msg(int type, int subtype, byte[] body) {
        return buf(4 + body.length).putShort((short) type).putShort((short) subtype).put(body).array();
    }

    ByteBuffer buf(int n) {
        return ByteBuffer.allocate(n).order(order);
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.writeBytes(p);
        }
        return out.toByteArray();
    }

    /** One link to a PC, with its boot state and the file transfer going each way. */
    abstract static class Link implements Runnable {
        volatile boolean booted, silent;
        String name;
        ByteArrayOutputStream inData;
        int inId, inA, inB, inSize, inTotal;
        boolean inZ;
        byte[] out;
        int outTotal;
        String outName;

        abstract void write(byte[] payload) throws IOException;

        synchronized void send(byte[] payload) {
            if (silent) {
                return;
            }
            try {
                write(payload);
            } catch (IOException ex) {
                System.out.println("send failed: " + ex);
            }
        }
    }
}
