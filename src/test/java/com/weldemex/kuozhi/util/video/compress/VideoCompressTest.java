/*
 * Registers fake metadata (640x360) and a 25 fps AVC track of 4096 bytes under one path, and
 * installs codecs that pass bytes through. The encoder also records the format it is configured
 * with. The test then runs VideoCompress.execute and checks the encoder's size, bit rate and frame
 * rate, and that an output file was written.
 */
package com.weldemex.kuozhi.util.video.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Video compress: the source's size is read and the device's encoder is handed that size
 * at 1.6 Mbit/s. The device's codecs are stand-ins (Robolectric's codec shadows) that pass the bytes on
 * and keep the format they are configured with.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCompressTest {

    @Test
    public void theEncoderGetsTheSourcesSizeAndTheBitrate() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String src = new File(dir, "lesson.mp4").getAbsolutePath();
        String out = new File(dir, "lesson-compressed.mp4").getAbsolutePath();
        // Metadata and the extractor track are both keyed by this path, so no real source file is
        // needed.
        ShadowMediaMetadataRetriever.addMetadata(src, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(src, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        MediaFormat source = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360);
        source.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        // 4096 zero bytes serve as the track's sample data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(src), source, new byte[4096]);

        // A one-element array lets the anonymous codec store the format, since captured locals
        // must be effectively final.
        MediaFormat[] configured = new MediaFormat[1];
        // The 8192-byte buffers hold the whole 4096-byte sample at once.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(8192, 8192, (in, decoded) -> decoded.put(in)));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(8192, 8192,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer outBuffer) {
                        outBuffer.put(in);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, android.view.Surface surface, android.media.MediaCrypto crypto, int flags) {
                        // Receives the format passed when the encoder is configured.
                        configured[0] = format;
                    }
                }));

        VideoCompress.execute(src, out);

        assertNotNull("no encoder was configured", configured[0]);
        assertEquals(640, configured[0].getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(360, configured[0].getInteger(MediaFormat.KEY_HEIGHT));
        // 1.6 Mbit/s is 1,600,000 bits per second.
        assertEquals(1600000, configured[0].getInteger(MediaFormat.KEY_BIT_RATE));
        assertEquals(25, configured[0].getInteger(MediaFormat.KEY_FRAME_RATE));
        assertTrue(new File(out).length() > 0);
    }
}
