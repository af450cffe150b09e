package cc.pelvavio.waaa;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Sets up Universal Image Loader once for the whole app, before any screen displays an image.
 */
public class WaaaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDecoder(new SjpgImageDecoder())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Decodes a 精致图 (".sjpg", see SnapShotView) as its cover frame, so loadSjpg can show it;
     * every other image is decoded as usual.
     */
    private static class SjpgImageDecoder extends BaseImageDecoder {

        SjpgImageDecoder() {
            super(false);
        }

        @Override
        protected InputStream getImageStream(ImageDecodingInfo decodingInfo) throws IOException {
            InputStream stream = super.getImageStream(decodingInfo);
            if (!decodingInfo.getOriginalImageUri().endsWith(".sjpg")) {
                return stream;
            }
            // Header: 4 little-endian ints (duration, width, height, frame count), then each frame
            // as a little-endian int length plus JPEG bytes. The middle frame is the cover.
            DataInputStream in = new DataInputStream(stream);
            try {
                byte[] header = new byte[16];
                in.readFully(header);
                int count = ByteBuffer.wrap(header, 12, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                byte[] lenBuff = new byte[4];
                byte[] frame = new byte[0];
                for (int i = 0; i <= count / 2; i++) {
                    in.readFully(lenBuff);
                    frame = new byte[ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).getInt()];
                    in.readFully(frame);
                }
                return new ByteArrayInputStream(frame);
            } finally {
                in.close();
            }
        }
    }
}
