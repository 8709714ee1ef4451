/*
 * Stands in for the networked remote I/O boxes and remote desks, which these machines lack. Each box
 * listed in devices.ini binds UDP port 2000 on both of its addresses (loopback 127.0.0.x), sends the
 * heartbeat the status view reads from each address every second, keeps the owners of its ports and
 * SDI decoders, answers ownership requests, grabs, overrides (which drop the owner) and the all-owners
 * request, takes the IP friendly name it is sent, and prints every packet it receives (command and
 * payload in hex).
 * Usage: IoBox [devices.ini [box name ...]]  (no names: every box; -Diobox.pc=host:port[,...] sets
 * where heartbeats go, default 127.0.0.1:2000). Stop one box by running it alone and ending it.
 */
package iobox;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.network.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class IoBox {
    static final int PORT = 2000, PORTS_PER_SIDE = 128, DECODERS = 8, BLANK = 0x100;

    private final int ip1, ip2, index;
    private volatile String name;
    private final List<DatagramSocket> sockets = new ArrayList<DatagramSocket>();
    /** owner IP per port ident; [0] inputs, [1] outputs */
    private final List<Map<Integer, Integer>> owners = List.of(new HashMap<Integer, Integer>(), new HashMap<Integer, Integer>());
    private final int[] decoderOwner = new int[DECODERS];

    public IoBox(String name, int ip1, int ip2, int index) {
        this.name = name;
        this.ip1 = ip1;
        this.ip2 = ip2;
        this.index = index;
    }

    public static void main(String[] args) throws Exception {
        org.apache.log4j.BasicConfigurator.configure();
        String file = args.length > 0 ? args[0] : "../cust1/network/devices.ini";
        List<String> names = Arrays.asList(args).subList(Math.min(1, args.length), args.length);
        List<SocketAddress> pcs = new ArrayList<SocketAddress>();
        for (String pc : System.getProperty("iobox.pc", "127.0.0.1:" + PORT).split(",")) {
            String[] hostPort = pc.trim().split(":");
            pcs.add(new InetSocketAddress(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : PORT));
        }
        IniFile ini = new IniFile();
        if (!ini.loadText(file)) {
            throw new IOException("cannot read " + file);
        }
        int count = ini.getIntValue("DEVICE", "count"), started = 0;
        for (int i = 0; i < count; i++) {
            String heading = "DEVICE " + i, name = ini.getValue(heading, "name");
            if (names.isEmpty() || names.contains(name)) {
                new IoBox(name, NetworkUtils.convertIP(ini.getValue(heading, "ip port1")),
                        NetworkUtils.convertIP(ini.getValue(heading, "ip port2")), i).start(pcs);
                started++;
            }
        }
        if (started == 0) {
            System.out.println("no box " + names + " in " + file);
        }
    }

    /** Binds each non-zero address on port 2000, then receives on each and heartbeats every second. */
    public void start(final List<SocketAddress> pcs) throws IOException {
        for (int ip : new int[] {ip1, ip2}) {
            if (ip != 0) {
                final DatagramSocket socket = new DatagramSocket(new InetSocketAddress(NetworkUtils.getHostAddress(ip), PORT));
                sockets.add(socket);
                Thread receiver = new Thread(() -> receive(socket), name + "@" + NetworkUtils.getHostAddress(ip));
                receiver.start();
            }
        }
        System.out.println(name + " up on " + sockets.stream().map(s -> s.getLocalSocketAddress().toString()).toList()
                + ", heartbeats to " + pcs);
        new Timer(name + " heartbeat").schedule(new TimerTask() {
            public void run() {
                for (DatagramSocket socket : sockets) {
                    for (SocketAddress pc : pcs) {
                        send(socket, pc, heartbeat(), false);
                    }
                }
            }
        }, 0, 1000);
    }

    private void receive(DatagramSocket socket) {
        byte[] buf = new byte[1400];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
                handle(socket, packet.getSocketAddress(), Arrays.copyOf(buf, packet.getLength()));
            } catch (IOException ex) {
                if (!socket.isClosed()) {
                    System.out.println(name + " receive: " + ex);
                }
            }
        }
    }

    /** One packet from the PC: BE u16 command, then its body (layouts as NetworkPacket writes them). */
    void handle(DatagramSocket socket, SocketAddress from, byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int cmd = in.readUnsignedShort();
        System.out.printf("%s %s <- %s cmd 0x%04x payload %s%n", name, socket.getLocalAddress().getHostAddress(), from,
                cmd, hex(Arrays.copyOfRange(data, 2, data.length)));
        switch (cmd) {
            case 0x0B: { // IP friendly name: 32 bytes, space padded, last byte NUL
                byte[] raw = new byte[32];
                in.readFully(raw);
                String text = new String(raw, StandardCharsets.ISO_8859_1);
                name = text.substring(0, text.indexOf('\0') < 0 ? text.length() : text.indexOf('\0')).trim();
                System.out.println("  now named " + name);
                break;
            }
            case 0x0F: { // override ownership: port ident, side; the port's ownership is dropped
                int ident = in.readUnsignedShort(), side = in.readShort();
                claim(socket, from, side, ident, 0);
                break;
            }
            case 0x12: // request all owners: one snapshot per side
                for (int side = 0; side < 2; side++) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    DataOutputStream out = begin(bytes, 0x13);
                    out.writeInt(ip1);
                    out.writeShort(side);
                    for (int ident = 0; ident < PORTS_PER_SIDE; ident++) {
                        out.writeShort(ident);
                        out.writeInt(owners.get(side).getOrDefault(ident, 0));
                    }
                    send(socket, from, bytes.toByteArray(), true);
                }
                break;
            case 0x16: { // grab owners: side, new owner IP, 128 port idents (0x100 = none)
                int side = in.readShort(), owner = in.readInt();
                for (int i = 0; i < PORTS_PER_SIDE && in.available() >= 2; i++) {
                    int ident = in.readUnsignedShort();
                    if (ident != BLANK) {
                        claim(socket, from, side, ident, owner);
                    }
                }
                break;
            }
            case 0x34: { // SDI swing: new owner IP, 8 decoder numbers (0x100 = none)
                int owner = in.readInt();
                for (int i = 0; i < DECODERS; i++) {
                    int decoder = in.readUnsignedShort();
                    if (decoder < DECODERS) {
                        decoderOwner[decoder] = owner;
                        sdiAck(socket, from, decoder, 0, owner);
                    }
                }
                break;
            }
            case 0x36: { // SDI ownership report request
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = begin(bytes, 0x37);
                out.writeInt(ip1);
                out.writeShort(1);
                for (int decoder = 0; decoder < DECODERS; decoder++) {
                    out.writeShort(decoder);
                    out.writeShort(BLANK); // no input patched
                    out.writeInt(decoderOwner[decoder]);
                }
                send(socket, from, bytes.toByteArray(), true);
                break;
            }
            case 0x38: { // SDI drop of one decoder
                int decoder = in.readUnsignedShort();
                if (decoder < DECODERS) {
                    decoderOwner[decoder] = 0;
                    sdiAck(socket, from, decoder, 1, 0);
                }
                break;
            }
            default:
        }
    }

    /** Records the owner (0: none) and acknowledges: device IP, side, port ident, 0 claimed / 1 dropped, owner IP. */
    private void claim(DatagramSocket socket, SocketAddress to, int side, int ident, int ownerIp) throws IOException {
        owners.get(side == 0 ? 0 : 1).put(ident, ownerIp);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = begin(bytes, 0x10);
        out.writeInt(ip1);
        out.writeShort(side);
        out.writeShort(ident);
        out.writeShort(ownerIp == 0 ? 1 : 0);
        out.writeInt(ownerIp);
        send(socket, to, bytes.toByteArray(), true);
    }

    /** SDI acknowledge: device IP, input, decoder, 0 claimed / 1 dropped, owner IP. */
    private void sdiAck(DatagramSocket socket, SocketAddress to, int decoder, int dropped, int owner) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = begin(bytes, 0x35);
        out.writeInt(ip1);
        out.writeShort(BLANK); // no input patched
        out.writeShort(decoder);
        out.writeShort(dropped);
        out.writeInt(owner);
        send(socket, to, bytes.toByteArray(), true);
    }

    /** Heartbeat: both addresses, active address, 8 bytes node reset requests, 32 byte name, type 0 (box), index. */
    byte[] heartbeat() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = begin(bytes, 0xFF);
            out.writeInt(ip1);
            out.writeInt(ip2);
            out.writeInt(ip1);
            out.write(new byte[8]);
            out.write(Arrays.copyOf(name.getBytes(StandardCharsets.ISO_8859_1), 31));
            out.write(0);
            out.writeShort(0);
            out.writeShort(index);
            return bytes.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static DataOutputStream begin(ByteArrayOutputStream bytes, int cmd) throws IOException {
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(cmd);
        return out;
    }

    private void send(DatagramSocket socket, SocketAddress to, byte[] data, boolean print) {
        try {
            socket.send(new DatagramPacket(data, data.length, to));
            if (print) {
                System.out.printf("%s %s -> %s cmd 0x%04x (%d bytes)%n", name, socket.getLocalAddress().getHostAddress(), to,
                        ((data[0] & 0xFF) << 8) | (data[1] & 0xFF), data.length);
            }
        } catch (IOException ex) {
            System.out.println(name + " send to " + to + ": " + ex);
        }
    }

    static String hex(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
