package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapter.AlbumAdapter;
import ads.AdCallback;
import ads.AdHelper;
import app.broadcast.BroadcastHelper;
import app.broadcast.FileAction;
import app.media.MediaManager;
import app.media.loader.AlbumLoader;
import app.media.model.Result;

import b.b.k.c_2;
import b.b.p.l0;

import com.dorbevio.gallery.R;
import com.dorbevio.gallery.activity.FavouriteImagesActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists albums in a two-column grid and reloads them when items are moved, copied or deleted.
 */
public class AlbumFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    public TextView filterView;
    public LinearLayout createFolderLayout;
    public LinearLayout favouriteLayout;

    public BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // t() is null once the fragment is detached, so broadcasts arriving then are ignored.
            if (t() != null)
                MediaManager.getInstance().loadAlbums(t(), new AlbumLoader() {
                    @Override
                    public void onLoaded(Result result) {
                        Log.d("dkjkfk :: folder", "" + result.getAlbums().size());
                        // The load result can arrive after the view is gone, so the list is only
                        // replaced while recyclerView is set.
                        if (recyclerView != null) {
                            adapter = new AlbumAdapter((c_2) t(), result.getAlbums());
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
        }
    };

    public AlbumFragment() {
        new ArrayList<>();
    }

    @Override
    public View H0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_album, container, false);
        setupViews();
        return rootView;
    }

    /**
     * Unlike the receiver, this assumes recyclerView is already set. setupViews only calls it
     * after assigning the list.
     */
    public final void reloadFolders() {
        MediaManager.getInstance().loadAlbums(t(), new AlbumLoader() {
            @Override
            public void onLoaded(Result result) {
                Log.d("dkjkfk :: folder", "" + result.getAlbums().size());
                adapter = new AlbumAdapter((c_2) t(), result.getAlbums());
                recyclerView.setAdapter(adapter);
            }
        });
    }

    public void showSortMenu() {
        l0 popupMenu = new l0(C(), filterView);
        popupMenu.b().inflate(R.menu.menu_sort, popupMenu.a());
        popupMenu.c(new l0.d_2() {
            // Every item click is reported as handled, whatever its id.
            public boolean onMenuItemClick(MenuItem menuItem) {
                menuItem.getItemId();
                return true;
            }
        });
        popupMenu.d();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. The caller opens and closes both streams.
     */
    public final void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[1024];
        while (true) {
            int read = inputStream.read(bArr);
            if (read == -1) {
                return;
            }
            outputStream.write(bArr, 0, read);
        }
    }

    /**
     * Asks the media scanner to index the file, so the album reload can see the new image.
     */
    public final void scanMediaFile(String str) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File file = new File(str);
        if (Build.VERSION.SDK_INT >= 23) {
            FileProvider.e(t(), t().getPackageName() + ".fileprovider", file);
        } else {
            Uri.fromFile(file);
        }
        intent.setData(Uri.fromFile(file));
        t().sendBroadcast(intent);
    }

    public final void setupViews() {
        // The same receiver is registered for three actions each time the view is inflated.
        BroadcastHelper.register(t(), FileAction.MOVE_ITEM, mediaReceiver);
        BroadcastHelper.register(t(), FileAction.COPY_ITEM, mediaReceiver);
        BroadcastHelper.register(t(), FileAction.DELETE_ITEM, mediaReceiver);
        createFolderLayout = rootView.findViewById(R.id.llCreateNewFolder);
        createFolderLayout.setOnClickListener(this);
        favouriteLayout = rootView.findViewById(R.id.llFavourite);
        favouriteLayout.setOnClickListener(this);
        filterView = rootView.findViewById(R.id.tvfilter);
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        recyclerView = rootView.findViewById(R.id.rvList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(C(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        reloadFolders();
        // This replaces the empty listener set above, so tapping the filter opens the sort menu.
        filterView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showSortMenu();
            }
        });
    }

    /**
     * Creates a folder named by the typed text under the external storage root. It puts a
     * placeholder image in it and scans that image.
     */
    public final void showCreateFolderDialog() {
        final b.b.k.b_2.a_2 builder = new b.b.k.b_2.a_2(t());
        builder.j(e0(R.string.folder_name));
        View inflate = M().inflate(R.layout.dialog_create_new_folder, null);
        builder.k(inflate);
        final EditText editText = inflate.findViewById(R.id.editText);
        builder.h("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String obj = editText.getText().toString();
                new ByteArrayOutputStream();
                // The name has 8 date digits, an underscore, 6 time digits and 4 zero-padded
                // millisecond digits; 45 ms becomes 0045.
                String stringBuilder = new SimpleDateFormat("yyyyMMdd_HHmmssSSSS").format(new Date()) + ".png";

                // Empty text yields the storage root itself, which already exists, so the image
                // lands in the root.
                String folderPath = Environment.getExternalStorageDirectory() + "/" + obj;
                File file = new File(folderPath);
                // If mkdirs fails, opening the output stream throws below, and that is only
                // logged.
                if (!file.exists()) {
                    file.mkdirs();
                }

                File file2 = new File(folderPath, stringBuilder);
                final String str = "NewImage.png";

                // Copies the bundled placeholder image into the new folder
                AssetManager assets = t().getAssets();
                InputStream inputStream = null;
                OutputStream fileOutputStream = null;
                try {
                    inputStream = assets.open(str);
                    fileOutputStream = new FileOutputStream(file2);
                    copyStream(inputStream, fileOutputStream);
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy asset file: " + str, e);
                } finally {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output close.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException unused) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException unused) {
                        }
                    }
                }

                scanMediaFile(file2.getAbsolutePath());
                reloadFolders();
            }
        });

        builder.f("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.l();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.llCreateNewFolder) {
            showCreateFolderDialog();
        } else if (view.getId() == R.id.llFavourite) {
            // The favourites screen opens only when the ad helper calls onComplete.
            AdHelper.show((c_2) t(), new AdCallback() {
                @Override
                public void onComplete() {
                    W1(new Intent(t(), FavouriteImagesActivity.class));
                }
            });
        }
    }

    public void x0(Bundle bundle) {
        super.x0(bundle);
    }

    public void D0(Bundle bundle) {
        super.D0(bundle);
    }
}
