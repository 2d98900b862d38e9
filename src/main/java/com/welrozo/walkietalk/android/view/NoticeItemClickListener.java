/*
 * Click handler for notice rows that reads and writes state kept on adapter.viewNotify: the
 * notices list, the noticeStore used to fetch missing text, and the list adapter that is redrawn
 * afterwards.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;

import com.welrozo.walkietalk.android.notify.NotifyItemResponse;
import com.welrozo.walkietalk.android.notify.NotifyListItem;

/**
 * Toggles one notice open or closed, so that at most one notice is selected at a time.
 */
final class NoticeItemClickListener implements View.OnClickListener {
  
  private NotifyListAdapter adapter;
  
  NoticeItemClickListener(NotifyListAdapter originAdapter) {
    adapter = originAdapter;
  }

  @Override
  public void onClick(View v) {
    // The row position comes from the view tag, so every row view must carry an Integer tag.
    Integer tag = (Integer) v.getTag();
    // A null tag throws here, outside the try, so this exception reaches the caller instead of
    // being swallowed.
    int position = tag.intValue();
    try {
      // An out-of-range position throws and is swallowed by the catch below, so the click does
      // nothing.
      NotifyListItem item = adapter.viewNotify.notices.get(position);
      if(item != null) {
        // Example: clicking an open notice closes it, and the loop then leaves every notice
        // closed.
        if(item.selected) {
          item.selected = false;
        }
        else {
          // An empty note is loaded from the store before selecting. If the lookup returns
          // nothing, the note stays empty and is retried on the next click.
          if(item.note.equals("")) {
            // load the note from the store when it is not cached yet
            NotifyItemResponse data = adapter.viewNotify.noticeStore.getNotifyItem(item.uniqKey);
            if((data != null) && (data.notice != null)) {
              item.note = data.notice.contents;
            }
          }
          item.selected = true;
        }
        // Deselect every other notice so that only the clicked one can stay selected.
        for(NotifyListItem innerItem:adapter.viewNotify.notices) {
          // Items are compared by identity, so a separate but equal item in the list is still
          // cleared.
          if(item != innerItem) {
            innerItem.selected = false;
          }
        }
        adapter.viewNotify.adapter.notifyDataSetChanged();
      }
    }
    catch(Exception e) {
      
    }
  }
}
