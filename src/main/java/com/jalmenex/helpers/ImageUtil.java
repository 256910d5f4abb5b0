/*
 * Converts images between server URLs, Base64 text and Bitmaps, and shrinks them. downloadImage
 * sends its URL through MyWebService.serverUrl, so it follows the same server override as the
 * service calls. encodeTobase64 and decodeBase64 are the two halves of a JPEG-in-Base64 round
 * trip.
 */
package com.jalmenex.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.jalmenex.webservices.MyWebService;

import java.io.ByteArrayOutputStream;
import java.net.URL;

public class ImageUtil {

	/** Fetches an image from the URL that the server gave; null when it can't be had. */
	public static Bitmap downloadImage(String url) {
		try {
			// readAll closes the stream once it is drained. Any failure, whether a malformed URL
			// or an I/O error, is caught below and turned into null.
			byte[] bytes = MyWebService.readAll(new URL(MyWebService.serverUrl(url)).openStream());
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			System.out.println("Error Occured At downloadImage " + url);
			return null;
		}
	}

	public static Bitmap decodeBase64(String input) {
		byte[] bytes = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// JPEG at quality 90 is lossy and keeps no alpha channel, so decodeBase64 does not give
		// back the exact original pixels.
		image.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	/** Scales an image down to fit within maxWidth x maxHeight, keeping its proportions. */
	public static Bitmap scaleBitmap(Bitmap image, int maxWidth, int maxHeight) {
		// The outer min with 1 stops enlargement. For a 4000x3000 image in an 800x800 box, the
		// scale is min(0.2, 0.267) = 0.2, giving 800x600.
		float scale = Math.min(1f, Math.min((float) maxWidth / image.getWidth(), (float) maxHeight / image.getHeight()));
		return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), true);
	}
}
