/*
 * Shows a monthly results chart fetched through Retrofit as a grid of TextViews, and lets the user
 * highlight numbers by long-pressing them. Two spinners pick the letter type and the game source.
 * Each change stores the choice in type or fetch_game and calls loadGames, which also runs a
 * version check and sends both values with the saved user id and token; when paid is 1 it stores
 * the rows in data and rebuilds the table. selectedNumberList and RandomColorList are read by the
 * same index, so the number at position i is drawn in color i. The screen starts full screen, one
 * checkbox toggles that, and another clears the highlights.
 */
package com.renrodex.games.notificationpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public class Monthly extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Labels for the letter spinner. onItemSelected uses the position, not the label, so positions
     * 0 to 2 map to "A", "B" and "C".
     */
    private static final String[] games={"A","B","C"};
    /**
     * In the type spinner's listener, position 0 selects "Nepal" and any other position selects
     * "Lotto".
     */
    private static final String[] games_type={"Nepal","Lotto"};
    private WebView wv1;
    private Spinner spinner;
    private Spinner spinner_type;
    private ProgressBar progressBar;
    private TableLayout stk;
    private CheckBox clearall;

    /**
     * Together with userid, read from the "ah_firebase" preferences in onCreate and sent with
     * every chart request; when nothing is stored the defaults are null and 0.
     */
    private String token=null;
    private Integer userid=0;
    /**
     * Letter type sent with the chart request; it starts at "A" to match the spinner's first item.
     */
    public String type="A";

    /**
     * Rows from the last paid response. It starts empty, so createTable draws nothing before data
     * arrives, and only a paid response replaces it.
     */
    public List<List<String>> data =new ArrayList<>();
    public String selectedNumber="";
    /**
     * Long-pressed numbers in selection order. Duplicates are kept, but indexOf finds the first
     * one, so a repeated number keeps its first color.
     */
    public List<String> selectedNumberList;
    private String fetch_game="Nepal";
    /**
     * Grows by one color on each createTable call and is never cleared, so color i stays tied to
     * the i-th selection across redraws and even after a clear-all.
     */
    private List<String> RandomColorList;
    private String RandomColor;
    private Boolean OnUpdatedVersion = true;
    private String  app_url;
    private Float version_code;
    private Integer checkVersion=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly);
        setTitle("Monthly Chart");


        FullScreencall();
        /*
        * Initializing data variable
        * */
        RandomColorList=new ArrayList<>();

        clearall=findViewById(R.id.clear_all);
        progressBar=findViewById(R.id.progressBarMonthly);
        progressBar.setVisibility(View.VISIBLE);

        // Works as a button. A tap that checks the box clears the highlights, redraws the table
        // and unchecks the box again; a tap that unchecks it only redraws.
        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clearall.isChecked()){
                    selectedNumberList.clear();
                    createTable();
                    clearall.setChecked(false);
                    Toast.makeText(Monthly.this,"Checked",Toast.LENGTH_SHORT).show();
                }else{
                    createTable();
                    Toast.makeText(Monthly.this,"UnChecked",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The checked state is read at click time: checked calls FullScreencall and unchecked
        // calls UnFullScreencall.
        final CheckBox fullscreen=findViewById(R.id.full_screen);

        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               if(fullscreen.isChecked()){
                    FullScreencall();
                }else{
                    UnFullScreencall();

                }
            }
        });



        // Created before any table exists, since createTable runs only from callbacks and clicks
        // that come after onCreate.
        selectedNumberList=new ArrayList<>();


        // getting firebase from shared prefrence
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        // Fetching user details by keys
        token=pref.getString("regId", null);
        userid=pref.getInt("id",0);

        Toast.makeText(Monthly.this, "Please Wait", Toast.LENGTH_LONG).show();
        // Must run before the listeners below are attached, because it assigns spinner and
        // spinner_type.
        createSpinner();

        spinner.setOnItemSelectedListener(this);

        // Each source change stores the new source and reloads. Android also reports a spinner's
        // initial selection, which can add a load to the one at the end of onCreate.
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i==0){
                    fetch_game="Nepal";
                    loadGames();
                }else{
                    fetch_game="Lotto";
                    loadGames();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        loadGames();
    }


    // this function is for loading games its is calling when game is selected
    public void loadGames(){
        // Every load repeats the version check, so the update dialog can appear on any reload.
        checkVersion();
        // show the progress bar
        progressBar.setVisibility(View.VISIBLE);
        // Sends the current source, type, user id and token; the callback reads only the first
        // element of the returned list.
        RetrofitClient.getInstance().getApi().monthlyData(fetch_game,type,userid,token).enqueue(new retrofit2.Callback<List<MonthlyModel>>() {
            @Override
            public void onResponse(Call<List<MonthlyModel>> call, Response<List<MonthlyModel>> response) {
                // A missing body, such as an HTTP 500 reply, is passed to onFailure with the
                // message "HTTP 500", so the toast and the indicator are handled in one place.
                if(response.body()==null){
                    onFailure(call, new Throwable("HTTP "+response.code()));
                    return;
                }

                // paid decides the path. A value of 1 stores the rows and redraws; any other value
                // keeps the previous rows and shows the server's message in paiddialogBox.
                Integer paid=response.body().get(0).getPaid();
                String message=response.body().get(0).getMessage();
                Toast.makeText(Monthly.this," "+paid,Toast.LENGTH_SHORT).show();
                if(paid==1){
                    data=response.body().get(0).getData();
                    createTable(); // create table when data fetch from server
                    // hide the progress bar
                    progressBar.setVisibility(View.GONE);
                }else{
                    Toast.makeText(Monthly.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);

                    paiddialogBox(message);
                }

            }

            @Override
            public void onFailure(Call<List<MonthlyModel>> call, Throwable t) {
                     Log.v("error",t.getMessage());
                     Toast.makeText(Monthly.this, "Oops! Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                     progressBar.setVisibility(View.GONE);
            }
        });
    }


    // this function is called when spinner action return selected a,b,c
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Maps the position to the letter type; for example, 1 sets "B". Each case then reloads
        // with the new type and the current game source.
        switch (i){
            case 0:
                this.type="A";
                Toast.makeText(Monthly.this, "Please wait....", Toast.LENGTH_SHORT).show();
                loadGames();
                break;
            case 1:
                this.type="B";
                Toast.makeText(Monthly.this, "Please wait....", Toast.LENGTH_SHORT).show();
                loadGames();
                break;
            case 2:
                this.type="C";
                Toast.makeText(Monthly.this, "Please wait....", Toast.LENGTH_SHORT).show();
                loadGames();
                break;
        }
    }

    /**
     * Fills both spinners from the static arrays, using the platform's simple item and dropdown
     * layouts.
     */
    public void createSpinner(){
        spinner=findViewById(R.id.spinner_game); // initialize the spinner
        // Application of the Array to the Spinner
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, games);
        spinnerArrayAdapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down vieww
        spinner.setAdapter(spinnerArrayAdapter);

        spinner_type=findViewById(R.id.spinner_game_type);

        ArrayAdapter spinnerArrayAdapter2 = new ArrayAdapter(this,android.R.layout.simple_spinner_item, games_type);
        spinnerArrayAdapter2 .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down vieww
        spinner_type.setAdapter(spinnerArrayAdapter2);
    }

    /**
     * Rebuilds the whole table from data. Each call removes all rows and first adds one color to
     * RandomColorList. A long press can only follow an earlier call, and every selection triggers
     * another one, so each selection index always has a color.
     */
    public void createTable(){

        stk=findViewById(R.id.table_monthly);
        stk.removeAllViews();
        setRandomColor();
        for(List<String> row:data) {
            // Initialize the row of table
            TableRow tbrow = new TableRow(this);
            for (int k=0;k<row.size();k++) {
                TextView tv = new TextView(this);
                String cell = "";
                // Null cells show as "-", and that string is what gets compared and selected, so
                // selecting one highlights every empty cell.
                if(row.get(k)!=null){
                    cell=row.get(k);
                }else{
                   cell="-";
                }
                // The two leading spaces are for display only; the matching below uses cell
                // without them.
                tv.setText("  " + cell);

                tv.setGravity(Gravity.CENTER);
                // For example, if selectedNumberList is ["12","45"], a "45" cell gets the color at
                // RandomColorList index 1 with white text. Other cells are black on white.
                if(selectedNumberList.contains(cell)){
                    String color=RandomColorList.get(selectedNumberList.indexOf(cell));
                    tv.setBackgroundColor(Color.parseColor(color));
                    tv.setTextColor(Color.WHITE);
                }else{
                    tv.setBackgroundColor(Color.WHITE);
                    tv.setTextColor(Color.BLACK);
                }

                tv.setTextSize(15);
                tv.setPadding(15,15,35,15);
                // Held in a final local so each cell's listener keeps that cell's own value.
                final String number=cell;

                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        selectedNumber(number);
                        return false;
                    }
                });
                tbrow.addView(tv);
            }
            stk.addView(tbrow);
        }
    }

    /**
     * 0xffffff + 1 is 16777216, so nextInt returns 0 to 0xffffff. "%06x" pads the value to six hex
     * digits, so 255 becomes "#0000ff", a form Color.parseColor accepts.
     */
    public void setRandomColor(){
        int n = 0xffffff + 1;
        Random  rand = new Random();
        String col = String.format("#%06x", rand.nextInt(n));
        RandomColorList.add(col);
    }


    /**
     * Adds the number without a duplicate check and redraws at once so the new highlight shows.
     */
    public void selectedNumber(String number){
        Toast.makeText(Monthly.this,number,Toast.LENGTH_SHORT).show();
        selectedNumberList.add(number);
        createTable();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Replaces the action bar content with the switch_layout view and shows only the custom and
     * home content.
     */
    public void SwitchButtonCreate(){
        // Initilaize the custom action bar design
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.switch_layout);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
    }
    /**
     * Takes a View so it fits layout click handlers; it always enters full screen.
     */
    public void makeFullScreen(View view){
        FullScreencall();
    }

    /**
     * Hides the status bar with the window flag and hides the action bar. On API 12 to 18 the
     * navigation bar is also hidden, and from API 19 IMMERSIVE_STICKY keeps it hidden, with a
     * swipe showing it only briefly. Versions up to HONEYCOMB get only the flag and the action bar
     * change.
     */
    public void FullScreencall() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().hide();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Parses the server version as a float and compares it with 3.6; for example, 4.0 is greater.
     * When the server version is higher, this also empties the table, so no chart stays visible
     * behind the update dialog.
     */
    public void checkVersion(){
            RetrofitClient.getInstance().getApi().version().enqueue(new retrofit2.Callback<VersionModel>() {
                @Override
                public void onResponse(Call<VersionModel> call, Response<VersionModel> response) {
                    if(response.body()==null) return;
                    Float server_version=new Float(response.body().version);
                    app_url=response.body().app_url;

                    Float version_code=new Float("3.6");

                    if(version_code < server_version){
                        OnUpdatedVersion=true;
                        // hide the progress bar after it was calling in on create on create
                        progressBar.setVisibility(View.GONE);
                        // removing the all table data
                        stk=findViewById(R.id.table_monthly);
                        stk.removeAllViews();
                        dialogBox();
                    }
                }

                @Override
                public void onFailure(Call<VersionModel> call, Throwable t) {
                    // A failed request only logs, and the chart stays as loaded.
                    Log.v("error",t.getMessage());
                }
            });
    }

    /**
     * The Update button opens app_url with ACTION_VIEW. Cancel closes every activity in this task
     * with finishAffinity and then exits the process.
     */
    public void dialogBox(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Monthly.this);
        builder.setMessage("Alert! The new update of this app is available. Please Update the app for continue enjoy the service.");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.setData(Uri.parse(app_url));
                startActivity(goToMarket);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finishAffinity();
                System.exit(0);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Shows the server's message for unpaid responses. Both buttons have empty handlers, so either
     * one only dismisses the dialog.
     */
    public void paiddialogBox(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(Monthly.this);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Reverses FullScreencall by clearing the flag and showing the action bar.
     * setSystemUiVisibility replaces the whole flag set, so VISIBLE or LAYOUT_STABLE removes the
     * navigation-hiding flags set earlier.
     */
    public void UnFullScreencall() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().show();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


}
