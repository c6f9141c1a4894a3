/*
 * Processor collects the paths, size and bitrate, and process hands them to a new VideoProcessor.
 * Its transcode picks the first video and first audio track, sets up a byte-buffer decoder and an
 * H.264 encoder, runs transcodeVideo and then copyAudio. The muxer state lives in the instance
 * fields: startMuxer adds the video track, plus the audio one if any, and starts the muxer on the
 * encoder's first output format, and copyAudio writes only after that. Everything is stopped and
 * released in transcode's finally block, including when a step throws.
 */
package com.weldemex.kuozhi.util.video.compress;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video with the device's codecs: the source's video track is decoded and encoded
 * again as H.264 at the size and bitrate asked for; its audio track is copied as it is; both go
 * into an MP4 at the output path.
 * <p>
 * {@code VideoProcessor.processor(context).input(src).output(dst).outWidth(w).outHeight(h).bitrate(b).process()}
 * <p>
 * The decoded frames are handed to the encoder in byte buffers, so the output keeps the decoded
 * frame's layout: the size asked for is the source's own (as VideoCompress asks).
 */
public class VideoProcessor {

    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Used when the source video track states no frame rate.
     */
    private static final int DEFAULT_FRAME_RATE = 30;
    /**
     * KEY_I_FRAME_INTERVAL counts seconds, so the encoder makes one key frame per second of video.
     */
    private static final int I_FRAME_INTERVAL = 1;
    /**
     * Each dequeue waits at most 10000 µs (10 ms), so the loop keeps turning while one codec has
     * nothing ready.
     */
    private static final long TIMEOUT_US = 10000;

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static class Processor {
        private final Context mContext;
        private String mInput;
        private String mOutput;
        /**
         * Size and bitrate fields that are never set stay 0 and go into the encoder format as they
         * are.
         */
        private int mOutWidth;
        private int mOutHeight;
        private int mBitrate;

        Processor(Context context) {
            mContext = context;
        }

        public Processor input(String input) {
            mInput = input;
            return this;
        }

        public Processor output(String output) {
            mOutput = output;
            return this;
        }

        public Processor outWidth(int outWidth) {
            mOutWidth = outWidth;
            return this;
        }

        public Processor outHeight(int outHeight) {
            mOutHeight = outHeight;
            return this;
        }

        public Processor bitrate(int bitrate) {
            mBitrate = bitrate;
            return this;
        }

        /**
         * Throws IOException when the source has no video track or a file cannot be opened. Each
         * call builds a new VideoProcessor, so muxer state never carries over between runs.
         */
        public void process() throws IOException {
            new VideoProcessor().transcode(this);
        }
    }

    private MediaMuxer mMuxer;
    /**
     * Set only in startMuxer, just before mMuxer.start, so a value of 0 or more also means the
     * muxer has started; the finally block relies on this to stop only a started muxer.
     */
    private int mMuxerVideoTrack = -1;
    private int mMuxerAudioTrack = -1;
    private MediaFormat mAudioFormat;

    private void transcode(Processor p) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        try {
            extractor.setDataSource(p.mInput);
            int videoTrack = -1;
            int audioTrack = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                // Tracks without a MIME type are skipped, and only the first video track and the
                // first audio track are taken.
                if (mime == null) {
                    continue;
                }
                if (videoTrack < 0 && mime.startsWith("video/")) {
                    videoTrack = i;
                } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                    audioTrack = i;
                }
            }
            if (videoTrack < 0) {
                throw new IOException("no video track in " + p.mInput);
            }
            MediaFormat inFormat = extractor.getTrackFormat(videoTrack);
            int frameRate = inFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                    ? inFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : DEFAULT_FRAME_RATE;

            MediaFormat outFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, p.mOutWidth, p.mOutHeight);
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, p.mBitrate);
            outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);

            // Kept so that startMuxer can add the audio track before starting, because a started
            // MediaMuxer takes no more tracks.
            mAudioFormat = audioTrack >= 0 ? extractor.getTrackFormat(audioTrack) : null;
            mMuxer = new MediaMuxer(p.mOutput, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The source's rotation is passed on as a hint, so players turn the output the same
            // way as the source.
            if (inFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                mMuxer.setOrientationHint(inFormat.getInteger(MediaFormat.KEY_ROTATION));
            }

            decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME));
            // No surface is given, so the decoder returns its frames in output byte buffers, which
            // transcodeVideo copies.
            decoder.configure(inFormat, null, null, 0);
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            decoder.start();
            encoder.start();

            // Only the video track is selected while transcoding; afterwards it is swapped for the
            // audio track, which copyAudio reads.
            extractor.selectTrack(videoTrack);
            transcodeVideo(extractor, decoder, encoder);
            if (audioTrack >= 0) {
                extractor.unselectTrack(videoTrack);
                extractor.selectTrack(audioTrack);
                copyAudio(extractor);
            }
        } finally {
            // Codecs are released before the muxer, and each only if it was created, so a failure
            // at any earlier step still frees whatever exists.
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
            if (mMuxer != null) {
                // MediaMuxer.stop throws on a muxer that never started, which is the case when no
                // encoder format or sample ever came out; release alone is called then.
                if (mMuxerVideoTrack >= 0) {
                    mMuxer.stop();
                }
                mMuxer.release();
            }
            extractor.release();
        }
    }

    /**
     * Each pass does up to three steps, each waiting at most TIMEOUT_US: it feeds one source
     * sample to the decoder, moves one decoded frame into the encoder, and takes one encoded
     * buffer to the muxer. The loop ends only when the encoder emits its end-of-stream flag, which
     * travels from the extractor through the decoder's output flags.
     */
    private void transcodeVideo(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder) {
        MediaCodec.BufferInfo decodedInfo = new MediaCodec.BufferInfo();
        MediaCodec.BufferInfo encodedInfo = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean decodeDone = false;
        boolean encodeDone = false;
        // Holds the index of a decoded buffer still waiting for an encoder input slot, or -1 when
        // none is held, so a frame is kept rather than dropped while the encoder is busy.
        int decoded = -1;
        while (!encodeDone) {
            if (!inputDone) {
                int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                    // readSampleData gives a negative size at the end of the track; in that case
                    // an empty buffer with the end flag is queued instead.
                    if (size < 0) {
                        decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            // Negative results, meaning no buffer yet or a changed format or buffer set, leave
            // decoded below 0 and are simply retried on the next pass.
            if (!decodeDone && decoded < 0) {
                decoded = decoder.dequeueOutputBuffer(decodedInfo, TIMEOUT_US);
            }
            if (decoded >= 0) {
                int index = encoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer frame = decoder.getOutputBuffer(decoded);
                    ByteBuffer in = encoder.getInputBuffer(index);
                    in.clear();
                    // Only the valid region of the decoded buffer is copied; an empty buffer, such
                    // as a bare end-of-stream one, queues size 0.
                    if (frame != null && decodedInfo.size > 0) {
                        frame.position(decodedInfo.offset);
                        frame.limit(decodedInfo.offset + decodedInfo.size);
                        in.put(frame);
                    }
                    boolean end = (decodedInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    // The size queued is in.position() after put, so an empty frame is queued with
                    // size 0 but keeps its timestamp and flag.
                    encoder.queueInputBuffer(index, 0, in.position(), decodedInfo.presentationTimeUs,
                            end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    decoder.releaseOutputBuffer(decoded, false);
                    decoded = -1;
                    // Once the end flag has been passed on, the decoder is no longer asked for
                    // output.
                    decodeDone = end;
                }
            }
            int out = encoder.dequeueOutputBuffer(encodedInfo, TIMEOUT_US);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // This is the usual path that starts the muxer, because the encoder reports its
                // format before the first frame.
                startMuxer(encoder.getOutputFormat());
            } else if (out >= 0) {
                if ((encodedInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is not written as a sample; it reaches the muxer through
                    // the output format added in startMuxer.
                    encodedInfo.size = 0;
                }
                if (encodedInfo.size > 0) {
                    // Also called here in case a sample arrives with no format change reported
                    // first; once the video track exists, startMuxer returns at once.
                    startMuxer(encoder.getOutputFormat());
                    mMuxer.writeSampleData(mMuxerVideoTrack, encoder.getOutputBuffer(out), encodedInfo);
                }
                encoder.releaseOutputBuffer(out, false);
                encodeDone = (encodedInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            }
        }
    }

    /**
     * The muxer starts once the encoder has told its output format; every track is added first.
     */
    private void startMuxer(MediaFormat videoFormat) {
        if (mMuxerVideoTrack >= 0) {
            return;
        }
        mMuxerVideoTrack = mMuxer.addTrack(videoFormat);
        if (mAudioFormat != null) {
            mMuxerAudioTrack = mMuxer.addTrack(mAudioFormat);
        }
        mMuxer.start();
    }

    private void copyAudio(MediaExtractor extractor) {
        // Nothing is copied when the muxer never got an audio track, which covers both a source
        // with no audio and a run where the muxer never started.
        if (mMuxerAudioTrack < 0) {
            return;
        }
        // The buffer must hold the largest sample, so the format's max input size is used when
        // given, and 256 KiB otherwise.
        int capacity = mAudioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? mAudioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
        ByteBuffer buffer = ByteBuffer.allocate(capacity);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                break;
            }
            // Every sample starts at offset 0 and keeps the source's timestamp and flags, so the
            // audio is copied without being decoded.
            info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
            mMuxer.writeSampleData(mMuxerAudioTrack, buffer, info);
            extractor.advance();
        }
    }
}
