// Stand-in for Play Games v1's ScoreSubmissionData.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {
}
