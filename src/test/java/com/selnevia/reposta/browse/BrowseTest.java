/*
 * Tests the screens that show saved media. save writes files, avatars and Hawk metadata straight
 * into the app folder; each test then builds an activity with Robolectric and checks its views,
 * started intents, dialogs, toasts and files, and only downloadIgtv goes through a real download.
 * waitFor and tap drive the paused main looper, because UI updates happen only when queued tasks
 * run. The folder path is shared by every test in the JVM, so grant and clean empty it around each
 * test.
 */
package com.selnevia.reposta.browse;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;
import com.selnevia.reposta.R;
import com.selnevia.reposta.download.DownloadTest;
import com.selnevia.reposta.entities.Account;
import com.selnevia.reposta.entities.ImageDetail;
import com.selnevia.reposta.entities.InfoIg;
import com.selnevia.reposta.entities.InfoPost;
import com.selnevia.reposta.entities.MetaDataExternal;
import com.selnevia.reposta.entities.MetaDataUrl;
import com.selnevia.reposta.ui.activities.LoginActivity;
import com.selnevia.reposta.ui.activities.MainActivity;
import com.selnevia.reposta.ui.activities.ProfileActivity;
import com.selnevia.reposta.ui.activities.ViewIgActivity;
import com.selnevia.reposta.ui.activities.ViewPostActivity;
import com.selnevia.reposta.standin.ServiceStandIn;
import com.selnevia.reposta.ui.dialogs.DownloadingDialog;
import com.selnevia.reposta.ui.dialogs.NoInstaDialog;
import com.selnevia.reposta.ui.dialogs.PreDownloadDialog;
import com.selnevia.reposta.ui.frags.HistoryFrag;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import im.ene.toro.ToroPlayer;

import unnamed.AccountStore;
import unnamed.BooleanHolder;
import unnamed.FileUtils;
import unnamed.MediaMetadataLoader;
import unnamed.StorageConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-12: browse, view, repost, share and delete media saved the way a download leaves them. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Read once from StorageConstants; every path built here starts with it so the app finds the
     * files.
     */
    static final String DIR = StorageConstants.appDirectory;
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() throws Exception {
        // The app fixes its folder once per JVM (StorageConstants); keep the device's storage root there.
        ShadowEnvironment.setExternalStorageDirectory(new File(DIR).getParentFile().toPath());
        // Granted on the application's shadow before any activity is built, so activities find the
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Emptying here as well covers a run that stopped before its @After.
        clean();
    }

    /** The folder outlives the test: start and leave it empty for the other tests. */
    @After
    public void clean() throws Exception {
        File dir = new File(DIR);
        // Longest paths are deleted first, so files and inner folders go before the folders
        // holding them; File.delete fails on a non-empty directory, and a child path is always
        // longer than its parent's.
        if (dir.exists()) Files.walk(dir.toPath()).map(java.nio.file.Path::toFile)
                .sorted((a, b) -> b.getPath().length() - a.getPath().length()).forEach(File::delete);
    }

    /** Files, avatar, post info and per-file metadata, as MediaDownloader and DownloadService leave them. */
    ArrayList<MetaDataExternal> save(String user, String url, int likes, String caption, long time, String... exts) throws Exception {
        // The post's metadata is stored under FileUtils.buildStorageKey(url), the same key that
        // forms the middle of each file name below.
        Hawk.put(FileUtils.buildStorageKey(url), new MetaDataUrl("1", user, user + " Full", "", url, "Title", caption,
                "", 1500000000L, 125, 7, likes, new ArrayList<>()));
        // The avatar is named after the user, so a second save for the same user overwrites it.
        write(DIR + "/.thumbuser/" + user + ".jpg", time);
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < exts.length; i++) {
            String path = DIR + "/" + user + FileUtils.buildStorageKey(url) + "0@" + i + exts[i];
            // The shadow retriever decodes nothing, so each path is given a 65000 ms duration to
            // be read back as the item's length.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
            paths.add(write(path, time));
        }
        // MediaMetadataLoader turns the written paths into the MetaDataExternal list that the
        // tests pass to activities.
        return MediaMetadataLoader.loadMetadataList(app, paths);
    }

    /** bob's IGTV video as the app downloads it from the photo-service stand-in, whose page gives length, views and title. */
    void downloadIgtv() throws Exception {
        // Stopped in finally, so a failing step does not leave the service running into the next
        // test.
        ServiceStandIn service = new ServiceStandIn();
        service.start();
        try {
            service.addUser(2, "bob", "Bob Full", "s2");
            service.addVideoPost("TV222", 2, "Cooking live", 7, "", 5, 2000, ServiceStandIn.video(10, 10, new byte[]{1}, 125.4));
            AccountStore.addAccount(new Account("2", "ds_user_id=2; sessionid=s2", 2L, "bob", "Bob Full", ""));
            // Keyed by the exact path the download is expected to write, so the duration applies
            // to the downloaded video.
            ShadowMediaMetadataRetriever.addMetadata(DIR + "/bob@tv@TV222@0@0.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
            DownloadTest.typeAndDownload("https://www.instagram.com/tv/TV222/");
            DownloadingDialog downloading = DownloadTest.startDownload(DownloadTest.waitForDialog(PreDownloadDialog.class));
            // Returns only once the downloading dialog's R.id.g0 view is visible, as
            // DownloadTest.waitUntil polls for it.
            DownloadTest.waitUntil(() -> downloading.findViewById(R.id.g0).getVisibility() == View.VISIBLE);
        } finally {
            service.stop();
        }
    }

    static String write(String path, long time) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        // The time is set after writing, since the write itself would leave the current time; the
        // tests rely on these times for ordering.
        f.setLastModified(time);
        return path;
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // At most 200 rounds of idling the main looper and sleeping 10 ms, about two seconds, so
        // results posted from background threads get delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition never held within those rounds.
        assertTrue(done.getAsBoolean());
    }

    static void tap(View v) {
        v.performClick();
        // Advances the looper 150 ms so tasks the click posted with short delays have run before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    @Test
    public void historyGroupsSavedMediaIntoGridsAndUserStrip() throws Exception {
        // alice gets one two-image post at time 1000, and bob's video comes through a real
        // download, so History holds one post and one video from two users.
        save("alice", "https://www.instagram.com/p/AAA111/", 10, "cap", 1000, ".jpg", ".jpg");
        downloadIgtv();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vpgMain)).setCurrentItem(1, false);
        RecyclerView posts = main.findViewById(R.id.hb);
        RecyclerView igs = main.findViewById(R.id.ha);
        LinearLayout users = main.findViewById(R.id.g7);
        // Both counts are checked, since the adapter can report an item before the RecyclerView
        // has laid out its child.
        waitFor(() -> posts.getAdapter().getItemCount() == 1 && posts.getChildCount() == 1);
        waitFor(() -> igs.getChildCount() == 1);
        View tv = igs.getChildAt(0);
        // 02:05 is 125 s, not the 01:05 that the 65000 ms file metadata would give, so the shown
        // length comes from the downloaded page.
        assertEquals("02:05", ((TextView) tv.findViewById(R.id.ks)).getText().toString());
        assertEquals("7 viewS ", ((TextView) tv.findViewById(R.id.l9)).getText().toString());
        assertEquals("Cooking live", ((TextView) tv.findViewById(R.id.ko)).getText().toString());
        assertEquals(2, users.getChildCount());

        tap(posts.getChildAt(0).findViewById(R.id.aw));
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(2, post.getParcelableArrayListExtra("metadata_external").size());
        // bob's files carry the current time while alice's were set to 1000 ms, and the first user
        // view is expected to be bob's.
        users.getChildAt(0).performClick();
        assertEquals("bob", shadowOf(main).getNextStartedActivity().getStringExtra("user_name"));

        save("carol", "https://www.instagram.com/p/CCC333/", 1, "c", 3000, ".jpg");
        // After BooleanHolder(true) is posted on the default EventBus, a second cell is expected,
        // with carol's post (time 3000) first.
        EventBus.getDefault().post(new BooleanHolder(true));
        waitFor(() -> posts.getChildCount() == 2);
        tap(posts.getChildAt(0).findViewById(R.id.aw));
        assertTrue(((MetaDataExternal) shadowOf(main).getNextStartedActivity()
                .getParcelableArrayListExtra("metadata_external").get(0)).getFileName().startsWith("carol@"));

        // After R.id.b3 is tapped and 200 ms more pass, R.id.hn is expected at x 0 and R.id.ht
        // moved off to the left.
        tap(main.findViewById(R.id.b3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0f, main.findViewById(R.id.hn).getX(), 0f);
        assertTrue(main.findViewById(R.id.ht).getX() < 0);
    }

    /** Posts and IGTV entries whose first items share a date compare as equal, as the grids' sort needs. */
    @Test
    public void entriesOfTheSameMomentCompareEqual() {
        // The two entries differ only in file name and post id and share the value 1000, so the
        // equal results show that neither name nor id takes part in compareTo.
        List<MetaDataExternal> one = Arrays.asList(new ImageDetail("a@p@A@0@0.jpg", DIR, "1", "1", "", 3, 1000));
        List<MetaDataExternal> two = Arrays.asList(new ImageDetail("b@p@B@0@0.jpg", DIR, "1", "1", "", 3, 1000));
        assertEquals(0, new InfoPost("A", one).compareTo(new InfoPost("B", two)));
        assertEquals(0, new InfoIg("A", one).compareTo(new InfoIg("B", two)));
    }

    /** A load that ends once History's view is gone (replaced, kept on the back stack) leaves it alone. */
    @Test
    public void historyLoadEndingAfterItsViewIsGoneIsDropped() throws Exception {
        save("alice", "https://www.instagram.com/p/AAA111/", 10, "cap", 1000, ".jpg");
        List<Runnable> scans = new ArrayList<>();
        // Background tasks are captured rather than run, so the test decides when their work
        // executes.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HistoryFrag history = new HistoryFrag();
        FragmentManager fragments = main.getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, history).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // With addToBackStack the replaced fragment loses its view but stays attached, which the
        // assertion below confirms.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        assertTrue(history.getContext() != null && history.getView() == null);
        // The captured work finishes only now; the test passes if delivering it to a fragment
        // without a view throws nothing.
        scans.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyHistoryShowsHowToUse() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After clean nothing is saved, so R.id.g2 is expected visible and R.id.b2 is expected to
        // start an activity with how_to_use true.
        assertEquals(View.VISIBLE, main.findViewById(R.id.g2).getVisibility());
        tap(main.findViewById(R.id.b2));
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("how_to_use", false));
    }

    ViewPostActivity openPost(ArrayList<MetaDataExternal> files) {
        // metadata_external is the same extra key that the History grid tap is checked to send.
        Intent intent = new Intent(app, ViewPostActivity.class).putExtra("metadata_external", files);
        return Robolectric.buildActivity(ViewPostActivity.class, intent).setup().get();
    }

    @Test
    public void postShowsStoredInfoAndRepostsCaptionToThePhotoApp() throws Exception {
        // One image and one video; 120 likes and the caption Hello feed the texts below, and the
        // full name is the user plus " Full", as save stores it.
        ViewPostActivity post = openPost(save("alice", "https://www.instagram.com/p/AAA111/", 120, "Hello", 1000, ".jpg", ".mp4"));
        assertEquals("120 likes ", ((TextView) post.findViewById(R.id.kz)).getText().toString());
        assertEquals("Hello", ((TextView) post.findViewById(R.id.kq)).getText().toString());
        assertEquals("alice Full", ((TextView) post.findViewById(R.id.kt)).getText().toString());

        tap(post.findViewById(R.id.bh));
        // The tap is expected to open a dialog; with R.id.c4 checked, tapping R.id.b6 must close
        // it, copy the caption and start a chooser.
        Dialog tip = ShadowDialog.getLatestDialog();
        ((CheckBox) tip.findViewById(R.id.c4)).setChecked(true);
        tap(tip.findViewById(R.id.b6));
        assertFalse(tip.isShowing());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().endsWith("Hello"));
        Intent chooser = shadowOf(post).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals("image/*", share.getType());

        // With checkActivities(true), Robolectric throws for intents that no installed activity
        // resolves, so the second tap finds no target package and NoInstaDialog is expected.
        shadowOf(app).checkActivities(true);
        tap(post.findViewById(R.id.bh));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoInstaDialog);
    }

    @Test
    public void postPlaysVideoMutesSharesOpensLinkAsksLoginAndDeletes() throws Exception {
        ArrayList<MetaDataExternal> files = save("alice", "https://www.instagram.com/p/AAA111/", 1, "c", 1000, ".mp4", ".jpg");
        // alice.eats starts with alice, so keeping its avatar at the end shows that deletion
        // matches the whole user name.
        save("alice.eats", "https://www.instagram.com/p/EEE555/", 1, "c", 2000, ".jpg");
        ViewPostActivity post = openPost(files);
        RecyclerView pager = post.findViewById(R.id.h_);
        // The first page's holder is cast to ToroPlayer to ask whether its video is playing.
        waitFor(() -> pager.findViewHolderForAdapterPosition(0) != null
                && ((ToroPlayer) pager.findViewHolderForAdapterPosition(0)).isPlaying());
        View video = pager.findViewHolderForAdapterPosition(0).itemView;
        // A click on the playing video is expected to show R.id.fa and to store is_mute_post_video
        // as true in Hawk.
        video.performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.fa).getVisibility());
        assertTrue(Hawk.get("is_mute_post_video", false));

        // Two files are expected to go out as ACTION_SEND_MULTIPLE, with content Uris under the
        // authority com.selnevia.reposta.provider.
        tap(post.findViewById(R.id.bj));
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("com.selnevia.reposta.provider", uris.get(1).getAuthority());
        tap(post.findViewById(R.id.b8));
        assertEquals("https://www.instagram.com/p/AAA111/", shadowOf(post).getNextStartedActivity().getDataString());

        // Not idled: the dialog's R.id.ah is tapped straight away, and LoginActivity is expected
        // to start for a result.
        post.findViewById(R.id.bg).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ah));
        assertEquals(LoginActivity.class.getName(), shadowOf(post).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // An empty post list has nothing to refresh.
        openPost(new ArrayList<>()).findViewById(R.id.bg).performClick();

        // Deleting must remove each file and its Hawk entry keyed by file name, and only alice's
        // avatar, then show the toast and finish.
        tap(post.findViewById(R.id.ax));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bw));
        for (MetaDataExternal f : files) {
            assertFalse(new File(DIR, f.getFileName()).exists());
            assertEquals(null, Hawk.get(f.getFileName()));
        }
        assertFalse(new File(DIR + "/.thumbuser/alice.jpg").exists());
        assertTrue(new File(DIR + "/.thumbuser/alice.eats.jpg").exists());
        assertEquals("Post deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());
    }

    @Test
    public void profileCountsOneUsersItemsOpensTheirPageAndClosesWhenEmpty() throws Exception {
        // alice has a two-image post and a /tv/ video, so a total of 2 counts entries rather than
        // files, and alice.eats is left out even though it shares the prefix.
        save("alice", "https://www.instagram.com/p/AAA111/", 1, "c", 1000, ".jpg", ".jpg");
        save("alice", "https://www.instagram.com/tv/TV222/", 1, "c", 2000, ".mp4");
        save("alice.eats", "https://www.instagram.com/p/BBB222/", 1, "c", 3000, ".jpg");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra("user_name", "alice")).setup().get();
        TextView total = profile.findViewById(R.id.l1);
        waitFor(() -> "2".equals(total.getText().toString()));
        assertEquals("1", ((TextView) profile.findViewById(R.id.l0)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.ky)).getText().toString());
        // R.id.bv is expected to open the user's page and record the visit in Hawk under the user
        // name plus is_view_profile.
        tap(profile.findViewById(R.id.bv));
        Intent page = shadowOf(profile).getNextStartedActivity();
        assertEquals("https://www.instagram.com/alice", page.getDataString());
        assertEquals("com.instagram.android", page.getPackage());
        assertTrue(Hawk.get("alice" + "is_view_profile", false));

        // A user with nothing saved is expected to make the profile finish by itself once loading
        // ends.
        ProfileActivity empty = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra("user_name", "nobody")).setup().get();
        waitFor(empty::isFinishing);
    }

    @Test
    public void igtvPlaysSkipsAndOpensItsLink() throws Exception {
        // A single .mp4 under a /tv/ URL; get(0) is its only entry.
        MetaDataExternal tv = save("bob", "https://www.instagram.com/tv/TV222/", 1, "c", 1000, ".mp4").get(0);
        ViewIgActivity ig = Robolectric.buildActivity(ViewIgActivity.class,
                new Intent(app, ViewIgActivity.class).putExtra("metadata_external", tv)).setup().get();
        VideoView video = ig.findViewById(R.id.lk);
        assertTrue(video.isPlaying());
        View next = ig.findViewById(R.id.bo);
        // Two ACTION_UP touches on R.id.bo are expected to leave the position reading 00:05 after
        // 5 ms of looper time.
        for (int i = 0; i < 2; i++) {
            next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        assertEquals("00:05", ((TextView) ig.findViewById(R.id.ks)).getText().toString());
        tap(ig.findViewById(R.id.ba));
        assertFalse(video.isPlaying());
        // An ACTION_DOWN on R.id.bn plus 600 ms of looper time is expected to hide R.id.hl.
        ig.findViewById(R.id.bn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, ig.findViewById(R.id.hl).getVisibility());
        tap(ig.findViewById(R.id.b8));
        assertEquals("https://www.instagram.com/tv/TV222/", shadowOf(ig).getNextStartedActivity().getDataString());
    }
}
