/*
 * Lets the user pick a fixed number of device photos for BaseVideoActivity.currentItem and turns
 * them into saved snapshots. A CursorLoader queries MediaStore for every image, newest first, and
 * loadFolders groups the rows into folders by parent directory. The folder grid opens a folder in
 * the image grid. Tapping an image fills the active slot of selectedImages, a list sized to the
 * item's image count with nulls and mirrored by the horizontal thumbnail strip. The next button
 * checks that every slot is filled, then a Handler loop draws each image into the sized layout,
 * writes that layout as a JPEG, and finally opens ArrangeActivity.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.model.ImageData;
import app.model.SelectedImage;
import app.model.StatusFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import magic.statusvideomaker.photolyrical.duji.Custom.LoadingDialog;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.BaseVideoActivity;

/**
 * Implements the raw LoaderManager.LoaderCallbacks, so onLoadFinished receives an Object that it
 * casts to Cursor.
 */
public class GalleryActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {

    /**
     * The static view and adapter fields are assigned in onCreate, so they point at the views of
     * the most recently created instance.
     */
    static RecyclerView thumbnailList;
    GalleryActivity.FolderAdapter folderAdapter;
    GalleryActivity.ImageAdapter imageAdapter;
    ImageView backButton;

    static TextView countText;
    GridView folderGrid;
    GridView imageGrid;
    static TextView titleText;
    /**
     * Rebuilt from scratch by each loadFolders call; the adapters read it by index, so a folder
     * index is only meaningful for the current list.
     */
    static ArrayList<StatusFolder> folders = new ArrayList<>();
    /**
     * One entry per slot of BaseVideoActivity.currentItem, where null marks an empty slot; entries
     * are only replaced in place, so the size stays at the count set in onCreate.
     */
    static ArrayList<SelectedImage> selectedImages = new ArrayList<>();
    RelativeLayout nextButton;
    /**
     * Gap in pixels between cells of both grids, used for horizontal and vertical spacing.
     */
    int spacing = 5;

    static ThumbnailAdapter thumbnailAdapter;
    /**
     * Index into folders of the tile drawn with its highlight overlay.
     */
    int selectedFolder = 0;
    /**
     * Slot that the next image tap fills; image taps advance it and strip taps set it directly.
     */
    int selectedPosition = 0;
    Boolean folderFound = false;
    /**
     * Index of the slot the save loop renders next; it also numbers the output file.
     */
    private int saveCounter;
    // Runs the save loop; its callbacks are dropped when the screen is destroyed.
    final Handler handler = new Handler();

    /**
     * Absolute paths of the snapshots written by the latest save run, in slot order; replaced at
     * the start of each run.
     */
    public static ArrayList<String> savedPaths;

    /**
     * Returns the bitmap turned upright by its EXIF orientation, or the input bitmap if the EXIF
     * data can't be read or the copy fails; a null input comes back as null.
     */
    public static Bitmap applyExifRotation(String filePath, Bitmap bitmap) {
        Bitmap rotatedBitmap = null;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();

            // Only the three pure rotations are applied; any other orientation value leaves the
            // matrix as identity. Example: a 4000x3000 bitmap tagged ROTATE_90 comes back as
            // 3000x4000.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // A null bitmap throws here, the exception is caught, and the null check below returns
            // the input unchanged.
            try {
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true); // rotating bitmap
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        if (rotatedBitmap == null) {
            rotatedBitmap = bitmap;
        }

        return rotatedBitmap;
    }

    /**
     * Runs only when every slot is filled; otherwise it shows a toast and returns without touching
     * the save folder.
     */
    private void saveSelectedImages() {

        // Size check against the current item's image count.
        if (selectedImages.size() != BaseVideoActivity.currentItem.getImageCount()) {
            Toast.makeText(this, "Please Select " + BaseVideoActivity.currentItem.getImageCount() + " Images", Toast.LENGTH_SHORT).show();
            return;
        }

        // Needed in addition to the size check, because onCreate pre-fills every slot with null
        // and the size alone always matches.
        for (int i = 0; i < selectedImages.size(); i++) {
            if (selectedImages.get(i) == null) {
                Toast.makeText(this, "Please Select " + BaseVideoActivity.currentItem.getImageCount() + " Images", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        final LoadingDialog loadingDialog = new LoadingDialog();

        // A non-cancelable dialog stays up for the whole loop and is dismissed only on success or
        // on a write failure.
        loadingDialog.setCancelable(false);

        Bundle bundle = new Bundle();

        bundle.putString("adsText", "Please Wait...");
        loadingDialog.setArguments(bundle);

        loadingDialog.show(getFragmentManager(), "");

        final ImageView imageView = findViewById(R.id.imgView);


        // Sizes the image view in pixels from BaseVideoActivity.currentItem, so every snapshot of
        // the layout is drawn at that size.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(BaseVideoActivity.currentItem.getWidth(), BaseVideoActivity.currentItem.getHeight()));

        final RelativeLayout layout = findViewById(R.id.layout);


        // A fresh list per run, so paths from an earlier run never leak into this one.
        savedPaths = new ArrayList<>();
        String extPath = Environment.getExternalStorageDirectory().toString();
        // Hidden folder at the external storage root; it is emptied first so files from an earlier
        // run with more slots do not remain next to the new ones.
        final File dir = new File(extPath + "/.saved_picture");
        dir.mkdirs();
        deleteFiles(dir);


        // Renders each selected image into the layout, one per second, and saves a snapshot of it
        saveCounter = 0;
        handler.post(new Runnable() {
            public void run() {
                // Decodes the slot's file at full size, applies its EXIF rotation and shows it,
                // then snapshots the layout in the same pass.
                imageView.setImageBitmap(applyExifRotation(selectedImages.get(saveCounter).getImagePath(),
                        decodeImage(selectedImages.get(saveCounter).getImagePath())));

                // The snapshot is the drawing cache of the whole layout, so anything else drawn in
                // that layout is part of the saved image.
                layout.setDrawingCacheEnabled(true);
                Bitmap screenshot = layout.getDrawingCache();

                // Two-digit zero-padded names keep the files in slot order: counter 0 gives
                // img00.jpg and 12 gives img12.jpg.
                File file = new File(dir, String.format("img%02d.jpg", saveCounter));
                String savedPath = file.getAbsolutePath();
                Log.e("spider==: ", savedPath);
                try (FileOutputStream out = new FileOutputStream(file)) {

                    // JPEG at quality 100; the stream is closed by the try-with-resources.
                    screenshot.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();

                } catch (Exception e) {
                    // A snapshot that cannot be written stops the run, so the next screen never
                    // gets a missing file.
                    if (loadingDialog.isAdded())
                        loadingDialog.dismissAllowingStateLoss();
                    Toast.makeText(GalleryActivity.this, "Could not save the images", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A path is added only after its file has been written, so savedPaths never lists
                // a file that failed.
                savedPaths.add(savedPath);
                Log.d("Run test count: ", String.valueOf(saveCounter));


                // The first pass runs at once and each later one 1000 ms after the previous, so
                // four images finish after about three seconds; the loop ends by not reposting.
                saveCounter++;

                if (saveCounter < selectedImages.size()) {
                    handler.postDelayed(this, 1000);
                } else {

                    // scanFile takes an array, so the list is copied into one of matching length.
                    String[] pathArray = new String[savedPaths.size()];
                    pathArray = savedPaths.toArray(pathArray);

                    scanFiles(pathArray);

                    if (loadingDialog != null && loadingDialog.isAdded())
                        loadingDialog.dismissAllowingStateLoss();


                    // ArrangeActivity is started without finishing this screen, so going back
                    // returns to the gallery.
                    Intent intent = new Intent(getApplicationContext(), ArrangeActivity.class);
                    startActivity(intent);
                }


            }
        });


    }

    /**
     * Decodes the whole file at full resolution as ARGB_8888, without downsampling; a missing,
     * unreadable or undecodable file yields null.
     */
    public Bitmap decodeImage(String path) {
        try {
            File f = new File(path);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o);
            in.close();

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Groups the cursor rows into folders, then binds the folder grid and opens the first folder.
     * Because the query sorts by DATE_ADDED descending, folders follow the date of their newest
     * image, and images inside a folder run newest first. Example: rows /a/1.jpg, /b/2.jpg,
     * /a/3.jpg give folders /a with 1 and 3, then /b with 2.
     */
    public void loadFolders(Loader<Cursor> loader, Cursor cursor) {
        folders = new ArrayList<>();
        // The _data column holds the image's file path.
        int columnIndex = cursor.getColumnIndexOrThrow("_data");
        folderFound = false;
        int index = 0;
        while (cursor.moveToNext()) {
            try {
                String path = cursor.getString(columnIndex);
                int columnIndexData = cursor.getColumnIndexOrThrow("_data");

                // The parent directory is the grouping key, compared by absolute path.
                File folderFile = new File(cursor.getString(columnIndexData)).getParentFile();

                // Linear search over the folders found so far, so the total cost grows with rows
                // times folders.
                for (int i = 0; i < folders.size(); i++) {
                    if (folders.get(i).getFolderName().equals(folderFile.getAbsolutePath())) {
                        folderFound = true;
                        index = i;
                        break;
                    } else
                        folderFound = false;

                }
                // A known folder gets a copy of its list with the new image appended, which keeps
                // the cursor order within the folder.
                if (folderFound) {
                    ArrayList<ImageData> images = new ArrayList<>();

                    ImageData image = new ImageData();
                    image.setImagePath(path);
                    image.setSelected(false);
                    image.setPosition(0);

                    images.addAll(folders.get(index).getImages());

                    images.add(image);

                    folders.get(index).setImages(images);

                } else {
                    ArrayList<ImageData> images = new ArrayList<>();

                    ImageData image = new ImageData();
                    image.setImagePath(path);
                    image.setSelected(false);
                    image.setPosition(0);

                    images.add(image);

                    StatusFolder statusFolder = new StatusFolder();

                    statusFolder.setFolderName(folderFile.getAbsolutePath());

                    statusFolder.setImages(images);
                    folders.add(statusFolder);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        folderAdapter = new FolderAdapter();

        folderGrid.setHorizontalSpacing(spacing);
        folderGrid.setVerticalSpacing(spacing);

        titleText.setText("Gallery");


        folderGrid.setAdapter(folderAdapter);

        // Index 0 is the folder that holds the most recently added image.
        imageAdapter = new ImageAdapter(0);

        // With no images on the device there is no folder to open: the title stays "Gallery" and
        // the grids stay empty.
        if (folders.isEmpty()) return;
        titleText.setText(new File(folders.get(0).getFolderName()).getName());

        imageGrid.setAdapter(imageAdapter);

        imageGrid.setVisibility(View.VISIBLE);
    }

    void deleteFiles(File dir) {

        File[] files = dir.listFiles();

        // listFiles returns null when the directory cannot be listed: then there is nothing to
        // delete. Subdirectories that are not empty are not removed by delete.
        if (files == null) return;
        for (File file : files) {

            file.delete();

        }
    }

    /**
     * Hands the new files to the media scanner with null MIME types, so the scanner goes by file
     * extension; the empty listener means callers do not wait for the scan to end.
     */
    void scanFiles(String[] pathArray) {
        MediaScannerConnection.scanFile(this, pathArray, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });


    }


    /**
     * Events
     */
    @Override
    public void onBackPressed() {
        // Back leaves the screen only while the folder grid is visible; otherwise it returns from
        // an open folder to the folder grid and resets the title.
        if (folderGrid.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            finish();
        } else {
            try {
                titleText.setText("Gallery");
                imageGrid.setVisibility(View.GONE);
                folderGrid.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Creates one null slot per image of BaseVideoActivity.currentItem, which must already be
        // set when this screen opens; the strip and the save check both depend on this size.
        selectedImages = new ArrayList<>();

        for (int i = 0; i < BaseVideoActivity.currentItem.getImageCount(); i++) {
            selectedImages.add(null);
        }
        // Views are looked up before the loader starts, because loadFolders writes to the grids
        // and the title.
        folderGrid = findViewById(R.id.gridview);
        imageGrid = findViewById(R.id.gridview_sub);
        thumbnailList = findViewById(R.id.recyclerView);
        folderGrid.setHorizontalSpacing(spacing);


        imageGrid.setHorizontalSpacing(spacing);

        folderGrid.setVerticalSpacing(spacing);
        imageGrid.setVerticalSpacing(spacing);

        countText = findViewById(R.id.tv_count);
        titleText = findViewById(R.id.tv_title);

        backButton = findViewById(R.id.iv_back);
        nextButton = findViewById(R.id.iv_next);


        // Loader id 0 triggers onCreateLoader, and its cursor reaches loadFolders through
        // onLoadFinished.
        getLoaderManager().initLoader(0, null, GalleryActivity.this);

        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailList.addItemDecoration(new SpacingDecoration(10));
        thumbnailAdapter = new ThumbnailAdapter();
        thumbnailList.setAdapter(thumbnailAdapter);
        titleText.setText("Gallery");
        // Mirrors onBackPressed: it finishes only from the folder grid, otherwise it goes back to
        // the folder grid.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderGrid.getVisibility() == View.VISIBLE) {
                    finish();
                } else {

                    titleText.setText("Gallery");
                    imageGrid.setVisibility(View.GONE);
                    folderGrid.setVisibility(View.VISIBLE);

                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectedImages();

            }
        });

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries all columns of every external image with no selection, newest first by
        // DATE_ADDED.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null
                , null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so a save run in progress stops part way
        // and ArrangeActivity is not opened.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        loadFolders(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }


    /**
     * Adapters
     * And Holders
     */
    class FolderAdapter extends BaseAdapter {
        SparseBooleanArray checkedStates;
        LayoutInflater inflater;


        FolderAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
            checkedStates = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the folder; the grid's own logic does not
            // rely on it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            FolderViewHolder folderViewHolder;
            // Holder pattern: views are looked up once per inflated row and reused through the
            // tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adepter_folder, parent, false);
                folderViewHolder = new FolderViewHolder();
                folderViewHolder.icon = convertView.findViewById(R.id.imageview);
                folderViewHolder.hoverView = convertView.findViewById(R.id.imageviewHover);
                folderViewHolder.nameText = convertView.findViewById(R.id.tv_foldername);
                folderViewHolder.countText = convertView.findViewById(R.id.tv_count);
                convertView.setTag(folderViewHolder);
            } else {
                folderViewHolder = (FolderViewHolder) convertView.getTag();
            }

            // The cover is the folder's first image, which is its newest.
            Glide.with(getApplicationContext()).load(folders.get(position).getImages().get(0).getImagePath())
                    .into(folderViewHolder.icon);

            try {
                // Only the tile at selectedFolder shows the hover overlay.
                if (selectedFolder == position) {
                    folderViewHolder.hoverView.setVisibility(View.VISIBLE);
                } else {
                    folderViewHolder.hoverView.setVisibility(View.GONE);

                }
                final File folderFile = new File(folders.get(position).getFolderName());
                folderViewHolder.nameText.setText(folderFile.getName());
                folderViewHolder.countText.setText(folders.get(position).getImages().size() + "");
                // The listener is set again on every bind, so a recycled row always acts on its
                // current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            selectedFolder = position;


                            // A new adapter bound to the tapped folder's index replaces the
                            // previous one rather than updating it.
                            imageAdapter = new ImageAdapter(position);
                            titleText.setText(folderFile.getName());

                            imageGrid.setAdapter(imageAdapter);

                            imageGrid.setVisibility(View.VISIBLE);
                            // Rebinds the folder tiles so the highlight moves to the tapped
                            // folder.
                            notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class FolderViewHolder {
            ImageView icon;
            ImageView hoverView;
            TextView nameText;
            TextView countText;

        }

    }

    class ImageAdapter extends BaseAdapter {
        /**
         * Index into the static folders list; it does not follow the list if loadFolders rebuilds
         * it.
         */
        int folderIndex;
        private LayoutInflater inflater;

        ImageAdapter(int index) {
            this.folderIndex = index;
            inflater = LayoutInflater.from(GalleryActivity.this);

        }

        @Override
        public int getCount() {
            return folders.get(folderIndex).getImages().size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(folderIndex).getImages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ImageViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.adepter_image, parent, false);
                holder = new ImageViewHolder();
                holder.thumbnail = convertView.findViewById(R.id.imageview);
                holder.selectedMark = convertView.findViewById(R.id.lv_selected);

                convertView.setTag(holder);
            } else {

                holder = (ImageViewHolder) convertView.getTag();
            }


            try {

                Glide.with(GalleryActivity.this).load(folders.get(folderIndex).getImages().get(position).getImagePath()).into(holder.thumbnail);

                // The selected mark shows only when the image's stored position is not 0.
                if (folders.get(folderIndex).getImages().get(position).getPosition() == 0) {
                    holder.selectedMark.setVisibility(View.GONE);

                } else {
                    holder.selectedMark.setVisibility(View.VISIBLE);

                }


                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the folder index, the image index and the path of the tapped
                        // image.
                        SelectedImage selectedImage = new SelectedImage(folderIndex, position, folders.get(folderIndex).getImages().get(position).getImagePath());

                        // Remove followed by add at the same index replaces the slot without
                        // changing the list size.
                        selectedImages.remove(selectedPosition);

                        selectedImages.add(selectedPosition, selectedImage);
                        thumbnailAdapter.notifyDataSetChanged();

                        // The active slot moves forward but never past the last slot, so once the
                        // slots are full further taps keep replacing the last one. Example with 3
                        // slots: taps fill slots 0, 1 and 2, and a fourth tap replaces slot 2.
                        if (selectedPosition == BaseVideoActivity.currentItem.getImageCount() - 1) {
                            selectedPosition = BaseVideoActivity.currentItem.getImageCount() - 1;
                        } else {

                            selectedPosition = selectedPosition + 1;
                        }
                        // Keeps the newly active slot visible in the strip.
                        thumbnailList.scrollToPosition(selectedPosition);

                        notifyDataSetChanged();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ImageViewHolder {
            ImageView thumbnail;
            ImageView selectedMark;


        }
    }

    /**
     * Draws one strip item per slot of selectedImages, refreshes the count label and lets the user
     * pick the active slot or clear a slot.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return selectedImages.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflatePhotoHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            bindPhoto((PhotoViewHolder) holder, position);
        }


        public void bindPhoto(PhotoViewHolder holder, final int position) {
            try {
                // A filled slot shows its image and a cancel icon; an empty slot shows the default
                // drawable with no cancel icon.
                if (selectedImages.get(position) != null) {
                    holder.cancelView.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(selectedImages.get(position).getImagePath()).into(holder.thumbnail);
                } else {
                    holder.cancelView.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(R.drawable.defualt_image).into(holder.thumbnail);
                }
                // Recounts the filled slots on every bind; with 2 of 5 slots filled the label
                // reads 2/5.
                int count = 0;
                for (int i = 0; i < selectedImages.size(); i++) {
                    if (selectedImages.get(i) != null)
                        count++;
                }
                if (position == selectedPosition) {
                    holder.hoverView.setVisibility(View.VISIBLE);
                } else {
                    holder.hoverView.setVisibility(View.GONE);

                }
                countText.setText(count + "/" + BaseVideoActivity.currentItem.getImageCount());
                // Tapping a thumbnail makes that slot the one the next image tap fills.
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                });
                // Clearing a slot also makes it active, so the next image tap refills that same
                // slot.
                holder.cancelView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        selectedPosition = position;

                        selectedImages.remove(position);
                        selectedImages.add(position, null);
                        // Rebinding every item refreshes the hover overlay and the count; because
                        // items never move, the captured positions stay valid.
                        notifyDataSetChanged();


                    }
                });
            } catch (Exception e) {
                Log.e("onBindViewHolder: ", e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * Each holder inflates its own row from the parent's context.
         */
        public PhotoViewHolder inflatePhotoHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_image_recycle1, parent, false);
            return new PhotoViewHolder(view);
        }

        class PhotoViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView cancelView;
            ImageView hoverView;

            PhotoViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageview);
                hoverView = itemView.findViewById(R.id.imageviewHover);
                cancelView = itemView.findViewById(R.id.imagCancel);
            }
        }


    }

    /**
     * Gives every strip item the same pixel inset on all four sides.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        SpacingDecoration(int mSpacing) {
            spacing = mSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Neighbouring items each add their own inset, so with the value 10 set in onCreate
            // the gap between two items is 20 pixels.
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

}
