/*
 * Shows a paged list of drug records (brand, company, pack, MRP) fetched through
 * UserFunctions.getDrugsDetails, plus a search box whose matches appear in a second list. onCreate
 * starts DrugSearch1 to fill Druglist with the first page; when that list comes to rest on its
 * last row, LoadMoreDataTask appends the next page to Drugdetails1 and rebuilds the adapter. The
 * search button runs DrugSearch2, which replaces Drugdetails1 and fills searchlist instead. The
 * tasks share the activity fields json, resultNode, Drugdetails1, limit and mProgressDialog,
 * writing them in the background and reading them on the UI thread. The options menu routes to
 * other screens, sending users who are not logged in to the signup screen.
 */
package com.garrilia.app.chemistpulse.drugs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilia.app.chemistpulse.Activity_HomeScreen;
import com.garrilia.app.chemistpulse.Activity_MyProfile;
import com.garrilia.app.chemistpulse.Activity_Signup;
import com.garrilia.app.chemistpulse.CustomDialog1;
import com.garrilia.app.chemistpulse.R;
import com.garrilia.app.chemistpulse.ShareApp;
import com.garrilia.app.chemistpulse.TermsConditions;
import com.garrilia.app.chemistpulse.UserFunctions;
import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShowcustomDialog, cancelDialog, ShowcustomDialog1 and cancelDialog1 are not defined here, so
 * they come from CustomDialog1 or its ancestors.
 */
@SuppressLint({ "NewApi", "InlinedApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Activity_Drugs extends CustomDialog1 implements OnClickListener {
	
	// Used by DrugSearch2 and LoadMoreDataTask, each of which replaces it with a new dialog in
	// onPreExecute.
	ProgressDialog mProgressDialog;
	// Replaced by a new adapter after every load, rather than being updated in place.
	DrugAdapter adapter1;
	String txt_name;
	EditText srch_edit;
	Button srch_btn;
	ListView Druglist;
	ListView searchlist;
	ImageView cross;
	TextView footer;
	// Hold the last response and its "Result" array; every task overwrites both.
	JSONObject json;
	JSONArray resultNode ;
	UserFunctions user;
	// Keys of each row map; DrugAdapter reads rows back through the same constants, so renaming a
	// value here changes both sides consistently.
	static String Brand= "brand";
	static String Company= "company";
    static String Pack= "pack";
    static String MRP= "mrp";
	TextView txt1;
	// Backs whichever adapter was built last: DrugSearch1 and DrugSearch2 assign a fresh list, and
	// LoadMoreDataTask appends to the current one.
	ArrayList<HashMap<String, String>> Drugdetails1;
	ArrayList<HashMap<String, String>> Drugdetails = new ArrayList<HashMap<String, String>>();
	SharedPreferences prefs;
	Editor editor;
	// The first load sends 1 as the second argument; LoadMoreDataTask later sets it to the row
	// count plus one and sends it as the third argument instead.
	private int limit = 1;

	@SuppressLint("NewApi") 
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_druginfo);
		
		/************ Initializing ********/
		Druglist=(ListView) findViewById(R.id.drugs_list);
		searchlist=(ListView) findViewById(R.id.drugs_list1);
		cross=(ImageView) findViewById(R.id.cross);
		srch_edit=(EditText) findViewById(R.id.Edt_search);
		srch_btn=(Button) findViewById(R.id.search_btn);
		user=new UserFunctions();
		footer=(TextView) findViewById(R.id.txt_footer);
		
		// Both blocks take the support action bar, so the second background colour, 0xFF00A3D3,
		// replaces 0xFF0092CA when they act on the same bar.
		ActionBar ab1 = getSupportActionBar();
		ab1.setBackgroundDrawable(new ColorDrawable(0xFF0092CA));
		ab1.setDisplayShowTitleEnabled(false);
		ab1.setDisplayShowHomeEnabled(false);
		ab1.setDisplayOptions(ab1.getDisplayOptions() |
				ActionBar.DISPLAY_SHOW_CUSTOM);
		
		ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(0xFF00A3D3));
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		android.app.ActionBar.LayoutParams lp = new android.app.ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		LayoutInflater mInflater = LayoutInflater.from(this);

		// Inflated without a parent; it becomes the bar's custom view below and supplies the title
		// and home icon.
		View mCustomView = mInflater.inflate(R.layout.custom_header, null);
		
		
		lp.rightMargin = 10;
		lp.topMargin = 10;
		
		bar.setCustomView(mCustomView);
		bar.setDisplayShowCustomEnabled(true);

		/*************** Setting title in action bar ******/
		
		txt1 = (TextView) mCustomView.findViewById(R.id.textView1);
		txt1.setText("Drug Search");
		
		ImageView homeIcon = (ImageView) mCustomView.findViewById(R.id.imageView1);
		
		// The search result list stays hidden until the search button is pressed.
		searchlist.setVisibility(View.GONE);
		
		
		homeIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent2 = new Intent(getApplicationContext(), Activity_HomeScreen.class);
				startActivity(intent2);			
			}
		});
		
		// permitAll lifts the thread policy checks on this thread, so network work run on the main
		// thread would not be rejected by StrictMode.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		} 
		
		// Clearing the box opens a fresh instance of this activity, whose onCreate reloads the
		// first page; the current instance is not finished.
		cross.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				srch_edit.setText("");
				Intent intent = new Intent(getApplicationContext(),Activity_Drugs.class);
				startActivity(intent);
			}
		});
		
		// The lists are swapped first; then any non-empty text, even spaces only, starts
		// DrugSearch2, while empty text only shows a toast.
		srch_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
			
				searchlist.setVisibility(View.VISIBLE);
				Druglist.setVisibility(View.GONE);
				if (srch_edit.getText().toString().length()>0) 
				{
					new DrugSearch2().execute();
				}
				else
				{
				Toast.makeText(getApplicationContext(), "Enter Brand/Comp. name", Toast.LENGTH_SHORT).show();
				}	
				  								
			}
		});
		
		// Assigned before the first load starts; the loading tasks do not read it.
		txt_name="$#";
		// The first page is requested before the login check below, so loading runs even when
		// signup is then opened.
		new DrugSearch1().execute();
		
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = prefs.edit();
		
		// A missing or non-"yes" value, compared ignoring case, opens signup on top of this
		// screen, which stays in the back stack.
		if (!prefs.getString("isLogin","").equalsIgnoreCase("yes")) {
			startActivity(new Intent(getApplicationContext(),Activity_Signup.class));
		}
		
	}
	
	// Loads the first page into Druglist and attaches the scroll listener that drives paging.
	class DrugSearch1 extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowcustomDialog();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// A new list each run, so rows from an earlier load are not kept.
			Drugdetails1 = new ArrayList<HashMap<String, String>>();
			
			json = null;
			try {
				json = user.getDrugsDetails("",String.valueOf(limit),"");
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (EOFException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			
			// nothing was loaded, leave the list empty
			if (json == null) {
				return null;
			}
			
			try {
				// looping through all drugs
				resultNode = json.getJSONArray("Result");
				for (int i = 0; i < resultNode.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject c = resultNode.getJSONObject(i);

					map.put(Brand, c.getString("BrandName"));
					map.put(Company, c.getString("Company"));
					map.put(Pack, c.getString("Packing"));
					map.put(MRP,c.getString("MRP"));
					
					Drugdetails1.add(map);
				}
				
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void y) {
			
			// Runs on the UI thread; only a non-empty first page gets an adapter and the paging
			// listener.
			if (Drugdetails1!=null && Drugdetails1.size()>0) {
				adapter1 = new DrugAdapter(Activity_Drugs.this,
						Drugdetails1);
				Druglist.setAdapter(adapter1);
				cancelDialog();
				Druglist.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// With 20 rows, count is 20 and a load starts when the list is idle with
						// last visible position at 19 or more, that is, with its last row on
						// screen.
						int threshold = 1;
						int count = Druglist.getCount();

						// load the next page once the list stops at its last item
						if (scrollState == SCROLL_STATE_IDLE) {
							if (Druglist.getLastVisiblePosition() >= count
									- threshold) {

								new LoadMoreDataTask().execute();
							}
						}
					}


					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						

					}
				});
			}
			else
			{
			   Toast.makeText(getApplicationContext(), "No Drugs data found", Toast.LENGTH_LONG).show();
			   cancelDialog();	
			}
		
		}
	}
	
	// Searches by the text in the box, passing "all" as the second argument, and shows the matches
	// in searchlist.
	class DrugSearch2 extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		// A standard ProgressDialog is used here instead of the inherited custom dialog that
		// DrugSearch1 uses.
		mProgressDialog = new ProgressDialog(Activity_Drugs.this);
		mProgressDialog.setTitle("Drugs Data");
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.show();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			Drugdetails1 = new ArrayList<HashMap<String, String>>();
			json = null;
			try {
				json = user.getDrugsDetails(srch_edit.getText().toString(),"all","");
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (EOFException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
			e.printStackTrace();
		    } catch (IOException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			
			// nothing was loaded, leave the list empty
			if (json == null) {
				return null;
			}
			
			try {
				// looping through all drugs
				resultNode = json.getJSONArray("Result");
				for (int i = 0; i < resultNode.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject c = resultNode.getJSONObject(i);

					map.put(Brand, c.getString("BrandName"));
					map.put(Company, c.getString("Company"));
					map.put(Pack, c.getString("Packing"));
					map.put(MRP,c.getString("MRP"));
					Drugdetails1.add(map);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void y) {
			mProgressDialog.dismiss();
			// Matches replace Drugdetails1, so a later LoadMoreDataTask appends to the search
			// results rather than to the browse list.
			if (Drugdetails1!=null && Drugdetails1.size()>0) {
				adapter1 = new DrugAdapter(Activity_Drugs.this,
						Drugdetails1);
				searchlist.setAdapter(adapter1);				
				
				mProgressDialog.dismiss();
				
			}
			else
			{
			   Toast.makeText(getApplicationContext(), "No Drugs data found", Toast.LENGTH_LONG).show();
			   mProgressDialog.dismiss();	
			}
		}
	}
	
	
	// Keeps a reference to the list it is given, not a copy, so rows appended to that list are
	// visible to it through getCount.
	public class DrugAdapter  extends BaseAdapter {

		Context context;
		ArrayList<HashMap<String, String>> data;
		HashMap<String, String> resultp = new HashMap<String, String>();
		LayoutInflater inflater;

		public DrugAdapter(Context context,
				ArrayList<HashMap<String, String>> arraylist) {
			this.context = context;
			data = arraylist;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		/**
		 * Neither item lookup nor ids are used by this screen, so these return fixed values.
		 */
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates drug_child afresh, then fills its four text views from the row
			// map at position.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.drug_child,parent, false);
				resultp = data.get(position);

				TextView txt_brand  = (TextView) itemView.findViewById(R.id.brand_data);
				TextView txt_company = (TextView) itemView.findViewById(R.id.data_company);
				TextView txt_pack = (TextView) itemView.findViewById(R.id.pck_data);
				TextView txt_mrp = (TextView) itemView.findViewById(R.id.mrp_data);

				txt_brand.setText(resultp.get(Brand));
				txt_company.setText(resultp.get(Company));
				txt_pack.setText(resultp.get(Pack));
				txt_mrp.setText(resultp.get(MRP));
			return itemView;
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);
		return true;
	}
	
	// Items behind login open signup unless either the static Activity_Signup.isLogin flag or the
	// stored "isLogin" value says "yes"; either one is enough.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.aboutus:
			Intent aboutUs = new Intent(getApplicationContext(),Activity_Aboutus.class);
			startActivity(aboutUs);
			break;
			
		case R.id.bonus:
			if (!Activity_Signup.isLogin && !prefs.getString("isLogin","").equalsIgnoreCase("yes")) {
				Intent signup = new Intent(getApplicationContext(),Activity_Signup.class);
				// NEW_TASK with CLEAR_TASK clears the current task before signup starts, so back
				// does not return here, and NO_HISTORY keeps signup out of the back stack once it
				// is left.
				signup.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				signup.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				signup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(signup);
			}
			else
			{
			   Intent Launchopres = new Intent(getApplicationContext(),Activity_BonusOffer.class);
			   startActivity(Launchopres);
			}
			break;
			
		case R.id.contactus:
			Intent contactUs = new Intent(getApplicationContext(),Activity_ContactUs.class);
			startActivity(contactUs);
			break;
		case R.id.druginfo:
			if (!Activity_Signup.isLogin && !prefs.getString("isLogin","").equalsIgnoreCase("yes")) {
				Intent signup = new Intent(getApplicationContext(),Activity_Signup.class);
				signup.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				signup.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				signup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(signup);
			} 
			else
			{
				// Starts another instance of this same screen on top of the current one.
				Intent druginfo = new Intent(getApplicationContext(),Activity_Drugs.class);
				startActivity(druginfo);
			}
			break;

		case R.id.launches:
			if (!Activity_Signup.isLogin && !prefs.getString("isLogin","").equalsIgnoreCase("yes")) {
				Intent signup = new Intent(getApplicationContext(),Activity_Signup.class);
				signup.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				signup.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				signup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(signup);
			} 
			else 
			{
				Intent launches = new Intent(getApplicationContext(),Activity_Product.class);
				startActivity(launches);
			}
			break;
		case R.id.login:
			Intent signup = new Intent(getApplicationContext(),Activity_Signup.class);
			signup.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			signup.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			signup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(signup);
			break;
		case R.id.home:
			Intent home = new Intent(getApplicationContext(),Activity_HomeScreen.class);
			startActivity(home);
			break;
		case R.id.profile:
			Intent profile = new Intent(getApplicationContext(),Activity_MyProfile.class);
			startActivity(profile);
			break;
		
		case R.id.publication:
			if (!Activity_Signup.isLogin && !prefs.getString("isLogin","").equalsIgnoreCase("yes")) {
				Intent signup1 = new Intent(getApplicationContext(),Activity_Signup.class);
				signup1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				signup1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				signup1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(signup1);
			} 
			else 
			{
				Intent publication = new Intent(getApplicationContext(),Activity_Publication.class);
				startActivity(publication);
			}
			break;
		case R.id.tnc:
			Intent TC=new Intent(getApplicationContext(),TermsConditions.class);
			startActivity(TC);
			break;
		case R.id.shareApp:
			Intent shareApp=new Intent(getApplicationContext(),ShareApp.class);
			startActivity(shareApp);
			break;

			default:
			break;
		}
		// Every case falls through to the superclass result instead of returning true itself.
		return super.onOptionsItemSelected(item);
	}
	
	// The druginfo item is hidden in both cases, as is profile; login is shown only when neither
	// login flag is set.
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{ 
		MenuItem druginfo = menu.findItem(R.id.druginfo);
		MenuItem login = menu.findItem(R.id.login);
		MenuItem profile = menu.findItem(R.id.profile);
		druginfo.setVisible(false);
		
		if (!Activity_Signup.isLogin && !prefs.getString("isLogin","").equalsIgnoreCase("yes")) 
		{
		    	login.setVisible(true);
		    	druginfo.setVisible(false);
		    	profile.setVisible(false);
	    } 
		else 
		{
			login.setVisible(false);
			profile.setVisible(false);
	    }
		return true;	
	}

	
	// Fetches the next page by row number and appends it to Drugdetails1, then rebuilds the
	// Druglist adapter.
	private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The next page starts one past the rows held; with 20 rows loaded, the next request is
			// sent with 21, with 40 rows with 41.
			limit = Drugdetails1.size() + 1;
			// This dialog is configured but the inherited ShowcustomDialog1 is what is shown, and
			// cancelDialog1 closes it later.
			mProgressDialog = new ProgressDialog(Activity_Drugs.this);
			mProgressDialog.setTitle("Drugs Data");
			mProgressDialog.setMessage("Loading more...");
			mProgressDialog.setIndeterminate(false);
			ShowcustomDialog1();
		}

		@Override
		protected Void doInBackground(Void... params) {

			json = null;
			try  {
	 	    	  // The page is requested by its starting row, with "rowno" as the second argument
	 	    	  // and the value from limit as the third.
	 	    	  json = user.getDrugsDetails("","rowno",String.valueOf(limit));
	 	    		
	 	    		 } catch (SocketTimeoutException e) {
	            					e.printStackTrace();
	 						} catch (EOFException e) {
	 							e.printStackTrace();
	 						} catch (NullPointerException e) {
	 							e.printStackTrace();
	 						} catch (IllegalStateException e) {
	 							e.printStackTrace();
	 	    		 } catch (RuntimeException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
	 	    		
	 	    		
	 	    		// A failed request leaves json null, and the exception that follows is
	 	    		// swallowed here, so no rows are added; a bad entry likewise stops parsing but
	 	    		// keeps the rows already appended.
	 	    		try {
	 	    					// looping through all drugs
	 	    				resultNode = json.getJSONArray("Result");
	 	    				for (int i = 0; i < resultNode.length(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								JSONObject c = resultNode.getJSONObject(i);
								
								map.put(Brand, c.getString("BrandName"));
								map.put(Company, c.getString("Company"));
								map.put(Pack, c.getString("Packing"));
								map.put(MRP,c.getString("MRP"));
								
								Drugdetails1.add(map);
	 	    				}
	 	    		} catch (Exception e) {
				}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The last visible position is read before the adapter is replaced; if it was 19, row
			// 19 is put back at the top after rebuilding.
			int position = Druglist.getLastVisiblePosition();
			adapter1 = new DrugAdapter(Activity_Drugs.this,Drugdetails1);
			Druglist.setAdapter(adapter1);

			// Without this, the new adapter would show the list from its first row.
			Druglist.setSelectionFromTop(position, 0);
			
			cancelDialog1();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Finishes the activity before the default back handling runs.
		finish();
		super.onBackPressed();
	  }

	@Override
	public void onClick(View v) {
		
	}

}
