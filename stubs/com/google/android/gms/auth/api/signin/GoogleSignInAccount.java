// Stand-in for Google Sign-In's GoogleSignInAccount (never created: nobody signs in).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public abstract class GoogleSignInAccount {
    public abstract String getDisplayName();

    public abstract String getGivenName();

    public abstract String getFamilyName();

    public abstract String getEmail();

    public abstract String getId();

    public abstract String getIdToken();

    public abstract String getServerAuthCode();

    public abstract Uri getPhotoUrl();
}
