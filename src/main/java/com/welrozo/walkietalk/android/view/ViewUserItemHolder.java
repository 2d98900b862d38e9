/*
 * Holder for one user-list row that looks up its child views by id on first use and caches them in
 * public fields. Each getter calls findViewById on the row only while its field is null, so later
 * calls return the same view without searching again.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.walkietalk.R;

public final class ViewUserItemHolder
{
    /**
     * Public and initially null, so reading a field directly before its getter has run yields
     * null.
     */
    public ImageView pictureView = null;
    /**
     * nameView, statusView and newMsgLayout have no getter in this class, so they hold null until
     * something assigns them.
     */
    public TextView nameView = null;
    public TextView msgCountView = null;
    public TextView statusView = null;
    public LinearLayout userStatusLayout = null;
    public LinearLayout receivedCountLayout = null;
    public LinearLayout newMsgLayout = null;
    public TextView newMsgCountView = null;
    public ImageView sendFailView = null;
    /**
     * The row's root view; every lookup searches beneath it.
     */
    View itemView;

    public ViewUserItemHolder(View itemView)
    {
        this.itemView = itemView;
    }

    public final ImageView getPictureView()
    {
        if (this.pictureView == null)
        {
            // The cast assumes the layout declares this id as an ImageView; any other widget type
            // would throw ClassCastException.
            this.pictureView = (ImageView)this.itemView.findViewById(R.id.imageUserPicture);
        }

        return this.pictureView;
    }

    public final ImageView getSendFailView()
    {
        if (this.sendFailView == null)
        {
            this.sendFailView = (ImageView)this.itemView.findViewById(R.id.imageViewSendingFail);
        }

        return this.sendFailView;
    }

    public final TextView getMsgCountView()
    {
        if (this.msgCountView == null)
        {
            this.msgCountView = (TextView)this.itemView.findViewById(R.id.textViewMsgCount);
        }

        return this.msgCountView;
    }

    public final LinearLayout getUserStatusLayout()
    {
        if (this.userStatusLayout == null)
        {
            this.userStatusLayout = (LinearLayout)this.itemView.findViewById(R.id.linearLayoutUserStatus);
        }

        return this.userStatusLayout;
    }

    public final LinearLayout getReceivedCountLayout()
    {
        if (this.receivedCountLayout == null)
        {
            this.receivedCountLayout = (LinearLayout)this.itemView.findViewById(R.id.linearLayoutReceivedMsgCount);
        }

        return this.receivedCountLayout;
    }

    public final TextView getNewMsgCountView()
    {
        if (this.newMsgCountView == null)
        {
            this.newMsgCountView = (TextView)this.itemView.findViewById(R.id.textViewNewMsgCount);
        }

        return this.newMsgCountView;
    }
}
