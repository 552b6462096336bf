/*
 * Supplies a ViewPager with one page per drawable in images. instantiateItem builds a fresh
 * ImageView and adds it to the container, and destroyItem removes it again. The view itself serves
 * as the page key, which isViewFromObject checks by identity.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.Briderix.Photo.Frame.Collection.Sunflowerphotoframe.R;

/**
 * The start screen's slideshow: one ImageView a page.
 */
public class SlideAdapter extends PagerAdapter {
    /**
     * Static, so every adapter shares it, and getCount follows its length.
     */
    public static int[] images = {R.drawable.slide1, R.drawable.slide2, R.drawable.slide3};
    public Context context;

    public SlideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and trims whatever does not fit.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
