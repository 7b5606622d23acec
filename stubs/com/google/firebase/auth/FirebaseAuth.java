// Stand-in for Firebase Auth, a sign-in service that is not served here. It keeps one signed-in
// user on this device; no user is signed in until signInWithEmailAndPassword is called (the app
// has no sign-in screen, so only a test's own call does).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<Void> signInWithEmailAndPassword(String email, String password) {
        currentUser = new FirebaseUser(email, password);
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }
}
