/*
 * Shows a results web page in a WebView with a progress indicator, checks the server for a newer
 * app version, and listens for push-notification broadcasts while the screen is in the foreground.
 * onCreate builds the broadcast receiver, subscribes to the "global" messaging topic and calls
 * loadWeb. loadWeb starts the asynchronous version request and then loads the page, and
 * refreshPage repeats that path. When the server reports a higher version, the version callback
 * hides the indicator and opens the update dialog, which uses the app_url saved from the same
 * response. The options menu offers a share action.
 */
package com.renrodex.games.notificationpro;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Response;

public class Mandi extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener {
    private WebView wv1;
    private Float version_code;
    private String app_url;
    private Boolean OnUpdatedVersion = true;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("SATTA KING RESULT");
        setContentView(R.layout.activity_mandi);

        // Handles local broadcasts only while registered, and onResume and onPause limit that to
        // the time the activity is in the foreground. A "registrationComplete" broadcast
        // subscribes to the "global" topic again, and a "pushNotification" broadcast shows its
        // "message" extra in a long toast.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notificationpro: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };

        // Subscribes on every creation as well, so the topic is joined even if no registration
        // broadcast arrives while this screen is showing.
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        loadWeb();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both action strings must match the ones checked in onReceive; an action left out of the
        // filter never reaches the receiver.
        IntentFilter filter = new IntentFilter("registrationComplete");
        filter.addAction("pushNotification");
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so each resume registers once and the receiver
        // is never registered twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Takes a View so it fits the signature used for click handlers declared in layouts; it
     * reloads the page and reruns the version check.
     */
    public void refreshPage(View v){
        loadWeb();
    }

    public void loadWeb(){
        // The version request is asynchronous, so the page load below starts without waiting and
        // the update dialog may appear over a page that is still loading.
        checkVersion();
        findViewById(R.id.p1).setVisibility(View.VISIBLE);
        wv1=findViewById(R.id.mandi_web_view);
        // Undoes the GONE set by the error handlers, so a refresh after a failed load makes the
        // page visible again.
        wv1.setVisibility(View.VISIBLE);
        // A WebView holds a single client, so the anonymous client set next replaces this one and
        // receives the page events.
        wv1.setWebViewClient(new MyBrowser());
        wv1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,Bitmap fav){
                super.onPageStarted(view, url, fav);
                // Shown again at each page start, including pages reached through links inside the
                // view, and hidden again in onPageFinished.
                findViewById(R.id.p1).setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                findViewById(R.id.p1).setVisibility(View.GONE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(Mandi.this, "Oops! Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                wv1.setVisibility(View.GONE);
                findViewById(R.id.p1).setVisibility(View.GONE);
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Toast.makeText(Mandi.this, "Oops! Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                wv1.setVisibility(View.GONE);
                findViewById(R.id.p1).setVisibility(View.GONE);
            }

        });
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.loadUrl("https://results.example/notification-api-987/numbers/Mandi.php");

    }

    public void checkVersion(){
            // Retrofit runs these callbacks on the Android main thread, so views can be changed
            // directly inside them.
            RetrofitClient.getInstance().getApi().version().enqueue(new retrofit2.Callback<VersionModel>() {
                @Override
                public void onResponse(Call<VersionModel> call, Response<VersionModel> response) {
                    // A response without a body, such as an HTTP error reply, is ignored and no
                    // dialog is shown.
                    if(response.body()==null) return;
                    // The versions are compared as floats. A server value of 3.7 is greater than
                    // 3.6 and opens the dialog, 3.6 does not, and 3.10 reads as 3.1, which does
                    // not either.
                    Float server_version=new Float(response.body().version);
                    // Saved so the Update button in dialogBox can open it later.
                    app_url=response.body().app_url;

                    Float version_code=new Float("3.6");

                    if(version_code < server_version){
                        OnUpdatedVersion=true;
                        findViewById(R.id.p1).setVisibility(View.GONE);
                        dialogBox();
                    }
                }

                @Override
                public void onFailure(Call<VersionModel> call, Throwable t) {
                    // A failed request only logs; the page keeps loading and no dialog is shown.
                    Log.v("error",t.getMessage());
                }
            });
    }

    /**
     * The Update button opens app_url with ACTION_VIEW, so the system chooses the app that handles
     * it. Cancel ends the whole process with System.exit, which closes the app and not only this
     * screen.
     */
    public void dialogBox(){
        AlertDialog.Builder builder=new AlertDialog.Builder(Mandi.this);
        builder.setMessage("Alert! The new update of this app is available. Please Update the app for continue enjoy the service.");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(app_url));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                System.exit(1);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Keeps link navigation inside the WebView by loading the URL itself and returning true,
     * instead of passing it to another app.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Required by the listener interface; selection events cause no action on this screen.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        // Builds the menu from share_menu; returning true makes it shown.
        inflater.inflate(R.menu.share_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar menu items
        switch (item.getItemId()) {
            // Builds a plain-text share with a subject and a message that ends in a store link
            // built from the package id, and offers it through a chooser. Any exception while
            // starting it is swallowed, so the press then does nothing.
            case R.id.share_app:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Satta King");
                    String shareMessage= "\nNPL PB PRO \nDownload the app for free and fast result of satta and show your own games result in our app.\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.renrodex.games.notificationpro" + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch(Exception e) {
                }
                return true;

            // Returns true without calling super, so no default handling runs for any other item.
            default:
                return true;
        }
    }
}
