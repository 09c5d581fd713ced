/*
 * Runs media downloads in a started service. Each start intent carries a MetaDataUrl under
 * "data_item", which is saved with Hawk, tracked as a StatusDownload in downloadStatuses and
 * passed to a MediaDownloader. The downloader's listener posts EventBus events, rewrites the
 * shared notificationBuilder for progress, success or failure, and marks the download's entry
 * complete. areAllComplete keeps the service in the foreground under the first unfinished entry's
 * id. Once no entry is unfinished, the service leaves the foreground and stops itself. A failed
 * download posts a notification whose tap restarts this service with the same data and id.
 */
package com.selnevia.reposta.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.MetaDataExternal;
import com.selnevia.reposta.entities.MetaDataUrl;
import com.selnevia.reposta.entities.StatusDownload;
import com.selnevia.reposta.ui.activities.ViewIgActivity;
import com.selnevia.reposta.ui.activities.ViewPostActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import unnamed.DownloadResultEvent;
import unnamed.PositionSelection;
import unnamed.PageEvent;
import unnamed.PositionFlag;
import unnamed.FlagHolder;
import unnamed.BooleanHolder;
import unnamed.MediaDownloader;
import unnamed.EventLogger;
import unnamed.MediaMetadataLoader;
import unnamed.FileUtils;

public class DownloadService extends Service {
    private String packageName;
    private String appName;
    /**
     * Id of the most recent start request, which updateNotification posts under. Intents without
     * "service_id" all use 0, so several entries can share an id.
     */
    private int serviceId;
    /**
     * One entry per accepted request, never removed while the service lives. An entry counts as
     * finished after either success or error.
     */
    private List<StatusDownload> downloadStatuses = new ArrayList<>();
    private NotificationManager notificationManager;
    /**
     * Created lazily by updateNotification and shared by every download, so each build carries
     * whatever title, text and content intent the last callback set.
     */
    private NotificationCompat.Builder notificationBuilder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // With START_NOT_STICKY the system does not recreate the service on its own after killing
        // it.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The package name doubles as the notification channel id, used both when the channel is
        // created and in buildNotification, so the two match.
        this.packageName = getPackageName();
        this.appName = getResources().getString(R.string.am);
        // Must follow the packageName assignment, which supplies the channel id.
        createNotificationChannel();
    }

    private void handleIntent(Intent intent) {
        // Intents without a "data_item" extra are ignored and start no download.
        if (intent.getParcelableExtra("data_item") == null) {
            return;
        }
        MetaDataUrl metaDataUrl = intent.getParcelableExtra("data_item");
        EventBus.getDefault().post(new FlagHolder(true));

        // Stores the request under a key built from its post url, so a later request for the same
        // post overwrites it.
        Hawk.put(FileUtils.buildStorageKey(metaDataUrl.getUrlPost()), metaDataUrl);
        // A missing "service_id" defaults to 0. Retry intents from createRetryIntent carry the
        // failed download's id, so a retry runs under that id again.
        serviceId = intent.getIntExtra("service_id", 0);
        // Must run before areAllComplete, since it creates notificationBuilder, which
        // startForeground there builds.
        updateNotification(metaDataUrl.getUserName());

        downloadStatuses.add(new StatusDownload(serviceId, metaDataUrl.getUserName(), false));
        // The return value is unused. The entry just added is unfinished, so this call puts the
        // service in the foreground under the first unfinished entry's id.
        areAllComplete();

        startDownload(metaDataUrl, serviceId);
    }

    private void startDownload(final MetaDataUrl metaDataUrl, final int serviceId) {
        new MediaDownloader(DownloadService.this, metaDataUrl, serviceId)
                .setListener(new MediaDownloader.DownloadListener() {
                    // Counts progress callbacks for this download only, since each startDownload
                    // gets its own listener and counter.
                    long progressTick;
                    @Override
                    public void onDownloadStart(int id) {
                        EventBus.getDefault().post(new PositionFlag(id, true));
                    }

                    @Override
                    public void onProgress(int id, int progress) {
                        progressTick ++;
                        // Throttles updates: only ticks 10, 20, 30 and so on touch the
                        // notification, so nine of every ten callbacks are dropped.
                        if ((progressTick % 10 != 0)) {
                            return;
                        }
                        // Looks up the user name by id; when ids are shared, the first matching
                        // entry supplies it.
                        for (int i = 0; i < downloadStatuses.size(); i++) {
                            if (downloadStatuses.get(i).getId() == id) {
                                String progressString = getResources().getString(R.string.bf) + " " + progress + "% ...";
                                notificationBuilder.setContentTitle(downloadStatuses.get(i).getUserName());
                                notificationBuilder.setContentText(progressString);
                                // Posting under the download id replaces that download's progress
                                // notification.
                                notificationManager.notify(id, notificationBuilder.build());
                                break;
                            }
                        }
                    }

                    @Override
                    public void onItemSaved(int downloadId, String directoryPath, String fileName, int position) {
                        EventBus.getDefault().post(new PageEvent(downloadId, position));
                    }

                    @Override
                    public void onDownloadComplete(int id, String userName, ArrayList<String> saveFiles, boolean[] isVideos, MediaDownloader.MediaType mediaType) {
                        EventBus.getDefault().post(new DownloadResultEvent(id, true, saveFiles, isVideos));
                        EventBus.getDefault().post(new BooleanHolder(true));
                        EventLogger.logDownloadSuccess(DownloadService.this, metaDataUrl.getUrlPost());
                        // Removes the progress notification before the result is posted under a
                        // fresh id.
                        notificationManager.cancel(id);
                        // One saved file gives video_saved if it is a video, else R.string.dn; two
                        // or more give R.string.dl. The else branch below overrides this with
                        // R.string.dm.
                        String content = saveFiles.size() == 1
                                ? isVideos[0] ? getResources().getString(R.string.video_saved) : getResources().getString(R.string.dn)
                                : getResources().getString(R.string.dl);

                        // POST and STORY results open ViewPostActivity with metadata for every
                        // saved file; any other type opens ViewIgActivity with only the first
                        // file's metadata.
                        if (mediaType == MediaDownloader.MediaType.POST || mediaType == MediaDownloader.MediaType.STORY) {
                            ArrayList<MetaDataExternal> metaDataExternals = MediaMetadataLoader.loadMetadataList(DownloadService.this, saveFiles);
                            notificationBuilder.setContentIntent(createPostIntent(id, metaDataExternals));
                        } else {
                            MetaDataExternal metaDataExternal = MediaMetadataLoader.loadMetadata(DownloadService.this, saveFiles.get(0));
                            notificationBuilder.setContentIntent(createViewIntent(id, metaDataExternal));
                            content = getResources().getString(R.string.dm);
                        }

                        notificationBuilder.setAutoCancel(true);
                        notificationBuilder.setContentTitle(userName);
                        notificationBuilder.setContentText(content + " " + getResources().getString(R.string.bb));
                        notificationBuilder.setOngoing(false);
                        // A time-based id keeps this result notification apart from the download
                        // id, which progress updates and retries reuse.
                        notificationManager.notify(createNotificationId(), notificationBuilder.build());

                        // Marks this download done: the first unfinished entry with its id, as a
                        // retry reuses the id of a finished entry. stopForeground(false) leaves
                        // posted notifications visible when the service stops.
                        for (int i = 0; i < downloadStatuses.size(); i++) {
                            if (downloadStatuses.get(i).getId() == id && !downloadStatuses.get(i).isComplete()) {
                                downloadStatuses.get(i).setComplete(true);
                                break;
                            }
                        }
                        // The last download to finish, by success or by error, takes the service
                        // out of the foreground and stops it.
                        if (areAllComplete()) {
                            stopForeground(false);
                            stopSelf();
                        }
                    }

                    @Override
                    public void onDownloadError(int id, String userName, MetaDataUrl metaDataUrl) {
                        EventBus.getDefault().post(new PositionSelection(id, true));
                        EventLogger.logDownloadFailed(DownloadService.this, metaDataUrl.getUrlPost(), "downloader_error");
                        notificationBuilder.setAutoCancel(true);
                        // createRetryIntent also posts the builder under id; the cancel below
                        // removes that notification together with the progress one.
                        notificationBuilder.setContentIntent(createRetryIntent(id, metaDataUrl));
                        notificationBuilder.setContentTitle(userName);
                        notificationBuilder.setContentText(getResources().getString(R.string.ba));
                        notificationBuilder.setOngoing(false);
                        notificationManager.notify(createNotificationId(), notificationBuilder.build());

                        notificationManager.cancel(id);
                        // Same matching as on success: the first unfinished entry with this id is
                        // marked done, so a failed download also counts toward stopping.
                        for (int i = 0; i < downloadStatuses.size(); i++) {
                            if (downloadStatuses.get(i).getId() == id && !downloadStatuses.get(i).isComplete()) {
                                downloadStatuses.get(i).setComplete(true);
                                break;
                            }
                        }
                        if (areAllComplete()) {
                            stopForeground(false);
                            stopSelf();
                        }
                    }
                }).start();
    }

    /**
     * Returns true for an empty list. On finding an unfinished entry it also calls startForeground
     * with that entry's id and the builder's current state, so each false result re-promotes the
     * service.
     */
    private boolean areAllComplete() {
        for (int i = 0; i < downloadStatuses.size(); i++) {
            if (!downloadStatuses.get(i).isComplete()) {
                startForeground(downloadStatuses.get(i).getId(), notificationBuilder.build());
                return false;
            }
        }
        return true;
    }

    /**
     * Using the download id as request code keeps the PendingIntents of different downloads apart.
     * FLAG_UPDATE_CURRENT lets a later result with the same id replace the extras.
     */
    private PendingIntent createPostIntent(int requestId, ArrayList<MetaDataExternal> metaData) {
        Intent intent = new Intent(this, ViewPostActivity.class);
        intent.putExtra("metadata_external", metaData);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return PendingIntent.getActivity(this, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same as createPostIntent but for a single MetaDataExternal shown in ViewIgActivity.
     */
    private PendingIntent createViewIntent(int requestId, MetaDataExternal metaData) {
        Intent intent = new Intent(this, ViewIgActivity.class);
        intent.putExtra("metadata_external", metaData);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return PendingIntent.getActivity(this, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is driven only by start intents.
        return null;
    }

    /**
     * Builds an intent that restarts this service with the same data and, via "service_id", the
     * same id, so handleIntent adds a new entry under it. It also posts the builder, as it stands
     * before the error text is set, under that id.
     */
    private PendingIntent createRetryIntent(int id, MetaDataUrl metaDataUrl) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("data_item", metaDataUrl);
        intent.putExtra("service_id", id);
        PendingIntent pendingIntent = PendingIntent.getService(this, id, intent, 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(id, notificationBuilder.build());
        return pendingIntent;
    }

    /**
     * Create notificationChannel on Android 8.0 and above
     */
    private void createNotificationChannel() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8.0; on older versions the builder's channel id is
            // simply unused.
            NotificationChannel notificationChannel = new NotificationChannel(packageName, "Chanel name", NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Show the download notification with the given title
     * @param title String
     */
    private void updateNotification(String title) {
        if (notificationBuilder == null) {
            // Built once on the first request and reused for every later one.
            notificationBuilder = buildNotification();
        }
        notificationBuilder.setContentTitle(title);
        notificationManager.notify(serviceId, notificationBuilder.build());
    }

    /**
     * Build notification for foreground
     * @return NotificationCompat.Builder
     */
    private NotificationCompat.Builder buildNotification() {
        String waitingMessage = getResources().getString(R.string.f3);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, packageName);
        // Because of setOnlyAlertOnce, re-posting under the same id, as progress updates do,
        // alerts only the first time.
        builder.setSmallIcon(R.drawable.h3)
                .setContentTitle(appName)
                .setContentText(waitingMessage)
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true);
        return builder;
    }

    // Notification id derived from the current time
    private int createNotificationId() {
        // Distinct per millisecond: two results in the same millisecond would share an id, and the
        // second would replace the first.
        return (int) (System.currentTimeMillis() - 1528007584000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
