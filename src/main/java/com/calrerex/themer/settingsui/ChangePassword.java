/*
 * Activity for changing the account password. It validates the two fields locally, then runs
 * PasswordChangeTask on a new thread with this activity as its ServerCallback. Each callback
 * outcome is turned into a message code posted to a Handler backed by ChangePasswordCallback: 1
 * success, 2 failure, 3 unauthorized, 4 timeout, 5 offline. Because of this, callbacks made on the
 * worker thread reach the UI through the Handler rather than touching views directly.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calrerex.themer.R;
import com.calrerex.themer.webapi.ThemerApiClient;
import com.calrerex.themer.webapi.ServerCallback;
import com.github.kevinsawicki.http.HttpRequest;

public class ChangePassword extends Activity implements View.OnClickListener, ServerCallback {
    /**
     * The Handler is built during construction on the activity's main thread, so the posted codes
     * are handled there.
     */
    private Handler handler = new Handler(new ChangePasswordCallback(this));
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themer_change_password);
        progressDialog = new ProgressDialog(this);
        View view = findViewById(R.id.submit);
        view.setOnClickListener(this); 
    }

    public void onClick(View v) {
        ThemerApiClient client = ThemerApiClient.getInstance();
        String pass = ((EditText)findViewById(R.id.password)).getText().toString();
        String confirmation = ((EditText)findViewById(R.id.password_confirmation)).getText().toString();
        
        // Checks run in order: fewer than 8 characters is rejected before the confirmation is
        // compared.
        if (pass.length() < 8) {
            Toast.makeText(this, "Password too short", Toast.LENGTH_SHORT).show();
        } else if (!confirmation.equals(pass)) {
            Toast.makeText(this, "Password confirmation doesn't match password", Toast.LENGTH_SHORT).show();
        } else {
            Thread runner = new Thread(new PasswordChangeTask(this, client, 
                    pass, confirmation, this));
            progressDialog.setMessage("Changing password...");
            progressDialog.show();
            runner.start();
        }
    }

    @Override
    public void onSuccess(Object data) {
        // The API client singleton is released before success is signalled.
        ThemerApiClient.getInstance().release();
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure(Object data) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onUnauthorized(Object data) {
        handler.sendEmptyMessage(3);
    }

    @Override
    public boolean handleResponse(HttpRequest response) {
        // Status 200 returns true and triggers no callback. Status 401 or 403 calls
        // onUnauthorized, and any other code calls onFailure, so 500 yields code 2 and false.
        boolean success = false;
        try {
            int code = response.code();
            success = response != null && code == 200;
            if (code == 401 || code == 403) {
                onUnauthorized(null);
                success = false;
            } else if (!success) onFailure(null);
        } catch (HttpRequest.HttpRequestException e) {
            String error = e.getMessage();
            // Transport errors are classified by message text. "authentication challenge" means
            // unauthorized, "sockettimeout" in any case means timeout, and anything else is a
            // failure.
            if (error.contains("authentication challenge")) {
                onUnauthorized(null);
                success = false;
            } else if (error.toLowerCase().contains("sockettimeout")) {
                onTimeout();
                success = false;
            } else onFailure(null);
        }
        return success;
    }
    
    @Override
    public void onTimeout() {
        handler.sendEmptyMessage(4);
    }
    
    @Override
    public void onOffline() {
        handler.sendEmptyMessage(5);
    }
}
