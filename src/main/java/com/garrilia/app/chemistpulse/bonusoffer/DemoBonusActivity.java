/*
 * Shows advertisement images in a ViewPager, one page per row fetched with the arguments "2" and
 * "M" in a background AsyncTask. onCreate inflates the layout and starts the task. doInBackground
 * fills GetAdvertisment and records whether the device was offline or the call threw, and
 * onPostExecute on the main thread shows a toast for either case and installs ViewPagerAdapter
 * when rows arrived. The adapter inflates pager_item for each position and loads that row's
 * ImageName URL into it with Picasso.
 */
package com.garrilia.app.chemistpulse.bonusoffer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garrilia.app.chemistpulse.Advertisment_Webservice;
import com.garrilia.app.chemistpulse.Network;
import com.garrilia.app.chemistpulse.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class DemoBonusActivity extends AppCompatActivity {

    ViewPager intro_images;
    private ViewPagerAdapter mAdapter;
    Network network;
    int noofsize;
    Timer timer;
    public ArrayList<HashMap<String, String>>
            GetAdvertisment = new ArrayList<HashMap<String, String>>();
    /**
     * Nothing in this class sets it, so the adapter is installed whenever rows arrive.
     */
    public boolean advertisment1 = false;
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_bonus);
        network = new Network(getApplicationContext());
        intro_images = (ViewPager) findViewById(R.id.pager_introduction);
        new advertisment().execute();
    }

    public class ViewPagerAdapter extends PagerAdapter {
        // Declare Variables
        private Context mContext;
        private ArrayList<HashMap<String, String>> mResources = new ArrayList<HashMap<String, String>>();

        public ViewPagerAdapter(Context context,
                                ArrayList<HashMap<String, String>> resources) {
            mContext = context;
            mResources = resources;
        }

        @Override
        public int getCount() {
            return mResources.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, and the cast requires pager_item's root to be a
            // LinearLayout, which destroyItem relies on as well.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      int position) {
            // Declare Variables
            ImageView imgflag;

            // The view is inflated without attaching and then added to the container explicitly,
            // since instantiateItem must add its own page.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.pager_item, container,
                    false);
            // Locate the ImageView in pager_item.xml
            imgflag = (ImageView) itemView.findViewById(R.id.img_pager_item);
            // Load the image URL for this position into the ImageView
            Picasso.with(mContext).load(mResources.get(position).get("ImageName")).into(imgflag);

            // Add pager_item.xml to ViewPager
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Identify the current object as a LinearLayout then remove the
            // pager_item.xml
            container
                    .removeView((LinearLayout) object);


        }
    }



    class advertisment extends AsyncTask<String, String, String> {
        private boolean isInternetOff = false;
        boolean servererror = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs off the main thread, so the SOAP call does not block the UI. The result travels
            // through fields, not the return value.
            if (network.isInternetOn(getApplicationContext())) {
                try {
                    // If the call throws, GetAdvertisment keeps its initial empty list and no
                    // adapter is set.
                    GetAdvertisment = Advertisment_Webservice.getAdvertisment("2", "M");

                } catch (Exception e) {
                    servererror = true;
                    e.printStackTrace();
                }
            } else {
                isInternetOff = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (servererror) {
                Toast.makeText(getApplicationContext(), "Some problem on Server", Toast.LENGTH_SHORT).show();
            }
            if (isInternetOff) {
                Toast.makeText(getApplicationContext(), "Please Check the internett connection", Toast.LENGTH_SHORT).show();
            }

            // The null check covers a web service that returns null; an empty list leaves the
            // pager without an adapter.
            if (!advertisment1&&GetAdvertisment != null && GetAdvertisment.size() > 0) {

                mAdapter = new ViewPagerAdapter(getApplicationContext(), GetAdvertisment);
                intro_images.setAdapter(mAdapter);
                // Starts the pager on the first advertisement.
                intro_images.setCurrentItem(0);
            }

            super.onPostExecute(result);

        }

    }
}
