// Stand-in for the radio platform's server: the audio files of its CDN, made here as Ogg-Opus
// files (a sine tone) with the concentus encoder and an Ogg page writer.
package radio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

/**
 * One Ogg-Opus file, 48 kHz stereo, 20 ms packets at a constant 256 kbit/s (so a few seconds pass
 * the player's first 64 KiB download and need range requests): an OpusHead page, an OpusTags page,
 * then pages of up to 25 packets, the last one flagged end of stream.
 */
final class OggOpus {
	private static final int RATE = 48000;
	private static final int FRAME = 960;
	private static final int PACKETS_PER_PAGE = 25;
	private static final int[] CRC = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			int r = i << 24;
			for (int k = 0; k < 8; k++) {
				r = (r & 0x80000000) != 0 ? (r << 1) ^ 0x04c11db7 : r << 1;
			}
			CRC[i] = r;
		}
	}

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final int serial;
	private int sequence;

	private OggOpus(int serial) {
		this.serial = serial;
	}

	/** A tone of hz Hz lasting ms milliseconds, titled title. */
	static byte[] sine(int serial, String title, int ms, double hz) {
		try {
			OpusEncoder encoder = new OpusEncoder(RATE, 2, OpusApplication.OPUS_APPLICATION_AUDIO);
			encoder.setBitrate(256000);
			encoder.setUseVBR(false);
			int preSkip = encoder.getLookahead();
			OggOpus ogg = new OggOpus(serial);
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			head.write("OpusHead".getBytes(StandardCharsets.US_ASCII));
			head.write(new byte[] { 1, 2, (byte) preSkip, (byte) (preSkip >> 8), (byte) 0x80, (byte) 0xbb, 0, 0, 0, 0, 0 });
			ogg.page(2, 0, new byte[][] { head.toByteArray() });
			ByteArrayOutputStream tags = new ByteArrayOutputStream();
			tags.write("OpusTags".getBytes(StandardCharsets.US_ASCII));
			writeString(tags, "radio stand-in");
			byte[] comment = ("TITLE=" + title).getBytes(StandardCharsets.UTF_8);
			tags.write(new byte[] { 1, 0, 0, 0 });
			writeString(tags, comment);
			ogg.page(0, 0, new byte[][] { tags.toByteArray() });

			int total = ms * RATE / 1000;
			// the encoder's delay (pre-skip) is flushed with silence after the tone
			int frames = (total + preSkip + FRAME - 1) / FRAME;
			short[] pcm = new short[FRAME * 2];
			byte[] packet = new byte[1275];
			byte[][] pagePackets = new byte[PACKETS_PER_PAGE][];
			int inPage = 0;
			for (int f = 0; f < frames; f++) {
				for (int i = 0; i < FRAME; i++) {
					int n = f * FRAME + i;
					short v = n < total ? (short) (9000 * Math.sin(2 * Math.PI * hz * n / RATE)) : 0;
					pcm[2 * i] = v;
					pcm[2 * i + 1] = v;
				}
				int len = encoder.encode(pcm, 0, FRAME, packet, 0, packet.length);
				pagePackets[inPage++] = Arrays.copyOf(packet, len);
				boolean last = f == frames - 1;
				if (inPage == PACKETS_PER_PAGE || last) {
					// samples decoded by the end of the page, pre-skip included; the last page ends the tone
					long granule = last ? preSkip + total : (long) (f + 1) * FRAME;
					ogg.page(last ? 4 : 0, granule, Arrays.copyOf(pagePackets, inPage));
					inPage = 0;
				}
			}
			return ogg.out.toByteArray();
		} catch (OpusException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void writeString(ByteArrayOutputStream to, String s) throws IOException {
		writeString(to, s.getBytes(StandardCharsets.UTF_8));
	}

	private static void writeString(ByteArrayOutputStream to, byte[] b) throws IOException {
		to.write(new byte[] { (byte) b.length, (byte) (b.length >> 8), (byte) (b.length >> 16), (byte) (b.length >> 24) });
		to.write(b);
	}

	/** One page holding whole packets: header, lacing values, bodies; the CRC over all of it. */
	private void page(int flags, long granule, byte[][] packets) {
		ByteArrayOutputStream lacing = new ByteArrayOutputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] p : packets) {
			for (int left = p.length; ; left -= 255) {
				lacing.write(Math.min(left, 255));
				if (left < 255) {
					break;
				}
			}
			body.write(p, 0, p.length);
		}
		byte[] page = new byte[27 + lacing.size() + body.size()];
		System.arraycopy("OggS".getBytes(StandardCharsets.US_ASCII), 0, page, 0, 4);
		page[5] = (byte) flags;
		for (int i = 0; i < 8; i++) {
			page[6 + i] = (byte) (granule >> (8 * i));
		}
		for (int i = 0; i < 4; i++) {
			page[14 + i] = (byte) (serial >> (8 * i));
			page[18 + i] = (byte) (sequence >> (8 * i));
		}
		page[26] = (byte) lacing.size();
		System.arraycopy(lacing.toByteArray(), 0, page, 27, lacing.size());
		System.arraycopy(body.toByteArray(), 0, page, 27 + lacing.size(), body.size());
		int crc = 0;
		for (byte b : page) {
			crc = (crc << 8) ^ CRC[((crc >>> 24) ^ b) & 0xff];
		}
		for (int i = 0; i < 4; i++) {
			page[22 + i] = (byte) (crc >> (8 * i));
		}
		sequence++;
		out.write(page, 0, page.length);
	}
}
