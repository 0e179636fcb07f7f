/*
 * Holds the reading state for one decoder's stream: counters start at zero, the last granule
 * starts at the decoder's initial value, the page buffer takes the decoder's size, and -1 marks no
 * page read yet and no granule or seek target.
 */
package com.pelvolio.mediaplayer;

class OpusPageState {
	final OpusDecoder decoder;
	long packetCount;
	long sampleCount;
	long lastGranule;
	byte[] pageBuffer;
	byte[] pageHeader;
	long pageOffset;
	long lastPageIndex;
	boolean endOfStream;
	long granuleTarget;
	long seekTarget;
	OpusPageState(OpusDecoder decoder)
	{				
		this.decoder = decoder;
		this.packetCount = 0;
		this.sampleCount = 0;
		this.lastGranule = decoder.initialGranule;
		this.pageBuffer = new byte[decoder.pageBufferSize];
		this.pageHeader = new byte[27];
		this.pageOffset = 0;
		this.lastPageIndex = -1;
		this.endOfStream = false;
		this.granuleTarget = -1;
		this.seekTarget = -1;
	}
}
