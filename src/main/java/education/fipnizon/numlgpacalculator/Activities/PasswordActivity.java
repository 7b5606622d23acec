/*
 * Lets the signed-in Firebase user change their password. setPassword checks the length of the
 * typed password and the network, locks the button and shows the progress bar, then calls
 * updatePassword. On success, updatePassword toasts and calls reAuthenticate with the same
 * password, whose listeners unlock the button, clear the field and hide the progress bar. The
 * button, field and progress bar are shared state that these asynchronous callbacks toggle in
 * turn, and a text watcher clears the length error while the user types.
 */
package education.fipnizon.numlgpacalculator.Activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import education.fipnizon.numlgpacalculator.R;

import java.util.Objects;

public class PasswordActivity extends AppCompatActivity {

    TextInputEditText textInputEditText;
    TextInputLayout textInputLayout;
    Button button;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_activity);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        textInputEditText = findViewById(R.id.passwordEditText);
        textInputLayout = findViewById(R.id.layoutPasswordEditText);
        textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length above 5 means at least 6 characters, the same minimum setPassword
                // enforces, so the error disappears as soon as the input becomes acceptable.
                if(textInputEditText.length() > 5){
                    textInputLayout.setErrorEnabled(false); //auto clear error word
                }//if end
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });//onEditText listener end

        button = findViewById(R.id.updatePasswordButton);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }//fxn end here

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }//fxn end here

    /**
     * Returns false both when the connectivity service is unavailable and when there is no active
     * network.
     */
    public boolean isOnline(){
        ConnectivityManager cM = (ConnectivityManager)  getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo nI = null;
        if(cM != null){
            nI = cM.getActiveNetworkInfo();
        }
        return nI != null && nI.isConnected();
    }//isOnline fxn end here.

    public void setPassword(View view){
        //Check if text length is okay
        String password = textInputEditText.getText().toString();

        // For example, "abc12" has 5 characters, so it shows this error and fails the next check,
        // and no request is sent.
        if(password.length() < 6){
            textInputLayout.setError("Password is not strong enough. Use at least 6 characters and a mix of letters and numbers.");
        }//cond1 end here

        if(password.length() >= 6){
            // When offline the method does nothing more: no message is shown and the button stays
            // enabled.
            if(isOnline()){
                //hide the keyboard if it is showing
                InputMethodManager i = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(getCurrentFocus() != null && i != null){
                    // The window token comes from the view passed in, and hiding happens only
                    // while some view holds focus.
                    i.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Disabling the button blocks a second request while one is in flight. It is
                // re-enabled only by the failure listener here or by the listeners in
                // reAuthenticate.
                button.setEnabled(false);
                textInputLayout.setErrorEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                updatePassword(password);
            }
        }
    }

    public void updatePassword(final String password){
        //Update user password
        FirebaseAuth user = FirebaseAuth.getInstance();
        // Requires a signed-in user, because the result of getCurrentUser is used directly.
        user.getCurrentUser().updatePassword(password).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // After success the button stays disabled and the progress bar visible until
                // reAuthenticate's listeners run. An unsuccessful task is handled by the failure
                // listener below, which resets the form.
                if (task.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Password updated.", Toast.LENGTH_SHORT).show();
                    //Reauthenticate now
                    reAuthenticate(password);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        button.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "Error updating password. Try again later!", Toast.LENGTH_SHORT).show();
                        textInputEditText.setText("");
                        textInputEditText.clearFocus();
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    public void reAuthenticate(final String password) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The credential pairs the account email with the new password, so it only runs after the
        // update has succeeded.
        AuthCredential credential = EmailAuthProvider
                .getCredential(user.getEmail(), password);

        // Re-provide the user's sign-in credentials
        user.reauthenticate(credential)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    // onComplete fires on both success and failure, so the form is reset here
                    // either way. The failure listener repeats the same reset.
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        button.setEnabled(true);
                        textInputEditText.setText("");
                        textInputEditText.clearFocus();
                        progressBar.setVisibility(View.GONE);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        button.setEnabled(true);
                        textInputEditText.setText("");
                        textInputEditText.clearFocus();
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}//Class end here
