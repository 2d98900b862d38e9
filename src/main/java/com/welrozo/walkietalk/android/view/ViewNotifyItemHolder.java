/*
 * Caches the widgets of one notice row so that a successful findViewById search is not repeated
 * for the same widget. The holder is built around the row's root view, and callers reach the
 * widgets through the getters, each of which searches only while its field is null; a field
 * assigned from outside is returned as is, with no search.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.walkietalk.R;

	/**
	 * Holds one row's widgets; each getter looks up its view on first call and caches it.
	 */
	public final class ViewNotifyItemHolder {
		  public ImageView expendIcon  = null;
		  public TextView title = null;
		  public TextView contents = null;
		  public TextView date = null;
		  public LinearLayout contentsLayout = null;
		  public LinearLayout titleLayout = null;
		  /**
		   * The row's root; every getter searches within it, so it must be the inflated row layout
		   * that holds the ids used below.
		   */
		  private View view;
		  public ViewNotifyItemHolder(View view){
			  // All lookups search within this view only.
			  this.view =view;
		  }
		  
		  /**
		   * Public fields may also be set directly; a getter searches only while its field is
		   * still null, and returns null if the id is absent.
		   */
		  public final ImageView getExpendIcon(){
			  if(this.expendIcon ==null){
				  this.expendIcon = (ImageView) view.findViewById(R.id.imageViewExpendIcon);
			  }
			  return this.expendIcon ;
		  }
		  
		  /**
		   * Same pattern as getExpendIcon with textViewTitle; the cast assumes that id belongs to
		   * a TextView, otherwise the first call throws ClassCastException.
		   */
		  public final TextView getTitle(){
			  if(this.title ==null){
				  this.title = (TextView) view.findViewById(R.id.textViewTitle);
			  }
			  return this.title ;
		  }

		  public final TextView getContents(){
			  if(this.contents ==null){
				  this.contents = (TextView) view.findViewById(R.id.textViewContents);
			  }
			  return this.contents ;
		  }

		  public final TextView getDate(){
			  if(this.date ==null){
				  this.date = (TextView) view.findViewById(R.id.textViewDate);
			  }
			  return this.date ;
		  }

		  /**
		   * The two layout ids are cast to LinearLayout, so the row layout must use that class or
		   * a subclass of it for them.
		   */
		  public final LinearLayout getContentsLayout(){
			  if(this.contentsLayout ==null){
				  this.contentsLayout = (LinearLayout) view.findViewById(R.id.linearLayoutContents);
			  }
			  return this.contentsLayout ;
		  }

		  public final LinearLayout getTitleLayout(){
			  if(this.titleLayout ==null){
				  this.titleLayout = (LinearLayout) view.findViewById(R.id.linearLayoutTitle);
			  }
			  return this.titleLayout ;
		  }

	  }
