/*
 * Runs once per unpack on its own thread. All progress and the finished flag go through static
 * GL2Render fields that the renderer reads while drawing. The engine is told at the start and,
 * only on success, at the end. An IOException is only printed, leaving gbUnZipping as it was.
 */
package com.calnomex.piratehero;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks the asset archive into the data folder on the SD card, off the GL thread. Stage one
 * (GL2Render.gnUnZipProgess 0) copies the archive there, stage two (30) extracts its entries; each
 * stage moves gnUnZipSubProgess from 0 to 100. The marker is written last, so an unpack that did
 * not end runs again on the next start.
 */
public class UnZipRunnable implements Runnable
{
	public static final String kgsArchiveName = "data.zip";
	public static final String kgsMarkerName = "unzip.ok";
	
	@Override
	public void run()
	{
		JNIWrapper.NotifyUnZipStart();
		File dataDir = new File(PirateHeroActivity.instance.getFullPathOnSDCard(PirateHeroActivity.kgsDataPath));
		File archive = new File(dataDir, kgsArchiveName);
		try {
			// mkdirs reports failure by returning false, not by throwing; the copy below would
			// then throw FileNotFoundException.
			dataDir.mkdirs();
			GL2Render.gnUnZipSubProgess = 0;
			GL2Render.gnUnZipProgess = 0;
			InputStream in = PirateHeroActivity.instance.getAssets().open(kgsArchiveName);
			// available() serves as the byte total for stage one; if it returns 0, copy moves no
			// progress.
			copy(in, archive, in.available());
			
			GL2Render.gnUnZipSubProgess = 0;
			GL2Render.gnUnZipProgess = 30;
			ZipFile zip = new ZipFile(archive);
			try {
				// With 4 entries the sub-progress reads 25, 50, 75, 100; an empty archive skips
				// the loop, so there is no division by zero.
				int count = zip.size();
				int done = 0;
				for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();)
				{
					ZipEntry entry = entries.nextElement();
					File file = new File(dataDir, entry.getName());
					if (entry.isDirectory())
					{
						file.mkdirs();
					}
					else
					{
						// getParentFile is never null here, because every file is created under
						// dataDir.
						file.getParentFile().mkdirs();
						// A total of 0: progress within one entry is not tracked, and the
						// per-entry count below moves it instead.
						copy(zip.getInputStream(entry), file, 0);
					}
					GL2Render.gnUnZipSubProgess = ++done * 100 / count;
				}
			} finally {
				zip.close();
			}
			
			new File(dataDir, kgsMarkerName).createNewFile();
			GL2Render.gnUnZipProgess = 100;
			JNIWrapper.NotifyUnZipOver();
			// Cleared last, after the marker and the engine notice, so the renderer sees the end
			// only when the data is complete.
			GL2Render.gbUnZipping = false;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * With a total above 0, moves gnUnZipSubProgess along with the bytes written.
	 */
	private static void copy(InputStream in, File file, long total) throws IOException
	{
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			long written = 0;
			int n;
			// Stops at end of stream (-1); a read of 0 would also end the loop.
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
				written += n;
				if (total > 0)
				{
					// Example: 4096 of 8192 bytes written gives 50.
					GL2Render.gnUnZipSubProgess = (int) (written * 100 / total);
				}
			}
		} finally {
			// Both streams are closed even on failure, so callers hand in over to this method.
			out.close();
			in.close();
		}
	}
}
