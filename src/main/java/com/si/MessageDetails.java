/*
 * Shows one category's messages as swipeable pages and lets the user copy, share or favourite the
 * message on screen. The list, start position, category and language arrive as Intent extras in
 * onCreate. The pager adapter reads the same alist the button handlers use, so any removal must be
 * followed by resetting the adapter. Favourite state lives in SQLite: a message counts as a
 * favourite when its exact text is a row in the table named after the language, and the flag and
 * star icon are refreshed on start and on every page change. While the activity is resumed, a
 * Handler reloads an interstitial ad every 30 seconds, and each successful load is shown at once.
 */
package com.si;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sia.whatstauts.R;

import java.util.ArrayList;

public class MessageDetails extends Activity {

    /**
     * Static, so it holds the pager of the most recently created instance of this activity.
     */
    public static ViewPager pager;
    private ImageView shareimg, faverite, btncopy, btnnext, btnprev;
    private MyPagerAdapter myadapter;
    /**
     * favourite is 1 when the current page's message is stored in the language table and 0
     * otherwise; lang is the language code from the Intent, handed back to the caller in back().
     */
    private int favourite = 0, lang = 0;
    private Intent incate;
    private InterstitialAd mInterstitialAd;
    private Runnable runnable;
    private Handler mHandler;
    /**
     * Interval between interstitial reloads in milliseconds: 1000 * 30 = 30000, that is 30
     * seconds.
     */
    private long Delay = 1000 * 30;
    private String incategory;
    private SQLiteDatabase db;
    private ArrayList<String> alist;

    /**
     * The Handler is created here, so it exists before onResume and onPause use it; runnable
     * itself stays null until onCreate assigns it.
     */
    public MessageDetails() {

        mHandler = new Handler();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending callback stops the reload cycle while the activity is not in the
        // foreground; the null check covers a runnable that was never assigned.
        if (runnable != null) {

            mHandler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Schedules the first reload 30 seconds after each resume; because onPause removed the
        // earlier callback, only one reload chain is pending at a time.
        if (runnable != null) {
            mHandler.postDelayed(runnable, Delay);
        }

    }

    @Override
    public void onBackPressed() {

        back();
    }

    /**
     * Hands the category and language back with result code 1 and then finishes, so the calling
     * activity can restore its view; both the system back key and the on-screen back button come
     * through here.
     */
    private void back() {
        Intent inback = new Intent();
        inback.putExtra("category", incategory);
        inback.putExtra("lang", lang);
        setResult(1, inback);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        SqliteHelper sq = new SqliteHelper(getApplicationContext());
        db = sq.getWritableDatabase();
        faverite = (ImageView) findViewById(R.id.faverite);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial starts loading at once; the listener below shows it as soon as a load
        // completes, and the runnable keeps requesting new ones.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // isLoaded is checked again before show, since show needs an ad that is ready.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }


            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });

        // Each run requests a fresh interstitial and then reposts itself, so reloads repeat every
        // Delay ms until onPause removes the callback.
        runnable = new Runnable() {
            public void run() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mHandler.postDelayed(runnable, Delay);
            }
        };

        btncopy = (ImageView) findViewById(R.id.btncopy);
        btnnext = (ImageView) findViewById(R.id.btnnext);
        btnprev = (ImageView) findViewById(R.id.btnprev);
        shareimg = (ImageView) findViewById(R.id.shareimg);

        pager = (ViewPager) findViewById(R.id.viewPager);
        // Extras read here: lang (default 0), alist (the messages to page through), pos (start
        // page, default 0) and category (used for the title, the colour and Favourite mode).
        incate = getIntent();
        lang = incate.getIntExtra("lang", 0);
        alist = incate.getStringArrayListExtra("alist");
        final int pos = incate.getIntExtra("pos", 0);
        TextView toptext = (TextView) findViewById(R.id.toptext);
        incategory = incate.getStringExtra("category");
        toptext.setText(incate.getStringExtra("category"));
        RelativeLayout topbar = (RelativeLayout) findViewById(R.id.toplyt);

        // Picks the top bar colour by exact category name; a category not listed keeps the colour
        // set in the layout.
        if (incategory.equals("Attitude")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_attitude));
        } else if (incategory.equals("Birthday")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_birthday));
        } else if (incategory.equals("Friendship")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_friendship));
        } else if (incategory.equals("Funny")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_funny));
        } else if (incategory.equals("Inspirational")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_inspiration));
        } else if (incategory.equals("Life")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_life));
        } else if (incategory.equals("Love")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_love));
        } else if (incategory.equals("Sad")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_sad));
        } else if (incategory.equals("Success")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_success));
        } else if (incategory.equals("Wishes")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_wishes));
        } else if (incategory.equals("Favourite")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_favourite));
        } else if (incategory.equals("Good Morning")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_goodmorning));
        } else if (incategory.equals("Good Night")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_goodnight));
        } else if (incategory.equals("Valentine Day")) {
            topbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_valentine));
        }


        // Sets the star for the starting message by looking it up in the current language's table;
        // if lang matches none of the three codes, favourite stays 0 and the icon keeps its layout
        // default.
        if (incate.getIntExtra("lang", 0) == StatusTypeActivity.english) {
            if (getMessage("english", alist.get(pos))) {
                favourite = 1;
                faverite.setImageResource(R.drawable.favourite);
            } else {
                favourite = 0;
                faverite.setImageResource(R.drawable.unfavouritemessage);
            }
        } else if (incate.getIntExtra("lang", 0) == StatusTypeActivity.hindi) {
            if (getMessage("hindi", alist.get(pos))) {
                favourite = 1;
                faverite.setImageResource(R.drawable.favourite);
            } else {
                favourite = 0;
                faverite.setImageResource(R.drawable.unfavouritemessage);
            }
        } else if (incate.getIntExtra("lang", 0) == StatusTypeActivity.gujarati) {
            if (getMessage("gujarati", alist.get(pos))) {
                favourite = 1;
                faverite.setImageResource(R.drawable.favourite);
            } else {
                favourite = 0;
                faverite.setImageResource(R.drawable.unfavouritemessage);
            }
        }


        // The adapter is attached before setCurrentItem so the start page exists. The page-change
        // listener is only added further down, so this first selection does not reach it, which is
        // why the star was set by hand above.
        myadapter = new MyPagerAdapter();
        pager.setAdapter(myadapter);
        pager.setCurrentItem(pos);
        btncopy.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // An empty list has no page to read, so the handler returns before alist.get would
                // throw.
                if (alist.isEmpty()) return;
                int id = pager.getCurrentItem();
                String msg = alist.get(id);
                // Below API 11 (Honeycomb), only the older android.text.ClipboardManager exists;
                // newer versions set a plain-text ClipData as the primary clip.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(msg);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text label", msg);
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        faverite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alist.isEmpty()) return;
                int id = pager.getCurrentItem();
                String msg = alist.get(id);

                // In the Favourite category every shown message is a favourite, so the tap removes
                // it: the row is deleted from the language table and the page is dropped from the
                // list.
                if (incate.getStringExtra("category").equals("Favourite")) {
                    if (incate.getIntExtra("lang", 0) == StatusTypeActivity.english) {
                        db.delete("english", "msg= ?", new String[]{msg + ""});
                    } else if (incate.getIntExtra("lang", 0) == StatusTypeActivity.hindi)
                        db.delete("hindi", "msg= ?", new String[]{msg + ""});
                    else if (incate.getIntExtra("lang", 0) == StatusTypeActivity.gujarati) {
                        db.delete("gujarati", "msg= ?", new String[]{msg + ""});
                    }
                    // Removing the entry from alist and then setting the adapter again rebuilds
                    // the pages from the shorter list. Example: with 3 items and page 2 shown,
                    // item 2 goes and page 1 is selected; on page 0 the pager stays at 0, which
                    // now shows what was item 1.
                    alist.remove(id);
                    pager.setAdapter(myadapter);
                    if (id != 0) {
                        pager.setCurrentItem(id - 1);
                    }
                } else {
                    // In any other category the tap toggles: when favourite is 1, every row with
                    // this exact text is deleted; otherwise a row is inserted. The flag and icon
                    // then flip to match.
                    if (favourite == 1) {
                        if (incate.getIntExtra("lang", 0) == StatusTypeActivity.english) {
                            db.delete("english", "msg= ?", new String[]{msg + ""});
                        } else if (incate.getIntExtra("lang", 0) == StatusTypeActivity.hindi)
                            db.delete("hindi", "msg= ?", new String[]{msg + ""});
                        else if (incate.getIntExtra("lang", 0) == StatusTypeActivity.gujarati) {
                            db.delete("gujarati", "msg= ?", new String[]{msg + ""});
                        }
                        faverite.setImageResource(R.drawable.unfavouritemessage);
                        favourite = 0;
                    } else {
                        // msg_id is autoincrement, so only the msg column is supplied.
                        ContentValues cv = new ContentValues();
                        cv.put("msg", msg);
                        if (incate.getIntExtra("lang", 0) == StatusTypeActivity.english) {
                            db.insert("english", null, cv);
                        } else if (incate.getIntExtra("lang", 0) == StatusTypeActivity.hindi)
                            db.insert("hindi", null, cv);
                        else if (incate.getIntExtra("lang", 0) == StatusTypeActivity.gujarati) {
                            db.insert("gujarati", null, cv);
                        }
                        favourite = 1;
                        faverite.setImageResource(R.drawable.favourite);
                    }
                }
            }
        });

        // Advances one page; on the last page, ViewPager keeps the index within its item count.
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = pager.getCurrentItem();
                if (pos < alist.size()) {
                    pager.setCurrentItem(pos + 1);
                }
            }
        });
        // Moves back one page, never below page 0.
        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = pager.getCurrentItem();
                if (pos > 0) {

                    pager.setCurrentItem(pos - 1);
                }
            }
        });
        // Sends the current message as plain text through an ACTION_SEND intent, and the system
        // picks the receiving app.
        shareimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (alist.isEmpty()) return;
                String msg = alist.get(pager.getCurrentItem());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            }
        });

        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // On each page selection, the star is recomputed for the new message with the same
        // language-table lookup used in onCreate, so favourite follows the page shown.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("current page is" + position);
                String msg = alist.get(position);
                if (incate.getIntExtra("lang", 0) == StatusTypeActivity.english) {
                    if (getMessage("english", msg)) {
                        favourite = 1;
                        faverite.setImageResource(R.drawable.favourite);
                    } else {
                        favourite = 0;
                        faverite.setImageResource(R.drawable.unfavouritemessage);
                    }
                } else if (incate.getIntExtra("lang", 0) == StatusTypeActivity.hindi) {
                    if (getMessage("hindi", msg)) {
                        favourite = 1;
                        faverite.setImageResource(R.drawable.favourite);
                    } else {
                        favourite = 0;
                        faverite.setImageResource(R.drawable.unfavouritemessage);
                    }
                } else if (incate.getIntExtra("lang", 0) == StatusTypeActivity.gujarati) {
                    if (getMessage("gujarati", msg)) {
                        favourite = 1;
                        faverite.setImageResource(R.drawable.favourite);
                    } else {
                        favourite = 0;
                        faverite.setImageResource(R.drawable.unfavouritemessage);
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Returns true when tablename holds at least one row whose msg equals the given text exactly;
     * callers pass english, hindi or gujarati.
     */
    private boolean getMessage(String tablename, String msg) {
        Cursor cur = db.query(tablename, null, "msg= ?", new String[]{msg + ""}, null, null, null);
        if (cur != null) {
            // moveToFirst is false for an empty result, so its value is the answer; the cursor is
            // closed before returning.
            boolean found = cur.moveToFirst();
            cur.close();
            return found;
        } else
            return false;

    }


    /**
     * Builds one page per entry of alist by reading the outer list directly, so changes to alist
     * reach the pager only after the adapter is set again or notified.
     */
    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return alist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and then added to the container by hand, as PagerAdapter
            // expects of instantiateItem.
            View pager_layout_homescreen = inflater.inflate(R.layout.messageitem, null);
            TextView txtmsg = (TextView) pager_layout_homescreen.findViewById(R.id.txtmsg);
            txtmsg.setText(alist.get(position));
            container.addView(pager_layout_homescreen);

            return pager_layout_homescreen;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }
}
