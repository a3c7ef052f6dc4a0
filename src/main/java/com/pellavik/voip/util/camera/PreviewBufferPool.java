/*
 * Recycles fixed-size preview arrays in a list ordered by use. acquire takes the head if it is
 * free and moves it to the tail, or appends a new array while the list is below maxBuffers.
 * release marks an array free again by identity. All access synchronizes on the list.
 */
package com.pellavik.voip.util.camera;

import java.util.LinkedList;

public class PreviewBufferPool {

	private int maxBuffers;
	private int bufferCount;
	private int bufferSize;
	private LinkedList buffers;

	public PreviewBufferPool(int buffersToCreate, int maxBuffers,
			int bufferSize) {
		this.maxBuffers = maxBuffers;
		this.bufferCount = buffersToCreate;
		this.bufferSize = bufferSize;
		buffers = new LinkedList();
		for (int i = 0; i < this.bufferCount; i++) {
			BufferEntry entry = new BufferEntry(this, new byte[this.bufferSize]);
			buffers.add(entry);
		}
	}

	public void clear() {
		synchronized (buffers) {
			buffers.clear();
		}
	}

	/**
	 * Arrays not found in the list, e.g. after clear, are ignored.
	 */
	public void release(byte[] data) {
		synchronized (buffers) {
			int index = buffers.indexOf(new BufferEntry(this, data));
			if (index != -1) {
				((BufferEntry) buffers.get(index)).available = true;
			}
		}
	}

	/**
	 * Only the head entry is examined; returns null when the head is in use and the pool is full.
	 */
	public byte[] acquire() {
		synchronized (buffers) {

			if (buffers.isEmpty())
				return null;
			BufferEntry first = (BufferEntry) buffers.getFirst();

			if (first.available) {
				first.available = false;
				buffers.removeFirst();
				buffers.addLast(first);
			} else if (buffers.size() < maxBuffers) {
				first = new BufferEntry(this, new byte[bufferSize]);
				first.available = false;
				buffers.addLast(first);
			} else {
				return null;
			}
			return first.data;
		}
	}
}
