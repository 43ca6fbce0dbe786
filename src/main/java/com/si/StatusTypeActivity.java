/*
 * Shows a list of status messages for one category, named by the "category" extra of the starting
 * intent, in English, Hindi or Gujarati. onCreate maps the category to a header color and three
 * asset file names held in static fields, then loads the English list. A popup on the dropdown
 * arrow switches language by setting statustype and calling the matching loader. Each loader
 * rebuilds alist from a bundled asset file, or for Favourite from that language's database table,
 * and installs a new ListprojectAdapter, which reads the static category and color to style Wishes
 * headings. Tapping a row opens MessageDetails, whose result reloads the Favourite list, while a
 * timer that repeats every 30 seconds and runs only between onResume and onPause loads and shows a
 * StartApp ad.
 */
package com.si;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sia.whatstauts.R;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Static fields here are shared by every instance and by the nested adapter, so a later launch
 * overwrites the values an earlier one set.
 */
public class StatusTypeActivity extends FragmentActivity {

    /**
     * Kept static so the item click listener can copy the category extra into the intent for
     * MessageDetails.
     */
    private static Intent startIntent;
    private static SQLiteDatabase db;
    /**
     * Read by ListprojectAdapter.getView through the class, so it must be set in onCreate before
     * any adapter is installed.
     */
    private static String incategory;
    /**
     * Category color, resolved in onCreate; the adapter paints Wishes heading rows with it and the
     * language popup uses it as its background.
     */
    static int color;
    /**
     * Language codes stored in statustype, sent to MessageDetails as "lang" and compared against
     * the "lang" it returns in onActivityResult.
     */
    static int hindi = 2;
    static int english = 1;
    static int gujarati = 3;
    /**
     * Asset names for the current category, one per language. The three Favourite names are never
     * opened; the loaders treat them as a signal to read the database instead. A category that
     * matches no branch in onCreate leaves the values from an earlier launch, or "" on the first
     * launch.
     */
    private static String gfile = "";
    private static String hfile = "";
    private static String efile = "";
    /**
     * Replaced by a new list on each load; the same reference goes to the adapter and, on a tap,
     * to MessageDetails.
     */
    private ArrayList<String> alist;
    ListView msglist;
    /**
     * Starts as english in onCreate and changes only when a language is picked in the popup.
     */
    private int statustype;
    private RelativeLayout topbar;
    /**
     * Ad interval in milliseconds: 30000 ms is 30 seconds between ads.
     */
    private long Delay = 30000;
    private Handler mHandler = new Handler();
    /**
     * Created in onCreate and first posted by onResume, which runs after onCreate. Each run
     * reposts itself, and onPause removes the pending post, so ads appear only while the activity
     * is in the foreground.
     */
    private Runnable runnable;
    private StartAppAd startAppAd;

    /**
     * Adapter for message rows that turns the category's heading entries into colored section bars
     * when the category is Wishes.
     */
    public static class ListprojectAdapter extends ArrayAdapter<String> {
        ArrayList<String> alist;
        Context context;
        String fontType;
        Typeface font;

        /**
         * The list is passed to the superclass, so getCount and getItem reflect it; fontType is
         * stored but getView does not read it.
         */
        public ListprojectAdapter(Context context, int resource, ArrayList<String> listitem, String fontType) {
            super(context, resource, listitem);
            this.context = context;
            this.alist = listitem;
            this.fontType = fontType;
        }

        @Override
        @SuppressLint({"NewApi", "ViewHolder"})
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh row is inflated on every call, so the heading
            // style set on one row never carries over to a row reused for an ordinary message.
            View v = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listmessagerow, null, false);
            TextView msg = (TextView) v.findViewById(R.id.txtmsg);
            // incategory is static and set in onCreate; a null category would throw here.
            if (StatusTypeActivity.incategory.equals("Wishes")) {
                String msgw = this.alist.get(position);
                // An item gets the heading style only when its text exactly matches one of these
                // labels; for example, "Holi" gets white, bold italic, centered text on the Wishes
                // color, while "holi" or " Holi" is shown as a plain message.
                if (msgw.equals("Good Morning") || msgw.equals("Good Night") || msgw.equals("Velentine day") || msgw.equals("Anniversary") || msgw.equals("Engagement") || msgw.equals("Christmas") || msgw.equals("Happy new year") || msgw.equals("Festivals") || msgw.equals("Happy Navratri") || msgw.equals("Happy Diwali") || msgw.equals("Christmas") || msgw.equals("Happy Ram Navmi") || msgw.equals("Janmashtami") || msgw.equals("Holi") || msgw.equals("Bhai bij")) {
                    msg.setTextColor(ContextCompat.getColor(this.context, android.R.color.white));
                    msg.setTypeface(msg.getTypeface(), Typeface.BOLD_ITALIC);
                    msg.setGravity(Gravity.CENTER);
                    msg.setBackgroundColor(StatusTypeActivity.color);
                }
            }
            // Every row shows its string as is. For asset lists the loaders remove the null a
            // Hindi or Gujarati read loop adds, so the adapter gets only lines read from the file.
            msg.setText(this.alist.get(position));
            return v;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null only if onCreate did not finish. A paused and resumed activity restarts the full
        // 30-second wait rather than resuming the earlier countdown.
        if (this.runnable != null) {
            this.mHandler.postDelayed(this.runnable, this.Delay);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending post so the self-reposting runnable stops while the activity is not
        // visible.
        if (this.runnable != null) {
            this.mHandler.removeCallbacks(this.runnable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK initialisation comes before any StartAppAd is built below.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        setContentView(R.layout.status_type_activity);
        this.msglist = (ListView) findViewById(R.id.msglist);
        // Shared by all three loaders for the Favourite lists. The handle it replaces is closed.
        if (db != null) db.close();
        db = new SqliteHelper(getApplicationContext()).getWritableDatabase();
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        // The screen always opens in English, whatever language was chosen last time.
        this.statustype = english;
        this.startAppAd = new StartAppAd(this);
        this.runnable = new Runnable() {
            @Override
            public void run() {
                StatusTypeActivity.this.startAppAd.loadAd();
                StatusTypeActivity.this.startAppAd.showAd();
                // Reposting from inside run keeps the ad cycle going until onPause removes it.
                StatusTypeActivity.this.mHandler.postDelayed(StatusTypeActivity.this.runnable, StatusTypeActivity.this.Delay);
            }
        };
        // The intent must carry a "category" extra; it sets the header text, and incategory.equals
        // is called on it directly below.
        startIntent = getIntent();
        this.topbar = (RelativeLayout) findViewById(R.id.topbar);
        ((TextView) findViewById(R.id.tvHeader)).setText(startIntent.getStringExtra("category"));
        incategory = startIntent.getStringExtra("category");
        // Exact string match selects the color and the file names. Each branch but the first reads
        // the color again for the top bar instead of reusing the color field, with the same
        // result. Favourite sets names that make the loaders query the database.
        if (incategory.equals("Attitude")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_attitude);
            this.topbar.setBackgroundColor(color);
            efile = "Attitude-English.txt";
            gfile = "Attitude-Gujarati.txt";
            hfile = "Attitude-Hindi.txt";
        } else if (incategory.equals("Birthday")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_birthday);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_birthday));
            efile = "Birthday-English.txt";
            gfile = "Birthday-Gujarati.txt";
            hfile = "Birthday-Hindi.txt";
        } else if (incategory.equals("Friendship")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_friendship);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_friendship));
            efile = "Friendship-English.txt";
            gfile = "Friendship-Gujarati.txt";
            hfile = "Friendship-Hindi.txt";
        } else if (incategory.equals("Funny")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_funny);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_funny));
            efile = "Funny-English.txt";
            gfile = "Funny-Gujarati.txt";
            hfile = "Funny-Hindi.txt";
        } else if (incategory.equals("Inspirational")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_inspiration);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_inspiration));
            efile = "Inspirational-English.txt";
            gfile = "Inspirational-Gujarati.txt";
            hfile = "Inspirational-Hindi.txt";
        } else if (incategory.equals("Life")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_life);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_life));
            efile = "Life-English.txt";
            gfile = "Life-Gujarati.txt";
            hfile = "Life-Hindi.txt";
        } else if (incategory.equals("Love")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_love);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_love));
            efile = "Love-English.txt";
            gfile = "Love-Gujarati.txt";
            hfile = "Love-Hindi.txt";
        } else if (incategory.equals("Sad")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_sad);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_sad));
            efile = "Sad-English.txt";
            gfile = "Sad-Gujarati.txt";
            hfile = "Sad-Hindi.txt";
        } else if (incategory.equals("Success")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_success);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_success));
            efile = "Success-English.txt";
            gfile = "Success-Gujarati.txt";
            hfile = "Success-Hindi.txt";
        } else if (incategory.equals("Wishes")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_wishes);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_wishes));
            efile = "Wishes-English.txt";
            gfile = "Wishes-Gujarati.txt";
            hfile = "Wishes-Hindi.txt";
        } else if (incategory.equals("Favourite")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_favourite);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_favourite));
            efile = "Favourite-English.txt";
            gfile = "Favourite-Gujarati.txt";
            hfile = "Favourite-Hindi.txt";
        } else if (incategory.equals("Good Morning")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_goodmorning);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_goodmorning));
            efile = "GM-English.txt";
            gfile = "GM-Gujarati.txt";
            hfile = "GM-Hindi.txt";
        } else if (incategory.equals("Good Night")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_goodnight);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_goodnight));
            efile = "GN-English.txt";
            gfile = "GN-Gujarati.txt";
            hfile = "GN-Hindi.txt";
        } else if (incategory.equals("Valentine Day")) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.color_valentine);
            this.topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_valentine));
            efile = "Valentine-English.txt";
            gfile = "Valentine-Gujarati.txt";
            hfile = "Valentine-Hindi.txt";
        }
        // The back arrow only finishes this activity; no result is set.
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusTypeActivity.this.finish();
            }
        });
        // A tap opens MessageDetails on the tapped message, with the whole current list so the
        // detail screen can page through it.
        this.msglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent in = new Intent(StatusTypeActivity.this.getApplicationContext(), MessageDetails.class);
                // Passes the same list object; a later language switch replaces alist, so only
                // lists sent after that switch match it.
                in.putStringArrayListExtra("alist", StatusTypeActivity.this.alist);
                in.putExtra("pos", position);
                in.putExtra("page", 1);
                in.putExtra("category", StatusTypeActivity.startIntent.getStringExtra("category"));
                // "typeface" is always "english", whatever list is showing; the actual language
                // goes separately as "lang".
                in.putExtra("typeface", "english");
                in.putExtra("lang", StatusTypeActivity.this.statustype);
                // Request code 1 is the only one onActivityResult acts on.
                StatusTypeActivity.this.startActivityForResult(in, 1);
            }
        });
        // Runs after the category branches so efile is already set when the first list is built.
        LoadEnglish();
        final ImageView dropdownarrow = (ImageView) findViewById(R.id.dropdownarrow);
        dropdownarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LayoutInflater inflater = StatusTypeActivity.this.getLayoutInflater();
                View popupView = inflater.inflate(R.layout.popup_menulanguage, null);
                // A new popup view and window are built on each tap of the arrow, tinted with the
                // category color.
                popupView.findViewById(R.id.llcolor).setBackgroundColor(StatusTypeActivity.color);
                // The popup is focusable, so it takes touches first.
                final PopupWindow popwindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popwindow.setAnimationStyle(android.R.style.Animation_Activity);
                // A background drawable together with outside-touchable lets a touch outside the
                // popup dismiss it.
                popwindow.setOutsideTouchable(true);
                popwindow.setBackgroundDrawable(new BitmapDrawable());
                // Anchored below the arrow, shifted 70 pixels right and 10 pixels down.
                popwindow.showAsDropDown(dropdownarrow, 70, 10);
                TextView menu_english = (TextView) popupView.findViewById(R.id.menu_english);
                TextView menu_hindi = (TextView) popupView.findViewById(R.id.menu_hindi);
                popupView.findViewById(R.id.menu_guajarati).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // statustype is set before loading so a row tapped afterwards reports
                        // Gujarati to MessageDetails.
                        StatusTypeActivity.this.statustype = StatusTypeActivity.gujarati;
                        popwindow.dismiss();
                        StatusTypeActivity.this.LoadGujarati();
                    }
                });
                menu_english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatusTypeActivity.this.statustype = StatusTypeActivity.english;
                        popwindow.dismiss();
                        StatusTypeActivity.this.LoadEnglish();
                    }
                });
                menu_hindi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatusTypeActivity.this.statustype = StatusTypeActivity.hindi;
                        popwindow.dismiss();
                        StatusTypeActivity.this.LoadHindi();
                    }
                });
            }
        });
    }

    /**
     * Builds the English list and installs a new adapter. For Favourite it reads the "english"
     * table; otherwise it reads efile from assets as UTF-8. The first line of the file is always
     * skipped: for a file of "Title", "A", "B", the first readLine takes "Title" and the loop adds
     * "A" and "B", then stops at null without adding it.
     */
    private void LoadEnglish() {
        BufferedReader reader;
        this.alist = new ArrayList<>();
        if (efile.equals("Favourite-English.txt")) {
            // All rows in storage order. Only the "msg" column is used; an empty table gives an
            // empty list.
            Cursor c = db.query("english", null, null, null, null, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                this.alist.add(c.getString(c.getColumnIndex("msg")));
                c.moveToNext();
            }
            c.close();
        } else {
            reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(getApplicationContext().getAssets().open(efile), "UTF-8"));
                String mLine = reader.readLine();
                while (mLine != null) {
                    mLine = reader.readLine();
                    if (mLine != null) {
                        this.alist.add(mLine);
                    }
                }
                // On success the reader is closed and any close failure is ignored.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
                // A read error is swallowed: the list keeps the lines read before it, and an
                // adapter is still installed below.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e3) {
                    }
                }
            } catch (Throwable th2) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e4) {
                    }
                }
                // Any other error is rethrown after the reader is closed, so no adapter is set for
                // that load.
                throw th2;
            }
        }
        // A new adapter replaces the old one, which makes the list scroll back to the top.
        this.msglist.setAdapter(new ListprojectAdapter(getApplicationContext(), R.layout.listmessagerow, this.alist, "english"));
    }

    /**
     * Same flow as LoadEnglish, using the "hindi" table or hfile. No charset is passed, so the
     * platform default decodes the file. Unlike LoadEnglish, the loop adds every value it reads,
     * including the final null.
     */
    private void LoadHindi() {
        BufferedReader reader;
        this.alist = new ArrayList<>();
        if (hfile.equals("Favourite-Hindi.txt")) {
            Cursor c = db.query("hindi", null, null, null, null, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                this.alist.add(c.getString(c.getColumnIndex("msg")));
                c.moveToNext();
            }
            c.close();
        } else {
            reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(getApplicationContext().getAssets().open(hfile)));
                String mLine = reader.readLine();
                // Trace for a file of "Title", "A", "B": the list becomes "A", "B", null, and the
                // removal below leaves "A", "B". For an empty file the loop never runs and the
                // list stays empty, so the isEmpty check prevents a remove on an empty list.
                while (mLine != null) {
                    mLine = reader.readLine();
                    this.alist.add(mLine);
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e3) {
                    }
                }
            } catch (Throwable th2) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e4) {
                    }
                }
                throw th2;
            }
            // Drops the trailing null added by the read loop
            if (!this.alist.isEmpty()) {
                this.alist.remove(this.alist.size() - 1);
            }
        }
        // The "hindi" argument is stored by the adapter but does not change how rows are drawn.
        this.msglist.setAdapter(new ListprojectAdapter(getApplicationContext(), R.layout.listmessagerow, this.alist, "hindi"));
    }

    /**
     * Mirrors LoadHindi for Gujarati, using the "gujarati" table or gfile, with the same
     * platform-default decoding.
     */
    private void LoadGujarati() {
        BufferedReader reader;
        this.alist = new ArrayList<>();
        if (gfile.equals("Favourite-Gujarati.txt")) {
            Cursor c = db.query("gujarati", null, null, null, null, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                this.alist.add(c.getString(c.getColumnIndex("msg")));
                c.moveToNext();
            }
            c.close();
        } else {
            reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(getApplicationContext().getAssets().open(gfile)));
                // The first line is skipped and the ending null is added, as in LoadHindi.
                String mLine = reader.readLine();
                while (mLine != null) {
                    mLine = reader.readLine();
                    this.alist.add(mLine);
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e3) {
                    }
                }
            } catch (Throwable th2) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e4) {
                    }
                }
                throw th2;
            }
            // Drops the trailing null added by the read loop
            if (!this.alist.isEmpty()) {
                this.alist.remove(this.alist.size() - 1);
            }
        }
        // Installed even when reading failed partway, showing whatever lines were read.
        this.msglist.setAdapter(new ListprojectAdapter(getApplicationContext(), R.layout.listmessagerow, this.alist, "gujarati"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the request from a row tap, and only when the returned category is
        // Favourite, so the Favourite list refreshes after the detail screen may have changed it;
        // other categories keep their list. The detail screen must return an intent with a
        // "category" extra.
        if (requestCode == 1 && data.getStringExtra("category").equals("Favourite")) {
            // The returned "lang" picks the loader, so the list can reload in a different language
            // from the one statustype shows; a missing or unknown value, which defaults to 0,
            // reloads nothing.
            if (data.getIntExtra("lang", 0) == english) {
                LoadEnglish();
            } else if (data.getIntExtra("lang", 0) == hindi) {
                LoadHindi();
            } else if (data.getIntExtra("lang", 0) == gujarati) {
                LoadGujarati();
            }
        }
    }
}
