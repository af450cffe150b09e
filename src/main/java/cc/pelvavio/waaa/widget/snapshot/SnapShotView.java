/*
 * Shows a square camera preview, keeps a short rolling window of recent preview frames as
 * centre-cropped square JPEGs, and on request writes roughly the last 0.7 s of them to a file and
 * hands the decoded bitmaps back. Both file writers produce four little-endian ints (play
 * duration, width, height, frame count) followed by length-prefixed JPEG frames. The byte-list
 * writer also appends 19 padding bytes and an orientation flag byte, which both readers decode
 * into a Matrix. Camera opening, preview setup and frame conversion run on the two executors in
 * convertThread, and every view change is posted to the static main-thread Handler. Touches drive
 * tap-to-focus, double-tap zoom, and drag or pinch zoom, and play() loops frames in an
 * AnimationDrawable spread over PLAY_DURATION milliseconds.
 */
package cc.pelvavio.waaa.widget.snapshot;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.pelvavio.waaa.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public class SnapShotView extends FrameLayout implements Camera.PreviewCallback, OnTouchListener, Camera.AutoFocusCallback {
    /**
     * Written as the first header int, but the readers skip it. play() divides this constant by
     * the frame count instead: 14 frames gives 700 / 14 = 50 ms each.
     */
    private static final int PLAY_DURATION = 700;
    /**
     * onPreviewFrame calls this on the main thread with the bitmaps read back from the saved file,
     * or with null when reading them back failed.
     */
    public interface OnRecordedListener {
        public void onRecorded(Bitmap[] frames);
    }

    /**
     * A slot appended to the frame list in capture order when a preview frame is accepted; its
     * JPEG is filled in later by a converter task.
     */
    private static class Frame {
        /**
         * Stays null until the converting task finishes. The capture code treats the first null as
         * the end of the usable frames.
         */
        byte[] jpg;
        final double timestamp;
        public Frame(double timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Encodes each bitmap as JPEG, at quality 85 when it is under 400 px wide (for example 320 px)
     * and 75 otherwise. The header uses the first frame's size for all frames. Null or empty input
     * returns before any file is created. IO errors propagate after the stream is closed.
     */
    public static void saveFrames(Bitmap[] frames, String path) throws IOException {
        if (frames == null || frames.length < 1) {
            return;
        }

        FileOutputStream out = new FileOutputStream(path);
        byte[] lenBuff = new byte[4];
        int total = 0;

        try {
            // The order of the header fields must match the readers, which skip three ints and
            // take the fourth as the frame count.
            ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).putInt(PLAY_DURATION);
            out.write(lenBuff);
            ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).putInt(frames[0].getWidth());
            out.write(lenBuff);
            ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).putInt(frames[0].getHeight());
            out.write(lenBuff);
            ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).putInt(frames.length);
            out.write(lenBuff);
            
            // One buffer is reused for all frames, and reset before each one so the length prefix
            // counts only that frame's bytes.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(50000);
            for (Bitmap b : frames) {
                buffer.reset();
                b.compress(Bitmap.CompressFormat.JPEG, b.getWidth() < 400 ? 85 : 75, buffer);
                ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).putInt(buffer.size());
                total += buffer.size();
                out.write(lenBuff);
                buffer.writeTo(out);
            }

            // Writes zero bytes, so the file ends right after the last frame with no padding and
            // no flag byte.
            out.write(new byte[] {});
        } finally {
            out.close();
        }
        // Prints the total JPEG payload in KiB using integer division: 150000 bytes prints 146.
        System.out.println(total / 1024 + "");
    }

    /**
     * Writes JPEG byte arrays exactly as given, with caller-supplied dimensions, and then a
     * trailer holding the orientation flags. IO failures are printed rather than thrown, so the
     * method returns normally either way.
     */
    public static void saveFrames(int width, int height, boolean transpose, boolean flipX, boolean flipY, List<byte[]> frames, String path) {
        if (frames == null || frames.isEmpty()) {
            return;
        }

        int total = 0;
        try {
            FileOutputStream out = new FileOutputStream(path);
            byte[] lenBuff = new byte[4];

            try {
                ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).putInt(PLAY_DURATION);
                out.write(lenBuff);
                ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).putInt(width);
                out.write(lenBuff);
                ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).putInt(height);
                out.write(lenBuff);
                ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).putInt(frames.size());
                out.write(lenBuff);

                for (byte[] b : frames) {
                    ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).putInt(b.length);
                    total += b.length;
                    out.write(lenBuff);
                    out.write(b);
                }

                // Bits are transpose = 1, flipX = 2 and flipY = 4, stored as 7 minus their sum.
                // For example, transpose plus flipX gives 3, which is stored as 4; readers compute
                // 7 - 4 = 3 to recover it.
                byte flag = 0;
                if (transpose) flag |= 1;
                if (flipX) flag |= 2;
                if (flipY) flag |= 4;
                flag = (byte) (7 - flag);
                out.write(new byte[19]); 	//readers skip 19 bytes, then read the flag
                out.write(flag);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println(total / 1024 + "");
    }

    public static Bitmap[] readFrames(String path) throws IOException {
        Closeable extra = null;
        InputStream in = null;
        
        try {
            if (path.startsWith("http://")) {
                final URL url = new URL(path);
                final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                if (conn != null) {
                    conn.setDoOutput(false);
                    conn.setDoInput(true);
                    
                    in = conn.getInputStream();
                    // Wraps disconnect() so that the finally block can release the connection
                    // together with the stream.
                    extra = new Closeable() {
                        @Override
                        public void close() throws IOException {
                            conn.disconnect();
                        }
                    };
                }
            }
        } catch (Exception e) {
            in = null;
            e.printStackTrace();
        }
        // Reached for non-HTTP paths and after any exception above, which reset in to null.
        if (in == null) {
            in = new FileInputStream(path);
        }
        
        try {
            byte[] lenBuff = new byte[4];

            // Duration, width and height are ignored; playback timing comes from PLAY_DURATION and
            // sizes from each JPEG. readBlock is used so that exactly 12 bytes are consumed even
            // if the stream delivers fewer per read.
            readBlock(in, 3*4); 	//跳过前3个int
            // readFully throws EOFException when fewer than 4 bytes remain, so a file shorter than
            // the header fails here.
            new DataInputStream(in).readFully(lenBuff);
            int count = ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).getInt();
            // A negative count is rejected. An overlarge count stops at the end of the stream
            // through the short-header check below.
            if (count < 0) {
                throw new IOException("Invalid frame count: " + count);
            }

            List<Bitmap> list = new ArrayList<Bitmap>();
            for (int i = 0; i < count; i ++) {
                // A short header means the stream ended, so the loop keeps only the frames read so
                // far.
                byte[] header = readBlock(in, lenBuff.length);
                if (header.length < lenBuff.length) {
                    break;
                }
                int sz = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt();
                // readBlock throws on a negative size and returns a shorter array at end of
                // stream. decodeByteArray then yields null, which is still added to the list.
                byte[] bf = readBlock(in, sz);
                list.add(BitmapFactory.decodeByteArray(bf, 0, bf.length));
            }
            Bitmap[] ret = list.toArray(new Bitmap[list.size()]);

            readBlock(in, 19); 	//跳过其他信息
            int orie = in.read(); 	//翻转信息
            
            // When the file has no trailer, as after the Bitmap[] writer, in.read() returns -1 and
            // 7 - (-1) = 8. That sets none of the low three bits, so no transform is applied.
            orie = 7 - orie;
            boolean transpose = (orie & 1) > 0;
            boolean flipX = (orie & 2) > 0;
            boolean flipY = (orie & 4) > 0;
            if (transpose || flipX || flipY) {
                // Post operations apply in call order, so rotating 90° and then mirroring x makes
                // a transpose. Capture writes transpose and flipX, plus flipY for the front
                // camera. For the back camera the two x mirrors cancel, leaving a plain 90°
                // rotation.
                Matrix m = new Matrix();
                if (transpose) {
                    m.postRotate(90.0f);
                    m.postScale(-1.0f, 1.0f);
                }
                if (flipX) {
                    m.postScale(-1.0f, 1.0f);
                }
                if (flipY) {
                    m.postScale(1.0f, -1.0f);
                }
                
                for (int i = 0; i < ret.length; i ++) {
                    if (ret[i] != null) {
                        // Each decoded frame is replaced by a new transformed bitmap. For square
                        // frames, as captured here, the size is unchanged.
                        ret[i] = Bitmap.createBitmap(ret[i], 0, 0, ret[i].getWidth(), ret[i].getHeight(), m, false);   //完成翻转
                    }
                }
            }
            
            return ret;
        } finally {
            // The stream is closed first, then the HTTP connection when there is one.
            in.close();
            if (extra != null) {
                extra.close();
            }
        }
    }

    /**
     * Reads a local file and returns only its middle frame, at index count / 2 (14 frames gives
     * index 7), with the stored orientation applied. Other frames are skipped without decoding.
     * Returns null when the file ends before that index.
     */
    public static Bitmap readCoverImage(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        
        try {
            byte[] lenBuff = new byte[4];

            in.skip(3*4); 	//跳过前3个int
            in.read(lenBuff);
            int count = ByteBuffer.wrap(lenBuff).order(ByteOrder.LITTLE_ENDIAN).getInt();

            if (count < 0) {
                throw new IOException("Invalid frame count: " + count);
            }

            // Integer division: a single frame gives index 0, and two frames give index 1.
            int coverI = count / 2;
            Bitmap ret = null;
            for (int i = 0; i < count; i ++) {
                byte[] header = readBlock(in, lenBuff.length);
                if (header.length < lenBuff.length) {
                    break;
                }
                int sz = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt();
                // Checked before skip so a corrupt length cannot move the stream backwards or
                // silently misalign it.
                if (sz < 0) {
                    throw new IOException("Invalid frame size: " + sz);
                }
                if(i == coverI) {
                    byte[] bf = readBlock(in, sz);
                    ret = BitmapFactory.decodeByteArray(bf, 0, bf.length);
                }
                else{
                    // The loop keeps skipping after the cover so the stream ends up at the trailer
                    // holding the flag byte.
                    in.skip(sz);
                }
            }

            // The trailer is read only when a cover was decoded; otherwise null is returned
            // untouched.
            if(ret != null) {
                in.skip(19); 	//跳过其他信息
                int orie = in.read(); 	//翻转信息

                orie = 7 - orie;
                boolean transpose = (orie & 1) > 0;
                boolean flipX = (orie & 2) > 0;
                boolean flipY = (orie & 4) > 0;
                if (transpose || flipX || flipY) {
                    Matrix m = new Matrix();
                    if (transpose) {
                        m.postRotate(90.0f);
                        m.postScale(-1.0f, 1.0f);
                    }
                    if (flipX) {
                        m.postScale(-1.0f, 1.0f);
                    }
                    if (flipY) {
                        m.postScale(1.0f, -1.0f);
                    }

                    ret = Bitmap.createBitmap(ret, 0, 0, ret.getWidth(), ret.getHeight(), m, false);   //完成翻转
                }
            }
            return ret;
        } finally {
            in.close();
        }
    }

    /**
     * Static, so it is shared by every instance; the drawables built in play() look their bitmap
     * up here at draw time.
     */
    private static Bitmap[] playingFrames;
    /**
     * Lock guarding every read and write of playingFrames.
     */
    private static Object sync = new Object();

    /**
     * Index 0 opens cameras and reads files, index 1 configures previews, and preview-frame
     * conversion alternates between both.
     */
    private static final Executor[] convertThread = new Executor[] {new CoExecutor(), new CoExecutor()};
    /**
     * Round-robin cursor that onPreviewFrame advances: 0 → 1 → 0.
     */
    private static volatile int convertThreadI = 0;
    /**
     * Created without a Looper argument, so its runnables run on the looper of the thread that
     * initializes this class. Every runnable posted to it touches views.
     */
    private static final Handler mainThread = new Handler();

    /**
     * Oldest first, in capture order. All structural changes and iteration synchronize on this
     * list itself.
     */
    private final LinkedList<Frame> frames = new LinkedList<>();
    private TextureView previewBuffView;
    private ImageView imView;
    private ImageView focusView;
    private Camera camera;
    /**
     * The preview size chosen in initPreview. It is also read by the preview's measurement, the
     * frame cropping and the focus-area math.
     */
    private Camera.Size camSize;
    private SurfaceTexture camTexture;
    private boolean isFront;
    private double prevCameraInitCall = 0;      //上次初始化相机的时间

    /**
     * Throttle for onPreviewFrame: frames less than 0.05 s apart are dropped, giving about 20 per
     * second at most.
     */
    private double prevFrameTime = now();       //上次读取帧的时间
    /**
     * Set by captureAndRun and read on converter threads, hence volatile. It is the path handed to
     * saveFrames and readFrames.
     */
    private volatile String captureFile;          //需要把最近帧捕获的文件路径
    /**
     * Non-null means a capture is pending. The converter that takes the capture clears it, so each
     * request fires once.
     */
    private volatile OnRecordedListener captureHandler;       //需要把最近帧捕获时调用的接口

    /**
     * -1 means no previous gesture value. Together with prevTouchCount 0, this makes the first
     * move of a gesture only record a baseline.
     */
    private float prevVal = -1; 	//手势识别相关参数
    private int prevTouchCount;
    private long prevTouchTime = 0; 	//双击时间
    private float prevTouchX, prevTouchY; 	//双击时的坐标
    private float touchX, touchY; 	//第一次点击坐标
    /**
     * Set to +1 or -1 by a double tap on cameras without smooth zoom. onPreviewFrame then steps
     * the zoom each frame until a limit resets it to 0.
     */
    private int zoomStep = 0; 	//放大 - 缩小的步长
    private boolean doubleTouched = false; 	//是否放大或缩小过


    public SnapShotView(Context context) {
        this(context, null);
    }

    public SnapShotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds a FrameLayout holding a square RelativeLayout, which contains the centred TextureView
     * preview and the focus frame. An ImageView for playback, hidden at first, sits above them.
     */
    public SnapShotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Height follows the camera aspect with sides swapped for the 90° display. For width 1080
        // and camSize 640×480, h = 1080 × 640 / 480 = 1440, so the view is taller than the square
        // wrapper and extends equally above and below it. Before a size is known it measures
        // square.
        previewBuffView = new TextureView(context) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (camSize == null) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                } else {
                    // Multiplies before dividing to keep integer precision.
                    int h = MeasureSpec.getSize(widthMeasureSpec) * camSize.width / camSize.height;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.getMode(widthMeasureSpec)));
                }
            }
        };

        // Forces the wrapper square by measuring its height against the width spec.
        ViewGroup wrap = new RelativeLayout(context) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        previewBuffView.setLayoutParams(layoutParams);
        wrap.addView(previewBuffView);
        addView(wrap);

        previewBuffView.setKeepScreenOn(true);
        previewBuffView.setOpaque(true);
        previewBuffView.setScaleX(1.00001f);
        // The preview can start only when both a camera and a texture exist. Whichever of this
        // callback and initCamera happens second calls initPreview with both present.
        previewBuffView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                camTexture = texture;
                initPreview();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // Clears only the texture it was given, so a newer texture that arrived meanwhile
                // is kept.
                if (camTexture == texture) {
                    camTexture = null;
                }
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        // Playback surface: play() shows it and initCamera hides it again.
        imView = new ImageView(context);
        addView(imView);
        imView.setVisibility(GONE);

        setOnTouchListener(this);
        setFocusableInTouchMode(true);

        focusView = new ImageView(context);
        focusView.setImageResource(R.drawable.camera_focus_frame);
        // Invisible until showFocus animates its alpha.
        focusView.setAlpha(0);
        wrap.addView(focusView);
    }

    /**
     * Records the facing before reopening, because the background task reads isFront when it picks
     * a camera.
     */
    public void useFrontCamera() {
        isFront = true;
        initCamera();
    }

    public void useBackCamera() {
        isFront = false;
        initCamera();
    }



    /**
     * Hides playback at once on the calling thread. On executor 0 it then releases any open camera
     * and opens the first camera with the wanted facing, trying the next match if opening throws.
     * The preview starts only if a texture is ready.
     */
    private void initCamera() {
        // now() is in seconds, so a call within 10 s of prevCameraInitCall returns without
        // reopening.
        if (now() - prevCameraInitCall < 10) {
            return;
        }
        convertThread[0].execute(new Runnable() {
            @Override
            public void run() {
                // The old camera must be released before another Camera.open, and stopCamera also
                // nulls the field.
                stopCamera();

                int facing = isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int cameraCount = Camera.getNumberOfCameras();
                for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                    Camera.getCameraInfo(camIdx, cameraInfo);
                    if (cameraInfo.facing == facing) {
                        try {
                            // Stops at the first camera that opens. If none opens, camera stays
                            // null and initPreview does nothing.
                            camera = Camera.open(camIdx);
                            break;
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (camTexture != null) {
                    initPreview();
                }
            }
        });
        imView.setVisibility(GONE);
    }

    /**
     * On executor 1, picks a preview size, schedules a relayout, configures NV21 preview with
     * autofocus for the back camera, starts streaming frames into onPreviewFrame and flashes the
     * focus frame at the centre. Any exception is printed and leaves the preview unstarted.
     */
    private void initPreview() {
        convertThread[1].execute(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    try {
                        Camera.Parameters param = camera.getParameters();

                        camSize = null;
                        // The first size is taken. A later size replaces it when both its sides
                        // exceed 479 and either the current one has a side of 479 or less, or the
                        // later size's (w−479)(h−479) is smaller. For 320×240, then 1280×720, then
                        // 640×480: 1280×720 replaces 320×240, and then 161 × 1 < 801 × 241 selects
                        // 640×480.
                        int limit = 479;
                        for (Camera.Size s : param.getSupportedPreviewSizes()) {
                            if (camSize == null || s.width > limit && s.height > limit && (camSize.width <= limit || camSize.height <= limit || (s.width - limit) * (s.height - limit) < (camSize.width - limit) * (camSize.height - limit))) {
                                camSize = s;
                            }
                        }
                        // Posted before the parameters are applied so the TextureView is
                        // remeasured with the new camSize.
                        relayout();
                        param.setPreviewSize(camSize.width, camSize.height);
                        param.setPreviewFormat(ImageFormat.NV21);

                        if (!isFront) {
                            param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        }

                        if(param.isVideoStabilizationSupported()) {
                            param.setVideoStabilization(true);
                        }

                        camera.setParameters(param);
                        camera.setPreviewCallback(SnapShotView.this);
                        camera.setPreviewTexture(camTexture);
                        // The 90° display rotation is why onMeasure and the focus math swap camera
                        // width and height.
                        camera.setDisplayOrientation(90);
                        camera.startPreview();
                        // An autofocus failure is only printed, and the preview keeps running.
                        try {
                            camera.autoFocus(SnapShotView.this);
                        } catch (Exception e) {
                            System.out.println("自动对焦出错");
                        }
                        prevCameraInitCall = 0;

                        showFocus(getWidth() / 2, getHeight() / 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Both steps are posted to the main thread because initPreview calls this from an executor
     * thread.
     */
    private void relayout() {
        // 先隐藏预览，100ms 后再显示，强制重新布局
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                previewBuffView.invalidate();
                previewBuffView.getParent().requestLayout();
                requestLayout();
                previewBuffView.setVisibility(GONE);
            }
        });
        mainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                previewBuffView.invalidate();
                previewBuffView.getParent().requestLayout();
                requestLayout();
                previewBuffView.setVisibility(VISIBLE);
            }
        }, 100);
    }

    /**
     * Synchronized on the view, as onTouch is. The preview callback is removed before release and
     * the field is nulled, so the cam == camera check in onPreviewFrame rejects any late frame.
     */
    public synchronized void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    public boolean isUsingCamera() {
        return camera != null;
    }

    /**
     * Only arms a capture: the next converted frame that finds the window long enough saves it. A
     * second call before then replaces the pending path and listener.
     */
    public void captureAndRun(String filePath, OnRecordedListener handler) {
        captureFile = filePath;
        captureHandler = handler;
    }

    /**
     * Stops the camera, then loops the frames forever in the playback ImageView. Each frame lasts
     * PLAY_DURATION / count milliseconds, with integer division: 3 frames give 233 ms. Null or
     * empty input does nothing.
     */
    public void play(Bitmap[] frames) {
        if (frames == null || frames.length == 0) {
            return;
        }
        stopCamera();
        imView.setVisibility(VISIBLE);

        AnimationDrawable animation = new AnimationDrawable();
        final int delta = PLAY_DURATION / frames.length;
        final Matrix mtx = new Matrix();
        // Scales by view width over frame width: a 1080 px view and 480 px frames give 2.25. The
        // same matrix is used for every frame.
        float scale = getWidth() * 1f / frames[0].getWidth();
        mtx.postScale(scale, scale);
        final Paint paint = new Paint();
        paint.setFilterBitmap(true);
        // Drawables resolve their bitmap by index at draw time, so a later play() call makes older
        // drawables show the new frames, or nothing when the index is past the end.
        synchronized (sync) {
            playingFrames = frames;
        }
        // Requests collection after the previous frames array lost its static reference.
        System.gc();
        for (int i = 0; i < frames.length; i ++) {
            final int idx = i;
            animation.addFrame(new Drawable() {
                @Override
                public void setAlpha(int alpha) {
                }

                @Override
                public void setColorFilter(ColorFilter cf) {
                }

                @Override
                public int getOpacity() {
                    return PixelFormat.UNKNOWN;
                }

                @Override
                public void draw(Canvas canvas) {
                    Bitmap b = null;
                    synchronized (sync) {
                        if (playingFrames != null && idx < playingFrames.length) {
                            b = playingFrames[idx];
                        }
                    }
                    if (b != null) {
                        canvas.drawBitmap(b, mtx, paint);
                    }
                }
            }, delta);
        }
        imView.setImageDrawable(animation);
        animation.setOneShot(false);
        animation.start();
    }

    public void play(final String file) {
        play(file, null);
    }

    /**
     * Decodes on executor 0, then on the main thread runs onRead and plays the frames. On
     * IOException, onRead is still posted but nothing plays.
     */
    public void play(final String file, final Runnable onRead) {
        convertThread[0].execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap[] frames = readFrames(file);
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onRead != null) {
                                onRead.run();
                            }
                            play(frames);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    if (onRead != null) {
                        mainThread.post(onRead);
                    }
                }
            }
        });
    }
    
    /**
     * Monotonic seconds as a double; every frame timestamp and throttle in this class uses it.
     */
    private static double now() {
        return System.nanoTime() / 1e9;
    }

    /**
     * Reads up to sz bytes in chunks of at most 8192, and returns a shorter array if the stream
     * ends first. For example, sz = 20000 reads 8192, 8192 and 3616 bytes. The initial capacity is
     * capped so a bogus large size does not preallocate it.
     */
    private static byte[] readBlock(InputStream in, int sz) throws IOException {
        if (sz < 0) {
            throw new IOException("Invalid frame size: " + sz);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(sz, 8192));
        byte[] chunk = new byte[8192];
        while (out.size() < sz) {
            int len = in.read(chunk, 0, Math.min(chunk.length, sz - out.size()));
            if (len < 0) break;
            out.write(chunk, 0, len);
        }
        return out.toByteArray();
    }
    
    /**
     * For each preview frame, applies pending stepwise zoom, throttles to one frame per 0.05 s,
     * and queues an NV21-to-JPEG conversion. That conversion trims old frames or, when a capture
     * is pending and long enough, saves and reloads it.
     */
    @Override
    public void onPreviewFrame(byte[] previewData, Camera cam) {
        // Frames from a camera already released or replaced are ignored.
        if (cam == camera) {
            if (zoomStep != 0) {
                Camera.Parameters cp = camera.getParameters();
                int z = cp.getZoom();
                // Each frame adds 15% of the maximum zoom: with max 60, 9 steps per frame. The
                // float sum is truncated back into the int z, and hitting either bound stops
                // stepping.
                z += zoomStep * cp.getMaxZoom() * 0.15f;
                if (z > cp.getMaxZoom()) {
                    z = cp.getMaxZoom();
                    zoomStep = 0;
                }
                if (z < 0) {
                    z = 0;
                    zoomStep = 0;
                }
                cp.setZoom(z);
                camera.setParameters(cp);
            }
            final double now = now();
            if (now - prevFrameTime < 0.05) {
                return;
            }
            prevFrameTime = now;
            // A private copy goes to the worker, so conversion does not depend on previewData
            // after this callback returns.
            final byte[] cdata = Arrays.copyOf(previewData, previewData.length);

            // The slot is appended before conversion, keeping the list in capture order even when
            // the two executors finish out of order.
            final Frame frame = new Frame(now);
            final Camera.Size camSize = this.camSize; 	//the size of this frame, whatever the camera does next
            synchronized (frames) {
                frames.addLast(frame);
            }

            // Consecutive frames alternate executors, so two conversions can run at once.
            convertThread[convertThreadI = (convertThreadI + 1) % convertThread.length].execute(new Runnable() {
                @Override
                public void run() {
                    // Crops the centred square. For 640×480, side 480 gives Rect(80, 0, 559, 479).
                    int sideLen = Math.min(camSize.width, camSize.height);
                    YuvImage yuvImg = new YuvImage(cdata, ImageFormat.NV21,
                            camSize.width, camSize.height, null);
                    
                    ByteArrayOutputStream jpgStream = new ByteArrayOutputStream(camSize.width * camSize.height);
                    yuvImg.compressToJpeg(new Rect((camSize.width - sideLen) / 2, (camSize.height - sideLen) / 2,
                            (camSize.width + sideLen) / 2 - 1, (camSize.height + sideLen) / 2 - 1), 70, jpgStream);
                    frame.jpg = jpgStream.toByteArray();

                    synchronized (frames) {
                        // The pending flag is checked under the list lock, so only one converter
                        // can take a given capture.
                        if (captureHandler == null) {
                            // 最后0.4秒以前的帧就删除掉
                            while (!frames.isEmpty() && frames.getFirst().timestamp < now - 0.4) {
                                // Bounds memory to about 0.4 s of frames; at 20 frames per second
                                // that is about 8.
                                frames.removeFirst();
                            }
                            return;
                        }

                        // While a capture is pending, trimming stops and the window grows. The
                        // capture fires once the oldest frame is more than 0.7 s older than this
                        // one, about 15 frames at 20 per second.
                        if (!frames.isEmpty() && frames.getFirst().timestamp < now - 0.7) {
                            final OnRecordedListener listener = captureHandler;
                            captureHandler = null;
                            Bitmap[] ret = null;
                            LinkedList<byte[]> list = new LinkedList<byte[]>();
                            // Takes converted frames from the oldest forward and stops at the
                            // first still converting, so the saved run has no gaps.
                            for (Frame f : frames) {
                                if (f.jpg != null) {
                                    list.addLast(f.jpg);
                                } else {
                                    break;
                                }
                            }
                            // Saved as sideLen squares flagged transpose and flipX, plus flipY for
                            // the front camera. readFrames turns this into a 90° rotation, with an
                            // added vertical flip for the front camera.
                            saveFrames(sideLen, sideLen, true, true, isFront, list, captureFile); 	//把接近0.7s的帧保存
                            try {
                                ret = readFrames(captureFile); 	//the frames as saved; null when they could not be
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            final Bitmap[] recorded = ret;
                            // The listener runs on the main thread even though saving and reading
                            // happened on a converter thread.
                            mainThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onRecorded(recorded);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Acts only while a camera is open, and consumes every event. Down records the start point. Up
     * detects taps and double taps, then falls through to the focus code. Move adjusts zoom.
     */
    @Override
    public synchronized boolean onTouch(View v, MotionEvent e) {
        if (isUsingCamera()) {
            Camera.Parameters param = camera.getParameters();

            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = e.getX();
                    touchY = e.getY();
                    doubleTouched = false;
                    break;

                case MotionEvent.ACTION_UP:
                    // A tap is an up within 20 px of its down in both axes with no two-finger
                    // gesture in between.
                    if (!doubleTouched && Math.abs(touchX - e.getX()) < 20f && Math.abs(touchY - e.getY()) < 20f) {
                        long now = System.currentTimeMillis();
                        // A second tap within 300 ms whose down point is within 20 px of the
                        // previous tap's counts as a double tap.
                        if (now - prevTouchTime < 300 && Math.abs(touchX - prevTouchX) < 20f && Math.abs(touchY - prevTouchY) < 20f) {
                            // Toggles zoom: smooth zoom goes to 0 above level 5 and to maximum
                            // otherwise. Without smooth zoom, zoomStep sets the direction for
                            // onPreviewFrame to step.
                            if (param.isSmoothZoomSupported()) {
                                if (param.getZoom() > 5) {
                                    camera.startSmoothZoom(0);
                                } else {
                                    camera.startSmoothZoom(param.getMaxZoom());
                                }
                            } else if (param.isZoomSupported()) {
                                if (param.getZoom() < 5) {
                                    // 需要放大
                                    zoomStep = 1;
                                } else {
                                    // 要缩小
                                    zoomStep = -1;
                                }
                            }
                            // Reset so a third tap starts a new pair instead of zooming again.
                            prevTouchTime = 0;
                        } else {
                            prevTouchTime = now;
                        }
                        prevTouchX = touchX;
                        prevTouchY = touchY;
                    }

                // Up has no break, so every up, tap or not, also refocuses at the down position,
                // as a cancel does.
                case MotionEvent.ACTION_CANCEL:
                    if (!isFront) {
                        param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        ArrayList<Camera.Area> list = new ArrayList<Camera.Area>(1);

                        // Maps the screen point into the -950..950 focus space, with the axes
                        // swapped for the 90° display. For a 1080 px square view, camSize 640×480
                        // and touchY 540: ((0.5 × 480 + 80) / 640) × 1900 − 950 = 0.
                        int fx = (int) (((touchY * 1.0f / getHeight()) * camSize.height + (camSize.width - camSize.height) / 2) / camSize.width * 1900f - 950);
                        // touchX 540 gives 0, and touchX 0 gives 950, so the screen's left edge
                        // maps to the positive end.
                        int fy = (int) ((1f - (touchX * 1.0f / getWidth())) * 1900f - 950);
                        // A 20×20 focus area with weight 1000 around the mapped point.
                        list.add(new Camera.Area(new Rect(fx - 10, fy - 10, fx + 10, fy + 10), 1000));
                        param.setFocusAreas(list);

                        camera.setParameters(param);
                        // Cancels the running focus so the new focus areas take effect.
                        camera.cancelAutoFocus();
                        camera.autoFocus(SnapShotView.this);

                        showFocus(touchX, touchY);
                    }
                    // Clears gesture state so the next move only records a baseline.
                    prevTouchCount = 0;
                    prevVal = -1;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    break;

                // Other actions, such as a second finger going down, return without zooming. The
                // next move then sees a changed pointer count.
                default:
                    return true;
            }
            if (param.isZoomSupported()) {
                // With one finger val is −y, so dragging up raises the zoom. With two fingers it
                // is their distance, so spreading them zooms in.
                float val; 		// 1 个手指：直接用个负值话事
                if (e.getPointerCount() == 1) {
                    val = -e.getY();
                } else { 		// 2 个手指：两指间距
                    val = (float) Math.sqrt(Math.pow(e.getX(1) - e.getX(0), 2) + Math.pow(e.getY(1) - e.getY(0), 2));
                    doubleTouched = true;
                }

                // Only values from the same pointer count are compared, so going from one finger
                // to two does not jump the zoom.
                if (prevTouchCount == e.getPointerCount()) {
                    int z = param.getZoom();
                    // Pinching out by 270 px on a 1080 px view with max zoom 60 adds 270 / 1080 ×
                    // 60 × 2 = 30 levels, with the float truncated into the int z.
                    z += (val - prevVal) / getWidth() * param.getMaxZoom() * 2f;
                    if (z > param.getMaxZoom()) {
                        z = param.getMaxZoom();
                    }
                    if (z < 0) {
                        z = 0;
                    }
                    param.setZoom(z);
                }

                camera.setParameters(param);
                prevVal = val;
                prevTouchCount = e.getPointerCount();
            }
        }
        return true;
    }
    /**
     * Back camera only. On the main thread, places the focus frame around (x, y) at 20% of the
     * view width, then fades it in and out and shrinks it from 1.5× to 1×.
     */
    private void showFocus(final float x, final float y) {
        if (!isFront) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);

                    // Centres with focusView's current measured size, which the new layout params
                    // replace at the end.
                    lp.leftMargin = (int) x - focusView.getWidth() / 2;
                    lp.topMargin = (int) y - focusView.getHeight() / 2;
                    lp.height = lp.width = (int) (getWidth() * 0.2);

                    ObjectAnimator animation = ObjectAnimator.ofFloat(focusView, "alpha", 0, 1, 0);
                    animation.setDuration(200);
                    // Two repeats, so the 0 → 1 → 0 fade plays three times over 600 ms.
                    animation.setRepeatCount(2);
                    animation.start();

                    animation = ObjectAnimator.ofFloat(focusView, "scaleX", 1.5f, 1f);
                    animation.setDuration(250);
                    animation.start();

                    animation = ObjectAnimator.ofFloat(focusView, "scaleY", 1.5f, 1f);
                    animation.setDuration(250);
                    animation.start();

                    focusView.setLayoutParams(lp);


                }
            });
        }
    }

    /**
     * While the callback comes from the current camera, a failed focus is retried at once until
     * one succeeds. Errors from retrying are printed.
     */
    @Override
    public void onAutoFocus(boolean success, Camera cam) {
        if(cam == camera && !success){
            try {
                camera.autoFocus(this);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * The wrapper and the preview inside it measure against this same square.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //只取宽的值，保证宽高一致
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
