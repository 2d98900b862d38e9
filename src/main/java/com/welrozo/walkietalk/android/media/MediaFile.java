/*
 * Holds a media file path with its title, owning view, remote directory and server name, and
 * derives the file and folder names from the path at construction. Instances come only from
 * create, which rejects blank titles. After construction only the server name, the selected flag
 * and the public tag can change.
 */
package com.welrozo.walkietalk.android.media;

import android.net.Uri;

import com.welrozo.walkietalk.android.view.UCSView;

import java.io.File;

public final class MediaFile
{
	private Uri    uri = null;
	private String title = "";
	private String fileName = "";
	private String folderName = "";
	private String path = "";
	private UCSView view = null;
	private String remoteDir = "";
	private String serverName = "";
	public Object tag = null;
	private boolean selected = false;
	
	/**
	 * filePath needs a parent folder. For a bare name such as "a.jpg", getParentFile returns null
	 * and the folder-name call throws.
	 */
	private MediaFile(String filePath, String title, UCSView view, String remoteDir, String serverName)
	{
		this.uri = null;
		this.title = title;
		
		File file = new File(filePath);
		File folder = file.getParentFile();
		
		this.path = filePath;
		this.fileName = file.getName();
		this.folderName = folder.getName();
		
		this.view = view;
		this.remoteDir = remoteDir;
		this.serverName = serverName;
	}
	
	public static MediaFile create(String filePath, String title, UCSView view, String remoteDir, String serverName)
	{
		// A title of only spaces yields null, so callers must check the result; a null title
		// throws on trim.
		if (!title.trim().equals("")) return new MediaFile(filePath, title, view, remoteDir, serverName); else return null;
	}
	
	public final String getTitle()
	{
		return this.title;
	}
	
	public final void setServerName(String serverName)
	{
		this.serverName = serverName;
	}
	
	public final void setSelected(boolean value)
	{
		this.selected = value;
	}
	
	public final String getFileName()
	{
		return this.fileName;
	}
	
	public final String getPath()
	{
		return this.path;
	}
	
	public final UCSView getView()
	{
		return this.view;
	}
	
	public final String getRemoteDir()
	{
		return this.remoteDir;
	}
	
	public final String getServerName()
	{
		return this.serverName;
	}
	
	public final boolean isSelected()
	{
		return this.selected;
	}
}
