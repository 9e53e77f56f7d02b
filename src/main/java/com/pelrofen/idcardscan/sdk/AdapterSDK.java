/*
 * Runs the native preview recognizer on one frame and turns its typed text lines into a
 * ResultData, returning null when the native call fails or reports an empty result. Card type 2
 * passes false to a and keeps only line types 7 and 14; card type 0 passes true and keeps line
 * types 0 to 5. When isSave is set and a type 0 line appears, a bitmap from b is passed through a,
 * written under dir with a generated .jpg name, and its absolute path is stored on the result.
 */
package com.pelrofen.idcardscan.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelrofen.nativelib.IDCardScan;

import java.io.File;

public class AdapterSDK extends SDK {

	public ResultData recognize(byte[] data, int width, int height,
			boolean isSave, String dir, int recogMode) {
		IDCardScan.Result recogResult = new IDCardScan.Result();
		
		int resultValue;
		String fileName;
		String filePath;
		Bitmap bitmap;
		Bitmap avatarBitmap;
		
		//调用识别函数
		resultValue = IDCardScan.RecognizeCardPreview(data, width, height, recogResult, recogMode);
		
		// -7 still carries a usable result
		if (resultValue > 0 || resultValue == -7) {
			if (recogResult.isEmpty()) {
				return null;
			}
		} else {
			return null;
		}
		
		//处理反面数据
		if (recogResult.getCardType() == 2) {
			ResultData backResult = new ResultData();
			
			backResult.a(false);
			int len = recogResult.lineType.length;
			
			for (int i = 0; i < len; i++) {
				String lineText = recogResult.lineText[i];
				int lineType = recogResult.lineType[i];
				
				switch (lineType) {
				case 7:
					backResult.j(lineText);
					break;
				case 14:
					backResult.i(lineText);
					break;
				default:
					break;
				}
			}//end for
			return backResult;
		}
		
		//处理正面数据
		if (recogResult.getCardType() == 0) {
			ResultData frontResult = new ResultData();
			if (recogMode == 1) {
				boolean isComplete = recogResult.getCardComplete();
				frontResult.a(isComplete);
			}//end if
			
			frontResult.a(true);
			String lineText = "";
			int lineType;
			int count = recogResult.linesNum;
			
			for (int i = 0; i < count; i++) {
				lineText = recogResult.lineText[i];
				lineType = recogResult.lineType[i];
				
				switch (lineType) {
				case 5:
					frontResult.h(lineText);
					break;
				case 4:
					frontResult.g(lineText);
					break;
				case 3:
					frontResult.f(lineText);
					break;
				case 2:
					frontResult.e(lineText);
					break;
				case 1:
					frontResult.d(lineText);
					break;
				case 0:
					frontResult.c(lineText);
					
					// Saving is tied to the type 0 line, so a front result without that line
					// writes no file and records no path.
					if (isSave) {
						bitmap = b(data, width, height, recogResult);
						if (bitmap != null && !TextUtils.isEmpty(dir)) {
							avatarBitmap = a(bitmap, recogResult);
							fileName = a() + ".jpg";
							// The path is built from the same dir and fileName given to the write
							// call, so the stored path points at the file just written.
							filePath = new File(dir, fileName).getAbsolutePath();
							a(dir, fileName, avatarBitmap);
							frontResult.a(filePath);
							if (avatarBitmap != null) {
								avatarBitmap.recycle();
							}
							bitmap.recycle();
						}//end if
					}//end if
					break;
				default:
					break;
				}//end switch
			}//end for
			return frontResult;
		}//end if
		
		// Card types other than 0 and 2 end here with null even when the native call succeeded.
		return null;
	}
}
