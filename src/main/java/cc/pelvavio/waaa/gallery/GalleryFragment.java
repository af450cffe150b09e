/*
 * Builds a three-column grid of the device's external-storage images. initData queries the
 * MediaStore through getImageCursor. getImageList turns each row into a Picto, keeps only files
 * that exist and exceed 10 KB, and sorts them. The result goes to GalleryRecyclerAdapter together
 * with the RecyclerView, so initView must run first to find that view.
 */
package cc.pelvavio.waaa.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.BaseFragment;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.GalleryRecyclerAdapter;
import cc.pelvavio.waaa.bean.Picto;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class GalleryFragment extends BaseFragment {

    /**
     * Projection for the query. getImageList looks every column up by name, so neither this order
     * nor the index notes decide which value is read.
     */
    protected String[] imageColumns = {
            MediaStore.Images.Media._ID,// 0
            MediaStore.Images.Media.DATE_ADDED,// 1
            MediaStore.Images.Media.DATA,// 2
            MediaStore.Images.Media.HEIGHT,// 3
            MediaStore.Images.Media.WIDTH,// 4
            MediaStore.Images.Media.ORIENTATION,// 5
    };

    private RecyclerView recyclerView;
    private GalleryRecyclerAdapter adapter;

    private ArrayList<Picto> pictoList = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragament_gallery, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        return view;
    }

    @Override
    protected void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Runs synchronously: the whole query and one file check per row finish before the grid
        // receives any data.
        pictoList = getImageList();

        // The host is an ElementChooserSingleActivity or the older ElementChooserActivity.
        adapter = new GalleryRecyclerAdapter((BaseActivity) getActivity(), pictoList, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 将内容提供者的查询结果转换成List<Picto>的数据
     *
     * @return List<Picto>
     */
    private ArrayList<Picto> getImageList() {
        Cursor imageCursor = getImageCursor();
        ArrayList<Picto> list = new ArrayList<>();
        // A null cursor, which getImageCursor returns when the query throws, yields an empty list
        // instead of an error.
        if (imageCursor != null) {
            while (imageCursor.moveToNext()) {
                int id_index = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int path_index = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int date_index = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);

                long id = imageCursor.getLong(id_index);
                String path = imageCursor.getString(path_index);
                long date = imageCursor.getLong(date_index);

                Picto picto = new Picto();
                picto.id = id;
                picto.path = path;
                picto.date = date;

                // Below API 16 width and height are never read and keep whatever Picto starts
                // with.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    int width_index = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                    int height_index = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
                    picto.width = imageCursor.getInt(width_index);
                    picto.height = imageCursor.getInt(height_index);
                }

                File file = new File(path);
                // The threshold is 10 * 1024 = 10240 bytes, so a 9 KB file is dropped, as is any
                // row whose DATA path no longer exists on disk.
                if (file.exists() && file.length() > 10 * 1024) {
                    list.add(picto);
                }
            }
            imageCursor.close();
        }
        // The query requests no sort order, so the final order comes only from Picto's natural
        // ordering.
        Collections.sort(list);
        return list;
    }

    /**
     * 得到图片游标
     *
     * @return 查询结果数据集合
     */
    private Cursor getImageCursor() {
        Cursor cursor = null;
        try {
            ContentResolver cr = getActivity().getContentResolver();
            // Selection, arguments and sort order are all null, so every indexed external image is
            // returned; any exception is swallowed and leaves cursor null.
            cursor = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                    null, null, null);
        } catch (Exception e) {
        }
        return cursor;
    }
}
