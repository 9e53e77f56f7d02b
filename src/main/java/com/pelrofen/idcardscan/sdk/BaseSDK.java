/*
 * Runs the native preview recognizer in mode 0 on one frame, logs how many milliseconds the call
 * took, and builds a ResultData from its typed text lines with that duration stored as regtime.
 * Front cards (type 0) keep line types 0 to 5, back cards (type 2) keep types 7 and 14, and any
 * other type yields null. For either side, a bitmap obtained from a is saved under saveDir with a
 * generated .jpg name, and the rotation angle and file path are passed to b on the result.
 */
package com.pelrofen.idcardscan.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.pelrofen.nativelib.IDCardScan;

import java.io.File;

public class BaseSDK extends SDK{

	// 图像识别，结果保存，返回对象
	protected ResultData recognize(byte[] data, int width, int height, String saveDir) {
		  String recTime;
		  ResultData localRecogResult = null;
		  IDCardScan.Result nativeRecogResult = new IDCardScan.Result();
		  // The timer covers only the native call, so the logged and stored duration leaves out
		  // bitmap work and file writing.
		  long startTime = System.currentTimeMillis();
		  int result = IDCardScan.RecognizeCardPreview(data, width, height, nativeRecogResult, 0);
		  long endTime = System.currentTimeMillis();
		  Log.e("RecognizeCardPreview", (endTime-startTime)+"");
		  // -7 still carries a usable result
		  if (result <= 0 && result != -7) {
		    return null;
		  }
		  if (nativeRecogResult.isEmpty()) {
		    return null;
		  }

		  // The same difference that was logged is kept as text; a call starting at 1000 ms and
		  // ending at 1045 ms gives "45".
		  recTime = (endTime-startTime)+"";

		  if (nativeRecogResult.getCardType() == 0) {
		    localRecogResult = new ResultData();
		    localRecogResult.setRegtime(recTime);
		    localRecogResult.a(true);

		    for (int i = 0; i < nativeRecogResult.linesNum; i++) {
		      String lineText = nativeRecogResult.lineText[i];
		      int lineType = nativeRecogResult.lineType[i];
		      switch (lineType) {
		      case 1:
		        localRecogResult.d(lineText);
		        break;
		      case 0:
		        localRecogResult.c(lineText);
		        break;
		      case 2:
		        localRecogResult.e(lineText);
		        break;
		      case 3:
		        localRecogResult.f(lineText);
		        break;
		      case 4:
		        localRecogResult.g(lineText);
		        break;
		      case 5:
		        localRecogResult.h(lineText);
		        break;
		      }
		    }

		    // Saving needs both a non-null bitmap and a non-empty directory; otherwise the result
		    // keeps only its text fields, with no rotation angle or path.
		    Bitmap bitmap = a(data, width, height, nativeRecogResult);
		    if ((bitmap != null) && (!TextUtils.isEmpty(saveDir))) {
		      localRecogResult.b(nativeRecogResult.rotateAngle);
		      String fileName = a() + ".jpg";
		      String filePath = new File(saveDir, fileName).getAbsolutePath();
		      a(saveDir, fileName, bitmap);
		      localRecogResult.b(filePath);
		      bitmap.recycle();
		    }
		  } else if (nativeRecogResult.getCardType() == 2){

			localRecogResult = new ResultData();
			localRecogResult.setRegtime(recTime);
		    localRecogResult.a(false);

		    for (int i = 0; i < nativeRecogResult.lineType.length; i++) {
		      String lineText = nativeRecogResult.lineText[i];
		      int lineType = nativeRecogResult.lineType[i];
		      switch (lineType){
		      case 7:
		        localRecogResult.j(lineText);
		        break;
		      case 14:
		        localRecogResult.i(lineText);
		        break;
		      }
		    }

			// The back side repeats the front-side saving steps, so both sides get a rotation
			// angle and file path when saving goes ahead.
			Bitmap bitmap = a(data, width, height, nativeRecogResult);
			if ((bitmap != null) && (!TextUtils.isEmpty(saveDir))) {
			  localRecogResult.b(nativeRecogResult.rotateAngle);
			  String fileName = a() + ".jpg";
			  String filePath = new File(saveDir, fileName).getAbsolutePath();
			  a(saveDir, fileName, bitmap);
			  localRecogResult.b(filePath);
			  bitmap.recycle();
			}
		  }

		  // localRecogResult is still null here for card types other than 0 and 2.
		  return localRecogResult;
		}

}
