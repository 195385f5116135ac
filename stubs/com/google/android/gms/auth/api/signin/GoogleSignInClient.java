// Stand-in for Google Sign-In's GoogleSignInClient: every sign-in fails.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        // Aimed at the app's own package, not at Google Play services as the real sign-in intent
        // is.
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return new Task<>(null, new IllegalStateException("not signed in"));
    }
}
