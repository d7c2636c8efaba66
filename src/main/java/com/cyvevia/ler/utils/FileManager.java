/*
 * Keeps an in-memory list of media file paths, newest first, shared through a lazily created
 * instance. initPhotosPaths rebuilds the list from a named folder under the public Pictures
 * directory, and addPhoto and addVideo push new entries at index 0, which is the entry
 * getNewPhotoUri reads. getPath, getUriForPosition and deleteFile all take positions in that same
 * list.
 */
package com.cyvevia.ler.utils;

import android.os.Environment;
import android.util.Log;

import com.cyvevia.ler.NVApplication;
import com.cyvevia.ler.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileManager {
	private static FileManager instance;
	private ArrayList<String> arrFiles;
	public boolean fileDeleted;

	public static String createFileNameFromUrl(String aUrl) {
		if (aUrl == null) {
			return "";
		}

		String imageName = aUrl.replaceAll("[^a-zA-Z0-9]", "");

		return imageName;
	}

	public static FileManager getInstance() {
		if (instance == null) {
			instance = new FileManager();
		}
		return instance;
	}

	/**
	 * @function The Default Class Constructor
	 * */
	public FileManager() {
		this.arrFiles = new ArrayList<String>();
		this.fileDeleted = false;
	}

	public void addPhoto(File pPhotoUri) {
		Log.d("NarKira", "uri = " + pPhotoUri.toString());
		// Inserting at index 0 keeps the newest entry first, matching the order initPhotosPaths
		// produces.
		this.arrFiles.add(0, pPhotoUri.toString());
	}

	public void addVideo(File pVideoUri) {
		Log.d("NarKira", "uri = " + pVideoUri.getAbsolutePath());
		this.arrFiles.add(0, pVideoUri.getAbsolutePath());
	}

	public void deleteFile(int pPosition) {
		// Nothing in this class resets the flag, so it stays true after the first deletion.
		this.fileDeleted = true;
		this.arrFiles.remove(pPosition);
	}

	public int getFilesCount() {
		return this.arrFiles.size();
	}

	public String getFilesPath() {
		return NVApplication.getContext().getApplicationContext().getFilesDir().toString();
	}

	public String getNewPhotoUri() {
		return getUriForPosition(0);
	}

	public String getPath(int pPostion) {
		// An empty list gives null; on a non-empty list, a position out of range throws.
		return this.arrFiles.isEmpty() ? null : this.arrFiles.get(pPostion);
	}

	public String getUriForPosition(int pPostion) {
		return this.arrFiles.isEmpty() ? null : "file:///"+this.arrFiles.get(pPostion);
	}

	public void initPhotosPaths() {
		this.arrFiles.clear();
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				NVApplication.getContext().getString(R.string.folder_name));

		// A folder created on this call has no files yet, so the list stays empty.
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		} else {
			File[] files = mediaStorageDir.listFiles();
			if (files != null) {
				int lenght = files.length;
				for (int i = 0; i < lenght; i++) {
					File file = files[i];
					this.arrFiles.add(file.getAbsolutePath());
				}
			}
		}
		// Full paths are sorted in reverse string order, so ".../IMG_2.jpg" comes before
		// ".../IMG_1.jpg".
		Collections.sort(this.arrFiles, Collections.reverseOrder());
	}
}
