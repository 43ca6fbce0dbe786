/*
 * Shows a fixed list of status categories and a navigation drawer of image categories, and pages a
 * three-column grid of images for the chosen drawer category from the Parse "statusphoto" class,
 * 30 rows per request. The drawer is first filled from the DataBaseHandler cache, then replaced by
 * the server list, which is also written back to that cache. A drawer tap resets count to 30 and
 * calls getData, which starts a fresh list. The scroll listener later calls getData with larger
 * counts to append pages to the shared alist, while the limit and once fields decide when the next
 * page is asked for. Tapping a fixed list row opens StatusTypeActivity, and tapping a grid image
 * opens ViwePagerItemDisplay with the whole loaded list.
 */
package com.si;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.photo.CategoryContainer;
import com.photo.DataBaseHandler;
import com.photo.DataContainer;
import com.photo.GetOption;
import com.photo.NetworkConnection;
import com.photo.SpacesItemDecoration;
import com.photo.ViwePagerItemDisplay;
import com.sia.whatstauts.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements OnClickListener {
	ImageLoader imageLoader;
	ListView listview;
	private InterstitialAd mInterstitialAd;
	private TextView tvHeader;
	boolean is_rating = false;
	private List<Integer> listItemImage;
	// Declaring RecyclerView
	private RecyclerView recyclerView, recyleritemdata;
	// Declaring DrawerLayout
	DrawerLayout Drawer;
	// Declaring Custom Toolbar
	private Toolbar toolbar;
	public static ActionBarDrawerToggle mDrawerToggle;
	DataBaseHandler db;
	ArrayList<CategoryContainer> catlist;
	/**
	 * Images loaded so far for the current drawer category; replaced by a new list on each first
	 * page and appended to by later pages, and its size is the skip offset of the next query.
	 */
	ArrayList<DataContainer> alist;
	private ProgressDialog progressDlg;
	private GridAdapter gridAdapter;
	/**
	 * Latch for the scroll listener: set while the last visible row is away from the trigger point
	 * and cleared when a page request fires, so lingering at that point sends only one request.
	 */
	boolean once;
	ImageView menu;
	private Runnable runnable;
	/**
	 * In milliseconds, as postDelayed expects, so 30000 means 30 seconds between interstitial
	 * reloads.
	 */
	private long Delay = 30000;
	private Handler mHandler = new Handler();

	/**
	 * Restarts the reload cycle; onCreate runs before the first onResume, so the runnable normally
	 * exists by now.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (runnable != null)
			mHandler.postDelayed(runnable, Delay);
	}

	/**
	 * Removing the pending post stops the self-rescheduling runnable, so no ads are requested
	 * while the activity is in the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (runnable != null)
			mHandler.removeCallbacks(runnable);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid_raw);

		// Creating The Toolbar and setting it as the Toolbar for the activity
		toolbar = (Toolbar) findViewById(R.id.topbar);
		setSupportActionBar(toolbar);

		imageLoader = ImageLoader.getInstance();
		// The loader must be initialised before any displayImage call made by the adapters below.
		imageLoader.init(GetOption.getConfig(getApplicationContext()));
		listview = (ListView) findViewById(R.id.listview);

		tvHeader = (TextView) findViewById(R.id.tvHeader);
		mInterstitialAd = new InterstitialAd(MainActivity.this);
		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.intertialid));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// The interstitial is shown as soon as any load finishes, so each reload by the runnable
		// also leads to a display once it succeeds.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdClosed() {

			}
		});

		// Reloads the interstitial periodically while the activity is resumed
		runnable = new Runnable() {
			@Override
			public void run() {
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
				// Reposting itself keeps the cycle going until onPause removes it.
				mHandler.postDelayed(runnable, Delay);
			}
		};
		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				System.out.println("Error code" + errorCode);
			}
		});

		// Labels are in the same order as listItemImage below; row n uses label n and drawable n,
		// so the two lists must be edited together.
		final List<String> listItem = new ArrayList<String>();
		listItem.add("Attitude");
		listItem.add("Birthday");
		listItem.add("Good Morning");
		listItem.add("Good Night");
		listItem.add("Friendship");
		listItem.add("Funny");
		listItem.add("Inspirational");
		listItem.add("Life");
		listItem.add("Love");
		listItem.add("Sad");
		listItem.add("Success");
		listItem.add("Valentine Day");
		listItem.add("Wishes");
		listItem.add("Favourite");

		/**
		 * List image
		 */

		listItemImage = new ArrayList<Integer>();
		listItemImage.add(R.drawable.attitude);
		listItemImage.add(R.drawable.birthday);
		listItemImage.add(R.drawable.goodmornig);
		listItemImage.add(R.drawable.goodnight);
		listItemImage.add(R.drawable.friendship);
		listItemImage.add(R.drawable.funny);
		listItemImage.add(R.drawable.inspiration);
		listItemImage.add(R.drawable.life);
		listItemImage.add(R.drawable.love);
		listItemImage.add(R.drawable.sad);
		listItemImage.add(R.drawable.success);
		listItemImage.add(R.drawable.valentineday);
		listItemImage.add(R.drawable.wishes);
		listItemImage.add(R.drawable.favorite);

		// ItemAdapter reads listItemImage by position, so that list must be filled before this
		// adapter draws.
		ItemAdapter adapter = new ItemAdapter(getApplicationContext(),
				R.layout.listitemmain, listItem);
		listview.setAdapter(adapter);

		//find imageview by ID
		ImageView shareimg = (ImageView) findViewById(R.id.shareimg);
		//add onclick on imageview for more option
		shareimg.setOnClickListener(new OnClickListener() {
			// Builds a new focusable drop-down popup on each tap; the empty BitmapDrawable
			// background is what lets a touch outside dismiss it on older platform versions.
			@Override
			public void onClick(View v) {
				//create layout for popup menu
				View popupView = getLayoutInflater().inflate(
						R.layout.popup_menu, null);
				
				//create popup window
				final PopupWindow popwindow = new PopupWindow(popupView,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						true);
				
				//set animation style
				popwindow.setAnimationStyle(android.R.style.Animation_Activity);
				
				//popup for outside touch
				popwindow.setOutsideTouchable(true);
				
				//set background drawable
				popwindow.setBackgroundDrawable(new BitmapDrawable());
				
				//show popup as drop down on click imageview
				popwindow.showAsDropDown(shareimg, 70, 25);
				TextView menu_rate = (TextView) popupView
						.findViewById(R.id.menu_rate);
				TextView menu_share = (TextView) popupView
						.findViewById(R.id.menu_share);
				TextView menu_more = (TextView) popupView
						.findViewById(R.id.menu_more);
				menu_rate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popwindow.dismiss();
						// The market scheme opens the store app; if no activity handles it, the
						// catch opens the same page through the web URL.
						Uri uri = Uri.parse("market://details?id="
								+ getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ getPackageName())));
						}
						popwindow.dismiss();

					}
				});
				menu_share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popwindow.dismiss();
						// ACTION_SEND with text/plain lets the user pick any app that accepts
						// plain text.
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_TEXT,"Hey guys look at this awesome app for Latest Whatsapp Status, Please download and review it.==>  https://play.google.com/store/apps/details?id="+ getPackageName());
						sendIntent.setType("text/plain");
						startActivity(sendIntent);
						popwindow.dismiss();
					}
				});
				menu_more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String url_more_app = "https://play.google.com/store/apps/developer?id=Sample+Studio";
						Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url_more_app));
						startActivity(viewIntent);
						popwindow.dismiss();
					}
				});
			}
		});

		// The clicked position indexes listItem, so the label shown on that row is passed as the
		// "category" extra.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getApplicationContext(),
						StatusTypeActivity.class);
				intent.putExtra("category", listItem.get(position));
				startActivity(intent);

			}
		});
		db = new DataBaseHandler(getApplicationContext());
		// Initializing RecyclerView
		recyclerView = (RecyclerView) findViewById(R.id.drawerList);
		menu = (ImageView) findViewById(R.id.menu);

		// Setting the layout Manager
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);
		catlist = new ArrayList<CategoryContainer>();
		Drawer = (DrawerLayout) findViewById(R.id.DrawerLayout);
		// The toggle links the toolbar's drawer icon to the drawer; invalidateOptionsMenu on open
		// and close has the options menu rebuilt for the new state.
		mDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, Drawer,
				toolbar, R.string.open, R.string.close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				invalidateOptionsMenu();
			}
		};
		Drawer.setDrawerListener(mDrawerToggle);
		// syncState matches the icon to the drawer's current open or closed state.
		mDrawerToggle.syncState();

		// Shows the cached categories at once, before the network query below finishes.
		SetDrawerAdapter(db.getAllCategory());

		// Categories are fetched sorted by name, with only the name and photo fields.
		ParseQuery<ParseObject> query = ParseQuery.getQuery("category");
		query.addAscendingOrder("name");
		query.selectKeys(Arrays.asList("name", "photo"));
		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> posts, ParseException e) {
				if (e == null) {
					// On success the cache is cleared and rewritten with the fetched rows, so the
					// next launch starts from this list; on failure the cached list stays in the
					// drawer.
					db.deleteAllCategory();
					for (ParseObject post : posts) {

						CategoryContainer catcon = new CategoryContainer();
						catcon.title = post.getString("name");
						ParseFile image = post.getParseFile("photo");
						catcon.image = image.getUrl();

						db.updateCategory(catcon);

						// catlist starts empty in onCreate, so the drawer ends with exactly the
						// fetched rows.
						catlist.add(catcon);
					}
					SetDrawerAdapter(catlist);
				} else {
					Toast.makeText(MainActivity.this,
							"You are not connected to the Internet",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		recyleritemdata = (RecyclerView) findViewById(R.id.recyleritemdata);

		// Three columns per row; the decoration adds the R.dimen.two gap between cells.
		final GridLayoutManager glm = new GridLayoutManager(
				getApplicationContext(), 3);
		recyleritemdata.setLayoutManager(glm);

		int spacingInPixels = getResources().getDimensionPixelSize(
				R.dimen.two);
		recyleritemdata
				.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

		// The progress row spans the whole grid width
		glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				// Only the footer position has view type 1 (PROGRESS_VIEW), so it takes all 3
				// spans while each image takes 1.
				switch (gridAdapter.getItemViewType(position)) {
				case 1:
					return 3;
				default:
					return 1;
				}
			}
		});

		// Loads the next page once the last item of the current page becomes visible
		recyleritemdata.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrolled(final RecyclerView recyclerView, int dx,
					int dy) {
				// Worked case: after a first page of 30 images, limit is 29 and getItemCount is
				// 31, so the request fires when position 29 is the last visible one; a first page
				// of 12 gives limit 11 against getItemCount 12, so the two tests never match and
				// no further page is asked for.
				int pastVisiblesItems = glm.findLastVisibleItemPosition();
				if (!(pastVisiblesItems == gridAdapter.getItemCount() - 2 && pastVisiblesItems == limit)) {
					once = true;

				} else if (once) {
					// count only marks whether a call is a first page; the actual offset comes
					// from alist.size() inside getData.
					count = count + 30;
					getData(type, count);
					once = false;
				}

			}
		});

		// Hides the grid and restores the default header, the same state onBackPressed returns to.
		findViewById(R.id.statusmessage).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Drawer.closeDrawers();
						tvHeader.setText("New Whatsapp Status");
						recyleritemdata.setVisibility(View.GONE);
					}
				});

		// The banner is requested only after its listener is attached, so a load failure reaches
		// that listener.
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	/*****************
	 * This funtion takes the categories inside the Drawer and initialize the
	 * Navigation drawere with them.
	 ****************/
	public void SetDrawerAdapter(ArrayList<CategoryContainer> catlist) {
		// A new adapter is made for every list passed in, so the drawer shows exactly that list.
		NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(
				getApplicationContext(), catlist);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		String category = null;
		Intent intent = new Intent(getApplicationContext(),
				StatusTypeActivity.class);
		intent.putExtra("category", category);
		startActivity(intent);
	}

	/**
	 * Current drawer category; used by getData's pages, by the scroll listener and as the "type"
	 * extra for the image viewer, and replaced on each drawer tap.
	 */
	String type = "Diwali";

	/**
	 * Without a connection only an alert is shown and no state changes.
	 */
	public void getData(String type, final int count) {
		if (!NetworkConnection.hasConnection(getApplicationContext())) {

			new AlertDialog.Builder(MainActivity.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Alert")
					.setMessage("You are not connected to internet!!!")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();

		} else {

			// count 30 marks a first page: limit is reset, a non-cancelable progress dialog is
			// shown and alist is replaced, so the query below starts at skip 0.
			if (count == 30) {
				limit = 0;
				progressDlg = new ProgressDialog(MainActivity.this);
				progressDlg.setMessage("Please Wait");
				progressDlg.setCancelable(false);
				progressDlg.show();
				alist = new ArrayList<DataContainer>();
			}
			ParseQuery<ParseObject> query = ParseQuery
					.getQuery("statusphoto");
			query.whereEqualTo("category", type);
			query.setLimit(30);
			// Skipping the rows already held turns each call into the next page: with 60 images
			// loaded the query asks for rows 61 to 90 in newest-first order.
			query.setSkip(alist.size());
			query.addDescendingOrder("createdAt");
			query.selectKeys(Arrays.asList("image"));
			query.findInBackground(new FindCallback<ParseObject>() {
				public void done(List<ParseObject> posts, ParseException e) {
					// An empty page, including the end of a category, is no error: the first page
					// of an empty category shows an empty grid.
					if (e == null) {
						for (int j = 0; j < posts.size(); j++) {

							ParseObject post = posts.get(j);
							// Rows without an image are dropped, so a page can add fewer than 30
							// entries.
							if (post.containsKey("image")) {
								DataContainer dattcon = new DataContainer();
								ParseFile image = post.getParseFile("image");
								dattcon.image = image.getUrl();
								alist.add(dattcon);
							}
						}
						// Called on both paths so the first-page dialog does not stay up; on later
						// pages progressDlg is null and the call does nothing.
						dissmissDialog();

						// The first page gets a fresh adapter and later pages hand the grown list
						// to the existing one; limit becomes the index of the last loaded image,
						// which the scroll listener compares with the last visible position.
						if (count == 30 && alist != null) {
							gridAdapter = new GridAdapter(
									getApplicationContext(), alist);
							recyleritemdata.setAdapter(gridAdapter);
							limit = alist.size() - 1;
						} else if (alist != null
								&& recyleritemdata.getAdapter() != null) {
							gridAdapter.setNotifyData(alist);
							limit = alist.size() - 1;
						}

					} else {
						Toast.makeText(MainActivity.this,
								"You are not connected to the Internet",
								Toast.LENGTH_LONG).show();
						dissmissDialog();
					}
				}
			});
		}
	}

	/**
	 * Clears the reference after dismissing so repeated calls do nothing; if dismiss throws, the
	 * reference is still cleared.
	 */
	public void dissmissDialog() {
		try {
			if (progressDlg != null) {
				if (progressDlg.isShowing()) {
					progressDlg.dismiss();
				}
				progressDlg = null;

			}
		} catch (Exception e) {
			progressDlg = null;
		}
	}
	
	/**
	 * Holds the image rows plus, once at least 30 are loaded, one trailing progress row; positions
	 * below data.size() are images and the one at data.size() is the footer.
	 */
	public class GridAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private LayoutInflater inflater;
		ArrayList<DataContainer> data;
		public int ITEM_VIEW = 0, PROGRESS_VIEW = 1;

		public GridAdapter(Context context, ArrayList<DataContainer> data) {
			inflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {

			RecyclerView.ViewHolder holder;

			if (viewType == ITEM_VIEW) {
				View view = inflater.inflate(R.layout.griditem, parent, false);
				holder = new MyViewHolder(view);
			} else {
				View view = inflater.inflate(R.layout.progress_item, parent,
						false);
				holder = new ProgressHolder(view);
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder_main,
				int position) {

			// Footer holders have nothing to bind.
			if (holder_main instanceof MyViewHolder) {
				final MyViewHolder holder = (MyViewHolder) holder_main;
				if (position < data.size()) {
					DataContainer datacon = data.get(position);
					// Clearing the image first keeps a recycled cell from showing its previous
					// picture while the new one loads.
					holder.imgview.setImageBitmap(null);
					imageLoader.displayImage(datacon.image, holder.imgview,
							GetOption.getOption(), new ImageLoadingListener() {
								// The cell's spinner is shown when loading starts and hidden on
								// each end state: cancel, complete or failure.
								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									holder.progressBar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									holder.progressBar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									holder.progressBar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									holder.progressBar
											.setVisibility(View.VISIBLE);
								}
							});
				}
			}
		}

		// One extra row for the progress footer once a full page is loaded
		@Override
		public int getItemCount() {
			// Worked case: 30 images give 31 rows and 12 images give 12, so a short first page
			// shows no footer.
			return data.size() >= 30 ? data.size() + 1 : data.size();
		}

		@Override
		public int getItemViewType(int position) {
			// With 30 images, positions 0 to 29 are ITEM_VIEW and position 30 is PROGRESS_VIEW.
			return (data.size() - 1) >= position ? ITEM_VIEW : PROGRESS_VIEW;
		}

		/**
		 * Replaces the held list and redraws every row; getData passes the same alist it appended
		 * to.
		 */
		public void setNotifyData(ArrayList<DataContainer> alist) {
			this.data = alist;
			notifyDataSetChanged();
		}

		class MyViewHolder extends RecyclerView.ViewHolder implements
				OnClickListener {
			TextView category_name;
			ImageView imgview;
			ProgressBar progressBar;

			public MyViewHolder(View itemView) {
				super(itemView);

				imgview = (ImageView) itemView.findViewById(R.id.rowIcon);

				progressBar = (ProgressBar) itemView
						.findViewById(R.id.progressBar);

				itemView.setOnClickListener(this);

			}

			@Override
			public void onClick(View v) {
				// The viewer gets the whole loaded list, the category and the tapped index, so it
				// can open at that image.
				Intent in = new Intent(getApplicationContext(),
						ViwePagerItemDisplay.class);
				in.putExtra("data", data);
				in.putExtra("type", type);
				in.putExtra("pos", getAdapterPosition());
				startActivity(in);
			}
		}

		class ProgressHolder extends RecyclerView.ViewHolder {
			ProgressBar progressBar;

			public ProgressHolder(View itemView) {
				super(itemView);

				progressBar = (ProgressBar) itemView
						.findViewById(R.id.progressBar);
			}
		}
	}

	/**
	 * Draws the fixed category list, pairing each label with the drawable at the same index of
	 * listItemImage.
	 */
	private class ItemAdapter extends ArrayAdapter<String> {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resource;
		List<String> list;

		public ItemAdapter(Context context, int resource, List<String> list) {
			super(context, resource, list);
			this.list = list;
			this.resource = resource;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			View view;

			// Holder reuse: a new row is inflated and its views looked up once, and recycled rows
			// read them back from the tag.
			if (convertView == null) {
				view = inflater.inflate(this.resource, parent, false);
				holder = new ViewHolder();
				holder.bckimage = (ImageView) view
						.findViewById(R.id.imageback);
				holder.txtmsg = (TextView) view
						.findViewById(R.id.txtmsg);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			imageLoader.displayImage(
					"drawable://" + listItemImage.get(position),
					holder.bckimage, GetOption.getOption());
			holder.txtmsg.setText(list.get(position));
			return view;
		}
	}

	/**
	 * View references for one ItemAdapter row, kept in the row's tag.
	 */
	public static class ViewHolder {
		ImageView bckimage;
		TextView txtmsg;
	}

	
	/**
	 * Drawer list of cached or fetched categories, each drawn with its title and its icon loaded
	 * from the image URL.
	 */
	public class NavigationDrawerAdapter extends
			RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {

		List<CategoryContainer> data;

		private LayoutInflater inflater;

		public NavigationDrawerAdapter(Context context,
				List<CategoryContainer> data) {
			inflater = LayoutInflater.from(context);
			this.data = data;

		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = inflater.inflate(R.layout.item_row, parent, false);
			MyViewHolder holder = new MyViewHolder(view);
			return holder;

		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {

			CategoryContainer current = data.get(position);
			holder.category_name.setText(current.title);

			imageLoader.displayImage(current.image, holder.icons,
					GetOption.getOption());
		}

		@Override
		public int getItemCount() {
			return data.size();
		}

		class MyViewHolder extends RecyclerView.ViewHolder implements
				OnClickListener {
			TextView category_name;
			ImageView icons;

			public MyViewHolder(View itemView) {
				super(itemView);
				category_name = (TextView) itemView
						.findViewById(R.id.category_name);
				icons = (ImageView) itemView.findViewById(R.id.icons);
				itemView.setOnClickListener(this);

			}

			@Override
			public void onClick(View v) {
				Drawer.closeDrawers();
				// getChildPosition maps the tapped row view to its index in data.
				int pos = recyclerView.getChildPosition(v);
				// Resetting count to 30 makes getData treat this as a first page and start a new
				// list.
				count = 30;
				type = data.get(pos).title;
				// Empties the grid, so no earlier category's images stay under the new header.
				if (gridAdapter != null)
					gridAdapter.setNotifyData(new ArrayList<DataContainer>());
				getData(type, count);
				recyleritemdata.setVisibility(View.VISIBLE);
				tvHeader.setText(type + " Images");
			}

		}
	}


	/**
	 * Page counter that grows by 30 per scroll-triggered request; only the value 30 changes how
	 * getData behaves.
	 */
	int count = 30;
	/**
	 * Index of the last loaded image, or 0 while a first page is pending; the scroll listener asks
	 * for a page only when this equals the last visible position.
	 */
	int limit = 0;
	@Override
	public void onBackPressed() {
		// Back first hides the grid and returns to the category list; only when the grid is
		// already hidden does it finish the activity.
		if (recyleritemdata.getVisibility() == View.VISIBLE) {
			recyleritemdata.setVisibility(View.GONE);
			tvHeader.setText("New Whatsapp Status");
		} else {
			finish();
		}
	}
}
