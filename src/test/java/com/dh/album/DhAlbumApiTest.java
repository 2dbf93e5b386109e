package com.dh.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dh.album.activity.DroidHPreviewActivity;
import com.dh.album.activity.DroidHTakePhotoActivity;
import com.dh.album.constants.Constants;
import com.dh.album.constants.SelectedType;
import com.dh.album.mediaload.LocalMediaLoader;
import com.dh.album.mediaload.MediaGridAdapter;
import com.dh.album.mediaload.PreviewLoader;
import com.dh.base.album.R;
import com.dh.gamecenter.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DhAlbumApiTest {
    /**
     * All three are granted or denied together; init answers 0 only once they are all held.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private Activity host;
    private DhAlbumApi album;
    private final List<String> heard = new ArrayList<>();
    private final List<Uri> picked = new ArrayList<>();

    @Before
    public void setUp() {
        // Registers the media store under authority "media" before any host queries it.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
        startHost();
    }

    /** A host activity with its listener on the album. */
    private void startHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The album is a shared instance; tearDown's onDestroy resets it between tests.
        album = DhAlbumApi.getInstance();
        album.setAlbumListener(new AlbumListener() {
            @Override
            public void initFinished(int state, String errormsg) {
                // Recorded as "init <state>": the tests expect 0 once granted and -1 after a
                // refusal.
                heard.add("init " + state);
            }

            @Override
            public void onResult(int resultCode, SelectedType callbackUsed, List<Uri> data) {
                heard.add("result " + resultCode + " " + callbackUsed);
                if (data != null) {
                    picked.addAll(data);
                }
            }
        });
    }

    @After
    public void tearDown() {
        album.onDestroy();
    }

    /** Puts a width x 10 PNG in the media store, added at the given second. */
    private Uri putImage(int width, long dateAdded) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // DATE_ADDED, in seconds, decides the grid order: newest first.
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        Uri uri = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = host.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    private Uri putVideo(long dateAdded, String mimeType) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        // Duration 65000 ms; size 2048 matches the 2048 bytes written below.
        values.put(MediaStore.Video.Media.DURATION, 65000);
        values.put(MediaStore.Video.Media.SIZE, 2048);
        Uri uri = host.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = host.getContentResolver().openOutputStream(uri)) {
            out.write(new byte[2048]);
        }
        return uri;
    }

    private void initGranted() throws Exception {
        // Cleared first so waitFor sees this init's answer, not an earlier one.
        heard.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        album.initAlbum(host);
        // initAlbum answers asynchronously, so the test polls for the answer.
        UnityHost.waitFor(() -> heard.contains("init 0"));
    }

    /** Opens the grid and lays it out tall enough to show every cell. */
    private GridView openGrid() {
        album.openAlbum();
        // Runs the work posted by openAlbum so the popup exists.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(id("grid_view"));
        // A GridView has children only for cells on screen; at this size getChildAt(position)
        // matches the adapter position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 20000);
        return grid;
    }

    private int id(String name) {
        return host.getResources().getIdentifier(name, "id", host.getPackageName());
    }

    private CheckBox box(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(id("grid_checkbox"));
    }

    private String string(String name) {
        return host.getString(host.getResources().getIdentifier(name, "string", host.getPackageName()));
    }

    private void confirm() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id("tv_confirm")).performClick();
    }

    @Test
    public void initLoadsTheMediaNewestFirstOrReportsARefusal() throws Exception {
        // Grid order: camera tile at 0, then the rows added at 300, 200, 100 and 50.
        putImage(20, 100);
        Uri newest = putImage(30, 300);
        Uri video = putVideo(200, "video/mp4");
        Uri quickTime = putVideo(50, "video/quicktime");
        initGranted();
        assertEquals(Arrays.asList("init 0"), heard);
        GridView grid = openGrid();
        MediaGridAdapter adapter = (MediaGridAdapter) grid.getAdapter();
        // Four media rows plus the camera tile at position 0.
        assertEquals(5, adapter.getCount());
        assertEquals(newest.toString(), ((com.dh.album.mediaload.LocalMediaInfo) adapter.getItem(1)).path);
        assertEquals(video.toString(), ((com.dh.album.mediaload.LocalMediaInfo) adapter.getItem(2)).path);
        assertEquals(quickTime.toString(), ((com.dh.album.mediaload.LocalMediaInfo) adapter.getItem(4)).path);

        // With the video at 2 checked, binding image cell 1 reports mode 0 to the select listener.
        box(grid, 2).performClick();
        final List<Integer> modes = new ArrayList<>();
        adapter.setSelectListener((selected, mode) -> modes.add(mode));
        adapter.getView(1, null, grid);
        assertEquals(Arrays.asList(0), modes);

        heard.clear();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        album.initAlbum(host);
        // The request code is read back, so the test matches whatever code initAlbum used.
        int requestCode = shadowOf(host).getLastRequestedPermission().requestCode;
        album.onRequestPermissionsResult(requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // All three denied: init reports -1.
        assertEquals(Arrays.asList("init -1"), heard);
    }

    @Test
    public void picksImagesWithTheirRulesOnTypesAndCounts() throws Exception {
        // Images added at 1001..1010 fill positions 1..10, newest first; the video added at 10 is
        // last, at position 11.
        for (int i = 1; i <= 10; i++) {
            putImage(10 + i, 1000 + i);
        }
        putVideo(10, "video/mp4");
        initGranted();
        GridView grid = openGrid();
        // Confirming with nothing checked answers result code 1 with NONE.
        confirm();
        assertEquals("result 1 NONE", heard.get(heard.size() - 1));

        grid = openGrid();
        box(grid, 1).performClick();
        box(grid, 2).performClick();
        // A video can't be checked while images are: a toast, and the box stays unchecked.
        box(grid, 11).performClick();
        assertEquals(string("dh_album_select_file_type_error"), ShadowToast.getTextOfLatestToast());
        assertFalse(box(grid, 11).isChecked());
        // Two checked plus eight more makes ten tries; the tenth is refused, leaving nine.
        for (int i = 3; i <= 10; i++) {
            box(grid, i).performClick();
        }
        assertEquals(string("dh_album_max_select_file_count"), ShadowToast.getTextOfLatestToast());
        assertEquals(9, MediaGridAdapter.selectList.size());
        // Unchecking 3..9 leaves 1 and 2, which come back in that order.
        for (int i = 3; i <= 9; i++) {
            box(grid, i).performClick();
        }

        picked.clear();
        confirm();
        assertEquals("result 0 IMAGE", heard.get(heard.size() - 1));
        MediaGridAdapter adapter = (MediaGridAdapter) grid.getAdapter();
        assertEquals(Arrays.asList(Uri.parse(((com.dh.album.mediaload.LocalMediaInfo) adapter.getItem(1)).path),
                Uri.parse(((com.dh.album.mediaload.LocalMediaInfo) adapter.getItem(2)).path)), picked);
    }

    @Test
    public void aTapPreviewsTheImageAndDoneChecksItInTheGrid() throws Exception {
        Uri older = putImage(30, 50);
        Uri image = putImage(40, 100);
        initGranted();
        GridView grid = openGrid();
        // The image added at 100 is newest, so position 1; the one added at 50 is at position 2.
        DroidHPreviewActivity previewActivity = preview(grid, 1, image);
        previewActivity.findViewById(id("tv_select")).performClick();
        previewActivity.findViewById(id("tv_done")).performClick();
        assertTrue(previewActivity.isFinishing());
        assertTrue(box(grid, 1).isChecked());
        assertEquals(1, MediaGridAdapter.selectList.size());

        previewActivity = preview(grid, 2, older);
        // A zero-height layout puts the grid's cells off screen; Done must still record the pick,
        // and the reopened grid shows it checked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 0);
        previewActivity.findViewById(id("tv_select")).performClick();
        previewActivity.findViewById(id("tv_done")).performClick();
        assertEquals(2, MediaGridAdapter.selectList.size());
        assertTrue(box(openGrid(), 2).isChecked());
    }

    /** Taps the grid's cell and starts the preview that it asks for, of the given image. */
    private DroidHPreviewActivity preview(GridView grid, int position, Uri image) throws Exception {
        grid.getChildAt(position).performClick();
        final Intent[] started = new Intent[1];
        // The tap may start the preview only after background work, so the test polls for it.
        UnityHost.waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(DroidHPreviewActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(image.toString(), started[0].getStringExtra(DroidHPreviewActivity.IMG_PATH));
        return Robolectric.buildActivity(DroidHPreviewActivity.class, started[0]).setup().get();
    }

    @Test
    public void theCameraTilesPhotoComesBackAsAnImageAndACancelWithNoData() throws Exception {
        initGranted();
        GridView grid = openGrid();
        // Position 0 is the camera tile.
        grid.getChildAt(0).findViewById(id("ph_img")).performClick();
        Intent takePhoto = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(DroidHTakePhotoActivity.class.getName(), takePhoto.getComponent().getClassName());

        DroidHTakePhotoActivity camera = Robolectric.buildActivity(DroidHTakePhotoActivity.class, takePhoto).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera app's part by writing a JPEG to EXTRA_OUTPUT.
        try (OutputStream out = host.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        // The take-photo activity finishes with TAKE_PHOTO_CODE as its result code, not RESULT_OK.
        assertEquals(Constants.TAKE_PHOTO_CODE, shadowOf(camera).getResultCode());

        // The album gets the camera activity's result the way the host would pass it on.
        album.onActivityResult(100, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("result 0 IMAGE", heard.get(heard.size() - 1));
        assertEquals(Arrays.asList(photo), picked);

        DroidHTakePhotoActivity cancelled = Robolectric.buildActivity(DroidHTakePhotoActivity.class, takePhoto).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // A cancel finishes with RESULT_CANCELED and no data intent.
        assertNull(shadowOf(cancelled).getResultIntent());
    }

    @Test
    public void aSecondHostAfterOnDestroyStartsWithNothingPicked() throws Exception {
        putImage(20, 100);
        putImage(30, 200);
        initGranted();
        GridView grid = openGrid();
        box(grid, 1).performClick();
        box(grid, 2).performClick();
        // onDestroy drops the checks made with the first host.
        album.onDestroy();

        startHost();
        initGranted();
        grid = openGrid();
        assertFalse(box(grid, 1).isChecked());
        TextView done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id("tv_confirm"));
        // dh_album_confirm formatted with a count of 0: nothing carried over.
        assertEquals(host.getString(R.string.dh_album_confirm, 0), done.getText().toString());
        confirm();
        assertEquals("result 1 NONE", heard.get(heard.size() - 1));
        assertTrue(picked.isEmpty());
    }

    /** A width x width PNG of random pixels, which JPEG can hardly shrink. */
    private Uri putNoise(int width) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A fixed seed keeps the noise, and so the sizes below, the same on every run.
        Random random = new Random(7);
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < width; x++) {
                // Opaque alpha with 24 random colour bits per pixel.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
            }
        }
        try (OutputStream out = host.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    @Test
    public void base64AndBytesOfRealImagesUnderTheSizeLimitAndNullForAnUnreadableOne() throws Exception {
        Uri image = putImage(40, 100);
        initGranted();
        // Through Base64 the 40 x 10 image comes back at full size.
        byte[] decoded = Base64.decode(album.getBase64fromUri(Arrays.asList(image)).get(0), Base64.DEFAULT);
        Bitmap fromBase64 = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        assertEquals(40, fromBase64.getWidth());
        assertEquals(10, fromBase64.getHeight());

        Uri gone = putImage(20, 200);
        host.getContentResolver().delete(gone, null, null);
        // With 2 the 40 x 10 image comes back as 20 x 5, each side halved; the deleted row gives
        // null in its slot instead of shortening the list.
        List<byte[]> bytes = album.getByteFromUri(Arrays.asList(image, gone), 2, 100);
        assertEquals(2, bytes.size());
        Bitmap half = BitmapFactory.decodeByteArray(bytes.get(0), 0, bytes.get(0).length);
        assertEquals(20, half.getWidth());
        assertEquals(5, half.getHeight());
        assertNull(bytes.get(1));

        Uri noise = putNoise(120);
        // 10000 KB leaves the noise at its largest encoding; best / 1024, rounded down, must force
        // a smaller one.
        int best = album.getByteFromUri(Arrays.asList(noise), 1, 10000).get(0).length;
        int limit = best / 1024;
        byte[] limited = album.getByteFromUri(Arrays.asList(noise), 1, limit).get(0);
        assertTrue(limited.length < best);
        // The limit is in KB, 1024 bytes each.
        assertTrue(limited.length + " bytes over " + limit + " KB", limited.length <= limit * 1024);
    }

    @Test
    public void thumbnailsOfVideosAreCachedAndABrokenImageLeavesTheCacheWhole() throws Exception {
        // Frames are matched by data source; mapping every descriptor to "a video" lets the frame
        // below serve any video.
        DataSource.setFileDescriptorTransform((descriptor, offset) -> "a video");
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("a video"), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        Uri video = putVideo(100, "video/mp4");
        Uri image = putImage(40, 200);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, 300);
        Uri broken = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = host.getContentResolver().openOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        initGranted();
        LocalMediaLoader thumbnails = LocalMediaLoader.getInstance(host);
        // Thumbnails load in the background after init, so the test waits until both are cached.
        UnityHost.waitFor(() -> thumbnails.getBitMapFromCache(video.toString()) != null && thumbnails.getBitMapFromCache(image.toString()) != null);

        openGrid();
        final boolean[] brokenTried = new boolean[1];
        // The serial executor runs tasks in order, so this one runs after the broken image's load
        // has been tried.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> brokenTried[0] = true);
        UnityHost.waitFor(() -> brokenTried[0]);
        // The failed decode must leave the other cached entries in place.
        assertNotNull(thumbnails.getBitMapFromCache(image.toString()));
        // The cache still takes new entries after the failure.
        thumbnails.addCache(broken.toString(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        assertNotNull(thumbnails.getBitMapFromCache(broken.toString()));

        PreviewLoader previews = PreviewLoader.getInstance(host);
        // Cleared so compressImage decodes the image afresh instead of answering from the cache.
        previews.clearCache();
        final Bitmap[] previewed = new Bitmap[1];
        previews.compressImage(image.toString(), (path, bitmap) -> previewed[0] = bitmap);
        UnityHost.waitFor(() -> previewed[0] != null);
    }
}
