/*
 * Holds one picture entry: its path, size, date, a rectangle given by the e-prefixed floats, a
 * nine-value matrix that starts as the identity, and several uuid strings. It can be passed as a
 * Parcelable or a Serializable. writeToParcel and the private Parcel constructor must write and
 * read the same fields in the same order. compareTo sorts entries by date, newest first.
 */
package cc.pelvavio.waaa.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Picto implements Parcelable, Comparable<Picto>, Serializable {

    /**
     * Fixed so that Java serialization checks this number instead of computing one from the class
     * shape.
     */
    private static final long serialVersionUID = 2L;

    public String path;
    public int width;
    public int height;
    /**
     * Boxed, so a null date throws NullPointerException in compareTo and in writeToParcel.
     */
    public Long date;
    public long id;
    public float eLeft;
    public float eTop;
    public float eWidth;
    public float eHeight;

    public String title;
    /**
     * Nine values, the identity matrix by default.
     */
    public float[] values = new float[]{
            1, 0, 0,
            0, 1, 0,
            0, 0, 1
    };
    public String voiceUUID;
    public int orientation;
    public float scale;
    public String pictoUUID;
    public int sfx = 0;
    public String sjpgUUID;
    public String videoUUID;
    public String theme;
    public String url;

    public Picto() {
    }

    @Override
    public int compareTo(Picto another) {
        // The comparison is reversed, so a Picto dated 9 sorts before one dated 5.
        return another.date.compareTo(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(date);
        dest.writeLong(id);
        dest.writeFloat(eLeft);
        dest.writeFloat(eTop);
        dest.writeFloat(eWidth);
        dest.writeFloat(eHeight);
        dest.writeString(title);
        dest.writeFloatArray(values);
        dest.writeInt(orientation);
        dest.writeFloat(scale);
        dest.writeString(voiceUUID);
        dest.writeString(pictoUUID);
        dest.writeInt(sfx);
        dest.writeString(sjpgUUID);
        dest.writeString(videoUUID);
        dest.writeString(theme);
        dest.writeString(url);
    }

    private Picto(Parcel src) {
        path = src.readString();
        width = src.readInt();
        height = src.readInt();
        date = src.readLong();
        id = src.readLong();
        eLeft = src.readFloat();
        eTop = src.readFloat();
        eWidth = src.readFloat();
        eHeight = src.readFloat();
        title = src.readString();
        // Fills the existing array; the parcel's array length must match it, which is 9 unless
        // values was replaced, or reading throws.
        src.readFloatArray(values);
        orientation = src.readInt();
        scale = src.readFloat();
        voiceUUID = src.readString();
        pictoUUID = src.readString();
        sfx = src.readInt();
        sjpgUUID = src.readString();
        videoUUID = src.readString();
        theme = src.readString();
        url = src.readString();
    }

    public static final Creator<Picto> CREATOR = new Creator<Picto> () {

        @Override
        public Picto createFromParcel(Parcel src) {
            return new Picto(src);
        }


        // 调用这个creater必须的方法，作用是返回一个存放Picto的数组
        @Override
        public Picto[] newArray(int size) {
            return new Picto[size];
        }

    };
}
