/*
 * Feeds the rows of view_sms_auth.countries to a list. Each row is a ContentValues whose "type"
 * selects a country row (0) or a header row (1). getView inflates a row and tags it with a holder
 * only when no recycled view is given. It then fills the row from the "Name" and "GCode" values
 * and checks the box of the row whose GCode matches the auth view's lcId. Rows are read straight
 * from smsAuthView.countries, the same list handed to the ArrayAdapter superclass.
 */
package com.welrozo.walkietalk.android.view;

import android.app.Activity;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrozo.walkietalk.R;

final class CountryListAdapter extends ArrayAdapter<ContentValues> {

  private int selectedPos = -1;

  private view_sms_auth smsAuthView;
  
  private Activity activity;
  
  private View.OnClickListener tagListener = new ButtonHolderClickListener(this);
  
  public CountryListAdapter(view_sms_auth originView, Activity context) {
    super(context, R.layout.cell_sms_contry, originView.countries);
    smsAuthView = originView;
    activity = context;
  }

  @Override
  public int getItemViewType(int position) {
    ContentValues contenvtValues = (ContentValues)smsAuthView.countries.get(position);
    // Each row must carry an integer "type". getAsInteger returns null when the value is absent,
    // and unboxing that null throws.
    return contenvtValues.getAsInteger("type");
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    ContentValues value = (ContentValues)smsAuthView.countries.get(position);
    LayoutInflater inflater = activity.getLayoutInflater();
 
    // create the row view only when there is none to reuse
    if(view == null) {
      // The type decides the layout and the holder class. Because getViewTypeCount returns 2, the
      // list recycles country views only for country rows and header views only for header rows,
      // which keeps the getTag casts below valid.
      switch(getItemViewType(position)) {
        case 0:
          view = inflater.inflate(R.layout.cell_sms_contry, null);
          
          CountryViewHolder holderC = new CountryViewHolder(view);
          view.setTag(holderC);
          
          // The holder getters are called here so the child views are looked up once, when the row
          // is created, rather than on every bind.
          holderC.getCountryCode();
          holderC.getCountryName();
          if(holderC.countryLabel == null) {
            holderC.countryLabel = (TextView)holderC.root.findViewById(R.id.textViewContryNick);
          }
          holderC.getCheckBox();
          
          break;
        case 1:
          view = inflater.inflate(R.layout.cell_sms_contry_header, null);
          
          ViewCountryHolder holderV = new ViewCountryHolder(view);
          view.setTag(holderV);
          
          holderV.getCountryNameView();
          
          break;
      }
    }
    
    // set Data into view
    switch(getItemViewType(position)) {
      case 0:
        CountryViewHolder holderC = (CountryViewHolder)view.getTag();
        holderC.getCountryName().setText(value.getAsString("Name"));
                
        String gcode = value.getAsString("GCode");
        holderC.getCountryCode().setText(gcode);
        
        // Both branches set the box because a recycled view keeps the checked state of the row it
        // showed before. The comparison ignores case.
        if(gcode.equalsIgnoreCase(smsAuthView.lcId)) {
          holderC.getCheckBox().setChecked(true);
        }
        else {
          holderC.getCheckBox().setChecked(false);
        }
        break;
      case 1:
        ViewCountryHolder holderV = (ViewCountryHolder)view.getTag();
        
        holderV.getCountryNameView().setText(value.getAsString("Name"));
        break;
    }
    return view;
  }
  
  @Override
  public int getViewTypeCount() {
    return 2;
  }
}
