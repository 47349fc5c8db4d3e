/*
 * Build step after aapt (run as a single-file program). Debian's aapt (v1) aborts unless resource
 * type 0x01 is attr, while the committed R numbers arrays 0x7f01xxxx. The build hands aapt the
 * arrays pinned at type 0x0f; this moves them to type 0x01 in the resource apk (the type chunks,
 * the type name and every reference) and in R.txt.
 * Usage: java AaptArrayType.java APK R.TXT
 */
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class AaptArrayType {
	static final int FROM = 0x0f, TO = 0x01;

	public static void main(String[] args) throws Exception {
		Path apk = Paths.get(args[0]), rTxt = Paths.get(args[1]);
		Map<ZipEntry, byte[]> entries = new LinkedHashMap<ZipEntry, byte[]>();
		ZipInputStream in = new ZipInputStream(Files.newInputStream(apk));
		for (ZipEntry e; (e = in.getNextEntry()) != null;) {
			entries.put(e, in.readAllBytes());
		}
		in.close();
		ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(apk));
		for (Map.Entry<ZipEntry, byte[]> me : entries.entrySet()) {
			String name = me.getKey().getName();
			byte[] b = me.getValue();
			if (name.equals("resources.arsc")) {
				moveType(ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN));
			}
			if (name.equals("resources.arsc") || name.endsWith(".xml")) {
				moveRefs(b);
			}
			ZipEntry z = new ZipEntry(name);
			if (me.getKey().getMethod() == ZipEntry.STORED) {
				CRC32 crc = new CRC32();
				crc.update(b);
				z.setMethod(ZipEntry.STORED);
				z.setSize(b.length);
				z.setCrc(crc.getValue());
			}
			out.putNextEntry(z);
			out.write(b);
			out.closeEntry();
		}
		out.close();
		String r = new String(Files.readAllBytes(rTxt), "UTF-8");
		Files.write(rTxt, r.replaceAll("(?<p>int array \\w+ 0x7f)0f", "${p}01").getBytes("UTF-8"));
	}

	/** Renumbers the type chunks and swaps the two names in the package's type string pool. */
	static void moveType(ByteBuffer b) {
		for (int pkg = b.getShort(2); pkg < b.limit(); pkg += b.getInt(pkg + 4)) {
			if (b.getShort(pkg) != 0x0200) continue;
			int pool = pkg + b.getInt(pkg + 268);
			int offsets = pool + b.getShort(pool + 2);
			if (b.getInt(pool + 8) < FROM) continue;
			int a = b.getInt(offsets + 4 * (FROM - 1));
			b.putInt(offsets + 4 * (FROM - 1), b.getInt(offsets + 4 * (TO - 1)));
			b.putInt(offsets + 4 * (TO - 1), a);
			int end = pkg + b.getInt(pkg + 4);
			for (int c = pkg + b.getShort(pkg + 2); c < end; c += b.getInt(c + 4)) {
				int type = b.getShort(c);
				if ((type == 0x0201 || type == 0x0202) && b.get(c + 8) == FROM) {
					b.put(c + 8, (byte) TO);
				}
			}
		}
	}

	/** Rewrites every reference value (size 8, type 0x01) to 0x7f0fxxxx. */
	static void moveRefs(byte[] b) {
		for (int i = 0; i + 8 <= b.length; i++) {
			if (b[i] == 8 && b[i + 1] == 0 && b[i + 2] == 0 && b[i + 3] == 1
					&& b[i + 6] == FROM && b[i + 7] == 0x7f) {
				b[i + 6] = TO;
			}
		}
	}
}
