/*
 * Turns a Base64 answer back into text by XOR-ing each decoded byte with the key's bytes in a
 * repeating cycle.
 */
package nl.obbetix.base.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads an answer of the deal service: Base64 text of the UTF-8 bytes, each XOR'ed with the
 * byte of the key (UTF-8, repeated) at its place. The service encodes with the same key.
 */
public final class ResponseDecoder {
	private final byte[] key;

	public ResponseDecoder(final String key) {
		this.key = key.getBytes(StandardCharsets.UTF_8);
	}

	public String decode(final String response) {
		// trim drops surrounding whitespace, such as a trailing newline, before Base64 decoding.
		byte[] data = Base64.decode(response.trim(), Base64.DEFAULT);
		for (int i = 0; i < data.length; i++) {
			// Byte i uses key byte i mod the key length: with a 3-byte key, bytes 0, 3 and 6 share
			// key byte 0. The key needs at least one byte, or the modulo divides by zero.
			data[i] ^= key[i % key.length];
		}
		return new String(data, StandardCharsets.UTF_8);
	}
}
