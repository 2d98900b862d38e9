/*
 * Row holder for a country list that finds the country-name TextView on first request and returns
 * the cached view afterwards.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;
import android.widget.TextView;

import com.welrozo.walkietalk.R;

public final class ViewCountryHolder
{
    private TextView countryNameView = null;
    private int index = 0;
    private View itemView;

    public ViewCountryHolder(View itemView)
    {
        this.itemView = itemView;
    }

    public final TextView getCountryNameView()
    {
        if (this.countryNameView == null)
        {
            this.countryNameView = (TextView)this.itemView.findViewById(R.id.textViewContryName);
        }

        return this.countryNameView;
    }
}
