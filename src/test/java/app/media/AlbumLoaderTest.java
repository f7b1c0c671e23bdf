/*
 * Tests AlbumLoader's grouping without a content resolver: rows go straight into onLoadFinished as
 * a MatrixCursor, and the overriding deliverResult captures the Result in a field for the
 * assertions.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import app.media.loader.AlbumLoader;
import app.media.model.Album;
import app.media.model.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The album grouping under the Albums tab, and the missing cursor its loader checks. */
@RunWith(RobolectricTestRunner.class)
public class AlbumLoaderTest {
    Result result;
    final AlbumLoader loader = new AlbumLoader() {
        @Override
        public void deliverResult(Result delivered) {
            result = delivered;
        }
    };

    @Test
    public void rowsGroupByBucketAndRowsWithoutIdStayApart() {
        // Using the loader's own projection keeps the row values in its column order.
        MatrixCursor cursor = new MatrixCursor(loader.getProjection());
        cursor.addRow(new Object[]{1, "/s/A/1.png", "11", "A", "1.png", 10, 300});
        cursor.addRow(new Object[]{2, "/s/B/2.png", "22", "B", "2.png", 10, 200});
        cursor.addRow(new Object[]{3, "/s/A/3.png", "11", "A", "3.png", 10, 100});
        // Rows 4 and 5 share the folder name "x" but have a null bucket id, so each is expected to
        // form its own album instead of merging.
        cursor.addRow(new Object[]{4, "/x/4.png", null, "x", "4.png", 10, 90});
        cursor.addRow(new Object[]{5, "/x/5.png", null, "x", "5.png", 10, 80});
        loader.onLoadFinished(null, cursor);

        List<Album> albums = result.getAlbums();
        assertEquals(4, albums.size());
        // The two rows of bucket "11", folder A, form the first album.
        assertEquals(2, albums.get(0).getPhotos().size());
        assertEquals("/x/4.png", albums.get(2).getCoverPath());
        assertEquals("/x/5.png", albums.get(3).getCoverPath());
    }

    @Test
    public void noCursorStillDeliversAnEmptyResult() {
        // Both arguments are null, yet the loader still calls deliverResult, with an empty album
        // list.
        loader.onLoadFinished(null, null);
        assertTrue(result.getAlbums().isEmpty());
    }
}
