// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4a.agraham.byteconverter;

import java.nio.ByteBuffer;

public class ByteConverter {
	/** Each int gives four bytes, big-endian. */
	public byte[] IntsToBytes(int[] ints) {
		ByteBuffer buffer = ByteBuffer.allocate(ints.length * 4);
		for (int i : ints) {
			buffer.putInt(i);
		}
		return buffer.array();
	}

	public String HexFromBytes(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}
}
