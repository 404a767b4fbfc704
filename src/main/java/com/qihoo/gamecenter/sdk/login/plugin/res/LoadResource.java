/*
 * Loads image files for login screens and applies them to views as images, backgrounds, compound
 * drawables or state lists. One lazily created instance resolves each name to a stream, preferring
 * an unpacked copy under the internal storage base for a given SDK version and falling back to the
 * app's assets in the same unzip folder. Decoded drawables are handed to views, and each stream is
 * closed through inputStreamClose. Every public loader except loadRepeatBackgroundDrawable catches
 * exceptions and prints them, so a missing file usually leaves a null drawable instead of failing.
 */
package com.qihoo.gamecenter.sdk.login.plugin.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;
import com.qihoo.gamecenter.sdk.login.protocols.CommonConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipFile;

public class LoadResource
{
  private static final String ENTRY_RESOURCE_PREFIX = "qihooPayRes" + File.separator;
  /**
   * Guards only the creation of instance inside getInstance.
   */
  private static Lock LOCK = new ReentrantLock();
  private static final String RESOURCE_NAME = "qihooPayRes.zip";
  private static final String TAG = "LoadResource";
  /**
   * Volatile so the unlocked first check in getInstance sees a fully built object.
   */
  private static volatile LoadResource instance = null;
  /**
   * Holds the context from the first getInstance call; contexts passed later are ignored.
   */
  private Context mContext;
  private ZipFile zipFile = null;

  private LoadResource(Context context)
  {
    this.mContext = context;
  }

  // copies an asset to the target path unless the file already exists
  private boolean assetsTo(Context context, String assetName, String targetPath)
  {
    // Returns true also when the target already exists, without checking its contents; false only
    // on IOException, such as a missing asset or an unwritable path.
    boolean copied = false;
    try
    {
      File targetFile = new File(targetPath);
      if (!targetFile.exists())
      {
        InputStream inputStream = context.getAssets().open(assetName);
        targetFile.createNewFile();
        FileOutputStream outputStream = new FileOutputStream(targetFile);
        byte[] buffer = new byte[1024];
        while (true)
        {
          int i = inputStream.read(buffer);
          // read returns -1 at end of stream, which ends the 1 KB copy loop.
          if (i <= 0)
            break;
          outputStream.write(buffer, 0, i);
        }
        outputStream.close();
        inputStream.close();
      }
      copied = true;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return copied;
  }

  /**
   * Double-checked locking: the outer check skips the lock once created, and the inner check stops
   * two racing threads from both constructing.
   */
  public static LoadResource getInstance(Context context)
  {
    if (instance == null)
    {
      try
      {
        LOCK.lock();
        if (instance == null)
          instance = new LoadResource(context);
      }
      finally
      {
        LOCK.unlock();
      }
    }
    return instance;
  }

  // prefers the unpacked resource in internal storage, falls back to the bundled asset
  private InputStream getResourceInputStream(String fileName, String sdkVersion)
  {
    InputStream inputStream = null;
    try
    {
      // A null or empty version is replaced by the default version code.
      if (TextUtils.isEmpty(sdkVersion))
        sdkVersion = Utils.getSDKVersionCode();
      // A null or empty name yields a null stream without touching storage or assets.
      if ((fileName != null) && (!"".equalsIgnoreCase(fileName)))
      {
        // Names may hold a subfolder, so "Mdpi/box_on.png" becomes base, version, unzip folder,
        // then "Mdpi/box_on.png", joined by the platform separator.
        File file = new File(CommonConstants.getProInternalStorageBase(this.mContext) + sdkVersion + File.separator + CommonConstants.PRO_PACKAGE_RES_UNZIP_DIR + File.separator + fileName);
        boolean exists = file.exists();
        // The asset fallback path has no version segment, so one bundled copy serves every
        // version.
        if (exists)
          inputStream = new FileInputStream(file);
        else
          inputStream = this.mContext.getAssets().open(CommonConstants.PRO_PACKAGE_RES_UNZIP_DIR + File.separator + fileName);
      }
    }
    catch (IOException e)
    {
      // Any IOException, such as an asset that is not bundled, is reported to callers as a null
      // stream.
      e.printStackTrace();
      inputStream = null;
    }
    return inputStream;
  }

  private Drawable getTextCompoundDrawable(String fileName, String sdkVersion)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Reads only the image size without allocating pixels, so the full decode is done separately
    // by getResourceDrawable on a second stream.
    options.inJustDecodeBounds = true;
    InputStream inputStream = getResourceInputStream(fileName, sdkVersion);
    BitmapFactory.decodeStream(inputStream, null, options);
    int width = options.outWidth;
    int height = options.outHeight;
    Drawable drawable = null;
    // A drawable is made only when both dimensions are nonzero; for a null name the decode returns
    // at once, so that side of the text view gets no drawable.
    if (width != 0)
    {
      if (height != 0)
      {
        drawable = getResourceDrawable(fileName, sdkVersion);
        // setCompoundDrawables draws using the bounds it is given, so they are set to the file's
        // size, e.g. a 32x32 image gets bounds 0,0,32,32.
        drawable.setBounds(0, 0, width, height);
      }
    }
    inputStreamClose(inputStream);
    return drawable;
  }

  /**
   * Copies the bundled zip to external storage when it is mounted, otherwise to the app's files
   * folder, and opens it; returns null if the copy or the open fails.
   */
  private ZipFile initZIP()
  {
    try
    {
      File baseDir;
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        baseDir = Environment.getExternalStorageDirectory();
      else
        baseDir = this.mContext.getFilesDir();
      // The zip name is appended straight after the prefix with no separator between them.
      String zipPath = baseDir.getAbsolutePath() + File.separator + "qihoosdk" + RESOURCE_NAME;
      if (assetsTo(this.mContext, RESOURCE_NAME, zipPath))
        return new ZipFile(zipPath);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Accepts null so callers can pass whatever getResourceInputStream returned.
   */
  private void inputStreamClose(InputStream inputStream)
  {
    if (inputStream != null)
    {
      try
      {
        inputStream.close();
        LogUtil.d(TAG, "is not null!");
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  // reads the hidden DisplayMetrics.DENSITY_DEVICE via reflection
  public int getDENSITY_DEVICE()
  {
    // Returns 0 when the field is missing, unreadable, or not an Integer.
    try
    {
      Class metricsClass = Class.forName("android.util.DisplayMetrics");
      Field field = metricsClass.getDeclaredField("DENSITY_DEVICE");
      field.setAccessible(true);
      Object value = field.get(null);
      if ((value instanceof Integer))
        return ((Integer)value).intValue();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  public Drawable getResourceDrawable(String fileName, String sdkVersion)
  {
    Drawable drawable = null;
    try
    {
      InputStream inputStream = getResourceInputStream(fileName, sdkVersion);
      if (inputStream != null)
      {
        // Any name containing ".9" anywhere, such as "btn.9.png", is decoded as a nine-patch.
        boolean ninePatch = fileName.contains(".9");
        if (ninePatch)
          drawable = NinePatchTool.decodeDrawableFromAsset(this.mContext, inputStream);
        else
          drawable = BitmapDrawable.createFromStream(inputStream, null);
      }
      inputStreamClose(inputStream);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return drawable;
  }

  /**
   * Same lookup as getResourceDrawable, but plain bitmaps are scaled for the device's density and
   * the stream is closed in finally.
   */
  public Drawable getResourceDrawable_V2(String fileName, String sdkVersion)
  {
    Drawable drawable = null;
    InputStream inputStream = null;
    try
    {
      inputStream = getResourceInputStream(fileName, sdkVersion);
      LogUtil.d(TAG, "getResourceDrawable_V2, in = " + inputStream);
      if (inputStream != null)
      {
        boolean ninePatch = fileName.contains(".9");
        if (ninePatch)
          drawable = NinePatchTool.decodeDrawableFromAsset(this.mContext, inputStream);
        else
        {
          Resources resources = this.mContext.getResources();
          // images are made for 240 dpi and scaled to the device density
          BitmapFactory.Options options = new BitmapFactory.Options();
          // Scaling runs from 240 to the device density, e.g. a 30 px image becomes 60 px at 480
          // and 20 px at 160.
          options.inDensity = 240;
          options.inTargetDensity = getDENSITY_DEVICE();
          drawable = BitmapDrawable.createFromResourceStream(resources, null, inputStream, null, options);
          LogUtil.d(TAG, "getResourceDrawable_V2, drawable = " + drawable);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      inputStreamClose(inputStream);
    }
    return drawable;
  }

  public Bitmap loadBitmap(String fileName)
  {
    Bitmap bitmap = null;
    InputStream inputStream = null;
    try
    {
      // Always uses the default version; a null stream or a decode error leaves the result null,
      // and errors are dropped without a trace.
      inputStream = getResourceInputStream(fileName, null);
      bitmap = BitmapFactory.decodeStream(inputStream);
    }
    catch (Exception e)
    {
    }
    finally
    {
      inputStreamClose(inputStream);
    }
    return bitmap;
  }

  /**
   * Resolves three names into a state list for the checkbox button; a missing file leaves a null
   * entry for its states.
   */
  public void loadCheckBoxButtonDrawable(CheckBox checkBox, String normalName, String checkedName, String defaultName, String sdkVersion)
  {
    try
    {
      Drawable normalDrawable = getResourceDrawable(normalName, sdkVersion);
      Drawable checkedDrawable = getResourceDrawable(checkedName, sdkVersion);
      Drawable defaultDrawable = getResourceDrawable(defaultName, sdkVersion);
      StateListDrawable stateListDrawable = new StateListDrawable();
      // A state list uses the first entry that matches, so the more specific sets come first and
      // the empty set at the end catches every other state.
      stateListDrawable.addState(new int[] { 16842912, 16842910 }, checkedDrawable);
      stateListDrawable.addState(new int[] { 16842910, 16842908 }, checkedDrawable);
      stateListDrawable.addState(new int[] { 16842910 }, normalDrawable);
      stateListDrawable.addState(new int[] { 16842908 }, checkedDrawable);
      stateListDrawable.addState(new int[0], defaultDrawable);
      checkBox.setButtonDrawable(stateListDrawable);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void loadCompoundTextView(TextView textView, String leftName, String topName, String rightName, String bottomName, String sdkVersion)
  {
    try
    {
      // Each side is resolved on its own, so null names simply leave those sides empty.
      textView.setCompoundDrawables(getTextCompoundDrawable(leftName, sdkVersion), getTextCompoundDrawable(topName, sdkVersion), getTextCompoundDrawable(rightName, sdkVersion), getTextCompoundDrawable(bottomName, sdkVersion));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void loadImageView(ImageView imageView, String fileName, String sdkVersion)
  {
    try
    {
      // A missing file gives a null drawable, which clears the image.
      imageView.setImageDrawable(getResourceDrawable(fileName, sdkVersion));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void loadRepeatBackgroundDrawable(View view, String fileName, String sdkVersion)
  {
    // Nothing here catches exceptions, so a failure reaches the caller.
    InputStream inputStream = getResourceInputStream(fileName, sdkVersion);
    // The constructor decodes the stream at once, which is why it can be closed at the end.
    BitmapDrawable bitmapDrawable = new BitmapDrawable(inputStream);
    // Repeats the bitmap in both directions to fill the view instead of stretching it.
    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    bitmapDrawable.setDither(true);
    view.setBackgroundDrawable(bitmapDrawable);
    inputStreamClose(inputStream);
  }

  public void loadVIewBackgroundColors(View view, int normalColor, int pressedColor, int defaultColor)
  {
    try
    {
      // Each helper View exists only to turn a color into its background drawable.
      View normalView = new View(view.getContext());
      normalView.setBackgroundColor(normalColor);
      View pressedView = new View(view.getContext());
      pressedView.setBackgroundColor(pressedColor);
      View defaultView = new View(view.getContext());
      defaultView.setBackgroundColor(defaultColor);
      StateListDrawable stateListDrawable = new StateListDrawable();
      // The pressed color is also used for the two focused entries, and the entry order follows
      // the same first-match rule.
      stateListDrawable.addState(new int[] { 16842919, 16842910 }, pressedView.getBackground());
      stateListDrawable.addState(new int[] { 16842910, 16842908 }, pressedView.getBackground());
      stateListDrawable.addState(new int[] { 16842910 }, normalView.getBackground());
      stateListDrawable.addState(new int[] { 16842908 }, pressedView.getBackground());
      stateListDrawable.addState(new int[0], defaultView.getBackground());
      view.setBackgroundDrawable(stateListDrawable);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void loadViewBackgroundDrawable(View view, Drawable normalDrawable, Drawable pressedDrawable, Drawable defaultDrawable)
  {
    try
    {
      // Takes drawables already built, so callers decide where they come from; a null argument
      // leaves that entry empty.
      StateListDrawable stateListDrawable = new StateListDrawable();
      stateListDrawable.addState(new int[] { 16842919, 16842910 }, pressedDrawable);
      stateListDrawable.addState(new int[] { 16842910, 16842908 }, pressedDrawable);
      stateListDrawable.addState(new int[] { 16842910 }, normalDrawable);
      stateListDrawable.addState(new int[] { 16842908 }, pressedDrawable);
      stateListDrawable.addState(new int[0], defaultDrawable);
      view.setBackgroundDrawable(stateListDrawable);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void loadViewBackgroundDrawable(View view, String fileName, String sdkVersion)
  {
    try
    {
      // Sets a single image with no state list, and a missing file clears the background.
      view.setBackgroundDrawable(getResourceDrawable(fileName, sdkVersion));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void loadViewBackgroundDrawable(View view, String normalName, String pressedName, String defaultName, String sdkVersion)
  {
    try
    {
      // Each name is resolved on its own; any missing file leaves a null entry for those states.
      Drawable normalDrawable = getResourceDrawable(normalName, sdkVersion);
      Drawable pressedDrawable = getResourceDrawable(pressedName, sdkVersion);
      Drawable defaultDrawable = getResourceDrawable(defaultName, sdkVersion);
      StateListDrawable stateListDrawable = new StateListDrawable();
      stateListDrawable.addState(new int[] { 16842919, 16842910 }, pressedDrawable);
      stateListDrawable.addState(new int[] { 16842910, 16842908 }, pressedDrawable);
      stateListDrawable.addState(new int[] { 16842910 }, normalDrawable);
      stateListDrawable.addState(new int[] { 16842908 }, pressedDrawable);
      stateListDrawable.addState(new int[0], defaultDrawable);
      view.setBackgroundDrawable(stateListDrawable);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void loadViewImageDrawable(ImageView imageView, String normalName, String pressedName, String defaultName, String sdkVersion)
  {
    try
    {
      // Built like the background state list, but set as the image content of the ImageView.
      Drawable normalDrawable = getResourceDrawable(normalName, sdkVersion);
      Drawable pressedDrawable = getResourceDrawable(pressedName, sdkVersion);
      Drawable defaultDrawable = getResourceDrawable(defaultName, sdkVersion);
      StateListDrawable stateListDrawable = new StateListDrawable();
      stateListDrawable.addState(new int[] { 16842919, 16842910 }, pressedDrawable);
      stateListDrawable.addState(new int[] { 16842910, 16842908 }, pressedDrawable);
      stateListDrawable.addState(new int[] { 16842910 }, normalDrawable);
      stateListDrawable.addState(new int[] { 16842908 }, pressedDrawable);
      stateListDrawable.addState(new int[0], defaultDrawable);
      // Replaces any earlier image; the view's background is left as it was.
      imageView.setImageDrawable(stateListDrawable);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
