/*
 * Screen that takes an image, either a content URI from MainActivity or a file path from the
 * monitor notification, sends it through a crop screen and runs text recognition on the cropped
 * result, handing the outcome to ScanSuccessHandler along with the edit field. processIntent picks
 * the source from the launch extras and records whether copy or translate was requested;
 * onActivityResult then loads the cropped bitmap and passes those flags, the field and a context
 * holder to the success and failure handlers. The speak, copy and more buttons, the options menu
 * and the static accessors give other classes the field, the helper and the text-to-speech engine,
 * which onDestroy shuts down.
 */
package unico.scankit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.gms.common.internal.Preconditions;

import androidx.appcompat.app.AppCompatActivity;

import vision.internal.me;
import vision.internal.ne;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.scan.ContextHolder;
import app.scan.CopyClickListener;
import app.scan.MoreOptionsClickListener;
import app.scan.ScanErrorHandler;
import app.scan.ScanHelper;
import app.scan.ScanSuccessHandler;
import app.scan.SpeakClickListener;

import java.io.File;
import java.io.IOException;

public class TextRecognitionActivity
  extends AppCompatActivity
{
  /**
   * Read from the launch intent in processIntent and passed to the success handler when a crop
   * result arrives.
   */
  public boolean copyRequested;
  public boolean translateRequested;
  public EditText editText;
  public ScanHelper serviceHelper;
  /**
   * Set elsewhere through setTts; null until then, which onDestroy checks before stopping it.
   */
  public TextToSpeech tts;
  
  /**
   * Launches the cropping activity; source is a Uri when isUri is true, otherwise a file path
   * string turned into a file Uri. The source and options travel in one bundle under the cropping
   * library's own key strings, and the result returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
   */
  public final void startCrop(Object source, boolean isUri)
  {
    Uri imageUri = isUri ? (Uri) source : Uri.fromFile(new File((String) source));
    CropImageOptions options = new CropImageOptions();
    // Guidelines are always shown over the crop area.
    options.guidelines = CropImageView.Guidelines.ON;
    options.validate();
    options.validate();
    Intent intent = new Intent();
    intent.setClass(this, CropImageActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
    startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
    {
      // data is null when the crop screen is left without a result.
      CropImageView.CropResult cropResult = data != null ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
      // Success with a result starts recognition; the error code with an error puts the failure
      // text in the field; any other outcome, such as a cancel, leaves the screen unchanged.
      if (resultCode == RESULT_OK)
      {
        if (cropResult != null)
        {
          Uri imageUri = cropResult.getUri();
          setTitle("Please wait...");
          ContextHolder holder = new ContextHolder(this);
          EditText targetEditText = this.editText;
          // The flags and field are read now and given to the handler, so it uses the values
          // current when recognition started.
          boolean copy = this.copyRequested;
          boolean translate = this.translateRequested;
          // An IOException raised while loading the image goes to the same failure handler used
          // for task failures.
          try
          {
            Context context = holder.context;
            Preconditions.checkNotNull(context, "Please provide a valid Context");
            Preconditions.checkNotNull(imageUri, "Please provide a valid imageUri");
            Bitmap bitmap = me.a(context.getContentResolver(), imageUri);
            FirebaseVisionImage image = new FirebaseVisionImage(bitmap);
            FirebaseVisionTextRecognizer recognizer = FirebaseVisionTextRecognizer.a(FirebaseVision.a().a_5, null, true);
            Preconditions.checkArgument(recognizer.c != null || recognizer.d != null, "Either on-device or cloud text recognizer should be enabled.");
            ne onDeviceRecognizer = recognizer.c;
            Task<FirebaseVisionText> task;
            // Prefer the on-device recognizer, fall back to the cloud one
            if (onDeviceRecognizer != null) {
              task = onDeviceRecognizer.a(image);
            } else {
              task = recognizer.d.a(image);
            }
            // Both listeners are added after the task starts; a Task still calls them if it has
            // already completed.
            task.addOnSuccessListener(new ScanSuccessHandler(holder, targetEditText, copy, translate));
            task.addOnFailureListener(new ScanErrorHandler(holder));
          }
          catch (IOException e)
          {
            new ScanErrorHandler(holder).onFailure(e);
          }
        }
      }
      else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE && cropResult != null)
      {
        Exception error = cropResult.getError();
        if (error != null)
        {
          this.editText.setText(getString(R.string.scan_failed));
          error.printStackTrace();
        }
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.text_recognition_activity);
    AudienceNetworkAds.initialize(this);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // The permission check decides whether to start now or wait for onRequestPermissionsResult to
    // call processIntent.
    this.serviceHelper = new ScanHelper(this);
    if (this.serviceHelper.hasStoragePermission())
    {
      processIntent();
    }
    else
    {
        this.serviceHelper.requestStoragePermission();
    }
    // The field is assigned after processIntent, which only launches the crop screen; the crop
    // result that uses the field arrives after onCreate returns.
    this.editText = ((EditText)findViewById(R.id.editText));
    ImageButton speakButton = (ImageButton)findViewById(R.id.speak);
    ImageButton copyButton = (ImageButton)findViewById(R.id.copy);
    ImageButton moreButton = (ImageButton)findViewById(R.id.more);
    speakButton.setOnClickListener(new SpeakClickListener(this));
    copyButton.setOnClickListener(new CopyClickListener(this));
    moreButton.setOnClickListener(new MoreOptionsClickListener(this));
    findViewById(R.id.adContainer);
    // An active network counts as connected when getActiveNetworkInfo is non-null, and the banner
    // ad is requested only then.
    ConnectivityManager connectivityManager = (ConnectivityManager)serviceHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean connected;
    if ((connectivityManager != null) && (connectivityManager.getActiveNetworkInfo() != null)) {
      connected = true;
    } else {
      connected = false;
    }
    if (connected)
    {
      ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
    }
  }
  
  // Static accessors used by the listener classes
  public static TextToSpeech getTts(TextRecognitionActivity activity)
  {
    return activity.tts;
  }
  
  public static TextToSpeech setTts(TextRecognitionActivity activity, TextToSpeech textToSpeech)
  {
    activity.tts = textToSpeech;
    return textToSpeech;
  }
  
  public static EditText getTextField(TextRecognitionActivity activity)
  {
    return activity.editText;
  }
  
  public static ScanHelper getServiceHelper(TextRecognitionActivity activity)
  {
    return activity.serviceHelper;
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.action_main, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Speech is stopped and the engine released only if one was created.
    TextToSpeech textToSpeech = this.tts;
    if (textToSpeech != null) {
      textToSpeech.stop();
      textToSpeech.shutdown();
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Up finishes the screen; share and translate pass the field's current text to the helper;
    // other ids fall through to the superclass.
    int i = item.getItemId();
    // The up arrow closes this screen.
    if (i != android.R.id.home) {
      if (i != R.id.share)
      {
        if (i == R.id.translate) {
          this.serviceHelper.openInTranslator(this.editText.getText().toString());
        }
      }
      else {
        this.serviceHelper.shareText(this.editText.getText().toString());
      }
    } else {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    if (requestCode == ScanHelper.storageRequestCode)
    {
      // A denied request, or a cancelled one with empty results, closes the screen, since no image
      // can be read without storage access.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        processIntent();
      } else {
        finish();
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
  
  /**
   * Picks the crop source from the launch extras: EXTRA_URI true means EXTRA_PHOTO_INTENT holds a
   * URI string from MainActivity, otherwise EXTRA_PATH holds the file path set by MonitorService's
   * notification actions.
   */
  public final void processIntent()
  {
    if (getIntent() != null)
    {
      if (getIntent().getBooleanExtra(ScanHelper.EXTRA_URI, false)) {
        startCrop(Uri.parse(getIntent().getStringExtra(ScanHelper.EXTRA_PHOTO_INTENT)), true);
      } else {
        startCrop(getIntent().getStringExtra(ScanHelper.EXTRA_PATH), false);
      }
      // Clears the title until onActivityResult sets the waiting message.
      setTitle(null);
      // The flags are read after the crop starts, which works because they are used only when its
      // result comes back.
      this.copyRequested = getIntent().getBooleanExtra(ScanHelper.COPY_ACTION, false);
      this.translateRequested = getIntent().getBooleanExtra(ScanHelper.TRANSLATE_ACTION, false);
      // A launch from a notification's Copy or Translate action carries one of these flags and
      // sends the same refresh broadcast that MainActivity sends when opened from the
      // notification.
      if ((this.copyRequested) || (this.translateRequested))
      {
        Intent refreshIntent = new Intent(ScanHelper.MONITOR_NOTIFICATION_ACTION);
        refreshIntent.putExtra(ScanHelper.REFRESH_NOTIFICATION_ACTION, true);
        sendBroadcast(refreshIntent);
      }
    }
  }
}
