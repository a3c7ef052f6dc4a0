/*
 * Callback for a log read: it gets either the combined stream or the error raised while opening
 * it.
 */
package com.jalvatra.logging;

import java.io.InputStream;

public interface ReadHandler
{
	void onStream(LogStorage storage, InputStream stream);
	void onError(LogStorage storage, Exception error);
}
