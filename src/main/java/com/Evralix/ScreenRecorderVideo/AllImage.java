/*
 * Shows the image files of one folder under external storage as a list, each row with a thumbnail,
 * a caption taken from the file name, and view, share and delete buttons. onCreate loads a banner
 * ad, then listUpdate fills the two static, index-aligned name and path lists and binds an
 * ImageAdapter to them. The three shared click listeners find their row with getPositionForView
 * and rebuild the file path from root, the folder name and the fileNames entry. Delete goes
 * through a confirmation dialog that removes the file and both list entries, then redraws the
 * list.
 */
package com.Evralix.ScreenRecorderVideo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class AllImage extends Activity {
	int mScreenDensity;
	String name;

	File imageDir = null;
	File imageDir1 = null;
	/**
	 * Set by the share listener and the delete dialog, so it holds the last path either of them
	 * built; the view listener uses its own local instead.
	 */
	String file_dir;
	File imageFile;
	/**
	 * fileNames holds bare file names and filePaths absolute paths, kept index-aligned. Both are
	 * static, and the adapter holds these same list objects, so removals in the delete dialog show
	 * up after notifyDataSetChanged.
	 */
	static ArrayList<String> fileNames = new ArrayList<String>();
	static ArrayList<String> filePaths = new ArrayList<String>();
	ImageAdapter adapter;

	Context mContext;
	ListView listView;
	/**
	 * External storage path, set in onCreate; the view, share and delete paths are this plus
	 * "/ScrRecorderScreenshots/" plus a name.
	 */
	String root;
	File[] mediaFiles;
	File[] subFiles;
	String[] filecheck;

	public String readFileName(File file) {
		return file.getName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_image);

		AdView mAdView;
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();

		mAdView.loadAd(adRequest);

		root = Environment.getExternalStorageDirectory().toString();
		listUpdate();
	}

	/**
	 * Rebuilds both lists from the folder contents and attaches a new adapter. It must run after
	 * setContentView and after root is set, since it looks up the list view and builds the folder
	 * path from root.
	 */
	void listUpdate() {
		
		listView = (ListView) findViewById(R.id.gridView1);
		imageDir = new File(root + "/ScrRecorderScreenshots");
		if (imageDir.length() == 0) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.firstly_create),
					Toast.LENGTH_SHORT).show();

		}

		// listFiles returns null for a missing or unreadable folder. mediaFiles.length then
		// throws, and the catch below absorbs it, so the lists stay empty.
		mediaFiles = imageDir.listFiles();

		// The lists are cleared on every visit, so files removed since the last one no longer show.
		if (!fileNames.isEmpty()) {
			fileNames.clear();
		}
		if (!filePaths.isEmpty()) {
			filePaths.clear();
		}
		try {
			if (mediaFiles.length > 0) {
				for (File file : mediaFiles) {
					fileNames.add(readFileName(file));
					filePaths.add(file.getAbsolutePath());
				}
			} else {
				Toast.makeText(
						getBaseContext(),
						getResources().getString(R.string.firstly_create),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		adapter = new ImageAdapter(AllImage.this, fileNames, filePaths);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

		});

	}

	/**
	 * Adapter over the name and path lists. The row count is the name list's size, and getItem and
	 * getItemId both return the position itself, so callers index the lists directly.
	 */
	public class ImageAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Bitmap bitmap,bitmap1;
		ArrayList<String> imageNames ;

		ArrayList<String> imagePaths ;

		BitmapFactory.Options options;

		public ImageAdapter(Context context,
				ArrayList<String> names,
				ArrayList<String> paths) {

			imageNames = names;

			imagePaths = paths;

			mContext = context;

			options = new BitmapFactory.Options();
			options.inSampleSize = 5;

		}

		@Override
		public int getCount() {

			return imageNames.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call rather than reusing convertView, so each row is
			// built from scratch with its own listeners and image load.
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.image_inflate, parent, false);

			ImageView imageView = (ImageView) row.findViewById(R.id.slide);

			ImageView play = (ImageView) row.findViewById(R.id.play);
			ImageView share = (ImageView) row.findViewById(R.id.share);
			ImageView delete = (ImageView) row.findViewById(R.id.delete);
			TextView textview = (TextView) row.findViewById(R.id.textslide);

			// Glide loads the absolute path, scales and crops it to a 120 by 120 thumbnail, and
			// shows the launcher icon until the load finishes.
			Glide.with(AllImage.this)
					.load(imagePaths.get(position))
					.override(120, 120)
					.centerCrop()
					.placeholder(R.drawable.ic_launcher).into(imageView);
			// For a name A-B-C-D-E-F-G.jpg, the part after the last slash (the whole name when
			// there is none) loses ".jpg" and splits into seven parts. That gives the caption
			// A-B-C, a newline, then D:E G, with F left out. A name with fewer than seven parts
			// throws on the index, and the catch shows the bare name.
			try {
				// file names are dash-separated date and time parts
				String[] parts = imageNames.get(position)
						.substring(
								imageNames.get(position)
										.lastIndexOf("/") + 1).replace(".jpg",
						"").trim().split("-");

				textview.setText(parts[0] + "-" + parts[1] + "-" + parts[2]
						+ "\n" + parts[3] + ":" + parts[4]+ " " + parts[6]);
			} catch (Exception e) {
				textview.setText(imageNames.get(position).substring(
								imageNames.get(position)
										.lastIndexOf("/") + 1));
			}

			// All rows share the same three listeners; each recovers its row from the clicked
			// button's parent, so no per-row state is kept.
			play.setOnClickListener(playclick);
			share.setOnClickListener(shareclick);
			delete.setOnClickListener(deleteclick);

			return row;

		}

	}

	/**
	 * Opens the image with ACTION_VIEW using a file URI built from the folder path rather than
	 * from filePaths, then redraws the list.
	 */
	View.OnClickListener playclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = listView
					.getPositionForView((View) v.getParent());
			String imageName = fileNames.get(position);

			String file_dir = AllImage.this.root + "/ScrRecorderScreenshots/"
					+ imageName;

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);

			intent.setType("image/*");
			intent.setDataAndType(Uri.parse("file://" + file_dir), "image/*");

			startActivity(intent);
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		}
	};

	/**
	 * Shares the image through a chooser with a content URI. If the name lookup throws, the catch
	 * leaves file_dir as set by an earlier share or delete.
	 */
	View.OnClickListener shareclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int position = listView
					.getPositionForView((View) v.getParent());
			try {

				String imageName = fileNames.get(position);
				file_dir = AllImage.this.root + "/ScrRecorderScreenshots/"
						+ imageName;
			} catch (Exception e) {
			}

			File f = new File(file_dir);
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/*");

			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Image");

			// FileProvider throws IllegalArgumentException unless this authority matches a
			// declared provider whose paths cover the file.
			Uri fileUri = FileProvider.getUriForFile(getApplicationContext(),
					getPackageName() + ".myfileprovider", f);

			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

			startActivity(Intent.createChooser(sendIntent, "Share"));

		}
	};

	/**
	 * Returns the frame the retriever picks when no time is given. Any failure in setup or
	 * extraction is rethrown as a Throwable with the original message appended. The finally block
	 * releases the retriever on both the success and failure paths.
	 */
	@SuppressLint("NewApi")
	public static Bitmap retriveVideoFrameFromVideo(String p_videoPath)
			throws Throwable {

		MediaMetadataRetriever m_mediaMetadataRetriever = null;
		Bitmap m_bitmap;
		try {
			m_mediaMetadataRetriever = new MediaMetadataRetriever();
			m_mediaMetadataRetriever.setDataSource(p_videoPath);
			m_bitmap = m_mediaMetadataRetriever.getFrameAtTime();

		} catch (Exception e2) {
			throw new Throwable(
					"Exception in retriveVideoFrameFromVideo(String p_videoPath)"
							+ e2.getMessage());
		} finally {
			if (m_mediaMetadataRetriever != null) {
				m_mediaMetadataRetriever.release();
			}
		}
		return m_bitmap;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static Bitmap getVideoFrame(String videoPath) {

		return ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Images.Thumbnails.MINI_KIND);
	}

	/**
	 * Finds the row position and opens the delete confirmation with the deleted string as its
	 * message.
	 */
	View.OnClickListener deleteclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int position = listView
					.getPositionForView((View) v.getParent());
			Show_Alert_box(
					v.getContext(),
					AllImage.this.getResources().getString(R.string.deleted),
					position);
		}

	};

	/**
	 * Builds and shows a confirmation dialog for the row at position. Cancel only dismisses it. OK
	 * rereads the name at that position, deletes the file if it exists or toasts "not exist", and
	 * then redraws the list.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void Show_Alert_box(Context context, String message,
			final int position) {
		String imageName = fileNames.get(position);

		file_dir = AllImage.this.root + "/ScrRecorderScreenshots/" + imageName;
		imageFile = new File(file_dir);

		final AlertDialog alertDialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT).create();

		alertDialog.setTitle("Video");

		alertDialog.setIcon(R.drawable.warning);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources()
				.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {

					String imageName = fileNames.get(position);
					file_dir = AllImage.this.root
							+ "/ScrRecorderScreenshots/" + imageName;
					imageFile = new File(file_dir);

					if (imageFile.exists()) {
						// A file that cannot be deleted keeps its row.
						if (imageFile.delete()) {
							// Removing the same index from both lists keeps names and paths
							// aligned for the rows after it.
							fileNames.remove(position);
							filePaths.remove(position);
						}
					} else
						Toast.makeText(getApplicationContext(), "not exist",
								Toast.LENGTH_SHORT).show();
				} catch (Exception e) {

				}

				// Runs whether or not the delete succeeded, so the redraw reflects whatever the
				// lists now hold.
				adapter.notifyDataSetChanged();
				listView.invalidateViews();

			}
		});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources()
				.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});

		alertDialog.setMessage(message);

		alertDialog.show();
	}

	/**
	 * Deletes depth-first: children go before their folder because File.delete fails on a
	 * non-empty directory. Return values are not checked, so anything that cannot be deleted stays
	 * in place with no report.
	 */
	public static void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) { // listFiles returns null when the folder can't be listed
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFolder(f);
				} else {
					f.delete();
				}
			}
		}
		folder.delete();
	}

	/**
	 * Shows a message with two buttons: OK runs okListener, and Cancel has a null listener, so it
	 * just closes the dialog.
	 */
	private void showMessageOKCancel(String message,
			DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null).create().show();
	}
}
