/*
 * Adapts PluginGameServices to the game's IGameServicesResolver. Game requests go straight to the
 * plugin: sign-in, achievements, leaderboards, saved snapshots and Activity lifecycle events.
 * Every plugin callback except status codes is re-posted with Gdx.app.postRunnable, so the
 * IGameServicesManager handles it on the libGDX render thread. Inside those runnables, leaderboard
 * results are converted from the plugin's LeaderboardPlayerInfo to the game's LeaderboardPlayer.
 * Snapshot cover images are converted from a libGDX Pixmap to an Android Bitmap by PNG-encoding
 * the pixmap and decoding the bytes.
 */
package com.jalnoza.doodlejewels;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.StreamUtils;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesResolver;
import com.jalnoza.doodlejewels.models.objects.LeaderboardPlayer;
import com.jalnoza.doodlejewels.models.resolvers.GameServicesManagerSt;
import com.jalnoza.pl_game_services.IPluginCallbacks;
import com.jalnoza.pl_game_services.LeaderboardPlayerInfo;
import com.jalnoza.pl_game_services.PluginGameServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameServicesResolver implements IGameServicesResolver {

    /**
     * Built in the constructor together with the callback object below; the two false flags are
     * passed as given.
     */
    private final PluginGameServices mPluginGameServices;
    /**
     * Starts as a GameServicesManagerSt so that callbacks arriving before setGameServicesManager
     * still have a receiver. Each runnable reads this field when it runs, not when it is posted,
     * so it reaches whichever manager is current at that moment.
     */
    private IGameServicesManager pIGameServicesManager = new GameServicesManagerSt();

    public GameServicesResolver(Activity activity, RelativeLayout adsLayout) {
        mPluginGameServices = new PluginGameServices(activity, adsLayout, false, false, new IPluginCallbacks() {
            @Override
            public void signedIn() {
                // Posting moves the manager call off the plugin's callback thread onto the render
                // thread, where it runs before the next frame alongside the rest of the game
                // logic.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.signedIn();
                    }
                });
            }

            @Override
            public void signedOut() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.signedOut();
                    }
                });
            }

            @Override
            public void callbackStatusCode(int statusCode) {
            }

            @Override
            public void onLeaderboardScore(String leaderboardID, long score) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onLeaderboardScore(leaderboardID, score);
                    }
                });
            }

            @Override
            public void onFailureLoadPlayerCenteredScores(String leaderboardID) {
                // Failure callbacks carry only the leaderboard ID, plus a message for failed score
                // increments, and are forwarded as received.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onFailureLoadPlayerCenteredScores(leaderboardID);
                    }
                });
            }

            @Override
            public void onFailureLoadTopScores(String leaderboardID) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onFailureLoadTopScores(leaderboardID);
                    }
                });
            }

            @Override
            public void onSuccessSubmitScoreForInc(String leaderboardID) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onSuccessSubmitScoreForInc(leaderboardID);
                    }
                });
            }

            @Override
            public void onFailureSubmitScoreForInc(String leaderboardID, String message) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onFailureSubmitScoreForInc(leaderboardID, message);
                    }
                });
            }

            @Override
            public void receivedCenteredPlayersInfo(String leaderboardID, List<LeaderboardPlayerInfo> list) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The copy keeps the plugin's list order. Because the list is built inside
                        // the runnable, the plugin's list is read on the render thread rather than
                        // when the callback fires.
                        List<LeaderboardPlayer> leaderboardPlayers = new ArrayList<>();
                        for (LeaderboardPlayerInfo item : list) {
                            leaderboardPlayers.add(new LeaderboardPlayer(
                                    item.getName(),
                                    item.getRank(),
                                    item.getScore(),
                                    item.getTag(),
                                    item.isMy()
                            ));
                        }
                        pIGameServicesManager.receivedCenteredPlayersInfo(leaderboardID, leaderboardPlayers);
                    }
                });
            }

            @Override
            public void receivedTopPlayersInfo(String leaderboardID, List<LeaderboardPlayerInfo> list) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Same conversion as for player-centered scores, delivered to
                        // receivedTopPlayersInfo instead.
                        List<LeaderboardPlayer> leaderboardPlayers = new ArrayList<>();
                        for (LeaderboardPlayerInfo item : list) {
                            leaderboardPlayers.add(new LeaderboardPlayer(
                                    item.getName(),
                                    item.getRank(),
                                    item.getScore(),
                                    item.getTag(),
                                    item.isMy()
                            ));
                        }
                        pIGameServicesManager.receivedTopPlayersInfo(leaderboardID, leaderboardPlayers);
                    }
                });
            }

            @Override
            public void onLoadedSnapshot(String snapshotName, byte[] data) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The byte array is passed on as received, without copying.
                        pIGameServicesManager.onLoadedSnapshot(snapshotName, data);
                    }
                });
            }

            @Override
            public void createNewSnapshot() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.createNewSnapshot();
                    }
                });
            }
        });
    }

    @Override
    public void setGameServicesManager(IGameServicesManager iGameServicesManager) {
        // Replaces the default manager. Callbacks already posted but not yet run will also go to
        // this manager, because they read the field at run time.
        pIGameServicesManager = iGameServicesManager;
    }

    @Override
    public void onPause() {
        mPluginGameServices.onPause();
    }

    @Override
    public void onResume() {
        mPluginGameServices.onResume();
    }

    @Override
    public void onStart() {
        mPluginGameServices.onStart();
    }

    @Override
    public void onStop() {
        mPluginGameServices.onStop();
    }

    @Override
    public void onDestroy() {
        mPluginGameServices.onDestroy();
    }

    @Override
    public void onActivityResult(Object... args) {
        // args must hold at least three elements, in the order Integer, Integer, Intent, matching
        // Android's onActivityResult(requestCode, resultCode, data). A different type throws
        // ClassCastException, and a null in either Integer slot throws NullPointerException on
        // unboxing.
        mPluginGameServices.onActivityResult((Integer) args[0], (Integer) args[1], (Intent) args[2]);
    }

    @Override
    public boolean isGooglePlayServicesAvailable() {
        return mPluginGameServices.isGooglePlayServicesAvailable();
    }

    @Override
    public void signIn() {
        mPluginGameServices.signIn();
    }

    @Override
    public void signOut() {
        mPluginGameServices.signOut();
    }

    @Override
    public boolean isSignedIn() {
        return mPluginGameServices.isSignedIn();
    }

    @Override
    public void showAchievements() {
        mPluginGameServices.showAchievements();
    }

    @Override
    public void unlockAchievement(String id) {
        mPluginGameServices.unlockAchievement(id);
    }

    @Override
    public void showAllLeaderboards() {
        mPluginGameServices.showAllLeaderboards();
    }

    @Override
    public void showLeaderboardDaily(String id) {
        mPluginGameServices.showLeaderboardDaily(id);
    }

    @Override
    public void showLeaderboardWeekly(String id) {
        mPluginGameServices.showLeaderboardWeekly(id);
    }

    @Override
    public void showLeaderboardAllTime(String id) {
        mPluginGameServices.showLeaderboardAllTime(id);
    }

    @Override
    public void submitScore(String id, long score) {
        mPluginGameServices.submitScore(id, score);
    }

    @Override
    public void submitScore(String id, long score, String tag) {
        mPluginGameServices.submitScore(id, score, tag);
    }

    @Override
    public void getLeaderboardScoreDaily(String id) {
        mPluginGameServices.getLeaderboardScoreDaily(id);
    }

    @Override
    public void getLeaderboardScoreWeekly(String id) {
        mPluginGameServices.getLeaderboardScoreWeekly(id);
    }

    @Override
    public void getLeaderboardScoreAllTime(String id) {
        mPluginGameServices.getLeaderboardScoreAllTime(id);
    }

    @Override
    public void incLeaderboardScoreDaily(String id) {
        mPluginGameServices.incLeaderboardScoreDaily(id);
    }

    @Override
    public void incLeaderboardScoreWeekly(String id) {
        mPluginGameServices.incLeaderboardScoreWeekly(id);
    }

    @Override
    public void incLeaderboardScoreAllTime(String id) {
        mPluginGameServices.incLeaderboardScoreAllTime(id);
    }

    @Override
    public void incLeaderboardScoreDaily(String id, String tag) {
        mPluginGameServices.incLeaderboardScoreDaily(id, tag);
    }

    @Override
    public void incLeaderboardScoreWeekly(String id, String tag) {
        mPluginGameServices.incLeaderboardScoreWeekly(id, tag);
    }

    @Override
    public void incLeaderboardScoreAllTime(String id, String tag) {
        mPluginGameServices.incLeaderboardScoreAllTime(id, tag);
    }

    @Override
    public void loadPlayerCenteredScoresDaily(String id, int maxScoreLst) {
        mPluginGameServices.loadPlayerCenteredScoresDaily(id, maxScoreLst);
    }

    @Override
    public void loadPlayerCenteredScoresWeekly(String id, int maxScoreLst) {
        mPluginGameServices.loadPlayerCenteredScoresWeekly(id, maxScoreLst);
    }

    @Override
    public void loadPlayerCenteredScoresAllTime(String id, int maxScoreLst) {
        mPluginGameServices.loadPlayerCenteredScoresAllTime(id, maxScoreLst);
    }

    @Override
    public void loadTopScoresDaily(String id, int maxScoreLst) {
        mPluginGameServices.loadTopScoresDaily(id, maxScoreLst);
    }

    @Override
    public void loadTopScoresWeekly(String id, int maxScoreLst) {
        mPluginGameServices.loadTopScoresWeekly(id, maxScoreLst);
    }

    @Override
    public void loadTopScoresAllTime(String id, int maxScoreLst) {
        mPluginGameServices.loadTopScoresAllTime(id, maxScoreLst);
    }

    @Override
    public void saveSnapshot(String snapshotName, String desc, long progressValue, byte[] data) {
        mPluginGameServices.saveSnapshot(snapshotName, desc, progressValue, data);
    }

    @Override
    public void saveSnapshot(String snapshotName, Pixmap coverImage, String desc, long progressValue, byte[] data) {
        // pixmapToBitmap disposes coverImage, so the caller must not use that Pixmap after this
        // call.
        mPluginGameServices.saveSnapshot(snapshotName, pixmapToBitmap(coverImage), desc, progressValue, data);
    }

    @Override
    public void loadSnapshot(String snapshotName) {
        mPluginGameServices.loadSnapshot(snapshotName);
    }

    @Override
    public void showSnapshots(String btnName, boolean allowCreate, boolean allowDelete, int maxSnapshots) {
        mPluginGameServices.showSnapshots(btnName, allowCreate, allowDelete, maxSnapshots);
    }

    /**
     * Converts by PNG-compressing the Bitmap and decoding the bytes into a Pixmap. The initial
     * stream capacity is two bytes per pixel, for example 20000 for a 100x100 bitmap. Whenever
     * compress returns false, the capacity grows by half (20000 to 30000) and compression is
     * repeated until it succeeds.
     */
    public Pixmap bitmapToPixmap(Bitmap bitmap) {
        int buffer = 2 * (bitmap.getWidth() * bitmap.getHeight());
        while (true) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream(buffer);
            // PNG is lossless, so Android ignores the quality argument 0 for this format.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)) {
                byte[] array = stream.toByteArray();
                return new Pixmap(array, 0, array.length);
            } else
                buffer = 3 * buffer / 2;
        }
    }

    /**
     * Encodes the Pixmap as PNG with libGDX and decodes the bytes with BitmapFactory. It takes
     * ownership of the Pixmap and disposes it along with the encoder in the finally block, whether
     * or not encoding succeeds.
     */
    public Bitmap pixmapToBitmap(Pixmap pixmap) {
        // Initial encoder buffer of 1.5 bytes per pixel, for example 15000 for a 100x100 pixmap;
        // the cast truncates any fraction.
        int size = (int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f);
        PixmapIO.PNG png = new PixmapIO.PNG(size); // Guess at deflated size.
        png.setFlipY(false); // Keep rows unflipped
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            png.write(output, pixmap);
        } catch (IOException ex) {
            // An encoding failure is only printed. The bytes written so far are still decoded
            // below, and BitmapFactory returns null when they don't form an image.
            ex.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(output);
            png.dispose();
            pixmap.dispose();
        }
        // Reading after closeQuietly works because a ByteArrayOutputStream keeps its data after
        // close.
        byte[] data = output.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
