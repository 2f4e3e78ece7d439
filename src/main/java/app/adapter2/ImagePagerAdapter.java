/*
 * Shows a list of media items as swipeable full-screen pages, one page per item. A name ending in
 * ".jpg" becomes a zoomable image loaded with Glide, and any other name becomes a video page with
 * its own media controller. The pager calls instantiateItem to build and attach a page, then uses
 * the returned view itself as the page key, and destroyItem to detach it. setPrimaryItem keeps the
 * static videoView pointing at the page on screen, so only that page's video plays. Every page is
 * rebuilt on a data change, and no adapter state survives recreation.
 */
package app.adapter2;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import app.media.MediaItem;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Saver.Extra.TouchImageView;

public class ImagePagerAdapter extends PagerAdapter {
    Activity activity;
    ArrayList<MediaItem> items;
    /**
     * Static field pointing at the video page on screen, or null when the page on screen is an
     * image.
     */
    public static UniversalVideoView videoView;
    LayoutInflater inflater;
    /**
     * Holds the controller of the most recently built video page; the pager builds neighbouring
     * pages ahead, so this is not necessarily the page on screen.
     */
    private UniversalMediaController mediaController;

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the inflated page view as the key object, so identity is the
        // whole match.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The key object is the page view, so removing it detaches exactly the page built for that
        // position.
        viewGroup.removeView((View) obj);
    }

    /**
     * Playback starts when a video page comes on screen, not when the pager builds it beside the
     * current page; the video of the page left behind is paused.
     */
    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        // An image page has no videoView, so this is null for it; switching from a video to an
        // image pauses the old video and clears the field.
        UniversalVideoView shown = ((View) obj).findViewById(R.id.videoView);
        if (shown != videoView) {
            if (videoView != null) {
                videoView.pause();
            }
            videoView = shown;
            if (videoView != null) {
                videoView.start();
            }
        }
    }

    @Override
    public int getItemPosition(Object obj) {
        // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
        // called.
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null, paired with the empty restoreState, means the pager rebuilds pages from
        // the current list after recreation.
        return null;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        View inflate;
        // The check is case sensitive: "a.jpg" gives an image page, while "a.JPG" or "a.mp4" gives
        // a video page.
        if (this.items.get(i).getName().endsWith(".jpg")) {
            inflate = this.inflater.inflate(R.layout.item_slide_image, viewGroup, false);
            Glide.with(this.activity).load(this.items.get(i).getPath()).into((TouchImageView) inflate.findViewById(R.id.imageView));
        } else {
            inflate = this.inflater.inflate(R.layout.item_slide_video, viewGroup, false);
            UniversalVideoView pageVideo = inflate.findViewById(R.id.videoView);
            mediaController = inflate.findViewById(R.id.media_controller);
            // Only the URI and controller are set here; start is left to setPrimaryItem, so pages
            // built off screen stay silent.
            pageVideo.setVideoURI(Uri.parse(this.items.get(i).getPath()));
            pageVideo.setMediaController(this.mediaController);
        }
        viewGroup.addView(inflate);
        return inflate;
    }

    public ImagePagerAdapter(Activity activity, ArrayList<MediaItem> arrayList) {
        this.activity = activity;
        this.items = arrayList;
        this.inflater = LayoutInflater.from(this.activity);
    }
}
