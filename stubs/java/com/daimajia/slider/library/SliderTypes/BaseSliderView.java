// Stand-in for daimajia AndroidImageSlider's BaseSliderView (com.daimajia.slider.library): one slide
// of a SliderLayout, an image url with a scale type, a click listener and a bundle for extra data.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseSliderView {
    protected final Context mContext;
    private String mUrl;
    private ScaleType mScaleType = ScaleType.CenterCrop;
    private OnSliderClickListener mOnSliderClickListener;
    private Bundle mBundle;

    public enum ScaleType {
        CenterCrop
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    /**
     * Created on first use, so it is never null.
     */
    public Bundle getBundle() {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        return mBundle;
    }

    /**
     * The slide's view, shown as a page of the SliderLayout.
     */
    public abstract View getView();

    /**
     * Shows the image in target (loaded by Universal Image Loader) and makes a tap report the click.
     */
    protected void bindEventAndShow(View view, ImageView target) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (mScaleType == ScaleType.CenterCrop) {
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.getInstance().displayImage(mUrl, target);
    }
}
