/*
 * Static helpers that decode image files, raw resources and byte arrays into Bitmaps or
 * BitmapDrawables, convert between Bitmap, Drawable and PNG or JPEG bytes, and write images back
 * to files. Two file-decoding paths exist: the parseLocal methods sample large images down by
 * pixel count, while getDrawFromFile and getBitmapFromFile read the EXIF orientation and rotate
 * the decoded bitmap through rotateBitmapByDegree. Most methods catch their own exceptions, print
 * the stack trace and return null, an empty value or a fallback, so callers must check results. No
 * mutable state is shared between calls.
 */
package com.hp.mob.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 该工具类主要处理bitmap和drawable之间的转换
 * 关于bitmap,drawable和bytes之间的转换请参照下面：
 * 简单以及说明一下：
 * drawable<-------->bytes需要借助一下bitmap
 * bitmap<--------->bytes最好不需要借助任何中间媒介，所以此处请记住是否具有转换关系
 * drawable<----------->bitmap,它们也具有转换关系
 */
public class BitmapUtil {

	public static final String LOCAL_FILE_URI_SCHEME = "file://";
	/**
	 * Compared in the parseLocal methods against outWidth * outHeight, so it acts as a pixel
	 * budget rather than a byte count.
	 */
	public static final int PIC_MAX_SIZE = 512000; // 500KB
	public static final int LOCAL_AVATAR_MAX_SIZE = 100;

	/**
	 * Decodes in two passes, bounds first and pixels second, so a large image is never fully
	 * loaded. It declares Exception but catches everything itself and returns null on failure.
	 */
	public static Drawable parseLocalDrawable(Context context, File imgFile)
			throws Exception {
		Drawable rst = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, this decode only fills outWidth and outHeight and
			// yields no bitmap.
			options.inJustDecodeBounds = true;
			Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(),
					options);
			int size = options.outWidth * options.outHeight;
			if ((size) > PIC_MAX_SIZE) {
				// Example: 2000x1500 gives 3,000,000 pixels; integer division by 512,000 gives 5,
				// and sqrt(5) truncates to 2, so each side is halved.
				options.inSampleSize = (int) Math.sqrt(size / PIC_MAX_SIZE);
				// An image just over the budget, such as 600x900 (540,000 pixels), divides to 1
				// and roots to 1, so the factor is forced to 2.
				if (options.inSampleSize <= 1) {
					options.inSampleSize = 2;
				}
			}
			// Must be cleared, otherwise the second decode would again return only bounds.
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(),
					options);
			rst = new BitmapDrawable(context.getResources(), bitmap);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rst;
	}

	/**
	 * Same sampling as parseLocalDrawable but returns the raw Bitmap, or null when decoding fails.
	 */
	public static Bitmap parseLocalBitmap(Context context, File imgFile)
			throws Exception {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(),
					options);
			int size = options.outWidth * options.outHeight;
			if ((size) > PIC_MAX_SIZE) {
				options.inSampleSize = (int) Math.sqrt(size / PIC_MAX_SIZE);
				if (options.inSampleSize <= 1) {
					options.inSampleSize = 2;
				}
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(),
					options);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 图片的缩略图方法
	 * 
	 * @param fileData
	 * @return
	 */
	public static Drawable getImageThumb(byte[] fileData) {
		Drawable result = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A factor of 2 halves each side, leaving a quarter of the pixels. Catching Throwable
			// also covers OutOfMemoryError, and null is returned then.
			options.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeByteArray(fileData, 0,
					fileData.length, options);
			result = new BitmapDrawable(bitmap);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 把bitmap对象转成drawable对象
	 * 
	 * @param bitmap
	 * @param res
	 * @return
	 */
	public static Drawable bitmap2Drawable(Bitmap bitmap, Resources res) {
		return new BitmapDrawable(res, bitmap);
	}
	
	/**
	 * 将Drawable转化为Bitmap
	 * 
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		// Drawables without an intrinsic size report -1, and createBitmap rejects non-positive
		// sizes, so such drawables need the three-argument overload.
		return drawable2Bitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	public static Bitmap drawable2Bitmap(Drawable drawable, int w, int h) {
		// Alpha is kept unless the drawable reports itself opaque; RGB_565 then halves memory per
		// pixel.
		Bitmap bitmap = Bitmap
				.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Sets the bounds on the caller's drawable, which stay changed after the call.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 从文件中获取图片对象
	 * 
	 * @param fileUrl
	 * @param context
	 * @return
	 */
	public static Drawable getDrawFromFile(String fileUrl, Context context) {
		File imgFile = new File(fileUrl);
		Drawable drawable = null;
		Resources resources = context.getResources();
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(imgFile);
			// Orientation is read from the path, separately from the stream, and before decoding
			// so the degree is ready for the rotation.
			int degree = getBitmapDegree(fileUrl);
			bitmap = inputStream2Bitmap(fis);
			bitmap = rotateBitmapByDegree(bitmap, degree);
			drawable = bitmap2Drawable(bitmap, resources);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}
	
	
	/**
	 * Same path as getDrawFromFile without the Drawable wrapper; a missing file gives null.
	 */
	public static Bitmap getBitmapFromFile(String fileUrl) {
		File imgFile = new File(fileUrl);
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(imgFile);
			int degree = getBitmapDegree(fileUrl);
			bitmap = inputStream2Bitmap(fis);
			bitmap = rotateBitmapByDegree(bitmap, degree);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	

	/**
	 * byte[]转drawable
	 * 
	 * @param bytes
	 * @return
	 */
	public static Drawable getBitmapDrawable(byte[] bytes) {
		Drawable rst = null;
		try {
			InputStream is = new ByteArrayInputStream(bytes);
			// The stream constructor decodes the bytes itself; any Throwable, including
			// OutOfMemoryError, yields null.
			rst = new BitmapDrawable(is);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return rst;
	}

	public static byte[] getByteFromPath(Context context, String path) {
		byte[] fileData = null;
		try {
			File file = new File(path);
			// The file is sample-decoded under the pixel budget before PNG encoding, so large
			// images come back smaller than the source.
			Drawable drawable = parseLocalDrawable(context, file);
			fileData = drawable2Bytes(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileData;
	}

	@SuppressWarnings("deprecation")
	public static byte[] drawable2Bytes(Drawable drawable) {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// Any other Drawable type yields an empty array, not null.
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) drawable;
				// PNG is lossless, so the quality argument has no effect on the output.
				bd.getBitmap().compress(CompressFormat.PNG, 100, baos);
			}
			return baos.toByteArray();

		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns null when compression throws, for example on a null bitmap.
	 */
	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		byte[] data = null;
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bitmap.compress(CompressFormat.PNG, 100, os);
			data = os.toByteArray();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * BitmapDrawable 2 bytes
	 * 
	 * @param drawable
	 * @return
	 */
	public static byte[] getDrawableBytes(BitmapDrawable drawable) {
		byte[] data = null;
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			drawable.getBitmap().compress(CompressFormat.PNG, 100, os);
			data = os.toByteArray();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return data;
	}

	public static byte[] getImageThumbBytes(byte[] bytes) {
		try {
			// Decodes at half size, then re-encodes as JPEG at quality 40.
			Drawable thumb = getImageThumb(bytes);
			Bitmap b = ((BitmapDrawable) thumb).getBitmap();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap result = b;
			boolean success = result.compress(CompressFormat.JPEG, 40, out);
			if (!success) { // if not worked, try resize the thumbnail
				// Scaled to the same width and height, so this produces an equal-sized copy for
				// the retry.
				result = Bitmap.createScaledBitmap(b, b.getWidth(),
						b.getHeight(), false);
				out = new ByteArrayOutputStream();
				result.compress(CompressFormat.JPEG, 40, out);
			}
			return out.toByteArray();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// On any failure the input bytes come back unchanged, so callers cannot tell a thumbnail
		// from the original.
		return bytes;
	}
	
	public static Bitmap getBitmapFromResource(Resources res, int resourceId) {
		// The finally block closes the stream even if decoding throws.
		InputStream is = res.openRawResource(resourceId);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Bitmap resizeImage(Bitmap b, int w, int h) {
		Bitmap resized = b;
		try {
			int width = b.getWidth();
			int height = b.getHeight();

			Matrix matrix = new Matrix();
			// Each axis is scaled on its own, so aspect ratio is not kept: 400x200 to 200x200
			// gives factors 0.5 and 1.0. On failure the input bitmap is returned.
			float scaleWidth = ((float) w / width);
			float scaleHeight = ((float) h / height);
			matrix.postScale(scaleWidth, scaleHeight);

			resized = Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return resized;
	}

	public static Bitmap compressImage(Bitmap bmp, int maxSize) {
		ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.JPEG, 85, bOutput);
		Matrix m = new Matrix();

		// Works on a copy, so the caller's bitmap is never recycled; only intermediate copies are.
		Bitmap reZoom = bmp.copy(bmp.getConfig(), bmp.isMutable());
		// shrink by 0.6 until the JPEG output fits in maxSize KB
		while ((bOutput.toByteArray().length) > maxSize * 1024) {
			// setScale replaces the matrix each pass, so every pass shrinks the current copy by
			// 0.6 and n passes give 0.6^n of the original size.
			m.setScale(0.6f, 0.6f);
			Bitmap tmp = Bitmap.createBitmap(reZoom, 0, 0,
					reZoom.getWidth(), reZoom.getHeight(), m, true);
			reZoom.recycle();
			reZoom = tmp;
			bOutput.reset();
			reZoom.compress(CompressFormat.JPEG, 85, bOutput);
		}
		// Only the buffer is cleared; the result is the last scaled bitmap, not its bytes.
		bOutput.reset();
		return reZoom;
	}

	/**
	 * 旋转方法
	 * 
	 * @param bitmap
	 * @param degress
	 * @return
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degress) {
		// A file that does not decode gives no bitmap to rotate.
		if (bitmap == null)
			return null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degress);
		Bitmap rotatedBitmap = null;
		try {
			// Filtering is on for smoother rotated edges. An OutOfMemoryError is swallowed and the
			// unrotated bitmap is returned instead.
			rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (rotatedBitmap == null)
			rotatedBitmap = bitmap;
		// When a new bitmap was created the input is recycled, so callers must use only the
		// returned bitmap afterwards.
		if (bitmap != rotatedBitmap)
			bitmap.recycle();
		return rotatedBitmap;
	}

	public static Bitmap inputStream2Bitmap(InputStream inputStream) {
		// Returns null when the stream does not hold a decodable image; the stream is left open
		// for the caller to close.
		return BitmapFactory.decodeStream(inputStream);
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface;

			exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are mapped; a missing tag, mirrored or other values,
			// and read errors all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
 

	/**
	 * 把图片保存到指定路径
	 */
	public static  void saveDrawable2Sd(Drawable drawable, String imgurl ){
		// The cast sits outside the try, so a non-BitmapDrawable throws ClassCastException to the
		// caller.
		Bitmap mBitmap = ((BitmapDrawable)drawable).getBitmap(); 
		FileOutputStream out = null;
		try {
			// Replaces any existing file; write failures are only printed, and the caller is not
			// told.
			out = new FileOutputStream(imgurl);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	 
	/**
	 * 把图片保存到指定路径
	 */
	public static  void saveDrawable2Sd(Bitmap bitmap, String imgurl){
		// Bitmap variant of the save above, with the same PNG encoding and error handling.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(imgurl);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static Bitmap getLocalBitmap(String url) {
		// Empty paths and missing files return null before any stream is opened. Decoding uses the
		// file descriptor with no sampling and no EXIF rotation.
		if(TextUtils.isEmpty(url)) {
			return null;
		}
		File file = new File(url);
		if(!file.exists()) {
			return null;
		}
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(file);
			try {
				bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	 
	
	public static String generateLocalFileUri(File file) {
		return LOCAL_FILE_URI_SCHEME + file.getAbsolutePath();
	}
	
	public static String generateLocalFileUri( String path ) {
		// The path is used as given, so a relative path yields no slash after the scheme.
		return LOCAL_FILE_URI_SCHEME + path;
	}
	
	
	public static String bitmapToBase64(Bitmap bitmap) {

		// A null bitmap or an encoding error returns this empty string; otherwise the image is
		// JPEG at quality 40.
		String result = "";
		try {
			if (null != bitmap) {
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);

					byte[] byteArrayImage = baos.toByteArray();
					// Base64.DEFAULT output contains line breaks.
					result = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable t) {
			throw t;
		}

		return result;
	}
	
}
