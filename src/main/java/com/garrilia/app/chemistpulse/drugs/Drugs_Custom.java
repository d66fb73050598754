/*
 * Adapts a list of drug maps to a list view: each row shows the BrandName, Department and
 * PharmacologicalIndex values. Tapping a row splits that row's Department string into maps holding
 * composition, company, pack and MRP, and starts ActvityDrugsSecond with that list under "compos"
 * along with the shown name and index. The list and working map are adapter fields, so all rows
 * share them and each tap clears and rebuilds them.
 */
package com.garrilia.app.chemistpulse.drugs;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Drugs_Custom extends ArrayAdapter<String> {

	Activity context;
	ArrayList<HashMap<String, String>> productList;
	String[] splitprdct,splitarray,splitSecond;
	String cmpnyname,packing,mrp3,compsname;
	/**
	 * Shared by every row; a tap clears it before refilling, so it only ever holds the entries of
	 * the latest tapped row.
	 */
	ArrayList<HashMap<String, String>> afterSPlit = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> produc_d = new HashMap<String, String>();
	HashMap<String, String> produc_e = new HashMap<String, String>();
	HashMap<String, String> produc_f = new HashMap<String, String>();

	public Drugs_Custom(Activity context,ArrayList<HashMap<String, String>> productList
			) {
		// No items are handed to the base adapter; getCount and getView read productList directly,
		// so the row count follows that list.
		super(context, R.layout.drugs_child);
		this.context = context;
		this.productList = productList;

	}

	@Override
	public int getCount() {
		
		// One row per map in productList; the list is held by reference and is not copied.
		return productList.size();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.drugs_child, null, true);

		final TextView txt_drugdata = (TextView) rowView.findViewById(R.id.drug_data);
		TextView txt_drugmrp = (TextView) rowView.findViewById(R.id.drug_mrp);
		final TextView txt_drugprmindx = (TextView) rowView.findViewById(R.id.drug_PharmacologicalIndex);
		txt_drugdata.setText(productList.get(position).get("BrandName"));
		// The drug_mrp view shows the raw, unsplit Department string, including any '#' and '$'
		// separators.
		txt_drugmrp.setText(productList.get(position).get("Department"));
		txt_drugprmindx.setText(productList.get(position).get("PharmacologicalIndex"));

		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// "Department" holds '$'-separated entries of '#'-separated composition, company, pack and MRP
				splitprdct = productList.get(position).get("Department").split("#");
				// With '$' present, each '$'-separated part becomes one map. Otherwise the whole
				// string is one entry, or none when it has fewer than four '#' fields. Every
				// '$'-separated part needs four, or the indexing throws
				// ArrayIndexOutOfBoundsException. Example: "A#B#10s#25$C#D#20s#40" gives two maps,
				// with companyname "B" and "D".
				if(productList.get(position).get("Department").contains("$"))
				{
					splitarray = productList.get(position).get("Department").split("\\$");
					// Removes whatever the previous tap left in the shared map and list before
					// this row's parts are added.
					produc_f.clear();
					afterSPlit.clear();
					
					for (int i = 0; i < splitarray.length; i++) 
                    {
						splitSecond = splitarray[i].split("\\#");
                        
	                    for (int j = 0; j < splitarray.length; j++) 
	                    {
	                    	produc_f.put("COmpositioin",splitSecond[0]);
	                    	produc_f.put("companyname",splitSecond[1]);
	                    	produc_f.put("pck",splitSecond[2]);
	                    	produc_f.put("mrp3",splitSecond[3]);
	                    }
		
					afterSPlit.add(produc_f);
					// A fresh map is needed after each add, because the list holds the map object
					// itself; reusing it would make every entry show the last part's values.
					produc_f = new HashMap<String, String>();
				}
				}
				else
				{
					produc_f.clear();
					afterSPlit.clear();
					// Same split as above, repeated for the single-entry case. "A#B#10s#25" gives
					// four fields, so one map with companyname "B" and mrp3 "25" is added.
					splitprdct = productList.get(position).get("Department").split("#");
					// An empty Department has no composition to list.
					if (splitprdct.length > 3) {
					produc_f.put("COmpositioin",splitprdct[0]);
                	produc_f.put("companyname",splitprdct[1]);
                	produc_f.put("pck",splitprdct[2]);
                	produc_f.put("mrp3",splitprdct[3]);
                	
					afterSPlit.add(produc_f);
					produc_f = new HashMap<String, String>();
					}
				}
				
				// Only the parsed list, the drug name and the pharmacological index are put on the
				// intent; the other keys the detail screen reads are left unset.
				Intent intent = new Intent(context,ActvityDrugsSecond.class);
				intent.putExtra("compos", afterSPlit);
				intent.putExtra("drugname", txt_drugdata.getText().toString());
				intent.putExtra("drugprmindec", txt_drugprmindx.getText().toString());
				context.startActivity(intent);				
			}
		});

		return rowView;

	}
}
