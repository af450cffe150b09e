package cc.pelvavio.waaa.create;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.link.LinkActivity;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.ImageUtil;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.utils.UploadUtil;
import cc.pelvavio.waaa.widget.snapshot.SnapShotView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Publishes the edited pictos: each one's files (photo cropped to its square, .sjpg or .mp4, a cover
 * image and the voice .mp3) are uploaded one after another (Waaa.getUploadPolicy, then
 * UploadUtil.upload off the main thread), then the segments create a new video or join a chain.
 */
public abstract class Publisher {

    private BaseActivity context;
    private ArrayList<Picto> pictoList;
    /**
     * Per picto: media file, cover file, voice file (each may be null).
     */
    private String[][] files;
    private ArrayList<String> uploadList = new ArrayList<>();
    private HashMap<String, String> urlMap = new HashMap<>();
    private int index = 0;

    private Publisher(BaseActivity context, ArrayList<Picto> pictoList) {
        this.context = context;
        this.pictoList = pictoList;
    }

    /** The segments, in picto order, once every file is uploaded. */
    abstract void onUploaded(VideoSegment[] segments);

    /**
     * Uploads the pictos as a new video, then shows "my videos" (MainActivity action gotoVideo),
     * where MainActivity polls the video until it is rendered.
     */
    public static void createVideo(final BaseActivity context, ArrayList<Picto> pictoList, final String title,
                                   final String description, final String[] tags, final int isTopic, final String theme) {
        new Publisher(context, pictoList) {
            @Override
            void onUploaded(VideoSegment[] segments) {
                Waaa.uploadVideoSegmentsCreateNewVideo(Preference.pref.getUuid(), title, description, segments[0].vs_cover,
                        null, tags, segments, isTopic, theme).onResult(new Waaa.OnUploadVideoSegmentsCreateNewVideoHandler() {
                    @Override
                    public void onUploadVideoSegmentsCreateNewVideo(int reqcode, String reqmsg, Video result) {
                        context.dismissProgressDialog();
                        if (reqcode == 0) {
                            MainActivity.vuuidSet.add(result.v_uuid);
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "gotoVideo");
                            context.startActivityClearAndSingleTop(bundle, MainActivity.class);
                        } else {
                            context.showToast(reqmsg);
                        }
                    }
                }).holdListener();
            }
        }.start();
    }

    /**
     * Uploads the picto (every chooser hands on one) and joins it to the chain of vuuid. Then
     * LinkActivity is refreshed (when the chooser came from it) or opened, and the chooser is finished.
     */
    public static void joinVideo(final BaseActivity context, ArrayList<Picto> pictoList, final String vuuid, final boolean isFromLink) {
        new Publisher(context, pictoList) {
            @Override
            void onUploaded(VideoSegment[] segments) {
                VideoSegment s = segments[0];
                Waaa.joinSolitaire(s.vs_uuid, Preference.pref.getUuid(), vuuid, s.vs_description, s.vs_url, s.vs_cover,
                        null, s.vs_sfx_url, s.vs_audio_url, s.vs_keep_bg_sound).onResult(new Waaa.OnJoinSolitaireHandler() {
                    @Override
                    public void onJoinSolitaire(int reqcode, String reqmsg, Integer result) {
                        context.dismissProgressDialog();
                        if (reqcode != 0) {
                            context.showToast(reqmsg);
                            return;
                        }
                        MainActivity.vuuidSet.add(vuuid);
                        Bundle bundle = new Bundle();
                        if (isFromLink) {
                            bundle.putString("action", "refresh");
                            context.startActivityClearAndSingleTop(bundle, LinkActivity.class);
                        } else {
                            bundle.putString("action", "finish");
                            context.startActivityClearAndSingleTop(bundle, ElementChooserSingleActivity.class);
                            Bundle b = new Bundle();
                            b.putString("vuuid", vuuid);
                            context.startActivity(b, LinkActivity.class);
                        }
                    }
                }).holdListener();
            }
        }.start();
    }

    void start() {
        context.showProgressDialog("发布中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean prepared = prepareFiles();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (prepared) uploadNext();
                        else fail("上传失败");
                    }
                });
            }
        }).start();
    }

    /**
     * @return false when a picto's media file could not be made
     */
    private boolean prepareFiles() {
        StorageUtil.checkTempPath();
        files = new String[pictoList.size()][];
        for (int i = 0; i < files.length; i++) {
            Picto picto = pictoList.get(i);
            String media, cover;
            if (!TextUtils.isEmpty(picto.sjpgUUID)) {
                media = StorageUtil.TEMPDIR + picto.sjpgUUID + ".sjpg";
                Bitmap bitmap = null;
                try {
                    bitmap = SnapShotView.readCoverImage(media);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cover = saveJpeg(bitmap);
            } else if (!TextUtils.isEmpty(picto.videoUUID)) {
                media = StorageUtil.TEMPDIR + picto.videoUUID + ".mp4";
                Bitmap bitmap = null;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(media);
                    bitmap = retriever.getFrameAtTime();
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cover = saveJpeg(bitmap);
            } else {
                media = cover = saveJpeg(cropImage(picto));
            }
            String voice = TextUtils.isEmpty(picto.voiceUUID) ? null : StorageUtil.TEMPDIR + picto.voiceUUID + ".mp3";
            if (media == null) return false;
            files[i] = new String[]{media, cover, voice};
            for (String file : files[i]) {
                if (file != null && !uploadList.contains(file)) uploadList.add(file);
            }
        }
        return true;
    }

    /**
     * The photo's square crop, mapped to the decoded bitmap as BaseActivity.loadScaledImage does;
     * without a crop the centre square.
     */
    private static Bitmap cropImage(Picto picto) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().considerExifParams(true).build();
        Bitmap bmp = ImageLoader.getInstance().loadImageSync("file://" + picto.path, new ImageSize(1080, 1080), options);
        if (bmp == null) return null;
        int w = bmp.getWidth(), h = bmp.getHeight();
        int x, y, size;
        if (Math.abs(picto.eTop) + Math.abs(picto.eLeft) + Math.abs(picto.eHeight) + Math.abs(picto.eWidth) > 1) {
            int degree = ImageUtil.getBitmapDegree(picto.path);
            float scale = (float) (degree == 90 || degree == 270 ? h : w) / (float) picto.width;
            x = (int) (picto.eLeft * scale);
            y = (int) (picto.eTop * scale);
            size = (int) (picto.eWidth * scale);
        } else {
            size = Math.min(w, h);
            x = (w - size) / 2;
            y = (h - size) / 2;
        }
        size = Math.min(size, Math.min(w - x, h - y));
        return Bitmap.createBitmap(bmp, x, y, size, size);
    }

    private static String saveJpeg(Bitmap bitmap) {
        if (bitmap == null) return null;
        String path = StorageUtil.TEMPDIR + UUID.randomUUID().toString() + ".jpg";
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void uploadNext() {
        if (index == uploadList.size()) {
            uploaded();
            return;
        }
        final File file = new File(uploadList.get(index));
        Waaa.getUploadPolicy(file.getName(), "segments").onResult(new Waaa.OnGetUploadPolicyHandler() {
            @Override
            public void onGetUploadPolicy(int reqcode, String reqmsg, final String result) {
                if (reqcode != 0) {
                    fail(reqmsg);
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String url = UploadUtil.upload(result, file);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (url == null) {
                                    fail("上传失败");
                                } else {
                                    urlMap.put(file.getPath(), url);
                                    index++;
                                    uploadNext();
                                }
                            }
                        });
                    }
                }).start();
            }
        }).holdListener();
    }

    private void uploaded() {
        VideoSegment[] segments = new VideoSegment[pictoList.size()];
        for (int i = 0; i < segments.length; i++) {
            Picto picto = pictoList.get(i);
            VideoSegment s = new VideoSegment();
            s.vs_uuid = UUID.randomUUID().toString();
            s.vs_url = urlMap.get(files[i][0]);
            s.vs_cover = urlMap.get(files[i][1]);
            s.vs_audio_url = urlMap.get(files[i][2]);
            s.vs_description = picto.title;
            s.vs_sfx_url = picto.url;
            // A camera clip keeps its own sound under the voice-over and sound effect.
            s.vs_keep_bg_sound = TextUtils.isEmpty(picto.videoUUID) ? "0" : "1";
            segments[i] = s;
        }
        onUploaded(segments);
    }

    private void fail(String msg) {
        context.dismissProgressDialog();
        context.showToast(msg);
    }
}
