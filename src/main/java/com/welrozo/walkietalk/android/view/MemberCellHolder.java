/*
 * Holds the child views of one member list cell, found from the cell's root view. Only the member
 * count view is looked up here, and only on first use. The other public view fields start null,
 * and this class never assigns them.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.walkietalk.R;

public final class MemberCellHolder {
  
  /**
   * Root of the cell that getMemberCnt searches; it must be the inflated layout that contains
   * textViewMemberCnt.
   */
  View itemView;
  
  public ImageView iconView       = null;
  
  public TextView nameView        = null;
  
  public TextView memberCnt       = null;
 
  public LinearLayout layoutView  = null;
  
  public MemberCellHolder(View view) {
    itemView = view;
  }
  
  /** Looks up the member count view once and caches it. */
  public TextView getMemberCnt() {
    if(memberCnt == null) {
      memberCnt = (TextView)itemView.findViewById(R.id.textViewMemberCnt);
    }
    return memberCnt;
  }
}
