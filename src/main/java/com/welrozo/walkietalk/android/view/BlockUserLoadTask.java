/*
 * Loads the current user's alarm list from NotifyWebService and fills the blocked-user list with
 * it. onPreExecute shows progress and empties the list. doInBackground only fetches into the
 * response field. onPostExecute then parses that response on the UI thread, hides progress and
 * refreshes the adapter.
 */
package com.welrozo.walkietalk.android.view;

import android.os.AsyncTask;

import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.notify.AlarmListResponse;
import com.welrozo.walkietalk.android.notify.NotifyWebService;

final class BlockUserLoadTask extends AsyncTask
{
    private ViewBlockUserList blockList;
    private AlarmListResponse response = null;
    
    BlockUserLoadTask(ViewBlockUserList blockList)
    {
        super();
        this.blockList = blockList;
    }

    protected final Object doInBackground(Object[] params)
    {
        this.response = (new NotifyWebService()).getMyAlarmList();
        return null;
    }

    protected final void onPostExecute(Object result)
    {
        try
        {
            if (this.response != null && this.response.getResult())
            {
                // Splits on the NEWLINE pattern into at most 1000 pieces; any text past that stays
                // in the last piece.
                String[] lines = this.response.items.split(ViewBlockUserList.NEWLINE, 1000);

                if (lines.length > 0)
                {
                    for (int index = 0; index < lines.length; ++index)
                    {
                        String[] columns = lines[index].split(ViewBlockUserList.TAB);

                        // A line needs at least a peer id column and a name column separated by
                        // TAB; shorter lines, such as an empty trailing one, are skipped.
                        if (columns.length > 1)
                        {
                            ChatListItem item = new ChatListItem();
                            item.peerId = columns[0];
                            item.name = columns[1];
                            this.blockList.items.add(item);
                        }
                    }
                }
            }
        }
        finally
        {
            // Runs even if parsing throws; the exception then propagates and the adapter refresh
            // below is skipped.
            this.blockList.dismissProgress();
        }

        blockList.adapter.notifyDataSetChanged();
        super.onPostExecute(result);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        this.blockList.showProgress();
        // Clearing here makes each run replace the list contents instead of appending to them.
        this.blockList.items.clear();
        this.response = null;
    }
}
