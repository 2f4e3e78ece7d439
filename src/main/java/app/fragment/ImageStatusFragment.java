/*
 * Lists the ".jpg" files of the status folder under external storage in a two-column staggered
 * grid, newest first, below a banner ad. loadImages runs in onCreateView and again in every
 * onResume, so returning to the tab rereads the folder. The files and items lists are reused and
 * cleared on each run, and a new StatusAdapter of type 0 is attached each time. The empty view
 * replaces the grid when the folder is missing or holds no image.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.adapter2.StatusAdapter;
import app.media.MediaItem;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Saver.Extra.BannerAdHelper;

public class ImageStatusFragment extends Fragment {

    private RecyclerView recycler;
    private ImageView emptyView;
    private FrameLayout adContainer;
    /**
     * The sorted file list; it is cleared and refilled on every load.
     */
    List<File> files = new ArrayList<>();
    /**
     * The rows handed to the adapter, which keeps this same list by reference.
     */
    ArrayList<MediaItem> items = new ArrayList<>();

    private void bindViews(View view) {
        recycler = view.findViewById(R.id.new_recycler);
        emptyView = view.findViewById(R.id.no_data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_new, container, false);

        adContainer = rootView.findViewById(R.id.ad_view_container);
        BannerAdHelper.loadBannerAd(getActivity(), adContainer);

        bindViews(rootView);
        // Must follow bindViews, because loadImages sets visibility on recycler and emptyView.
        loadImages();
        return rootView;
    }

    public void loadImages() {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses");
        // isDirectory is false when the folder does not exist or cannot be read, which leads to
        // the empty view at the end.
        if (file.isDirectory()) {
            // The grid is shown first and hidden again further down when no image is found.
            emptyView.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            File[] listFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String name) {
                    return name.endsWith(".jpg");
                }
            });

            files.clear();
            if (listFiles != null) {
                if (listFiles.length > 0) {
                    files.addAll(Arrays.asList(listFiles));
                    if (files.size() > 0) {
                        Collections.sort(files, new Comparator() {
                            public int compareByModified(File obj, File obj2) {
                                // The long difference is reduced to its sign rather than cast to
                                // int, since a cast could overflow and flip the order.
                                long difference = obj.lastModified() - obj2.lastModified();
                                if (difference > 0) {
                                    return 1;
                                }
                                return difference == 0 ? 0 : -1;
                            }

                            @Override
                            public int compare(Object obj, Object obj2) {
                                return compareByModified((File) obj, (File) obj2);
                            }
                        });
                    }
                }
            }
            items.clear();
            // listFiles is null on an I/O or permission failure; that, like no matching file,
            // leaves items empty and shows the empty view below.
            for (int i = 0; i < files.size(); i++) {
                MediaItem item = new MediaItem();
                item.setName(files.get(i).getName());
                item.setPath(files.get(i).getAbsolutePath());
                item.setSelected(false);
                items.add(item);
            }
            if (items.size() > 0) {
                // Sorting is oldest first, so reversing puts the newest first: times 100, 300 and
                // 200 sort to 100, 200, 300 and show as 300, 200, 100.
                Collections.reverse(items);
                StatusAdapter adapter = new StatusAdapter(getActivity(), items, 0);
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                recycler.setLayoutManager(layoutManager);
                recycler.setAdapter(adapter);
                recycler.setHasFixedSize(true);
                // A cache as large as the list keeps every row's view once built, so scrolling
                // back does not rebind it.
                recycler.setItemViewCacheSize(items.size());
                recycler.setDrawingCacheEnabled(true);
                recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                return;
            }
            recycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        recycler.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs right after the load in onCreateView, so the folder is read
        // twice.
        loadImages();
    }
}
