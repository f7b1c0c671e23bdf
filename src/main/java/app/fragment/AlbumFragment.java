/*
 * Shows the device's albums in a two-column grid and lets the user create a folder or open the
 * favourites screen. setupViews, run from onCreateView, registers mediaReceiver through
 * BroadcastHelper for the move, copy and delete actions and loads albums through MediaManager.
 * Each load result builds a new AlbumAdapter and sets it on the recycler view. Creating a folder
 * makes the directory under external storage, copies a bundled image into it under a timestamped
 * name, then sends an ordered media-scan broadcast whose final receiver is mediaReceiver, so the
 * grid reloads. onDestroyView unregisters the receiver.
 */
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapter.AlbumAdapter;
import ads.AdCallback;
import ads.AdHelper;
import app.gallery.broadcast.BroadcastHelper;
import app.gallery.broadcast.FileAction;
import app.media.MediaManager;
import app.media.loader.AlbumLoader;
import app.media.model.Result;

import com.dorbevio.gallery.R;
import com.dorbevio.gallery.activity.FavouriteImagesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlbumFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    public TextView filterView;
    public LinearLayout createFolderLayout;
    public LinearLayout favouriteLayout;

    /**
     * Reloads the album list when a move, copy or delete broadcast arrives or a media scan
     * finishes, replacing the adapter with a new one built from the fresh result.
     */
    public BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // getActivity() is null once the fragment is detached, so broadcasts arriving then are
            // ignored.
            if (getActivity() != null)
                MediaManager.getInstance().loadAlbums(getActivity(), new AlbumLoader() {
                    @Override
                    public void deliverResult(Result result) {
                        Log.d("dkjkfk :: folder", "" + result.getAlbums().size());
                        // recyclerView stays null until setupViews has run, so the new adapter is
                        // set only once it exists.
                        if (recyclerView != null) {
                            adapter = new AlbumAdapter((AppCompatActivity) getActivity(), result.getAlbums());
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
        }
    };

    public AlbumFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_album, container, false);
        setupViews();
        return rootView;
    }

    /**
     * Loads albums and swaps in a new AlbumAdapter; unlike mediaReceiver it checks neither the
     * activity nor recyclerView, so it is called from setupViews after recyclerView has been
     * found.
     */
    public final void reloadFolders() {
        MediaManager.getInstance().loadAlbums(getActivity(), new AlbumLoader() {
            @Override
            public void deliverResult(Result result) {
                Log.d("dkjkfk :: folder", "" + result.getAlbums().size());
                adapter = new AlbumAdapter((AppCompatActivity) getActivity(), result.getAlbums());
                recyclerView.setAdapter(adapter);
            }
        });
    }

    public void showSortMenu() {
        // The popup is anchored to the filter label and filled from menu_sort.
        PopupMenu popupMenu = new PopupMenu(getContext(), filterView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_sort, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                menuItem.getItemId();
                return true;
            }
        });
        popupMenu.show();
    }

    public final void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Copies in 1024-byte chunks until read returns -1, writing exactly the count read each
        // time, so a final partial chunk of 300 bytes writes 300, not 1024. Neither stream is
        // closed here; the caller closes both.
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return;
            }
            outputStream.write(buffer, 0, read);
        }
    }

    /**
     * Asks the media scanner to index the file. mediaReceiver is the broadcast's final receiver, so
     * the albums reload once the scan has been handled and can see the new image.
     */
    public final void scanMediaFile(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
        } else {
            Uri.fromFile(file);
        }
        // The broadcast carries a file Uri built straight from the path.
        intent.setData(Uri.fromFile(file));
        // Sent with initial result code 0, no data or extras, and no permission required of
        // receivers.
        getActivity().sendOrderedBroadcast(intent, null, mediaReceiver, null, 0, null, null);
    }

    public final void setupViews() {
        // The same receiver is registered for three actions each time the view is inflated, and
        // unregistered when the view goes.
        BroadcastHelper.register(getActivity(), FileAction.MOVE_ITEM, mediaReceiver);
        BroadcastHelper.register(getActivity(), FileAction.COPY_ITEM, mediaReceiver);
        BroadcastHelper.register(getActivity(), FileAction.DELETE_ITEM, mediaReceiver);
        createFolderLayout = rootView.findViewById(R.id.llCreateNewFolder);
        createFolderLayout.setOnClickListener(this);
        favouriteLayout = rootView.findViewById(R.id.llFavourite);
        favouriteLayout.setOnClickListener(this);
        filterView = rootView.findViewById(R.id.tvfilter);
        // A view keeps one click listener, so the one set at the end of this method, which opens
        // the sort menu, replaces this one.
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        recyclerView = rootView.findViewById(R.id.rvList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Runs after recyclerView is found, because the load result calls setAdapter on it.
        reloadFolders();
        filterView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showSortMenu();
            }
        });
    }

    public final void showCreateFolderDialog() {
        // Asks for a folder name; Ok creates the folder with one image in it, Cancel does nothing.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.folder_name));
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_create_new_folder, null);
        builder.setView(dialogView);
        final EditText editText = dialogView.findViewById(R.id.editText);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String folderName = editText.getText().toString();
                // The name is the current time down to the millisecond, which SSSS pads to four
                // digits, so 45 ms shows as 0045.
                String fileName = new SimpleDateFormat("yyyyMMdd_HHmmssSSSS").format(new Date()) + ".png";

                // The typed name is used as given: a name with slashes gives nested folders
                // through mkdirs, and an empty name makes the path the storage root plus a slash,
                // which already exists, so the image lands in the root.
                String folderPath = Environment.getExternalStorageDirectory() + "/" + folderName;
                File file = new File(folderPath);
                // If mkdirs fails, opening the output stream throws below, which is logged and
                // told in a toast, and nothing is scanned.
                if (!file.exists()) {
                    file.mkdirs();
                }

                File imageFile = new File(folderPath, fileName);
                // The bundled asset copied in as the folder's first image.
                final String assetName = "NewImage.png";

                // Copies the bundled placeholder image into the new folder
                AssetManager assets = getActivity().getAssets();
                InputStream inputStream = null;
                OutputStream fileOutputStream = null;
                try {
                    inputStream = assets.open(assetName);
                    fileOutputStream = new FileOutputStream(imageFile);
                    copyStream(inputStream, fileOutputStream);
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy asset file: " + assetName, e);
                    Toast.makeText(getActivity(), getString(R.string.failed_new_folder), Toast.LENGTH_SHORT).show();
                    return;
                } finally {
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

                // Reached only when the copy succeeded; the scan then triggers the album reload
                // through mediaReceiver.
                scanMediaFile(imageFile.getAbsolutePath());
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    public void onClick(View view) {
        // Both rows share this listener and are told apart by view id.
        if (view.getId() == R.id.llCreateNewFolder) {
            showCreateFolderDialog();
        } else if (view.getId() == R.id.llFavourite) {
            // The favourites screen opens only when the ad helper calls onAdClosed.
            AdHelper.showInterstitial((AppCompatActivity) getActivity(), new AdCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(getActivity(), FavouriteImagesActivity.class));
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registrations made in setupViews each time the view is created.
        getActivity().unregisterReceiver(mediaReceiver);
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
