/*
 * Displays templates (AppSettings) interleaved with ad items from AdConfig.createAdItem, choosing
 * each row layout from the element's runtime type. setItems builds the interleaved list and
 * refreshes the adapter. getItemViewType marks each UnifiedNativeAd element as an ad and
 * everything else as a template, and onBindViewHolder casts to match. Template rows size their
 * image from half the screen width and the template's width, load it with Glide, set the card
 * colour and open the player on tap; populateAdView fills ad rows. The context is cast to Activity
 * for screen metrics and to CategoryActivity for taps, so it must be both.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import app.model.AppSettings;
import magic.statusvideomaker.photolyrical.duji.Activity.CategoryActivity;
import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.AppUtils;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed list of template entries and ad items; only setItems rebuilds it, and each element's
     * type decides the layout of its row.
     */
    ArrayList<Object> items = new ArrayList<>();
    Context context;

    final int viewTypeAd = 0;
    final int viewTypeTheme = 1;
    /**
     * Spacing used for ad insertion in setItems, which resets it on every call.
     */
    int adInterval = 5;


    public HomeAdapter(Context context) {

        this.context = context;
    }

    /**
     * Only a template width of 540 selects the tall shape. For width 400, 540 gives 400*16/9 = 711,
     * because integer division truncates. Any other value gives 400*9/16 = 225.
     */
    private int computeHeight(int templateWidth, int width) {

        if (templateWidth == 540) {

            return width * 16 / 9;
        } else
            return width * 9 / 16;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a UnifiedNativeAd, including a null, counts as a template and is
        // later cast to AppSettings.
        if (items.get(position) instanceof UnifiedNativeAd) {
            return viewTypeAd;
        } else {
            return viewTypeTheme;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != viewTypeAd) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_video_list, parent, false);
            return new ThemeViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_nativebanner, parent, false);
            return new AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == viewTypeAd) {

            // A failed cast or ad population is printed and swallowed, so the row keeps whatever
            // the recycled holder last showed.
            try {
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
                populateAdView(nativeAd, ((AdViewHolder) holder).getAdView());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ThemeViewHolder themeVideoHolder = (ThemeViewHolder) holder;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The target width is half the screen width in pixels minus 16dp converted by
            // AppUtils.dpToPx; a 1080 px wide screen gives 540 minus that converted value.
            int totalWidth = displayMetrics.widthPixels / 2 - AppUtils.dpToPx(((Activity) context), 16.0F);
            ViewGroup.LayoutParams params = themeVideoHolder.image.getLayoutParams();
            AppSettings template = (AppSettings) items.get(position);
            // The holder's existing layout params are edited and set back, so the new height
            // applies before Glide loads the image.
            params.height = computeHeight(template.getWidth(), totalWidth);
            themeVideoHolder.image.setLayoutParams(params);
            Glide.with(context).load(template.getImageUrl()).into(themeVideoHolder.image);
            themeVideoHolder.title.setText(template.getName());
            // A tap counts toward AdConfig.adShowCount, then asks the hosting CategoryActivity to
            // open the player for this template with an empty second argument.
            themeVideoHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdConfig.adShowCount++;
                    ((CategoryActivity)context).openVideoPlayScreen(template,"");
                }
            });

           // Each of the seven cases sets the same colour, so every template card gets #f4ba00
           // whatever its position.
           switch(position%7) {
               case 0:
                   themeVideoHolder.card.setCardBackgroundColor(Color.parseColor("#f4ba00"));
                   break;
               case 1:
                   themeVideoHolder.card.setCardBackgroundColor(Color.parseColor("#f4ba00"));

                   break;
               case 2:
                   themeVideoHolder.card.setCardBackgroundColor(Color.parseColor("#f4ba00"));
                   break;
               case 3:
                   themeVideoHolder.card.setCardBackgroundColor(Color.parseColor("#f4ba00"));
                   break;
               case 4:
                   themeVideoHolder.card.setCardBackgroundColor(Color.parseColor("#f4ba00"));
                   break;
               case 5:
                   themeVideoHolder.card.setCardBackgroundColor(Color.parseColor("#f4ba00"));
                   break;
               case 6:
                   themeVideoHolder.card.setCardBackgroundColor(Color.parseColor("#f4ba00"));
                   break;

           }





        }

    }

    /**
     * Assigns each asset view and then fills it from the ad. A missing body, call to action,
     * price, store, rating or advertiser is made INVISIBLE so the layout keeps its space, while a
     * missing icon is made GONE. setNativeAd comes after the assets are set, so the ad is
     * registered with views that are already filled.
     */
    void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // A lifecycle callback is attached only when the ad has video content; its one override defers to
        // the base class.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }

    }


    /**
     * Rebuilds the list from scratch. A leading null placeholder makes the size count start at 1,
     * so an ad goes in whenever the size before adding a template is a multiple of 5. Trace with 9
     * templates and ads on: sizes 1–4 add templates; at size 5 an ad and then a template go in,
     * and again at size 10. After the placeholder is dropped, the list is 4 templates, ad, 4
     * templates, ad, 1 template. With ads off, only templates remain.
     */
    public void setItems(List<AppSettings> items) {
        this.items.clear();
        this.items = new ArrayList<>();
        adInterval = 5;
        this.items.add(null);
        for (int i = 0; i < items.size(); i++) {
            if (this.items.size() != 0 && this.items.size() % adInterval == 0) {
                if(AdConfig.adsEnabled) {
                    this.items.add(AdConfig.createAdItem());
                }
            }this.items.add(items.get(i));
        }
        // With fewer than 5 templates the loop never inserts an ad, so the interval becomes n+1.
        // That always equals the current size, which appends one trailing ad when ads are on: 3
        // templates give three templates then an ad, and an empty input leaves a single ad.
        if(items.size()<5){
        adInterval= items.size()+1;
         if(this.items.size() != 0 && this.items.size() % adInterval == 0)
            if(AdConfig.adsEnabled) {

                this.items.add(AdConfig.createAdItem());
            }

        }
        else
            adInterval =5;


        // Drops the placeholder at index 0 so adapter positions start at the first real item.
        this.items.remove(0);
        notifyDataSetChanged();

    }

    /**
     * Holds the template row's image, title and card views, looked up once per holder.
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        CardView card;
        TextView title;

        ThemeViewHolder(final View view) {
            super(view);
            image = view.findViewById(R.id.iv_theme_image);
            title = view.findViewById(R.id.tv_theme_name);
            card = view.findViewById(R.id.cv_adapter_cardView);
        }
    }

    /**
     * Assigns the ad asset views once when the holder is created; populateAdView assigns the same
     * views again on each bind.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {

        private UnifiedNativeAdView adView;

        AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
            adView.setMediaView(adView.findViewById(R.id.ad_media));

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }

    }
}
