/*
 * Activity whose single form serves three modes: login (the default), account creation and
 * password reset. The create and forgot buttons switch the mode, change which fields are visible,
 * and then disappear. Submit dispatches by mode to a background task with this activity as
 * ServerCallback, while a progress dialog is shown. Outcomes are posted to a ThemerAccountCallback
 * Handler as Messages carrying a "message" string, with what codes 1 success, 2 failure, 4 timeout
 * and 5 offline. The activity result stays 401 unless a login or account creation succeeds.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.webapi.ThemerApiClient;
import com.calrerex.themer.webapi.AuthResponse;
import com.calrerex.themer.webapi.ServerCallback;
import com.github.kevinsawicki.http.HttpRequest;

public class ThemerAccount extends Activity implements View.OnClickListener, ServerCallback {
    ProgressDialog progressDialog;
    /**
     * Valid values are "login", "create" and "forgot". Any other value makes submit do nothing.
     */
    private String mode = "login";
    private Handler messageHandler = new Handler(new ThemerAccountCallback(this));
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themer_account_view);
        
        View view = findViewById(R.id.create);
        view.setOnClickListener(this);
        view = findViewById(R.id.forgot);
        view.setOnClickListener(this);
        view = findViewById(R.id.submit);
        view.setOnClickListener(this);
        
        // The initial layout is login: email and password are shown, and the confirmation field
        // and its label are hidden.
        findViewById(R.id.password).setVisibility(View.VISIBLE);
        findViewById(R.id.password_confirmation).setVisibility(View.GONE);
        findViewById(R.id.email).setVisibility(View.VISIBLE);
        findViewById(R.id.password_label).setVisibility(View.VISIBLE);
        findViewById(R.id.password_confirmation_label).setVisibility(View.GONE);
        findViewById(R.id.email_label).setVisibility(View.VISIBLE);
        
        // Preset so that leaving the screen without authenticating reports 401 to the caller.
        setResult(401);

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
    }
    private void submit() {
        if (mode.equals("login")) login();
        else if (mode.equals("create")) createAccount();
        else if (mode.equals("forgot")) requestPasswordReset();
    }
    private void requestPasswordReset() {
        ThemerApiClient client = ThemerApiClient.getInstance();
        // No local validation is done here; the raw email text is sent.
        String email = ((EditText)findViewById(R.id.email)).getText().toString();
        
        Thread runner = new Thread(new ForgotPasswordTask(this, client, 
                email, this));
        progressDialog.setMessage("Requesting new password...");
        progressDialog.show();
        runner.start();
    }
    private void createAccount() {
        ThemerApiClient client = ThemerApiClient.getInstance();
        String email = ((EditText)findViewById(R.id.email)).getText().toString();
        String pass = ((EditText)findViewById(R.id.password)).getText().toString();
        String confirmation = ((EditText)findViewById(R.id.password_confirmation)).getText().toString();
        
        // Checks run in order: length of at least 8, then confirmation match, then an "@" in the
        // email. So "abcdefgh" twice with email "user" fails only on the email.
        if (pass.length() < 8) {
            Toast.makeText(this, "Password too short", Toast.LENGTH_SHORT).show();
        } else if (!confirmation.equals(pass)) {
            Toast.makeText(this, "Password confirmation doesn't match password", Toast.LENGTH_SHORT).show();
        } else if (!email.contains("@")) {
            Toast.makeText(this, "Invalid email", Toast.LENGTH_SHORT).show();
        } else {
            Thread runner = new Thread(new CreateAccountTask(this, client, email, 
                    email, pass, confirmation, this));
            progressDialog.setMessage("Creating account...");
            progressDialog.show();
            runner.start();
        }
    }
    private void login() {
        ThemerApiClient client = ThemerApiClient.getInstance();
        String email = ((EditText)findViewById(R.id.email)).getText().toString();
        String pass = ((EditText)findViewById(R.id.password)).getText().toString();
        // Login sends the fields without any local checks.
        Thread runner = new Thread(new LoginTask(this, client, email, pass, this));
        progressDialog.setMessage("Authenticating...");
        progressDialog.show();
        runner.start();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            submit();
        } else if (v.getId() == R.id.create) {
            // Create mode shows all three fields and their labels.
            mode = "create";
            
            findViewById(R.id.password).setVisibility(View.VISIBLE);
            findViewById(R.id.password_confirmation).setVisibility(View.VISIBLE);
            findViewById(R.id.email).setVisibility(View.VISIBLE);
            findViewById(R.id.password_label).setVisibility(View.VISIBLE);
            findViewById(R.id.password_confirmation_label).setVisibility(View.VISIBLE);
            findViewById(R.id.email_label).setVisibility(View.VISIBLE);
            
        } else if (v.getId() == R.id.forgot) {
            // Forgot mode keeps only the email field and its label.
            mode = "forgot";

            findViewById(R.id.password).setVisibility(View.GONE);
            findViewById(R.id.password_confirmation).setVisibility(View.GONE);
            findViewById(R.id.email).setVisibility(View.VISIBLE);
            findViewById(R.id.password_label).setVisibility(View.GONE);
            findViewById(R.id.password_confirmation_label).setVisibility(View.GONE);
            findViewById(R.id.email_label).setVisibility(View.VISIBLE);
        }
        // This also runs after submit, so once any button is pressed the mode cannot be switched
        // from this screen.
        findViewById(R.id.create).setVisibility(View.GONE);
        findViewById(R.id.forgot).setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Object data) {
        // A response that reports no success goes to onFailure with the response itself, so its
        // error text can be shown.
        AuthResponse response = (AuthResponse) data;
        if (!response.isSuccess()) onFailure(response); 
        else {
            // Credentials are stored only for a non-empty token. The stored user is the typed
            // email, while user_email comes from the server response.
            if (response.getToken() != null && response.getToken().length() > 0) {
                getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_PRIVATE)
                    .edit()
                    .putString("server_auth_token", response.getToken())
                    .putString("server_auth_user", 
                            ((EditText)findViewById(R.id.email)).getText().toString())
                    .putString("user_email", response.getEmail())
                    .putString("source", "themer")
                    .commit();
            }

            Bundle b = new Bundle();
            // Forgot mode leaves the result at 401, because sending the reset email does not
            // authenticate the user.
            if (mode.equals("forgot")) b.putString("message", "Email sent for confirmation");
            else {
                b.putString("message", "Authenticated!");
                setResult(RESULT_OK);
            }
            
            Message m = new Message();
            m.setData(b);
            m.what=1;
            messageHandler.sendMessage(m);
            
            finish();
        }
    }

    @Override
    public void onFailure(Object data) {
        // Without a response or error text the message is "Failed!"; otherwise it becomes "Failed:
        // " followed by the errors.
        String errors = "Failed!";
        if (data != null) {
            AuthResponse response = (AuthResponse) data;
            if (response.getErrors() != null && response.getErrors().length() > 0) {
                errors = "Failed: " + response.getErrors();
            }
        }

        Bundle b = new Bundle();
        b.putString("message", errors);
        Message m = new Message();
        m.setData(b);
        m.what=2;
        messageHandler.sendMessage(m);
    }

    @Override
    public void onUnauthorized(Object data) { }

    @Override
    public boolean handleResponse(HttpRequest response) {
        // Status 200 returns true with no callback. Status 401 or 403 and all other codes post
        // failure code 2.
        boolean success = false;
        try {
            int code = response.code();
            success = response != null && code == 200;
            if (code == 401 || code == 403) {
                onUnauthorized(null);
                onFailure(null);
                success = false;
            } else if (!success) onFailure(null);
        } catch (HttpRequest.HttpRequestException e) {
            String error = e.getMessage();
            if (error.contains("authentication challenge")) {
                onUnauthorized(null);
                onFailure(null);
            } else if (error.toLowerCase().contains("sockettimeout")) {
                onTimeout();
            } else onFailure(null);
            // Every transport error returns false. A timeout posts code 4 instead of a failure.
            success = false;
        }
        return success;
    }
    
    @Override
    public void onTimeout() {
        Bundle b = new Bundle();
        // The text comes from a string resource, so it follows the app's localisation.
        b.putString("message", getResources().getString(R.string.timeout_message));
        Message m = new Message();
        m.setData(b);
        m.what = 4;
        messageHandler.sendMessage(m);
    }
    
    @Override
    public void onOffline() {
        Bundle b = new Bundle();
        b.putString("message", getResources().getString(R.string.offline_message));
        Message m = new Message();
        m.setData(b);
        m.what = 5;
        messageHandler.sendMessage(m);
    }
}
