/*
 * One pooled preview array with its free flag. equals compares the arrays by identity, so release
 * finds the entry holding that exact array.
 */
package com.pellavik.voip.util.camera;

class BufferEntry {

	boolean available;
	byte[] data;
	final PreviewBufferPool pool;

	BufferEntry(PreviewBufferPool pool, byte[] data) {
		this.pool = pool;
		this.data = data;
		this.available = true;
	}

	@Override
	public boolean equals(Object obj) {
		BufferEntry other = (BufferEntry) obj;
		return this.data.equals(other.data);
	}
}
