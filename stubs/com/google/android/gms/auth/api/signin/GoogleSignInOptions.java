// Stand-in for Google Sign-In's GoogleSignInOptions.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {
    /**
     * Starts with no scopes, whereas Google Sign-In's games default already requests the games
     * scope.
     */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(new ArrayList<Scope>());

    private final List<Scope> scopes;

    private GoogleSignInOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public Scope[] getScopeArray() {
        return scopes.toArray(new Scope[0]);
    }

    public static class Builder {
        private final List<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
