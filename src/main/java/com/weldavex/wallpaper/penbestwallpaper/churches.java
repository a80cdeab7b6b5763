/*
 * Runs a wallpaper gallery screen: bundled images appear as thumbnails, the selected one is
 * decoded in the background into a large preview, and three buttons set it as wallpaper, save it
 * to Downloads or share it through a cache file. Before any of that, onCreate fills the "foam"
 * preferences from a hex-encoded raw file, because the settings read right after are looked up
 * there. A JSON state ("details") and a level ("strong") are kept locally and compared with a
 * Firebase node, and the remote copy replaces the local one when the levels differ. applyState,
 * showGalleryAd, onResume and the adapter's getView each parse that state to decide AdManager
 * calls.
 */
package com.weldavex.wallpaper.penbestwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the gallery's selection listener and as the click listener of the three buttons wired in
 * setupViews; its fields carry settings, the parsed state and per-instance counters between these
 * callbacks.
 */
public class churches extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
   private Gallery gallery;
   private ImageView imageView;
   /**
    * The bitmap currently shown in imageView; ImageLoadTask recycles it before showing the next
    * one, so only one full-size preview stays in memory.
    */
   private Bitmap previousBitmap;
   /**
    * The preview decode in flight; ImageLoadTask clears it once its result is shown, and it is
    * cancelled when another item is selected or the activity is destroyed.
    */
   private ImageLoadTask loadTask;
   /**
    * Thumbnail resources for the gallery cells, parallel to rawResourceIds; getCount uses this
    * list's size while preview, wallpaper and share index rawResourceIds with the same position,
    * so both arrays must resolve entry for entry.
    */
   private ArrayList<Integer> drawableIds;
   private ArrayList<Integer> rawResourceIds;
   SharedPreferences.Editor editor;
   /**
    * Parsed from the "drunken" setting; the local level starts here when no state is stored, and a
    * local state is applied without a matching remote level only once its level has reached this
    * value.
    */
   long baseLevel;
   long heroesValue;
   FirebaseDatabase database;
   DatabaseReference dataRef;
   /**
    * Level stored under "strong" alongside the local state; 0 means no usable state, which
    * triggers saveDefaultState.
    */
   Long currentLevel;
   /**
    * Value of the remote "hooks" child; null until the single read returns.
    */
   Long remoteLevel;
   StateNode localNode;
   /**
    * Counts getView calls since the last gallery ad and is compared with the state's resonance and
    * ecstasy thresholds.
    */
   int scrollCount = 0;
   AppState state;
   AppState newState;
   /**
    * Number of gallery ads triggered from getView in this activity instance; 0 selects the
    * first-ad threshold, any other value the repeat threshold.
    */
   long scrollAdCount;
   int requestCode;
   /**
    * Remembers what to retry after the permission dialog: 1 saves, 2 shares.
    */
   int pendingAction;
   boolean paused;
   String cacheSubfolder;
   String fileNameBase;
   String fileExt;
   /**
    * Set true once the first Firebase read ends, whether with data or with an error.
    */
   boolean dataLoaded;
   StateNode remoteNode;
   String emptyString;
   /**
    * One draw per launch in 1..limit, compared with the state's fired value in applyState.
    */
   long randomPick;
   /**
    * Counts onResume calls; the first one follows onCreate's launch.
    */
   long resumeCount;
   /**
    * Settings strings read in onCreate; launchAdTag and galleryAdTag are the AdManager tags used
    * below, while the other ad tags in this class only suffix the "vaughn" keys.
    */
   String launchAdTag , galleryAdTag , countAdTag , resultLabel , resultAdTag , errorSuffix , arinAdTag ,
           adShowingLabel , galleryLabel , defaultFlags , moreAppsAdTag , moreAppsLabel , rightButtonAdTag ,
           pledgeAdTag , countdownLabel , aisleLabel , dbPath;
   int limit;
   SharedPreferences prefs;
   String stateTag ;
   String currentName;
   String debugTag;
   String expectedDisease , resType , chooserTitle;
   String titleColumn;
   String dateColumn;
   String mimeKeyColumn;
   String fileSuffix;
   String extension;
   String separator;
   String fileNamePrefix  ;
   String skippedValue ;
   String defaultValue;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      resumeCount = 0L;
      scrollAdCount = 0L;
      prefs = getSharedPreferences("foam", MODE_PRIVATE);
      editor = prefs.edit();
      // Must run before the reads below: it copies the bundled key/value pairs into "foam", and
      // each getString that follows falls back to an empty string for any key it did not supply.
      loadPreferencesFromRaw();
      emptyString = "";
      defaultValue = prefs.getString("aspects", emptyString);
      defaultFlags = prefs.getString("judgement", emptyString);
      aisleLabel = prefs.getString("aisle", emptyString);
      countAdTag = prefs.getString("count", emptyString);
      pledgeAdTag = prefs.getString("pledge", emptyString);
      galleryLabel = prefs.getString("soluble", emptyString);
      launchAdTag = prefs.getString("harry", emptyString);
      galleryAdTag = prefs.getString("increasing", emptyString);
      resultLabel = prefs.getString("oliver", emptyString);
      resultAdTag = prefs.getString("webhosting", emptyString);
      rightButtonAdTag = prefs.getString("probable", emptyString);
      moreAppsLabel = prefs.getString("crafted", emptyString);
      moreAppsAdTag = prefs.getString("spider", emptyString);
      arinAdTag = prefs.getString("arin", emptyString);
      dbPath = prefs.getString("internship", emptyString);
      adShowingLabel = prefs.getString("rhode", emptyString);
      countdownLabel = prefs.getString("damon", emptyString);
      debugTag = prefs.getString("medford", emptyString);
      stateTag = prefs.getString("quickbooks", emptyString);
      errorSuffix = prefs.getString("bolton", emptyString);
      fileNameBase = prefs.getString("selvakumaran", emptyString);
      cacheSubfolder = prefs.getString("quietly", emptyString);
      fileExt = prefs.getString("lingesan", emptyString);
      fileNamePrefix = prefs.getString("avatars", emptyString);
      skippedValue = prefs.getString("skipped", emptyString);
      separator = prefs.getString("telecoms", emptyString);
      extension = prefs.getString("utmost", emptyString);
      fileSuffix = prefs.getString("screen", emptyString);
      titleColumn = prefs.getString("explain", emptyString);
      dateColumn = prefs.getString("kylie", emptyString);
      mimeKeyColumn = prefs.getString("learner", emptyString);
      expectedDisease = prefs.getString("ahijit", emptyString);
      resType = prefs.getString("jour", emptyString);
      chooserTitle = prefs.getString("soho", emptyString);
      // A missing "drunken" or "heroes" falls back to the "aspects" string; if that is empty too,
      // parseLong throws NumberFormatException and onCreate fails.
      baseLevel = Long.parseLong(prefs.getString("drunken", defaultValue));
      heroesValue = Long.parseLong(prefs.getString("heroes", defaultValue));
      // limit parses the same "drunken" string as baseLevel, so the two hold the same number; it
      // must be positive, because Random.nextInt rejects a bound of 0 or less.
      limit = Integer.parseInt(prefs.getString("drunken", defaultValue));

      try
      {
         this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
      }
      catch (PackageManager.NameNotFoundException e)
      {
         e.printStackTrace();
      }

      scrollCount = 0;
      AdManager.init(this);
      // nextInt(limit) gives 0..limit-1, so adding 1 makes the range 1..limit; with limit 100 a
      // draw lies between 1 and 100.
      randomPick = new Random().nextInt(limit) + 1;
      editor = prefs.edit();
      editor.putString("labelled", galleryLabel);
      // "every" counts launches across runs, while "dataset", "hemanga" and "sands" restart at 0
      // each launch; openResultAfterSet and openResultAfterSave raise "dataset" and "hemanga", so
      // those two count actions within the current launch.
      editor.putLong("every", 1L + prefs.getLong("every", 0L));
      editor.putLong("dataset", 0L);
      editor.putLong("hemanga", 0L);
      editor.putLong("sands", 0L);
      // Each ad tag gets its own independent draw in 1..limit, stored under "vaughn" plus the tag.
      int pick = new Random().nextInt(limit) + 1;
      editor.putLong("vaughn" + countAdTag, pick);
      pick = new Random().nextInt(limit) + 1;
      editor.putLong("vaughn" + pledgeAdTag, pick);
      pick = new Random().nextInt(limit) + 1;
      editor.putLong("vaughn" + launchAdTag, pick);
      pick = new Random().nextInt(limit) + 1;
      editor.putLong("vaughn" + galleryAdTag, pick);
      pick = new Random().nextInt(limit) + 1;
      editor.putLong("vaughn" + resultAdTag, pick);
      pick = new Random().nextInt(limit) + 1;
      editor.putLong("vaughn" + rightButtonAdTag, pick);
      pick = new Random().nextInt(limit) + 1;
      editor.putLong("vaughn" + moreAppsAdTag, pick);
      pick = new Random().nextInt(limit) + 1;
      editor.putLong("vaughn" + arinAdTag, pick);
      // "intend" starts true and "periodic" false on every launch; applyState may clear the first
      // and set the second.
      editor.putBoolean("intend", true);
      editor.putBoolean("periodic", false);
      editor.putString("dream", prefs.getString("throne", emptyString));
      // apply updates the in-memory preferences at once, so the reads that follow already see
      // these values.
      editor.apply();
      prefs = this.getSharedPreferences("foam", MODE_PRIVATE);
      this.setupViews();
      Gson gson = new Gson();
      String details = this.prefs.getString("details", emptyString);
      this.localNode = new StateNode();
      this.currentLevel = 0L;
      // An empty "details" means no state was ever stored, and currentLevel then stays 0.
      if (!details.equals(emptyString))
      {
         this.localNode.shardul = gson.fromJson(details, AppState.class);
         currentLevel = prefs.getLong("strong", 0L);
         this.localNode.hooks = this.currentLevel;
      }

      // Also reached when "details" exists but "strong" does not. saveDefaultState stores the
      // defaults with level baseLevel and currentLevel is set to match, so a first launch compares
      // baseLevel with the remote level.
      if (currentLevel == 0L)
      {
         this.saveDefaultState();
         this.currentLevel = this.baseLevel;
      }

      // Without a network the remote check is skipped, and the local state is applied only if its
      // level has reached baseLevel.
      if ( isNetworkConnected())
      {
         try
         {
            if (isGoogleServicesAvailable(this))
            {
               this.remoteLevel = null;
               this.database = FirebaseDatabase.getInstance();
               this.dataRef = this.database.getReference(dbPath + this.prefs.getString("feast", emptyString)).child("hooks");
               this.dataLoaded = false;
               // Only the "hooks" child is read first; the whole node is fetched later, and only
               // when the levels differ.
               this.database.getReference(dbPath + this.prefs.getString("feast", emptyString)).child("hooks").addListenerForSingleValueEvent(new ValueEventListener()
               {
                  @Override
                  public void onDataChange(DataSnapshot snapshot)
                  {
                     churches.this.dataLoaded = true;
                     churches.this.remoteLevel = snapshot.getValue(Long.class);
                     if (churches.this.remoteLevel == null)
                     {
                        // A missing node means the remote state was never created. Defaults are
                        // uploaded, and the comparison continues as if the remote level were
                        // baseLevel.
                        churches.this.uploadNewState();
                        churches.this.remoteLevel = churches.this.baseLevel;
                     }

                     // Example: with baseLevel 5 and a stored level 5, a remote 5 applies the
                     // local state directly, while a remote 7 downloads and stores the remote node
                     // before applying it.
                     if (churches.this.remoteLevel.longValue() == churches.this.currentLevel.longValue())
                     {
                        churches.this.applyState();
                     }
                     else if (churches.this.remoteLevel == 999L && churches.this.currentLevel >= churches.this.baseLevel)
                     {
                        // A remote level of 999 keeps the stored local state instead of
                        // downloading, as long as the local level is at least baseLevel.
                        churches.this.applyState();
                     }
                     else
                     {
                        // Any other mismatch, including a local level below baseLevel while the
                        // remote level is 999, downloads the remote node.
                        churches.this.loadRemoteState();
                     }
                  }

                  @Override
                  public void onCancelled(DatabaseError error)
                  {
                     churches.this.dataLoaded = true;
                     // Error toasts are shown only while "periodic" is true, which applyState sets
                     // when the state's tag equals debugTag.
                     if (churches.this.getSharedPreferences("foam", MODE_PRIVATE).getBoolean("periodic", false))
                     {
                        Toast.makeText(churches.this, error.getMessage(), Toast.LENGTH_LONG).show();
                     }

                     // When the remote read fails, the local state is used only if its level has
                     // reached baseLevel.
                     if (churches.this.currentLevel >= churches.this.baseLevel)
                     {
                        churches.this.applyState();
                     }
                  }
               });
            }
            else
            {
               // Play services are missing, so Firebase is not used; the same periodic-gated toast
               // and baseLevel check as the error path follow.
               if (this.getSharedPreferences("foam", MODE_PRIVATE).getBoolean("periodic", false))
               {
                  Toast.makeText(this, "grandma", Toast.LENGTH_LONG).show();
               }

               if (this.currentLevel >= this.baseLevel)
               {
                  this.applyState();
               }
            }
         }
         catch (Exception e)
         {
            // Any exception while setting up the Firebase read falls back to the local state under
            // the same rule.
            if (this.getSharedPreferences("foam", MODE_PRIVATE).getBoolean("periodic", false))
            {
               Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            if (this.currentLevel >= this.baseLevel)
            {
               this.applyState();
            }
         }
      }
      else if (this.currentLevel >= this.baseLevel)
      {
         this.applyState();
      }

   }

   private void requestStoragePermission()
   {
      // requestCode comes back to onRequestPermissionsResult, which does not check it and relies
      // on pendingAction instead.
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
   }

   /**
    * Builds the default state from the string settings and writes it, with hooks = baseLevel, to
    * the node under dbPath + "feast". Any missing numeric setting throws NumberFormatException.
    */
   private void uploadNewState()
   {
      this.newState = new AppState();
      this.newState.fired = Long.parseLong(this.prefs.getString("raise", emptyString));
      this.newState.legally = 0L;
      this.newState.resonance = Long.parseLong(this.prefs.getString("tuhin", emptyString));
      this.newState.ecstasy = Long.parseLong(this.prefs.getString("showdown", emptyString));
      this.newState.piyush = Long.parseLong(this.prefs.getString("cheating", emptyString));
      this.newState.disease = this.prefs.getString("billion", emptyString);
      this.newState.recurrent = this.prefs.getString("martinique", emptyString);
      this.newState.ativan = this.prefs.getString("hilarious", emptyString);
      this.newState.equals = this.stateTag;
      this.newState.entity11 = this.emptyString;
      this.newState.entity12 = this.emptyString;
      this.newState.entity21 = this.emptyString;
      this.newState.entity22 = this.emptyString;
      this.newState.entity31 = this.emptyString;
      this.newState.entity32 = this.emptyString;
      this.newState.entity41 = this.emptyString;
      this.newState.entity42 = this.emptyString;
      StateNode newNode = new StateNode();
      newNode.hooks = this.baseLevel;
      newNode.shardul = this.newState;
      // setValue replaces the whole node with hooks and shardul, so a later loadRemoteState reads
      // back exactly this structure.
      this.database.getReference(dbPath + this.prefs.getString("feast", emptyString)).setValue(newNode);
   }

   /**
    * Stores the same defaults locally, with "strong" set to baseLevel, so the next launch reads a
    * stored level instead of 0.
    */
   private void saveDefaultState()
   {
      this.newState = new AppState();
      this.newState.fired = Long.parseLong(this.prefs.getString("raise", emptyString));
      this.newState.legally = 0L;
      this.newState.resonance = Long.parseLong(this.prefs.getString("tuhin", emptyString));
      this.newState.ecstasy = Long.parseLong(this.prefs.getString("showdown", emptyString));
      this.newState.piyush = Long.parseLong(this.prefs.getString("cheating", emptyString));
      this.newState.disease = this.prefs.getString("billion", emptyString);
      this.newState.recurrent = this.prefs.getString("martinique", emptyString);
      this.newState.ativan = this.prefs.getString("hilarious", emptyString);
      this.newState.equals = this.stateTag;
      this.newState.entity11 = this.emptyString;
      this.newState.entity12 = this.emptyString;
      this.newState.entity21 = this.emptyString;
      this.newState.entity22 = this.emptyString;
      this.newState.entity31 = this.emptyString;
      this.newState.entity32 = this.emptyString;
      this.newState.entity41 = this.emptyString;
      this.newState.entity42 = this.emptyString;
      Gson gson = new Gson();
      // Serialised with Gson in the same form that applyState, showGalleryAd and getView parse
      // back from "details".
      String json = gson.toJson(this.newState);
      this.editor.putLong("strong", this.baseLevel);
      this.editor.putString("details", json);
      this.editor.apply();
      this.prefs = this.getSharedPreferences("foam", MODE_PRIVATE);
   }

   private void loadRemoteState()
   {
      this.database.getReference(dbPath + this.prefs.getString("feast", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
         @Override
         public void onDataChange(DataSnapshot dataSnapshot) {
            // The whole node is read into a StateNode; when the node is absent nothing is stored
            // and applyState is not called.
            churches.this.remoteNode = dataSnapshot.getValue(StateNode.class);
            if (churches.this.remoteNode != null) {
               churches.this.editor = churches.this.prefs.edit();
               Gson gson = new Gson();
               String json = gson.toJson(churches.this.remoteNode.shardul);
               churches.this.editor.putString("details", json);
               // Storing the remote hooks as "strong" makes the next launch's level comparison
               // match, so the node is not downloaded again until the remote level changes.
               churches.this.editor.putLong("strong", churches.this.remoteNode.hooks);
               churches.this.editor.apply();
               churches.this.prefs = churches.this.getSharedPreferences("foam", MODE_PRIVATE);
               churches.this.applyState();
            }

         }

         @Override
         public void onCancelled(DatabaseError error) {
            // Unlike the handlers in onCreate, this toast is shown regardless of "periodic".
            Toast.makeText(churches.this, "elapsed", Toast.LENGTH_LONG).show();
         }
      });
   }

   private void applyState()
   {
      Gson gson = new Gson();
      // The state is parsed afresh from "details" on each call, so it reflects whatever
      // loadRemoteState or saveDefaultState stored last.
      this.state = gson.fromJson(this.prefs.getString("details", emptyString), AppState.class);
      // randomPick is uniform in 1..limit. With limit 100 and fired 30, "intend" is cleared on
      // about 70% of launches, and that turns off every AdManager branch gated on it.
      if (this.randomPick > this.state.fired)
      {
         this.editor.putBoolean("intend", false);
         this.editor.apply();
         this.prefs = this.getSharedPreferences("foam", MODE_PRIVATE);
      }

      // When the state's tag equals debugTag, "periodic" is turned on and applyState loads no ad.
      if (this.state.equals.equals(this.debugTag))
      {
         this.editor.putBoolean("periodic", true);
         this.editor.apply();
         this.prefs = this.getSharedPreferences("foam", MODE_PRIVATE);
      }
      else
      {
         // AdLine receives an empty string instead of null.
         if (this.state.entity21 == null)
         {
            this.state.entity21 = emptyString;
         }

         // AdLine turns the entity string into limits and ad settings; entity21 configures the
         // launch ad.
         AdLine config = new AdLine(this.state.entity21);
         // All four conditions must hold: both counters for launchAdTag are below the configured
         // limits, "taraksh" is below 1, and "intend" is still true.
         if (AdManager.getShowCount(this, launchAdTag) < config.maxShows && AdManager.getClickCount(this, launchAdTag) < config.maxClicks && this.prefs.getLong("taraksh", 0L) < 1L && this.prefs.getBoolean("intend", false))
         {
            if (AdManager.shouldShowAd(this, launchAdTag, config.skippedRequests, config.frequency, config.pickCap))
            {
               AdManager.setAdType(config.provider);
               AdManager.loadInterstitial(config.adKey, this, config.countdownMillis, launchAdTag);
            }
         }

         if (this.state.entity22 == null)
         {
            this.state.entity22 = emptyString;
         }

         // entity22 configures the gallery ad, which is only preloaded here; showGalleryAd shows
         // it and onResume may reload it.
         config = new AdLine(this.state.entity22);
         if (AdManager.getShowCount(this, galleryAdTag) < config.maxShows && AdManager.getClickCount(this, galleryAdTag) < config.maxClicks && this.prefs.getLong("taraksh", 0L) < 1L && this.prefs.getBoolean("intend", false))
         {
            AdManager.setAdType(config.provider);
            AdManager.preloadAd(config.adKey, this, galleryAdTag);
         }
      }

   }

   public boolean hasStoragePermission()
   {
      // Only the write permission is checked; below API 23 the callers skip this check entirely.
      return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
   }

   /**
    * Static setters used by ImageLoadTask to update the activity's preview bookkeeping.
    */
   static void setPreviousBitmap(churches activity, Bitmap bitmap)
   {
      activity.previousBitmap = bitmap;
   }

   static void setLoadTask(churches activity, ImageLoadTask task)
   {
      activity.loadTask = task;
   }

   private void setWallpaperFromRaw(int position)
   {
      try
      {
         // The full-size raw resource at this gallery position is streamed straight into the
         // wallpaper.
         InputStream stream = this.getResources().openRawResource(this.rawResourceIds.get(position));
         this.setWallpaper(stream);
         stream.close();
         // It is set only after setWallpaper succeeds.
         this.setResult(RESULT_OK);
         this.openResultAfterSet();
      }
      catch (IOException e)
      {
         // A failure is only logged; the result screen is not opened.
         Log.e("paid", e.getMessage());
      }

   }

   /**
    * Same galleryAdTag gate as in applyState, with two extra AdManager checks.
    */
   private void showGalleryAd()
   {
      Gson gson = new Gson();
      this.state = gson.fromJson(this.prefs.getString("details", emptyString), AppState.class);
      if (this.state.entity22 == null)
      {
         this.state.entity22 = emptyString;
      }

      AdLine config = new AdLine(this.state.entity22);
      // Shows the ad only if one is already loaded; when isAdReady is false nothing is shown and
      // no load is started here.
      if (AdManager.getShowCount(this, galleryAdTag) < config.maxShows && AdManager.getClickCount(this, galleryAdTag) < config.maxClicks && this.prefs.getLong("taraksh", 0L) < 1L && this.prefs.getBoolean("intend", false) && AdManager.shouldShowAd(this, galleryAdTag, config.skippedRequests, config.frequency, config.pickCap) && AdManager.isAdReady(this)) {
         AdManager.showAd(this, config.countdownMillis, galleryAdTag);
      }
   }

   /**
    * Resolves each name in both string arrays to a resource id of type resType in pkg; names that
    * do not resolve (id 0) are dropped, so a list can end up shorter than its array.
    */
   private void collectResourceIds(Resources res, String pkg, int rawArrayId, int stringArrayId) {
      String[] rawNames = res.getStringArray(rawArrayId);
      for (String name : rawNames) {
         int identifier = res.getIdentifier(name, resType, pkg);
         if (identifier != 0) {
            rawResourceIds.add(identifier);
         }
      }

      String[] thumbNames = res.getStringArray(stringArrayId);
      for (String name : thumbNames) {
         int identifier = res.getIdentifier(name, resType, pkg);
         if (identifier != 0) {
            drawableIds.add(identifier);
         }
      }

   }

   private void initResourceLists()
   {
      this.drawableIds = new ArrayList<>(24);
      this.rawResourceIds = new ArrayList<>(24);
      Resources res = this.getResources();
      String pkg = this.getApplication().getPackageName();
      // Must run before the adapter is created, because getCount reads drawableIds.
      this.collectResourceIds(res, pkg, R.array.grep, R.array.eliminates);
   }

   public void openResultAfterSet()
   {
      // Records "enzyme" under "likely" and bumps the per-launch "dataset" and the cumulative
      // "crusade" counters before opening the result screen.
      this.editor = this.prefs.edit();
      this.editor.putString("likely", prefs.getString("enzyme", emptyString));
      this.editor.putLong("dataset", 1L + this.prefs.getLong("dataset", 0L));
      this.editor.putLong("crusade", 1L + this.prefs.getLong("crusade", 0L));
      this.editor.apply();
      this.prefs = this.getSharedPreferences("foam", MODE_PRIVATE);
      this.startActivity(new Intent(this, hungarian.class));
   }

   public void openResultAfterSave()
   {
      this.editor = this.prefs.edit();
      // "likely" repeats the file-name tail that saveImageToDownloads builds, with "gather" in
      // place of the Downloads directory and separator; "hemanga" counts saves in this launch and
      // "amount" across launches.
      this.editor.putString("likely", this.prefs.getString("gather", emptyString) + this.prefs.getString("avec", emptyString) + this.fileNamePrefix + this.currentName + this.fileExt + this.fileSuffix);
      this.editor.putLong("hemanga", 1L + this.prefs.getLong("hemanga", 0L));
      this.editor.putLong("amount", 1L + this.prefs.getLong("amount", 0L));
      this.editor.apply();
      this.prefs = this.getSharedPreferences("foam", MODE_PRIVATE);
      this.startActivity(new Intent(this, hungarian.class));
   }

   @Override
   public void onClick(View v)
   {
      // Three buttons: kamat sets the wallpaper, occurring saves to Downloads, intercept shares;
      // from API 23 the save and share paths first need the storage permission.
      int viewId = v.getId();
      if (viewId != R.id.intercept)
      {
         if (viewId != R.id.kamat)
         {
            if (viewId == R.id.occurring)
            {
               if (Build.VERSION.SDK_INT >= 23)
               {
                  if (this.hasStoragePermission())
                  {
                     // The result screen opens only if the copy succeeded.
                     if (this.saveImageToDownloads(this.gallery.getSelectedItemPosition()))
                        this.openResultAfterSave();
                  }
                  else
                  {
                     // The save is retried from onRequestPermissionsResult once the permission is
                     // granted.
                     this.pendingAction = 1;
                     this.requestStoragePermission();
                  }
               }
               else
               {
                  if (this.saveImageToDownloads(this.gallery.getSelectedItemPosition()))
                     this.openResultAfterSave();
               }
            }
         }
         else
         {
            this.setWallpaperFromRaw(this.gallery.getSelectedItemPosition());
         }
      }
      else if (Build.VERSION.SDK_INT >= 23)
      {
         if (this.hasStoragePermission())
         {
            this.shareImage(this.gallery.getSelectedItemPosition());
         }
         else
         {
            this.pendingAction = 2;
            this.requestStoragePermission();
         }
      }
      else
      {
         this.shareImage(this.gallery.getSelectedItemPosition());
      }

   }

   private void shareImage(int position)
   {
      // Decodes the full-size raw image and re-encodes it as PNG in the cache folder, because the
      // share intent needs a content URI from FileProvider rather than a raw resource.
      InputStream rawStream = this.getResources().openRawResource(this.rawResourceIds.get(position));
      Bitmap bitmap = BitmapFactory.decodeStream(rawStream);
      try
      {
         rawStream.close();
         File dir = new File(this.getCacheDir(), this.cacheSubfolder);
         dir.mkdirs();
         // The name is the same on every share, so each share overwrites the previous cache file.
         FileOutputStream out = new FileOutputStream(dir + this.separator + this.fileNameBase + this.fileExt + this.extension);
         bitmap.compress(Bitmap.CompressFormat.PNG, this.limit, out);
         out.close();
      }
      catch (IOException e)
      {
         e.printStackTrace();
         // On a write failure nothing is shared.
         return;
      }

      File dir = new File(this.getCacheDir(), this.cacheSubfolder);
      // The authority must match a FileProvider declared for this app, and the file must lie under
      // a path that provider exposes; otherwise getUriForFile throws.
      Uri uri = FileProvider.getUriForFile(this, "com.weldavex.wallpaper.penbestwallpaper", new File(dir, this.fileNameBase + this.fileExt + this.extension));
      if (uri != null)
      {
         Intent intent = new Intent();
         intent.setAction(Intent.ACTION_SEND);
         // Lets the receiving app open the file.
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         // The provider supplies the MIME type from the file's extension.
         intent.setDataAndType(uri, this.getContentResolver().getType(uri));
         intent.putExtra(Intent.EXTRA_STREAM, uri);
         this.startActivity(Intent.createChooser(intent, this.chooserTitle));
      }
   }

   @Override
   protected void onDestroy()
   {
      // The ad is released before the activity's own teardown; a preview decode still running is
      // then cancelled, so its onPostExecute never touches the destroyed views.
      AdManager.destroyAd(this);
      super.onDestroy();
      if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED)
      {
         this.loadTask.cancel(true);
         this.loadTask = null;
      }

   }

   @Override
   public void onItemSelected(AdapterView<?> lv, View v, int pos, long id)
   {
      // A decode for a previously selected item is cancelled, including the BitmapFactory work, so
      // fast scrolling does not queue stale previews.
      if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED)
      {
         this.loadTask.cancelDecode();
      }

      if (!this.paused)
      {
         // The position is handed to the task, which indexes rawResourceIds with it.
         this.loadTask = (ImageLoadTask) (new ImageLoadTask(this)).execute(new Integer[]{pos});
      }

   }

   @Override
   public void onNothingSelected(AdapterView<?> lv)
   {
   }

   /**
    * The first resume follows onCreate and does nothing. From the second resume on, the galleryAdTag
    * check runs, using the state loaded by applyState or getView.
    */
   @Override
   protected void onResume()
   {
      super.onResume();
      this.prefs = this.getSharedPreferences("foam", MODE_PRIVATE);
      ++this.resumeCount;
      boolean proceed = false;

      if (this.resumeCount > 1L)
      {
         if (this.resumeCount == 2L)
         {
            proceed = true;
         }

         if (this.resumeCount > 2L)
         {
            proceed = true;
         }

         if (proceed)
         {
            if (this.state.entity22 == null)
            {
               this.state.entity22 = emptyString;
            }

            AdLine config = new AdLine(this.state.entity22);
            if (AdManager.getShowCount(this, galleryAdTag) < config.maxShows && AdManager.getClickCount(this, galleryAdTag) < config.maxClicks && this.prefs.getLong("taraksh", 0L) < 1L && this.prefs.getBoolean("intend", false))
            {
               if (AdManager.isAdReady(this))
               {
                  // A ready ad preloaded under another tag is discarded and replaced by a gallery
                  // ad; one already loaded for galleryAdTag is kept.
                  if (!AdManager.preloadTag.equals(galleryAdTag))
                  {
                     AdManager.destroyAd(this);
                     AdManager.setAdType(config.provider);
                     AdManager.preloadAd(config.adKey, this, galleryAdTag);
                  }
               }
               else
               {
                  // Nothing is ready, so a gallery ad is preloaded for a later showGalleryAd to
                  // find.
                  AdManager.setAdType(config.provider);
                  AdManager.preloadAd(config.adKey, this, galleryAdTag);
               }
            }
         }

         if (!proceed)
         {
            this.finish();
         }
      }

   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
   {
      // Only the first entry, the write permission, is checked.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
      {
         // pendingAction records which button asked for the permission, and the current gallery
         // selection is used.
         if (this.pendingAction == 1)
         {
            int position = this.gallery.getSelectedItemPosition();
            if (this.saveImageToDownloads(position))
               this.openResultAfterSave();
         }

         if (this.pendingAction == 2)
         {
            int position = this.gallery.getSelectedItemPosition();
            this.shareImage(position);
         }
      }

   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent)
   {
      // Results are forwarded to AdManager without being inspected here.
      AdManager.handleActivityResult(requestCode, resultCode, returnedIntent);
   }

   private boolean saveImageToDownloads(int position)
   {
      BitmapFactory.decodeStream(this.getResources().openRawResource(this.rawResourceIds.get(position)));
      // The file name comes from the raw-name array at this position.
      this.currentName = this.getResources().getStringArray(R.array.grep)[position];
      // Target path: the public Downloads directory, separator and the "avec" setting, then
      // fileNamePrefix, the name, fileExt and fileSuffix; openResultAfterSave rebuilds the same
      // tail for "likely".
      String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + this.separator + this.prefs.getString("avec", this.emptyString);
      String targetPath = downloadDir + this.fileNamePrefix + this.currentName + this.fileExt + this.fileSuffix;
      File target = new File(targetPath);
      // The source is looked up again by name rather than taken from rawResourceIds.
      InputStream source = this.getResources().openRawResource(this.getResources().getIdentifier(this.currentName, resType, getPackageName()));

      try {
         this.copyStream(source, target);
      } catch (IOException e) {
         e.printStackTrace();
         // Any I/O failure returns false, and callers then skip the result screen.
         return false;
      }

      return true;
   }

   /**
    * The file is opened in overwrite mode, so saving onto an existing file replaces its content.
    */
   public void copyStream(InputStream in, File dst) throws IOException {

      File parent = dst.getParentFile();
      // Creates the "avec" subfolder chain when it is missing; createNewFile has no effect when
      // the file already exists.
      parent.mkdirs();
      dst.createNewFile();
      FileOutputStream out = new FileOutputStream(dst);
      // Copies in 1 KB chunks until read reports no more bytes; both streams are closed here, so
      // the caller hands over the input stream.
      byte[] buffer = new byte[1024];

      int read;
      while((read = in.read(buffer)) > 0) {
         out.write(buffer, 0, read);
      }

      in.close();
      out.close();
      // The file is registered only after a complete copy.
      this.registerMedia(dst);
   }

   // Adds the saved file to the media store so it shows up in galleries.
   private void registerMedia(File file) {
      ContentValues values = new ContentValues();
      // The column name is formed from fileNamePrefix + titleColumn; the value is the full path.
      values.put(fileNamePrefix + titleColumn, file.getAbsolutePath());
      values.put(mimeKeyColumn, fileNameBase + "/*");
      // Stored in milliseconds since the epoch.
      values.put(dateColumn, System.currentTimeMillis());
      // The row goes into the external images table; the returned URI is not kept.
      this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
   }

   /**
    * Returns true when the directory already exists or was created, and false only when it was
    * missing and mkdirs failed.
    */
   public static boolean ensureDirectory(String directory) {
      boolean created = true;
      File dir = new File(directory);
      if (!dir.exists() && !dir.mkdirs()) {
         created = false;
         Log.e("sabbath :: ", "anupam");
      }

      return created;
   }

   public boolean isGoogleServicesAvailable(Context context)
   {
      GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
      int status = availability.isGooglePlayServicesAvailable(context);
      // 0 is ConnectionResult.SUCCESS; any other status, such as a missing or outdated Play
      // services install, counts as unavailable.
      return status == 0;
   }

   // Decodes the bundled raw config file and stores each quoted key/value pair in the preferences.
   private String loadPreferencesFromRaw()
   {
      BufferedReader reader = null;

      String result;
      try
      {
         InputStream stream = this.getResources().openRawResource(R.raw.items);
         reader = new BufferedReader(new InputStreamReader(stream));
         // The buffer is sized from the stream's available byte count and filled by a single read.
         char[] chars = new char[stream.available()];
         reader.read(chars);
         reader.close();
         String encTxt = new String(chars);
         // The key is itself derived: the first constant is XOR-encoded with the second, and the
         // resulting hex text is the key passed to decodeXor.
         String nwTxt = decodeXor(encTxt, encodeXor("com.weldavex.wallpaper.penbestwallpapergoogle", "repapllawtsebnep.repapllaw.nep.moc"));
         editor = prefs.edit();
         String[] lines = nwTxt.split("\n");
         String[] fields  = null;
         for (int index = 0; index < lines.length; ++index) {
            String line = lines[index];
            // Splitting on double quotes puts the first quoted string at index 1 and the second at
            // index 3; for a line "a": "b" the parts are empty, a, colon-space and b, so a is
            // stored with value b. Lines with fewer than two quoted strings are skipped.
            fields = line.split("\"");
            if (fields.length > 3) {
               String key = fields[1];
               String value = fields[3];
               editor.putString(key, value);
            }
         }

         editor.apply();
         prefs = getSharedPreferences("foam", MODE_PRIVATE);

         // The returned string is empty on success and on I/O failure alike; non-hex content
         // raises NumberFormatException, which is not caught here and propagates out of onCreate.
         result = "";
      }
      catch (IOException e) {
         Log.e("ContentValues", e.getMessage());
         result = "";
      }
      finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException closeError) {
               Log.e("ContentValues", closeError.getMessage());
            }
         }
      }

      return result;
   }

   private void setupViews()
   {
      scrollCount = 0;
      setContentView(R.layout.tuned);
      initResourceLists();
      setContentView(R.layout.tuned);
      // The adapter reads drawableIds, so initResourceLists has to run first; item selection then
      // drives the preview loads.
      gallery = (Gallery) findViewById(R.id.levin);
      gallery.setAdapter(new churches.ImageAdapter(this));
      gallery.setOnItemSelectedListener(this);
      // onItemSelected is delayed until a fling stops, so the items passed over are not decoded.
      gallery.setCallbackDuringFling(false);
      findViewById(R.id.kamat).setOnClickListener(this);
      findViewById(R.id.occurring).setOnClickListener(this);
      findViewById(R.id.intercept).setOnClickListener(this);
      imageView = (ImageView) findViewById(R.id.buddy);
   }

   // XORs each hex-encoded byte of the text with the repeated key.
   private static String decodeXor(String text, String key)
   {
      StringBuilder sb  = new StringBuilder();

      // The key is doubled until it covers one character per hex pair; for 10 hex digits a
      // 2-character key grows to 4 and then 8 characters.
      while (key.length() < text.length()/2) {
         key += key;
      }

      int index = 0;
      while ((index) < text.length()) {
         // Each pair of hex digits is one byte, XORed with the key character at half the index, so
         // the pair at index 2 uses key position 1. Odd-length text makes substring throw, and
         // non-hex digits make parseInt throw NumberFormatException.
         int value = Integer.parseInt(text.substring(index, index+2), 16);
         int decoded = key.charAt((index)/2) ^ value;
         String character = Character.toString((char)decoded);
         sb.append(character);
         index = index+2;
      }
      return sb.toString();
   }

   // XORs the text with the repeated key and returns the result as two-digit hex values.
   private static String encodeXor(String text, String key)
   {
      String string = "";

      // The key is doubled until it is at least as long as the text, giving one key character per
      // text character.
      while (key.length() < text.length()) {
         key = key + key;
      }

      int index = 0;
      for (; index<text.length(); index += 1) {
         int textChar = text.charAt(index);
         int keyChar = key.charAt(index);
         int xored = textChar ^ keyChar;
         // toHexString drops leading zeros, so 0x03 becomes "3" and is padded to "03"; values
         // above 0xFF would give more than two digits, which decodeXor's fixed pairs do not
         // account for.
         String hex = Integer.toHexString(xored);
         if (hex.length() < 2) {
            hex = "0" + hex;
         }
         if (0 == index) {
            string = hex;
         } else {
            string = string + hex;
         }
      }

      return string;
   }

   private boolean isNetworkConnected() {
      ConnectivityManager manager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
      // No active network, or one not yet connected, counts as offline.
      NetworkInfo info = manager.getActiveNetworkInfo();
      return info != null && info.isConnected();
   }

   /**
    * Decodes one full-size image off the main thread as ARGB_8888 without dithering, and hands it
    * to the activity's preview only if neither the task nor the decode was cancelled.
    */
   class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
      churches activity;
      BitmapFactory.Options options;

      ImageLoadTask(churches activity) {
         this.activity = activity;
         this.options = new BitmapFactory.Options();
         this.options.inDither = false;
         this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      }

      /**
       * requestCancelDecode asks BitmapFactory to abort a decode in progress; cancel(true) also
       * interrupts the worker and keeps onPostExecute from running.
       */
      void cancelDecode() {
         this.options.requestCancelDecode();
         super.cancel(true);
      }

      @Override
      protected Bitmap doInBackground(Integer... params) {
         if (this.isCancelled()) {
            return null;
         } else {
            try {
               // An OutOfMemoryError on a large image yields null, which onPostExecute ignores,
               // leaving the previous preview on screen.
               return BitmapFactory.decodeResource(this.activity.getResources(), this.activity.rawResourceIds.get(params[0]), this.options);
            } catch (OutOfMemoryError e) {
               return null;
            }
         }
      }

      @Override
      protected void onPostExecute(Bitmap result) {
         if (result == null) {
            return;
         }

         // mCancel reflects requestCancelDecode; a bitmap that arrives after cancellation is
         // recycled instead of shown.
         if (!this.isCancelled() && !this.options.mCancel) {
            if (this.activity.previousBitmap != null) {
               // The old preview is recycled before the new one replaces it, so only one full-size
               // preview is held.
               this.activity.previousBitmap.recycle();
            }

            this.activity.imageView.setImageBitmap(result);
            churches.setPreviousBitmap(this.activity, result);
            Drawable drawable = this.activity.imageView.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            this.activity.imageView.postInvalidate();
            // Clearing loadTask tells onItemSelected and onDestroy that nothing is left to cancel.
            churches.setLoadTask(this.activity, null);
         } else {
            result.recycle();
         }

      }
   }

   /**
    * Supplies one thumbnail cell per drawableIds entry; building cells also drives the
    * scroll-based gallery ad.
    */
   private class ImageAdapter extends BaseAdapter
   {
      private LayoutInflater inflater;
      churches activity;

      ImageAdapter(churches activity)
      {
         this.activity = activity;
         this.inflater = activity.getLayoutInflater();
      }

      @Override
      public int getCount()
      {
         return activity.drawableIds.size();
      }

      @Override
      public Object getItem(int position) {
         return position;
      }

      @Override
      public long getItemId(int position)
      {
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         // Each cell built counts as scroll progress, including the cells built for the first
         // layout.
         ++scrollCount;
         Gson gson = new Gson();
         // The state is re-parsed from "details" on every call; when nothing parses, state is null
         // and the ad check is skipped.
         state = gson.fromJson(prefs.getString("details", emptyString), AppState.class);
         if (state != null) {
            if (scrollAdCount == 0L) {
               // First ad: with resonance 10 it fires on the 16th cell since the counter was last
               // reset, because 16 - 5 > 10.
               if (activity.scrollCount - 5 > state.resonance) {
                  activity.showGalleryAd();
                  activity.scrollCount = 0;
                  ++scrollAdCount;
               }
            } else if (activity.scrollCount > state.ecstasy) {
               // Later ads: with ecstasy 20, each one fires on the 21st cell after the previous
               // ad, since the counter restarts at 0 after every ad.
               activity.showGalleryAd();
               activity.scrollCount = 0;
               ++scrollAdCount;
            }
         }

         View itemView;
         if (convertView == null) {
            // Gallery passes a convertView for reuse when it has one; the inflated layout must be
            // an ImageView, as the cast below requires.
            itemView = this.inflater.inflate(R.layout.shirley, parent, false);
         } else {
            itemView = convertView;
         }

         ImageView thumbnail = (ImageView)itemView;
         int resId = activity.drawableIds.get(position);
         thumbnail.setImageResource(resId);
         Drawable drawable = thumbnail.getDrawable();
         // Dithering is enabled only when the resource produced a drawable; otherwise an error is
         // logged and the empty cell is still returned.
         if (drawable != null) {
            drawable.setDither(true);
            return thumbnail;
         }

         Log.e("alison", String.format("ahmad", resId, position));
         return thumbnail;
      }
   }
}
