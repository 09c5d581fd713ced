/*
 * Drives the download flow from start to end under Robolectric against a ServiceStandIn server. A
 * link is typed into MainActivity or shared to it, the crawl fills a PreDownloadDialog, and
 * startDownload builds the DownloadService that the dialog asked for, so its files land in DIR.
 * Before each test, setUp gives the server one user, one post with two photos and a stored
 * account; tearDown stops the server and empties DIR, so no test sees another's files. waitUntil
 * advances the main looper between short real sleeps so that background threads can deliver their
 * results. The static started field keeps the last service built, and the retry test calls it
 * directly.
 */
package com.selnevia.reposta.download;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.Account;
import com.selnevia.reposta.entities.MetaDataUrl;
import com.selnevia.reposta.service.DownloadService;
import com.selnevia.reposta.standin.ServiceStandIn;
import com.selnevia.reposta.ui.activities.MainActivity;
import com.selnevia.reposta.ui.activities.ViewPostActivity;
import com.selnevia.reposta.ui.dialogs.AccountDialog;
import com.selnevia.reposta.ui.dialogs.DownloadingDialog;
import com.selnevia.reposta.ui.dialogs.NeedLoginDialog;
import com.selnevia.reposta.ui.dialogs.PreDownloadDialog;
import com.selnevia.reposta.ui.dialogs.StatusLinkDialog;
import com.selnevia.reposta.ui.frags.DownloadFrag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import unnamed.AccountStore;
import unnamed.LinkCrawler;
import unnamed.StorageConstants;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3-5: a link, typed or shared, crawled and downloaded from the photo-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Saved files are looked up here by name; setUp makes DIR's parent the external storage
     * directory, so DIR sits directly under it.
     */
    static final File DIR = new File(StorageConstants.appDirectory);
    final Application app = RuntimeEnvironment.getApplication();
    final ServiceStandIn service = new ServiceStandIn();
    /**
     * first holds the post's first photo and second its second; the tests compare saved file bytes
     * against these arrays.
     */
    final byte[] first = {1, 2, 3}, second = {4, 5, 6, 7};
    /**
     * Kept as a field so the retry test can remove this Media from the server and later add the
     * same one back.
     */
    ServiceStandIn.Media secondPhoto = ServiceStandIn.photo(20, 10, second);
    /** The DownloadService that startDownload started last. */
    static DownloadService started;

    @Before
    public void setUp() throws Exception {
        // This must run before any storage path is resolved; clean(DIR) then removes files left
        // behind by an earlier test.
        ShadowEnvironment.setExternalStorageDirectory(DIR.getParentFile().toPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clean(DIR);
        service.start();
        service.addUser(1, "alice", "Alice Example", "s1");
        // Post AAA111 belongs to user 1 with 42 likes and a time in seconds; the preview later
        // expects exactly "42 likes " and "Sunny day" from these values.
        service.addPost("AAA111", 1, "Sunny day", 42, System.currentTimeMillis() / 1000,
                ServiceStandIn.photo(10, 10, first), secondPhoto);
        // The session cookie first, in the order the login page may leave them.
        AccountStore.addAccount(new Account("1", "sessionid=s1; ds_user_id=1", 1L, "alice", "Alice Example", ""));
    }

    @After
    public void tearDown() {
        // The server stops first, then DIR is emptied, which undoes setUp in reverse order.
        service.stop();
        clean(DIR);
    }

    @Test
    public void typedPostLinkIsPreviewedAndBothPhotosSaved() throws Exception {
        // The link is embedded in other words, so the app has to pick it out of free text.
        MainActivity main = typeAndDownload("see https://www.instagram.com/p/AAA111/ now");
        PreDownloadDialog preview = waitForDialog(PreDownloadDialog.class);
        // The crawl runs off the main thread; waitUntil keeps idling the looper until the kw view
        // reads alice.
        waitUntil(() -> text(preview, R.id.kw).equals("alice"));
        assertEquals("42 likes ", text(preview, R.id.kz));
        assertEquals("Sunny day", text(preview, R.id.kq));

        // Two quick taps on Download start one download.
        waitUntil(() -> preview.findViewById(R.id.hl).getAlpha() == 1f);
        // First tap; startDownload taps ay a second time, and the count check below requires that
        // only one DownloadingDialog came of both taps.
        preview.findViewById(R.id.ay).performClick();
        DownloadingDialog downloading = startDownload(preview);
        // The file checks below run only after g0 turns visible.
        waitUntil(() -> downloading.findViewById(R.id.g0).getVisibility() == View.VISIBLE);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownloadingDialog).count());
        assertEquals(View.VISIBLE, downloading.findViewById(R.id.bf).getVisibility());
        // The last field of the name is the photo's place in the post, 0 for the first photo and 1
        // for the second.
        assertArrayEquals(first, Files.readAllBytes(new File(DIR, "alice@p@AAA111@0@0.jpg").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(DIR, "alice@p@AAA111@0@1.jpg").toPath()));
        // The expected text is the dl string and the bb string joined by one space; notified
        // compares it exactly with each notification's EXTRA_TEXT.
        assertTrue(notified(app.getString(R.string.dl) + " " + app.getString(R.string.bb)));

        // View opens the saved post; refreshing it reads the post's new likes from the service.
        downloading.findViewById(R.id.bu).performClick();
        // The click only records a request for ViewPostActivity; the test builds the activity from
        // the intent that MainActivity recorded as started.
        ViewPostActivity post = Robolectric.buildActivity(ViewPostActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("42 likes ", text(post, R.id.kz));
        // Adding AAA111 again with 50 likes gives the refresh a new count to read; the time of 0
        // is never checked.
        service.addPost("AAA111", 1, "Sunny day", 50, 0, ServiceStandIn.photo(10, 10, first), secondPhoto);
        post.findViewById(R.id.bg).performClick();
        waitUntil(() -> text(post, R.id.kz).equals("50 likes "));
    }

    @Test
    public void storyLinkSavesTheReelItemNamedInTheLink() throws Exception {
        // Two story items with different times; the link names 888, so only second's bytes are
        // expected in the saved file.
        service.addStory(1, "777", 1000, ServiceStandIn.photo(10, 10, first));
        service.addStory(1, "888", 2000, ServiceStandIn.photo(10, 10, second));
        typeAndDownload("https://www.instagram.com/stories/alice/888/");
        DownloadingDialog downloading = startDownload(waitForDialog(PreDownloadDialog.class));
        waitUntil(() -> downloading.findViewById(R.id.g0).getVisibility() == View.VISIBLE);
        // Where a post name has p and the shortcode, a story name has stories and the item id.
        assertArrayEquals(second, Files.readAllBytes(new File(DIR, "alice@stories@888@0@0.jpg").toPath()));
    }

    @Test
    public void sharedLinkStartsTheDownloadByItself() {
        // A plain-text ACTION_SEND carries the link, so MainActivity starts with it and no text is
        // typed.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.instagram.com/p/AAA111/");
        // No click follows, so a preview showing alice proves that the shared link alone started
        // the crawl.
        Robolectric.buildActivity(MainActivity.class, share).setup();
        PreDownloadDialog preview = waitForDialog(PreDownloadDialog.class);
        waitUntil(() -> text(preview, R.id.kw).equals("alice"));
    }

    @Test
    public void checksBeforeTheCrawl() {
        // Text without a link is turned away before any crawl: kx shows the ca string and no
        // preview opens.
        MainActivity main = typeAndDownload("no link here");
        assertEquals(main.getString(R.string.ca), text(main, R.id.kx));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PreDownloadDialog);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next attempt is expected to end in a StatusLinkDialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        download(main, "https://www.instagram.com/p/AAA111/");
        StatusLinkDialog status = waitForDialog(StatusLinkDialog.class);
        assertTrue(status.isShowing());

        // The network stays unset; once the only account is removed, the test expects a
        // NeedLoginDialog instead.
        AccountStore.removeAccount("1");
        download(main, "https://www.instagram.com/p/AAA111/");
        waitForDialog(NeedLoginDialog.class);
    }

    /** A story whose reel tray the service refuses for the session asks for a login once, on the main thread. */
    @Test
    public void refusedSessionOnAStoryAsksForLoginOnce() {
        // The crawler below gets a session of old instead of s1, so the server refuses it; each
        // callback is recorded through onMain, so a call heard off the main thread shows up in the
        // list.
        service.addStory(1, "777", 1000, ServiceStandIn.photo(10, 10, first));
        // The list is thread-safe because callbacks may arrive from the crawler's thread while the
        // test reads the list.
        List<String> calls = new CopyOnWriteArrayList<>();
        new LinkCrawler(new Account("1", "ds_user_id=1; sessionid=old", 1L, "alice", "Alice Example", ""),
                "https://www.instagram.com/stories/alice/777/", DownloadFrag.LinkType.STORY_LINK, new LinkCrawler.CrawlListener() {
            public void onCrawlStart(String url, String cookie) {}
            public void onCrawled(MetaDataUrl metaData) { calls.add(onMain("crawled")); }
            public void onCrawlFailed(DownloadFrag.LinkType linkType) { calls.add(onMain("failed")); }
            public void onLoginRequired(Account account, DownloadFrag.LinkType linkType) { calls.add(onMain("login")); }
        }).start();
        // Idling lets posted callbacks run; the assertion then demands exactly one call, login,
        // and that it came on the main thread.
        waitUntil(() -> !calls.isEmpty());
        assertEquals("[login]", calls.toString());
    }

    /** The call's name, marked when it is heard off the main thread. */
    public static String onMain(String call) {
        // Compares this thread's looper with the main one; a thread with no looper yields null and
        // is therefore marked.
        return Looper.myLooper() == Looper.getMainLooper() ? call : call + " off the main thread";
    }

    @Test
    public void postTheServiceLacksOffersAnotherAccount() {
        // NOPE99 was never added to the server, and the test expects an AccountDialog to offer
        // another account.
        typeAndDownload("https://www.instagram.com/p/NOPE99/");
        waitForDialog(AccountDialog.class);
    }

    @Test
    public void failedMediaDownloadReportsNotifiesAndRetriesFromTheNotification() throws Exception {
        // The post can still be previewed; only the save of the second photo is left to fail.
        service.removeMedia(secondPhoto);
        typeAndDownload("https://www.instagram.com/p/AAA111/");
        DownloadingDialog downloading = startDownload(waitForDialog(PreDownloadDialog.class));
        waitUntil(() -> !downloading.isShowing());
        waitForDialog(StatusLinkDialog.class);
        // The error notification is kept because its contentIntent carries the retry request used
        // below.
        Notification error = notification(app.getString(R.string.ba));
        assertFalse(new File(DIR, "alice@p@AAA111@0@1.jpg").exists());

        // The tap reaches the service that ran the download, as when another download keeps it
        // running: the retry runs in the foreground under the download's id and leaves it when done.
        service.addPost("AAA111", 1, "Sunny day", 42, 0, ServiceStandIn.photo(10, 10, first), secondPhoto);
        // The notification's saved intent goes straight to the service that startDownload built,
        // with start id 2 following that run's 1.
        started.onStartCommand(shadowOf(error.contentIntent).getSavedIntent(), 0, 2);
        // A non-zero id shows that the retry called startForeground.
        assertNotEquals(0, shadowOf(started).getLastForegroundNotificationId());
        waitUntil(() -> notified(app.getString(R.string.dl) + " " + app.getString(R.string.bb)));
        // The retry's file has 1 in the field where the first run had 0, and it holds the second
        // photo's bytes.
        assertArrayEquals(second, Files.readAllBytes(new File(DIR, "alice@p@AAA111@1@1.jpg").toPath()));
        assertTrue(shadowOf(started).isForegroundStopped());
    }

    /** The folder setting names a place under a file, where no folder can be made. */
    @Test
    public void folderThatCannotBeMadeEndsTheDownloadAsFailed() throws Exception {
        // blocked is made a plain file, so the Insta Repost folder set beneath it under the
        // path_external_parent key can never be created.
        File blocked = new File(DIR, "blocked");
        DIR.mkdirs();
        Files.write(blocked.toPath(), first);
        Hawk.put("path_external_parent", new File(blocked, "Insta Repost").getPath());
        typeAndDownload("https://www.instagram.com/p/AAA111/");
        DownloadingDialog downloading = startDownload(waitForDialog(PreDownloadDialog.class));
        // The dialog closing and a ba notification together show that the failed folder ends the
        // download.
        waitUntil(() -> !downloading.isShowing());
        assertTrue(notified(app.getString(R.string.ba)));
    }

    private boolean notified(String text) {
        return notification(text) != null;
    }

    /**
     * Returns the first posted notification whose EXTRA_TEXT equals text exactly, or null; calling
     * equals on text copes with notifications that lack that extra.
     */
    private Notification notification(String text) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) return n;
        }
        return null;
    }

    public static MainActivity typeAndDownload(String text) {
        // A fresh MainActivity is built on each call, so every attempt starts from a new screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        download(main, text);
        return main;
    }

    private static void download(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.ct)).setText(text);
        main.findViewById(R.id.ay).performClick();
        // Advances main-looper time by 200 ms so that work posted by the click runs before the
        // caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Plays the system's part: the dialog asks for DownloadService, the test starts it. */
    public static DownloadingDialog startDownload(PreDownloadDialog preview) {
        Application app = RuntimeEnvironment.getApplication();
        // Waits for hl to reach alpha 1 before tapping, as the typed-link test does before its own
        // first tap.
        waitUntil(() -> preview.findViewById(R.id.hl).getAlpha() == 1f);
        preview.findViewById(R.id.ay).performClick();
        DownloadingDialog downloading = waitForDialog(DownloadingDialog.class);
        // Robolectric only records the startService request; the test takes that intent and builds
        // the service itself, with start id 1.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        started = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        return downloading;
    }

    public static <T extends Dialog> T waitForDialog(Class<T> type) {
        // Only the latest dialog counts, and it must be showing, so an earlier dialog of the same
        // type that is already dismissed won't match.
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static String text(Object root, int id) {
        // Dialog and Activity share no type that has findViewById, hence the cast by kind; any
        // other root throws ClassCastException.
        View view = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    public static void waitUntil(BooleanSupplier condition) {
        // At most 400 rounds of 50 ms looper time plus a 10 ms real sleep, about 4 s of wall time;
        // the sleep gives background threads time to progress.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more after the loop, so a timeout fails the test here with
        // this message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void clean(File dir) {
        // listFiles returns null for a plain file or a missing directory, which ends the
        // recursion; DIR itself is never deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                clean(f);
                // Children are emptied first because a directory must be empty before it can be
                // deleted.
                f.delete();
            }
        }
    }
}
