// Stand-in for Firebase Auth (not served here): the signed-in user, with its email and password.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String email;
    private String password;

    FirebaseUser(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    /** As Firebase does, a password of fewer than 6 characters is refused. */
    public Task<Void> updatePassword(String password) {
        if (password.length() < 6) {
            return Tasks.forException(new IllegalArgumentException("Password should be at least 6 characters"));
        }
        this.password = password;
        return Tasks.forResult(null);
    }

    /** Succeeds only with this user's email and current password. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        if (email.equals(credential.email) && password.equals(credential.password)) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new IllegalArgumentException("The password is invalid"));
    }
}
