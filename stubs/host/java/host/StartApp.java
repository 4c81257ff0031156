// The start command's host part, not a test: it fills the MediaStore stand-in with a row per video
// file under -Dvideos=DIR (by default the samples in stubs/videos), starts the home screen under
// Robolectric, runs the service it starts, waits for the lists to load, prints the texts the screen
// shows and writes the window to target/start-screen.png.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.AA.video_player.R;
import com.AA.video_player.activity.MainActivity;
import com.AA.video_player.service.SetupService;
import com.drew.imaging.mp4.Mp4MetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.mp4.Mp4Directory;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File dir = new File(System.getProperty("videos", "stubs/videos")).getAbsoluteFile();
        System.out.println("Videos from " + dir);
        addVideos(dir);

        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildIntentService(SetupService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();

        View window = activity.getWindow().getDecorView();
        waitForList(window);
        System.out.println("The screen shows:");
        printTexts(window);

        File png = new File("target/start-screen.png");
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png.getAbsolutePath());
    }

    private static void addVideos(File dir) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IllegalArgumentException("No folder " + dir);
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addVideos(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(mp4|m4v|mov|3gp)")) {
                Metadata metadata = Mp4MetadataReader.readMetadata(file);
                Mp4Directory mp4 = metadata.getFirstDirectoryOfType(Mp4Directory.class);
                Mp4VideoDirectory video = metadata.getFirstDirectoryOfType(Mp4VideoDirectory.class);
                long durationMs = Math.round(mp4.getRational(Mp4Directory.TAG_DURATION_SECONDS).doubleValue() * 1000);
                int width = video.getInt(Mp4VideoDirectory.TAG_WIDTH);
                int height = video.getInt(Mp4VideoDirectory.TAG_HEIGHT);
                addVideo(file, durationMs, width, height);
                System.out.println("  " + file.getName() + ": " + durationMs + " ms, " + width + "x" + height);
            }
        }
    }

    /**
     * One MediaStore row for the file, whose folder is its bucket, and the file made playable for
     * ShadowMediaPlayer.
     */
    public static void addVideo(File file, long durationMs, int width, int height) {
        String name = file.getName();
        File folder = file.getAbsoluteFile().getParentFile();
        ContentValues values = new ContentValues();
        values.put(Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put(Media.DATA, file.getAbsolutePath());
        values.put(Media.DURATION, durationMs);
        values.put(Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(Media.SIZE, file.length());
        values.put(Media.BUCKET_ID, String.valueOf(folder.getPath().toLowerCase().hashCode()));
        values.put(Media.BUCKET_DISPLAY_NAME, folder.getName());
        values.put(Media.WIDTH, width);
        values.put(Media.HEIGHT, height);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
    }

    /**
     * The loaders query on background threads: runs the main looper until the list has its rows.
     */
    private static void waitForList(View window) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View grid = window.findViewById(R.id.grid);
            if (grid instanceof AbsListView && ((AbsListView) grid).getAdapter() instanceof CursorAdapter
                    && ((CursorAdapter) ((AbsListView) grid).getAdapter()).getCursor() != null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return;
            }
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
