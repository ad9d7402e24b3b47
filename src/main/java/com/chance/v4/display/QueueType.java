/*
 * Maps the app's queue order onto the image loader's QueueProcessingType, so callers need not
 * import the library enum.
 */
package com.chance.v4.display;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/** Order in which queued image loads run. */
public enum QueueType {
	FIFO(QueueProcessingType.FIFO), LIFO(QueueProcessingType.LIFO);

	final QueueProcessingType type;

	QueueType(QueueProcessingType type) {
		this.type = type;
	}

	public QueueProcessingType toProcessingType() {
		return type;
	}
}
