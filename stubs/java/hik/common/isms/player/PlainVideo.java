// Part of the NetPlayer stand-in (the closed video player SDK, hik.common.isms.player): the picture of the
// stream as this player has it, a plain frame of the stream's size, and a recording of it as a phone's media
// player opens it: H.264 (baseline; one intra frame, then a frame every 1/25 s that repeats it) in an MP4 file.
package hik.common.isms.player;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class PlainVideo {
    /** The colour of the frame as a decoder shows it (Y, Cb and Cr of 128). */
    static final int COLOR = 0xFF828282;
    private static final int FPS = 25;
    private static final int[] MATRIX = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};

    private PlainVideo() {
    }

    /** The picture size of a stream: the main stream (streamType=0, or none named) 1080p, the sub stream 360p, the third 180p. */
    static int[] size(String url) {
        String type = url == null || !url.contains("streamType=") ? "0" : url.substring(url.indexOf("streamType=") + 11);
        if (type.startsWith("1")) {
            return new int[]{640, 360};
        }
        return type.startsWith("2") ? new int[]{320, 180} : new int[]{1920, 1080};
    }

    /** An H.264 NAL unit's bits, most significant first. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        /** Exp-Golomb code. */
        Bits ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        /** The unit: its header byte, the bits with their stop bit, zero bytes escaped. */
        byte[] nal(int header) {
            u(1, 1);
            while (count != 0) {
                u(1, 0);
            }
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(header);
            int zeros = 0;
            for (byte b : out.toByteArray()) {
                if (zeros == 2 && (b & 0xFF) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }

    private static byte[] sps(int mbWidth, int mbHeight, int width, int height) {
        Bits b = new Bits().u(8, 66).u(8, 0xC0).u(8, 40)       // baseline profile, level 4
                .ue(0).ue(12).ue(2).ue(1).u(1, 0)               // id, frame_num of 16 bits, order as decoded, 1 reference
                .ue(mbWidth - 1).ue(mbHeight - 1).u(2, 3);      // size in macroblocks, frames only
        boolean crop = mbWidth * 16 != width || mbHeight * 16 != height;
        b.u(1, crop ? 1 : 0);
        if (crop) {
            b.ue(0).ue((mbWidth * 16 - width) / 2).ue(0).ue((mbHeight * 16 - height) / 2);
        }
        return b.u(1, 0).nal(0x67);
    }

    private static byte[] pps() {
        return new Bits().ue(0).ue(0).u(2, 0).ue(0).ue(0).ue(0).u(3, 0).ue(0).ue(0).ue(0).u(3, 0).nal(0x68);
    }

    /** The intra frame: each macroblock predicted from its neighbours' mean (128 at the first), with no residual. */
    private static byte[] intra(int macroblocks) {
        Bits b = new Bits().ue(0).ue(7).ue(0).u(16, 0).ue(0).u(2, 0).ue(0);   // I slice, frame 0, IDR 0, qp +0
        for (int i = 0; i < macroblocks; i++) {
            b.ue(3).ue(0).ue(0).u(1, 1);   // 16x16 mean prediction, chroma mean, qp +0, no DC coefficient
        }
        return b.nal(0x65);
    }

    /** A frame that repeats the one before: every macroblock skipped. */
    private static byte[] repeat(int frameNum, int macroblocks) {
        return new Bits().ue(0).ue(5).ue(0).u(16, frameNum).u(3, 0).ue(0).ue(macroblocks).nal(0x41);
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p);
        }
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(box);
        out.writeInt(8 + body.size());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        body.writeTo(out);
        return box.toByteArray();
    }

    /** Big-endian 32-bit fields. */
    private static byte[] ints(int... values) {
        ByteBuffer out = ByteBuffer.allocate(values.length * 4);
        for (int v : values) {
            out.putInt(v);
        }
        return out.array();
    }

    /** Big-endian 16-bit fields. */
    private static byte[] shorts(int... values) {
        ByteBuffer out = ByteBuffer.allocate(values.length * 2);
        for (int v : values) {
            out.putShort((short) v);
        }
        return out.array();
    }

    /** Writes the recording of durationMs of the stream: 25 frames a second, the first an intra frame. */
    static void record(File file, int width, int height, long durationMs) throws IOException {
        int mbWidth = (width + 15) / 16;
        int mbHeight = (height + 15) / 16;
        int frames = (int) Math.max(1, durationMs * FPS / 1000);
        byte[] sps = sps(mbWidth, mbHeight, width, height);
        byte[] pps = pps();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(data);
        DataOutputStream sizesOut = new DataOutputStream(sizes);
        for (int i = 0; i < frames; i++) {
            byte[] nal = i == 0 ? intra(mbWidth * mbHeight) : repeat(i & 0xFFFF, mbWidth * mbHeight);
            dataOut.writeInt(nal.length);
            dataOut.write(nal);
            sizesOut.writeInt(nal.length + 4);
        }
        int ms = frames * 1000 / FPS;
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200), "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream avcc = new ByteArrayOutputStream();
        avcc.write(new byte[]{1, sps[1], sps[2], sps[3], (byte) 0xFF, (byte) 0xE1});
        avcc.write(shorts(sps.length));
        avcc.write(sps);
        avcc.write(1);
        avcc.write(shorts(pps.length));
        avcc.write(pps);
        byte[] avc1 = box("avc1", new byte[6], shorts(1, 0, 0), ints(0, 0, 0), shorts(width, height), ints(0x00480000, 0x00480000, 0),
                shorts(1), new byte[32], shorts(0x18, 0xFFFF), box("avcC", avcc.toByteArray()));
        byte[] stbl = box("stbl",
                box("stsd", ints(0, 1), avc1),
                box("stts", ints(0, 1, frames, 1000 / FPS)),
                box("stss", ints(0, 1, 1)),
                box("stsc", ints(0, 1, 1, frames, 1)),
                box("stsz", ints(0, 0, frames), sizes.toByteArray()),
                box("stco", ints(0, 1, ftyp.length + 8)));
        byte[] minf = box("minf", box("vmhd", ints(1), shorts(0, 0, 0, 0)),
                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 1000, ms), shorts(0x55C4, 0)),
                box("hdlr", ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0), "VideoHandler\0".getBytes(StandardCharsets.US_ASCII)), minf);
        byte[] trak = box("trak", box("tkhd", ints(3, 0, 0, 1, 0, ms, 0, 0), shorts(0, 0, 0, 0), ints(MATRIX), ints(width << 16, height << 16)), mdia);
        byte[] moov = box("moov", box("mvhd", ints(0, 0, 0, 1000, ms, 0x00010000), shorts(0x0100, 0), ints(0, 0), ints(MATRIX), new byte[24], ints(2)), trak);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ftyp);
            out.write(box("mdat", data.toByteArray()));
            out.write(moov);
        }
    }
}
