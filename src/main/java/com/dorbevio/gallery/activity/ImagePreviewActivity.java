/*
 * Shows a swipeable full-screen pager over media items handed over through the static mediaItems
 * field, with an options bar that hides itself after a second. From that bar the user can share,
 * delete, favourite, view details, run a slideshow, or copy or move the shown file into an album
 * folder. onCreate filters the handed-over list into the page list. Every action then reads the
 * shown item as mediaList at the pager's current index, so mediaList must stay in step with the
 * adapter's pages. Album choices come from an asynchronous album load that fills albums. Copies,
 * moves and deletes end in a media scan and an app broadcast.
 */
package com.dorbevio.gallery.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ads.AdHelper;
import app.database.FavouriteDatabase;
import app.gallery.adapter.MediaPagerAdapter;
import app.gallery.adapter.MoveToAlbumAdapter;
import app.gallery.broadcast.BroadcastHelper;
import app.gallery.broadcast.FileAction;
import app.gallery.model.MediaItem;
import app.gallery.listener.MoveToAlbumListener;
import app.gallery.util.FileSizeFormatter;
import app.gallery.core.listener.MediaClickListener;
import app.media.MediaManager;
import app.media.loader.AlbumLoader;
import app.media.model.Album;
import app.media.model.Result;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.dorbevio.gallery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for the back, favourite and pause buttons, and as the pager
 * adapter's MediaClickListener for taps on a page.
 */
public class ImagePreviewActivity extends AppCompatActivity implements MediaClickListener, View.OnClickListener {

    /**
     * Starts as an index into mediaItems, read from the intent; initViews turns it into the
     * matching index in the filtered page list.
     */
    public int                 position;
    public ViewPager           viewPager;
    public MediaPagerAdapter   pagerAdapter;
    public ConstraintLayout    clOptions;
    /**
     * Read from the intent and handed to the adapter; it also decides which option group the info
     * sheet shows.
     */
    public boolean             isVideo;
    public ImageView           imgBack, imgPauseSlideshow, imgFavourite;
    /**
     * Holds the sheet opened last, and every sheet's button listeners dismiss through this field,
     * so at click time they act on the most recently opened sheet.
     */
    public BottomSheetDialog bottomSheetDialog;
    /**
     * currentPage follows the page selected by swipe or slideshow; pageCount is the page total
     * taken when a slideshow starts.
     */
    public int currentPage = 0, pageCount = 0;
    /**
     * Null until the first slideshow; it is cancelled by the pause button, by starting another
     * slideshow, and in onDestroy.
     */
    public Timer                       slideshowTimer;
    public FavouriteDatabase favouriteDatabase;
    /**
     * Cached favourite state of the page shown; refreshed on each page selection, flipped by the
     * star button and read by delete to decide whether a favourite row must go too.
     */
    public boolean isFavourite = false;
    /**
     * After initViews this holds the filtered page list, the same list passed to the adapter;
     * delete removes from it and then calls notifyDataSetChanged.
     */
    public static List<MediaItem>      mediaList;
    // The list the opening screen hands over, which "Position" indexes.
    public static List<MediaItem>      mediaItems;
    // Whether the options bar is currently shown
    public static boolean              optionsVisible = true;
    /**
     * Empty until the album load delivers, then replaced by the sorted result; the move-to-album
     * sheet passes whatever list this field holds when the sheet opens.
     */
    public List<Album>                 albums = new ArrayList<Album>();
    /**
     * Kept in a field so delete can call onPageSelected directly after a page is removed.
     */
    public ViewPager.OnPageChangeListener pageListener;

    /**
     * Reads the start index and video flag, builds the pager and controls, loads the banner,
     * schedules the first options hide and starts the album load, in that order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        // Both extras fall back to defaults when absent: index 0 and not a video.
        position = getIntent().getIntExtra("Position", 0);
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        // Nothing to page through, as when the app was restarted with the list gone.
        if (mediaItems == null) {
            finish();
            return;
        }

        favouriteDatabase = new FavouriteDatabase(this);
        initViews();

        AdHelper.loadBanner(this, findViewById(R.id.relative_banner));

        // The options bar is visible on open and hides itself one second later.
        hideOptionsDelayed();

        // The result is delivered through this callback, and albums only becomes non-empty once it
        // runs.
        MediaManager.getInstance().loadAlbums(this, new AlbumLoader() {
            @Override
            public void deliverResult(Result result) {
                Log.d("dkjkfk :: folder", "" + result.getAlbums().size());
                // Sorts the result's own list in place, ascending by bucket name with
                // String.compareTo, which is case-sensitive: "Zoo" comes before "apple" because
                // upper-case letters sort first. A pair where either name is null compares as
                // equal.
                Collections.sort(result.getAlbums(), new Comparator<Album>() {
                    @Override
                    public int compare(Album album, Album t1) {
                        if (album.getBucketName() != null && t1.getBucketName() != null) {
                            return album.getBucketName().compareTo(t1.getBucketName());
                        }
                        return 0;
                    }
                });
                albums=result.getAlbums();
            }
        });
    }

    /**
     * Builds the page list, binds the pager, sets the first star and wires the buttons; it expects
     * position to index mediaItems, which mediaList is set to on the first line.
     */
    private void initViews() {
        mediaList = mediaItems;
        // Pages leave out hidden items and date headers, so indices shift: with [header, a, b] the
        // item a is page 0, not 1.
        List<MediaItem> items = new ArrayList<>();
        if (mediaList != null) {
            for (MediaItem item : mediaList) {
                // Date header rows of the grids carry their day's first image and are no page.
                if (!item.isHidden() && !item.isHeader())
                    items.add(item);
            }
        }

        favouriteDatabase = new FavouriteDatabase(this);
        imgFavourite = findViewById(R.id.imgFavourite);
        imgFavourite.setOnClickListener(this);
        imgPauseSlideshow = findViewById(R.id.imgPauseSlideshow);
        imgPauseSlideshow.setOnClickListener(this);
        imgPauseSlideshow.setVisibility(View.GONE);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        clOptions = findViewById(R.id.clOptions);
        viewPager = findViewById(R.id.image_view_pager);
        // Maps the start index by object lookup before mediaList is replaced on the next line:
        // with [header, a, b] and Position 2, the item b is found at index 1 of the page list. An
        // item that was filtered out is not found, and indexOf gives -1.
        position = items.indexOf(mediaList.get(position));
        mediaList = items;
        pagerAdapter = new MediaPagerAdapter(this, items, isVideo, this);
        viewPager.setAdapter(pagerAdapter);
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(position, false);

        // The page listener is only added below, so the first page gets its star here and not
        // through onPageSelected.
        try {
            favouriteDatabase.open();
            // The database is opened, queried by the file path and closed for each check. Any
            // exception is only printed, and the star keeps its current drawable.
            isFavourite = favouriteDatabase.existsByPath(mediaList.get(viewPager.getCurrentItem()).getPath());
            favouriteDatabase.close();
            if (isFavourite) {
                imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_favourite));
            } else {
                imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_unfavourite));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        viewPager.addOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps currentPage in step with swipes as well as with slideshow steps.
                currentPage = i;
                try {
                    favouriteDatabase.open();
                    isFavourite = favouriteDatabase.existsByPath(mediaList.get(viewPager.getCurrentItem()).getPath());

                    favouriteDatabase.close();
                    if (isFavourite) {
                        imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_favourite));
                    } else {
                        imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_unfavourite));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Every page change, whether swiped or made by the slideshow, schedules another
                // one-second hide.
                hideOptionsDelayed();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        findViewById(R.id.imgShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the page shown at the moment of the click, not the one shown when the
                // button was wired.
                shareImage(new File(mediaList.get(viewPager.getCurrentItem()).getPath()));
            }
        });
        // Deletion only happens after confirming in the sheet.
        findViewById(R.id.imgDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
        findViewById(R.id.imgMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The info sheet receives the item itself, so its actions keep working on that
                // item even if the pager moves behind it.
                showInfoDialog(mediaList.get(viewPager.getCurrentItem()));
            }
        });
    }

    /**
     * A tap on a page toggles the bar. Showing it schedules another hide one second later, while
     * hiding it schedules nothing.
     */
    @Override
    public void onMediaClick(int position) {
        if (optionsVisible) {
            clOptions.setVisibility(View.GONE);
            optionsVisible = false;
        } else {
            clOptions.setVisibility(View.VISIBLE);
            optionsVisible = true;
            hideOptionsDelayed();
        }
    }

    @Override
    public void onMediaLongClick(int position) {
    }

    /**
     * From API 23 the file is shared as a FileProvider content URI under the authority packageName
     * + ".fileprovider"; below that it goes out as a plain file URI. The chooser lets the user
     * pick the receiving app.
     */
    public void shareImage(File image) {
        Uri uri = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", image);
        } else
            uri = Uri.fromFile(image);

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "Share image via..."));
    }

    /**
     * Asks for confirmation in a bottom sheet; on confirm it deletes the file and its media entry,
     * removes the page, cleans up the favourite row and refreshes the star.
     */
    public final void showDeleteDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_delete, null);
        bottomSheetDialog.setContentView(view);
        // Clears the background of the sheet's container view so only the inflated layout's own
        // background shows; if that container is not found, nothing changes.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet == null)
                    return;
                bottomSheet.setBackground(null);
            }
        });
        bottomSheetDialog.show();

        TextView cancel = view.findViewById(R.id.btnCancel);
        TextView delete = view.findViewById(R.id.btnDelete);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        // The file is fixed when the sheet opens, from the page shown at that moment.
        File file = new File(mediaList.get(viewPager.getCurrentItem()).getPath());
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matches MediaStore rows whose DATA column equals the absolute path, in the
                // external Files table, which holds images and videos alike.
                String where = MediaStore.Files.FileColumns.DATA + "=?";
                String[] selectionArgs = new String[]{file.getAbsolutePath()};
                final ContentResolver contentResolver = getApplicationContext().getContentResolver();
                final Uri filesUri = MediaStore.Files.getContentUri("external");

                // Delete the entry from the media database.
                contentResolver.delete(filesUri, where, selectionArgs);

                // Delete the file itself if it is still there.
                if (file.exists()) {
                    file.delete();
                }

                bottomSheetDialog.cancel();
                // Removes by the pager's current index, which is expected to still be the page
                // whose file was captured when the sheet opened.
                mediaList.remove(viewPager.getCurrentItem());
                pagerAdapter.notifyDataSetChanged();
                // The scan and the broadcast let the media index and other screens drop the
                // deleted item.
                scanFile(file.getAbsolutePath());
                BroadcastHelper.sendAction(ImagePreviewActivity.this, FileAction.DELETE_ITEM, null);

                try {
                    favouriteDatabase.open();
                    // isFavourite still describes the deleted page, because it was set when that
                    // page was selected.
                    if (isFavourite)
                        favouriteDatabase.deleteByPath(file.getAbsolutePath());
                    favouriteDatabase.close();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The next page can take the deleted one's index, which reports no page change.
                if (mediaList.size() > 0)
                    pageListener.onPageSelected(viewPager.getCurrentItem());
                Toast.makeText(ImagePreviewActivity.this, getString(R.string.success_delete), Toast.LENGTH_SHORT).show();
                // Once the last page is deleted, the screen closes right after the toast.
                if (mediaList.size() == 0)
                    finish();
            }
        });
    }

    /**
     * Fills a sheet with the given item's name, date, size, resolution and path, and wires its
     * actions; each action dismisses the sheet first and then acts on that same item.
     */
    public final void showInfoDialog(MediaItem mediaItem) {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_image_video_info, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet == null)
                    return;
                bottomSheet.setBackground(null);
            }
        });
        bottomSheetDialog.show();

        TextView txtName = view.findViewById(R.id.txtName);
        TextView txtDateTime = view.findViewById(R.id.txtDateTime);
        TextView txtSize = view.findViewById(R.id.txtSize);
        TextView txtRatio = view.findViewById(R.id.txtRatio);
        TextView txtPath = view.findViewById(R.id.txtPath);
        LinearLayout llImageOption = view.findViewById(R.id.llImageOption);
        LinearLayout llVideoOption = view.findViewById(R.id.llVideoOption);
        LinearLayout llOpenWith = view.findViewById(R.id.llOpenWith);
        LinearLayout llInstagramStory = view.findViewById(R.id.llInstagramStory);
        LinearLayout llSetAs = view.findViewById(R.id.llSetAs);
        LinearLayout llImageAddAlbum = view.findViewById(R.id.llImageAddAlbum);
        LinearLayout llVideoAddAlbum = view.findViewById(R.id.llVideoAddAlbum);
        LinearLayout llWhatsAppStatus = view.findViewById(R.id.llWhatsAppStatus);
        LinearLayout llSlideShow = view.findViewById(R.id.llSlideShow);

        // The video add-to-album row is always hidden; the image row's listener leads to the same
        // album sheet.
        llVideoAddAlbum.setVisibility(View.GONE);

        // Keeps the part after the last '/', so "DCIM/a.jpg" shows as "a.jpg", and a name with no
        // '/' shows unchanged.
        String[] nameArr = mediaItem.getName().split("/");
        txtName.setText(nameArr[nameArr.length - 1]);

        // Formats as day name, two-digit day, month abbreviation, year and 12-hour time with
        // AM/PM, in English whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("E, dd MMM yyyy - hh:mm a", Locale.ENGLISH);

        if (isVideo) {
            llImageOption.setVisibility(View.GONE);
            llVideoOption.setVisibility(View.VISIBLE);
        } else {
            llImageOption.setVisibility(View.VISIBLE);
            llVideoOption.setVisibility(View.GONE);
        }

        // The file's own modified time, since each screen fills a different date field (or none).
        txtDateTime.setText(format.format(new Date(new File(mediaItem.getPath()).lastModified())));
        // The size is held as a string and parsed to a long before formatting.
        txtSize.setText(FileSizeFormatter.formatSize(Long.parseLong(mediaItem.getSize())));
        // Shown as width*height, for example 1080*1920.
        txtRatio.setText(mediaItem.getWidth() + "*" + mediaItem.getHeight());
        txtPath.setText(mediaItem.getPath());

        llOpenWith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                openWith(new File(mediaItem.getPath()));
            }
        });

        llSetAs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                setAs(new File(mediaItem.getPath()));
            }
        });

        llWhatsAppStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                shareToWhatsAppStatus(new File(mediaItem.getPath()));
            }
        });

        llInstagramStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                shareToInstagramStory(new File(mediaItem.getPath()));
            }
        });

        // The slideshow starts from the page shown and hides the options bar.
        llSlideShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                startSlideshow();
            }
        });

        // Opens the album list for this item's path, which then leads to the copy-or-move choice.
        llImageAddAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                showMoveToAlbumDialog(mediaItem.getPath());
            }
        });

        llVideoAddAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                showMoveToAlbumDialog(mediaItem.getPath());
            }
        });
    }

    /**
     * A Timer fires every 1500 ms, the first time 1500 ms after the start. TimerTask runs on its own
     * thread, so the page change is posted to the handler, which belongs to the thread that
     * created it: the main thread when started from a click. pageCount is taken once at start, so
     * deletions made afterwards are not reflected.
     */
    public final void startSlideshow() {
        // The pause button appears only here, so it can only be pressed once a timer exists.
        imgPauseSlideshow.setVisibility(View.VISIBLE);
        clOptions.setVisibility(View.GONE);
        pageCount = mediaList.size();
        // A second start replaces the running slideshow.
        if (slideshowTimer != null)
            slideshowTimer.cancel();

        // Created without a looper argument, so it binds to the calling thread's looper.
        final Handler handler = new Handler();
        final Runnable nextPage = new Runnable() {
            public void run() {
                // Goes on from the page shown, so swipes and the slideshow share one position;
                // after the last page it wraps to 0. With a single item the pager stays on page 0.
                currentPage = (viewPager.getCurrentItem() + 1) % pageCount;
                viewPager.setCurrentItem(currentPage, true);

            }
        };

        slideshowTimer = new Timer();
        slideshowTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(nextPage);
            }
        }, 1500, 1500);

    }

    /**
     * The authority here is fixed text, so it equals the one built from getPackageName() only
     * while the package is com.dorbevio.gallery. The read grant lets the chosen app open the
     * content URI.
     */
    public final void openWith(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.dorbevio.gallery.fileprovider", file), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Open with"));
    }

    /**
     * ACTION_ATTACH_DATA lets the chosen app use the image, for example as wallpaper or a contact
     * photo. The type is given on the intent and again in a "mimeType" extra, and the read grant
     * lets the receiver open the content URI.
     */
    public final void setAs(File file) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.dorbevio.gallery.fileprovider", file), "image/jpg");
        intent.putExtra("mimeType", "image/jpg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Set As"));
    }

    /**
     * Posts a one-shot hide to the main looper, to run after 1000 ms. Earlier posts are not
     * removed, so a hide scheduled by a previous call can fire before this call's full second has
     * passed.
     */
    public final void hideOptionsDelayed() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clOptions.setVisibility(View.GONE);
                optionsVisible = false;
            }
        }, 1000);
    }

    public final void shareToInstagramStory(File file) {
        final Intent shareIntent = new Intent("com.instagram.share.ADD_TO_STORY");
        Uri imageUri = FileProvider.getUriForFile(this, "com.dorbevio.gallery.fileprovider", file);
        shareIntent.setDataAndType(imageUri, file.getName().contains(".mp4") ? "video/*" : "image/*");
        // setFlags replaces all flags on the intent, leaving only the read grant.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (getPackageManager().resolveActivity(shareIntent, 0) != null) {
            startActivityForResult(shareIntent, 0);
        } else {
            Toast.makeText(this, getResources().getString(R.string.toast_instagram), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends to the com.whatsapp package only, with the same ".mp4" type rule. resolveActivity
     * returns null when no activity in that package handles the intent, and then only a toast is
     * shown.
     */
    public final void shareToWhatsAppStatus(File file) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(file.getName().contains(".mp4") ? "video/*" : "image/*");
        Uri uri = FileProvider.getUriForFile(this, "com.dorbevio.gallery.fileprovider", file);
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.toast_whatapp), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches on the clicked view's id among the three buttons registered in initViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            // Flips the cached state first, then updates the star and shows a toast, and only then
            // writes: a delete by path, or an insert of the whole item. If the write throws, the
            // star and isFavourite keep the new state.
            case R.id.imgFavourite:
                try {
                    favouriteDatabase.open();
                    if (isFavourite) {
                        isFavourite = false;
                        Toast.makeText(ImagePreviewActivity.this, getString(R.string.msg_remove_favourite_list), Toast.LENGTH_SHORT).show();
                        imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_unfavourite));
                        favouriteDatabase.deleteByPath(mediaList.get(viewPager.getCurrentItem()).getPath());
                    } else {
                        isFavourite = true;
                        Toast.makeText(ImagePreviewActivity.this, getResources().getString(R.string.msg_add_favourite_list), Toast.LENGTH_SHORT).show();
                        imgFavourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_favourite));
                        favouriteDatabase.insertFavourite(mediaList.get(viewPager.getCurrentItem()));
                    }

                    favouriteDatabase.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.imgPauseSlideshow:
                // A cancelled Timer cannot be scheduled again, so startSlideshow always creates a
                // new one.
                slideshowTimer.cancel();
                imgPauseSlideshow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * destinationPath is used as a plain prefix, so it must end with '/': "/x/Pics/" plus "a.jpg"
     * taken from the source path gives "/x/Pics/a.jpg". A file already at that path is
     * overwritten, except the source itself: a file copied into its own album is already there.
     * Any exception is logged and told in a toast, and then no broadcast is sent.
     */
    public final void copyFile(String path, String destinationPath) {
        try {
            Log.d("SoucePath::imagepreview", path);
            Log.d("SoucePath::imagepreview", destinationPath);


            // Creates any missing parent folders of the destination before the target file is
            // opened for writing.
            File dir = new File(destinationPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String[] valPath = path.split("/");
            // Opening the source for writing would empty it.
            if (new File(destinationPath + valPath[valPath.length - 1]).getCanonicalFile().equals(new File(path).getCanonicalFile())) {
                Toast.makeText(this, getString(R.string.success_copy), Toast.LENGTH_SHORT).show();
                return;
            }
            // Try-with-resources closes both streams, even when reading or writing throws midway.
            try (InputStream in = new FileInputStream(path);
                 OutputStream out = new FileOutputStream(destinationPath + valPath[valPath.length - 1])) {

                // Copies in 1 KiB chunks; read returns -1 at end of file and may fill only part of
                // the buffer, so only read bytes are written.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // write the output file
                out.flush();
            }
            String copiedFilePath = destinationPath + valPath[valPath.length - 1];
            // Only a completed copy is scanned, announced in a toast and broadcast.
            scanFile(copiedFilePath);
            Toast.makeText(this, getString(R.string.success_copy), Toast.LENGTH_SHORT).show();
            BroadcastHelper.sendAction(this, FileAction.COPY_ITEM, null);

        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", "copy failed", fnfe1);
            Toast.makeText(this, getString(R.string.failed_copy), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("tag", "copy failed", e);
            Toast.makeText(this, getString(R.string.failed_copy), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a media-scanner broadcast for a single path, so the media index picks up a new file or
     * drops one that has been removed.
     */
    public final void scanFile(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", f);
        } else
            contentUri = Uri.fromFile(f);

        // The scanner is always given a file URI
        intent.setData(Uri.fromFile(f));
        sendBroadcast(intent);
    }

    /**
     * Same copy as copyFile. The original is deleted only after the copy finished without an
     * exception, so a failed copy leaves the source in place, as does a move into its own album.
     * Both paths are scanned so the media index drops the old entry and picks up the new one.
     */
    public final void moveFile(String path, String destinationPath) {
        try {
            File dir = new File(destinationPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String[] valPath = path.split("/");
            if (new File(destinationPath + valPath[valPath.length - 1]).getCanonicalFile().equals(new File(path).getCanonicalFile())) {
                Toast.makeText(this, getString(R.string.success_move), Toast.LENGTH_SHORT).show();
                return;
            }
            try (InputStream in = new FileInputStream(path);
                 OutputStream out = new FileOutputStream(destinationPath + valPath[valPath.length - 1])) {

                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // write the output file
                out.flush();
            }
            // delete the original file
            File originalFile = new File(path);
            // The result of delete is not checked, and both paths are scanned either way.
            originalFile.delete();
            // Scanning the old path after the delete lets the index drop its entry.
            scanFile(path);
            String copiedFilePath = destinationPath + valPath[valPath.length - 1];
            scanFile(copiedFilePath);
            Toast.makeText(this, getString(R.string.success_move), Toast.LENGTH_SHORT).show();
            BroadcastHelper.sendAction(this, FileAction.MOVE_ITEM, null);

        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", "move failed", fnfe1);
            Toast.makeText(this, getString(R.string.failed_move), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("tag", "move failed", e);
            Toast.makeText(this, getString(R.string.failed_move), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists the loaded albums and a new-folder row. Picking an album or creating a folder closes
     * this sheet and opens the copy-or-move choice for the same path.
     */
    public final void showMoveToAlbumDialog(String path) {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_move_to_album, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet == null)
                    return;
                bottomSheet.setBackground(null);
            }
        });
        bottomSheetDialog.show();
        // These views are looked up through the dialog after show, because its content view is in
        // place by then.
        RecyclerView rvAlbums = bottomSheetDialog.findViewById(R.id.rvAlbums);
        LinearLayout llNewFolder = bottomSheetDialog.findViewById(R.id.llNewFolder);

        llNewFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                showCreateFolderDialog(path);
            }
        });
        rvAlbums.setLayoutManager(new LinearLayoutManager(ImagePreviewActivity.this));
        rvAlbums.setHasFixedSize(true);
        rvAlbums.setAdapter(new MoveToAlbumAdapter(ImagePreviewActivity.this, albums, new MoveToAlbumListener() {
            @Override
            public void onMoveToAlbum(int position, String albumPath) {
                bottomSheetDialog.dismiss();
                // The album's path is passed on unchanged as the destination prefix.
                showCopyMoveDialog(path, albumPath);
            }
        }));
    }

    /**
     * Creates a folder directly under the external storage root from the typed name, then asks
     * whether to copy or move. For example, "Trips" gives <root>/Trips/. An empty name leaves the
     * root itself as the destination.
     */
    public final void showCreateFolderDialog(String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.folder_name));
        View view = getLayoutInflater().inflate(R.layout.dialog_create_new_folder, null);
        builder.setView(view);

        EditText editText=view.findViewById(R.id.editText);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String folderName=editText.getText().toString();
                // Text is taken as typed; a name containing '/' makes nested folders, which mkdirs
                // creates.
                String folderPath = Environment.getExternalStorageDirectory() + "/" +folderName;
                File dir = new File(folderPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Adds the trailing '/' that copyFile and moveFile need in order to append the
                // file name.
                showCopyMoveDialog(path, dir.getAbsolutePath() + "/");
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    /**
     * The last step of both album routes: it offers copy or move of path into destinationPath, and
     * both run on the main thread inside the click.
     */
    public final void showCopyMoveDialog(String path, String destinationPath) {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_copy_move, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet == null)
                    return;
                bottomSheet.setBackground(null);
            }
        });
        bottomSheetDialog.show();
        TextView tvCopy = bottomSheetDialog.findViewById(R.id.tvCopy);
        TextView tvMove = bottomSheetDialog.findViewById(R.id.tvMove);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                copyFile(path, destinationPath);
            }
        });
        tvMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                moveFile(path, destinationPath);
            }
        });
    }

    /**
     * Cancelling the timer stops its thread, so no more page changes are posted after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (slideshowTimer != null)
            slideshowTimer.cancel();
    }

    /**
     * Counts each back press in AdHelper's static counter, after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdHelper.interstitialCounter++;
    }
}
