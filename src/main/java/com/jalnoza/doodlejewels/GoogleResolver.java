/*
 * Bridges the game's online-services interface and PluginOnline in both directions. Outgoing calls
 * such as sign-in, achievements, leaderboards, room messages and saved games go straight to the
 * plugin. Incoming plugin events reach an anonymous IPluginOnline listener. The listener re-posts
 * each event to the libGDX render thread and hands it to the IGoogleManager given through
 * setGoogleManager. Until a manager is set, incoming events are dropped, not queued.
 */
package com.jalnoza.doodlejewels;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGoogleManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGoogleResolver;
import com.jalnoza.pl_online.IPluginOnline;
import com.jalnoza.pl_online.PluginOnline;

public class GoogleResolver implements IGoogleResolver {

	private PluginOnline mPluginOnline;
	/**
	 * Receives every plugin event; it is null until setGoogleManager runs, and may be replaced at
	 * any time by a later call.
	 */
	private IGoogleManager pIGoogleManager;

	public GoogleResolver(Activity activity) {
		// These three values are passed unchanged to the PluginOnline constructor together with
		// the listener.
		int maxCountPlayers = 1;
		int mode = 3;
		int enableMode = 1;

		mPluginOnline = new PluginOnline(activity, maxCountPlayers, mode, enableMode, new IPluginOnline() {

			// Each callback follows the same pattern: it checks for a manager now and, only if one
			// is present, defers the real call to the render thread.
			@Override
			public void connect(final int p) {
				if (pIGoogleManager != null) {
					// Gdx.app.postRunnable runs the Runnable on libGDX's render thread on a later
					// frame, so the manager is called on the game thread rather than the plugin's
					// thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// The parameter p is declared final so the anonymous Runnable can
							// capture it.
							pIGoogleManager.connect(p);
						}
					});
				}
			}

			@Override
			public void signed() {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.signed();
						}
					});
				}
			}

			@Override
			public void variant(final int p) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.variant(p);
						}
					});
				}
			}

			@Override
			public void score(final long p) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.score(p);
						}
					});
				}
			}

			@Override
			public void message(final byte[] p) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.message(p);
						}
					});
				}
			}

			@Override
			public void invitation(final String p) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.invitation(p);
						}
					});
				}
			}

			@Override
			public void peerLeft(final int p) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.peerLeft(p);
						}
					});
				}
			}

			@Override
			public void leftRoom() {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.leftRoom();
						}
					});
				}
			}

			@Override
			public void savedGame() {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.savedGame();
						}
					});
				}
			}

			@Override
			public void loadedGame(final String p) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.loadedGame(p);
						}
					});
				}
			}

			@Override
			public void serverScore(final String p) {
				if (pIGoogleManager != null) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.serverScore(p);
						}
					});
				}
			}
		});
	}

	@Override
	public void setGoogleManager(IGoogleManager pIGoogleManager) {
		this.pIGoogleManager = pIGoogleManager;
	}

	@Override
	public void onActivityResult(Object... o) {
		// Expects exactly Integer request code, Integer result code and Intent, in that order;
		// fewer elements throw ArrayIndexOutOfBoundsException, other types throw
		// ClassCastException, and a null code throws NullPointerException on unboxing.
		int requestCode = (Integer) o[0];
		int resultCode = (Integer) o[1];
		Intent data = (Intent) o[2];

		mPluginOnline.onPluginActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		// onStart and onStop pass the activity lifecycle on to the plugin and should be called
		// from the matching activity callbacks.
		mPluginOnline.onStart();
	}

	@Override
	public void onStop() {
		mPluginOnline.onStop();
	}

	@Override
	public void signIn() {
		mPluginOnline.signIn();
	}

	@Override
	public void signOut() {
		mPluginOnline.signOut();
	}

	@Override
	public void unlockAchievement(String achievementID) {
		mPluginOnline.unlockAchievement(achievementID);
	}

	@Override
	public void incScore(String achievementID) {
		mPluginOnline.incScore(achievementID);
	}

	@Override
	public void showAchievements() {
		mPluginOnline.showAchievements();
	}

	@Override
	public boolean isSignedIn() {
		return mPluginOnline.isSignedIn();
	}

	@Override
	public void setMode(int p) {
		mPluginOnline.setMode(p);
	}

	@Override
	public void invitePlayers() {
		mPluginOnline.invitePlayers();
	}

	@Override
	public void getInvitation() {
	}

	@Override
	public void acceptInvitation() {
		mPluginOnline.acceptInvitation();
	}

	@Override
	public void leaveGame() {
		mPluginOnline.leaveGame();
	}

	@Override
	public void sendReliableMessage(String string) {
		mPluginOnline.sendReliableMessage(string);
	}

	@Override
	public void sendUnreliableMessage(String string) {
		mPluginOnline.sendUnreliableMessage(string);
	}

	@Override
	public void sendUnreliableMessage(String string, int peer) {
		mPluginOnline.sendUnreliableMessage(string, peer);
	}

	@Override
	public void showInvitations() {
		// The interface name differs from the plugin's: showInvitations maps to seeInvitations.
		mPluginOnline.seeInvitations();
	}

	@Override
	public int getCountPlayers() {
		return mPluginOnline.getCountPlayers();
	}

	@Override
	public void saveGame(String fileName, String data) {
		mPluginOnline.saveGame(fileName, data);
	}

	@Override
	public void loadGame(String fileName) {
		mPluginOnline.loadGame(fileName);
	}

	@Override
	public void quickGame(long variant) {
		// Overload without bounds; the other quickGame passes minimum and maximum opponents along
		// with the variant.
		mPluginOnline.quickGame(variant);
	}

	@Override
	public void quickGame(int minOpponents, int maxOpponents, long variant) {
		mPluginOnline.quickGame(minOpponents, maxOpponents, variant);
	}

	@Override
	public void submitScore(String idLeaderboard, long score) {
		mPluginOnline.submitScore(idLeaderboard, score);
	}

	@Override
	public void showLeaderboards() {
		mPluginOnline.showLeaderboards();
	}

	@Override
	public void setServerScore(String key, int value, int timestamp) {
		mPluginOnline.setServerScore(key, value, timestamp);
	}

	@Override
	public void getServerScore() {
		mPluginOnline.getServerScore();
	}

	@Override
	public void getScore(String idLeaderboard) {
		mPluginOnline.getScore(idLeaderboard);
	}

	@Override
	public void incServerScore(String key, String value) {
		mPluginOnline.incServerScore(key, value);
	}
}
