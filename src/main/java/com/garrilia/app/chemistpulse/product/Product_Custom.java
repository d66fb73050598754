package com.garrilia.app.chemistpulse.product;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.R;

/*
 * This Java File Is for display The Product Data in the Product listview.
 */

public class Product_Custom extends ArrayAdapter<String> {
	LayoutInflater inflater;
	String[] brandname, subgroup, mrp, pack, corporate;
	Activity context;

	/*
	 * Constructor Start
	 */
	public Product_Custom(Activity context, String[] subgroup,
			String[] brandname, String[] corporate, String[] mrp, String[] pack) {
		// No array is given to super, so getCount is overridden below. Callers must pass the
		// arrays in the order subgroup, brandname, corporate, mrp, pack.
		super(context, R.layout.product_child);
		this.context = context;
		this.brandname = brandname;
		this.subgroup = subgroup;
		this.mrp = mrp;
		this.pack = pack;
		this.corporate = corporate;
	}

	/*
	 * Constructor End.
	 * 
	 * getCount() function is used to get number of position.
	 */
	public int getCount() {
		// The row count comes from brandname alone. subgroup, corporate, mrp and pack must be at
		// least as long, or getView throws ArrayIndexOutOfBoundsException.
		return brandname.length;
	}

	/*
	 * getView() function is used to get view for a specific position in the
	 * ListView. Return the View corresponding to the data at the specified
	 * position.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inf = context.getLayoutInflater();

		View rowview = inf.inflate(R.layout.product_child, null, true);
		inf.inflate(R.layout.product_child, null);
		TextView txt_companyname = (TextView) rowview
				.findViewById(R.id.data_company);
		TextView txt_brandname = (TextView) rowview
				.findViewById(R.id.brand_data);
		TextView txt_subgroup = (TextView) rowview.findViewById(R.id.data_date);
		TextView txt_mrp = (TextView) rowview.findViewById(R.id.mrp_data);
		TextView txt_pack = (TextView) rowview.findViewById(R.id.pck_data);
		// subgroup fills the view with id data_date.
		txt_companyname.setText(corporate[position]);
		txt_brandname.setText(brandname[position]);
		txt_subgroup.setText(subgroup[position]);
		txt_mrp.setText(mrp[position]);
		txt_pack.setText(pack[position]);

		return rowview;
	}
}
