// Part of the stand-in for the app's web API (see ApiServer): the hours images it serves, as PNG bytes.
package apiserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Draws images without AWT and writes them as 8-bit RGB PNG files.
 */
final class Png {
	private static final int DAY_WIDTH = 16, GAP = 2, HOUR_HEIGHT = 4;

	private Png() {
	}


	/**
	 * A week of opening hours: one column a day from Monday, midnight at the top, four pixels an
	 * hour, open ranges green on grey; a range past midnight goes on at the top of the next day.
	 */
	static byte[] hours(ApiData.Period period) throws IOException {
		int width = 7*(DAY_WIDTH+GAP)+GAP, height = 24*HOUR_HEIGHT;
		int[] pixels = new int[width*height];
		Arrays.fill(pixels, 0xffffff);
		for(int day=0; day<7; day++) {
			fill(pixels, width, GAP+day*(DAY_WIDTH+GAP), 0, DAY_WIDTH, height, 0xdddddd);
		}
		for(int day=0; day<7; day++) {
			int[] ranges = ApiData.ranges(period.days[day]);
			int left = GAP+day*(DAY_WIDTH+GAP);
			for(int i=0; i<ranges.length; i+=2) {
				boolean night = ranges[i+1]<ranges[i];
				int top = ranges[i]*HOUR_HEIGHT/60, bottom = (night ? 24*60 : ranges[i+1])*HOUR_HEIGHT/60;
				fill(pixels, width, left, top, DAY_WIDTH, Math.max(1, bottom-top), 0x33aa55);
				if(night && ranges[i+1]>0) {
					fill(pixels, width, GAP+(day+1)%7*(DAY_WIDTH+GAP), 0, DAY_WIDTH, Math.max(1, ranges[i+1]*HOUR_HEIGHT/60), 0x33aa55);
				}
			}
		}
		return encode(pixels, width, height);
	}


	private static void fill(int[] pixels, int width, int x, int y, int w, int h, int rgb) {
		for(int row=y; row<y+h && row*width<pixels.length; row++) {
			Arrays.fill(pixels, row*width+x, row*width+x+w, rgb);
		}
	}


	private static byte[] encode(int[] pixels, int width, int height) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
		for(int y=0; y<height; y++) {
			deflater.write(0);
			for(int x=0; x<width; x++) {
				int rgb = pixels[y*width+x];
				deflater.write(rgb>>16);
				deflater.write(rgb>>8);
				deflater.write(rgb);
			}
		}
		deflater.close();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(header);
		ds.writeInt(width);
		ds.writeInt(height);
		ds.write(new byte[] { 8, 2, 0, 0, 0 });
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte)0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", raw.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}


	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream ds = new DataOutputStream(png);
		ds.writeInt(data.length);
		ds.writeBytes(type);
		ds.write(data);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		ds.writeInt((int)crc.getValue());
	}
}
