package com.Evralix.ScreenRecorderVideo;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records a MediaProjection into an MP4: the screen is mirrored onto a VirtualDisplay whose surface
 * feeds an H.264 encoder, and the encoded frames go to a MediaMuxer on this thread.
 */
public class ScreenRecorder extends Thread {

	MediaProjection projection;
	MediaCodec encoder;
	MediaMuxer muxer;
	VirtualDisplay display;
	volatile boolean quit;
	boolean muxerStarted;
	int videoTrack;

	public ScreenRecorder(int width, int height, int bitrate, int framerate,
			int dpi, MediaProjection projection, String path) throws IOException {
		this.projection = projection;

		MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
				width, height);
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
				MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

		encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
		encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

		// A VirtualDisplay is refused unless the projection has a callback registered.
		projection.registerCallback(new MediaProjection.Callback() {
		}, null);
		display = projection.createVirtualDisplay("ScreenRecorder", width,
				height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
				encoder.createInputSurface(), null, null);
		encoder.start();
	}

	@Override
	public void run() {
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		while (!quit) {
			int index = encoder.dequeueOutputBuffer(info, 10000);
			if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				videoTrack = muxer.addTrack(encoder.getOutputFormat());
				muxer.start();
				muxerStarted = true;
			} else if (index >= 0) {
				// The codec config travels in the track's format, not as a sample.
				if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0
						&& info.size > 0 && muxerStarted) {
					ByteBuffer data = encoder.getOutputBuffer(index);
					data.position(info.offset);
					data.limit(info.offset + info.size);
					muxer.writeSampleData(videoTrack, data, info);
				}
				encoder.releaseOutputBuffer(index, false);
			}
		}
		encoder.stop();
		encoder.release();
		display.release();
		projection.stop();
		if (muxerStarted) {
			muxer.stop();
		}
		muxer.release();
	}

	/**
	 * Ends the recording and returns once the file is finished and the display and projection
	 * are released.
	 */
	public void quit() {
		quit = true;
		try {
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
