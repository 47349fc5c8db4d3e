/*
 * Build helper: swaps two resource type ids in an aapt-built apk. Debian's aapt (v1) insists that
 * type id 1 is attr, while the committed R gives arrays type id 1; aapt builds the arrays under a
 * free id and this rewrites resources.arsc so that they sit at the committed one (and aapt's attr
 * type, which res/ leaves empty, at the free id). Usage: java MoveResType.java APK FROM TO (hex ids).
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.zip.*;

public class MoveResType {
	public static void main(String[] args) throws Exception {
		Path apk = Paths.get(args[0]);
		int from = Integer.parseInt(args[1], 16), to = Integer.parseInt(args[2], 16);
		Path tmp = Paths.get(args[0] + ".tmp");
		try (ZipFile in = new ZipFile(apk.toFile());
				ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
			for (ZipEntry e : java.util.Collections.list(in.entries())) {
				byte[] data = in.getInputStream(e).readAllBytes();
				if (e.getName().equals("resources.arsc")) move(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN), from, to);
				ZipEntry n = new ZipEntry(e.getName());
				n.setMethod(e.getMethod());
				if (e.getMethod() == ZipEntry.STORED) {
					CRC32 crc = new CRC32();
					crc.update(data);
					n.setSize(data.length);
					n.setCrc(crc.getValue());
				}
				out.putNextEntry(n);
				out.write(data);
				out.closeEntry();
			}
		}
		Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
	}

	static void move(ByteBuffer b, int from, int to) {
		int pos = b.getShort(2) & 0xffff, end = b.getInt(4);
		while (pos < end) {
			int size = b.getInt(pos + 4);
			if (b.getShort(pos) == 0x0200) { // package
				int pool = pos + b.getInt(pos + 268), offs = pool + (b.getShort(pool + 2) & 0xffff);
				if (b.getInt(pool + 8) < Math.max(from, to)) return; // no such type: nothing to move
				// type names are indexed by id - 1: swapping their offsets swaps the names
				int a = b.getInt(offs + 4 * (from - 1));
				b.putInt(offs + 4 * (from - 1), b.getInt(offs + 4 * (to - 1)));
				b.putInt(offs + 4 * (to - 1), a);
				for (int c = pos + (b.getShort(pos + 2) & 0xffff); c < pos + size; c += b.getInt(c + 4)) {
					int t = b.getShort(c);
					if (t != 0x0201 && t != 0x0202) continue; // type, type spec
					int id = b.get(c + 8) & 0xff;
					if (id == from) b.put(c + 8, (byte) to);
					else if (id == to) b.put(c + 8, (byte) from);
				}
			}
			pos += size;
		}
	}
}
