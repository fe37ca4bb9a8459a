/*
 * Shows a photo results web page in a WebView, with an up button, a progress indicator and a
 * server version check. onCreate enables the up arrow and calls loadWeb. loadWeb, which
 * refreshPage also reaches, starts the asynchronous version request and then loads the page. If
 * the server reports a version above 3.6, the callback hides the indicator and opens the update
 * dialog, which uses the app_url saved from that response.
 */
package com.renrodex.games.notificationpro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Response;

public class PunjabPhoto extends AppCompatActivity {
    private WebView wv1;
    private Float version_code;
    private String app_url;
    private Boolean OnUpdatedVersion = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Punjab Photo");
        setContentView(R.layout.activity_punjab_photo);
        Toolbar myToolbar = findViewById(R.id.toolbar_punjab);
        // Enables the up arrow; pressing it reaches onSupportNavigateUp, which acts like Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        loadWeb();
    }

    public void refreshPage(View v){
        loadWeb();
    }

    /**
     * Each call attaches a new client and restarts the load, so refreshPage both retries after an
     * error and reruns the version check. Setting the view VISIBLE undoes the GONE left by the
     * error handlers.
     */
    public void loadWeb(){
        checkVersion();
        findViewById(R.id.punjab_photo_progress).setVisibility(View.VISIBLE);
        wv1=findViewById(R.id.punjab_photo_web_view);
        wv1.setVisibility(View.VISIBLE);
        // Only the last client set stays attached, so page events go to the anonymous client
        // below.
        wv1.setWebViewClient(new MyBrowser());
        wv1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,Bitmap fav){
                super.onPageStarted(view, url, fav);
                findViewById(R.id.punjab_photo_progress).setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                findViewById(R.id.punjab_photo_progress).setVisibility(View.GONE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(PunjabPhoto.this, "Oops! Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                wv1.setVisibility(View.GONE);
                findViewById(R.id.punjab_photo_progress).setVisibility(View.GONE);
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Toast.makeText(PunjabPhoto.this, "Oops! Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                wv1.setVisibility(View.GONE);
                findViewById(R.id.punjab_photo_progress).setVisibility(View.GONE);
            }

        });
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.loadUrl("https://results.example/notificationpro-api-987/punjab-photo_data");

    }

    public void checkVersion(){
            RetrofitClient.getInstance().getApi().version().enqueue(new retrofit2.Callback<VersionModel>() {
                @Override
                public void onResponse(Call<VersionModel> call, Response<VersionModel> response) {
                    // A response without a body is ignored. Otherwise a float comparison decides:
                    // a server value of 3.7 opens the dialog, while 3.6, or 3.10 read as 3.1, does
                    // not.
                    if(response.body()==null) return;
                    Float server_version=new Float(response.body().version);
                    app_url=response.body().app_url;

                    Float version_code=new Float("3.6");

                    if(version_code < server_version){
                        OnUpdatedVersion=true;
                        findViewById(R.id.punjab_photo_progress).setVisibility(View.GONE);
                        dialogBox();
                    }
                }

                @Override
                public void onFailure(Call<VersionModel> call, Throwable t) {
                    Log.v("error",t.getMessage());
                }
            });
    }

    /**
     * The Update button opens app_url with ACTION_VIEW. Cancel exits the whole process with status
     * 1, not only this screen.
     */
    public void dialogBox(){
        AlertDialog.Builder builder = new AlertDialog.Builder(PunjabPhoto.this);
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
     * Keeps link navigation inside the view by loading the URL itself and returning true.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * Treats the up arrow as Back, returning to the previous screen; returning true marks the
     * event as handled.
     */
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
}
