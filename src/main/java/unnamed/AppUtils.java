/*
 * Holds process-wide static state and helpers for a photo-editing app. Other code reads and writes
 * the public lists, target size and selection fields directly. The class also loads bitmaps from
 * files, assets and content URIs, downscaling URI images to targetSize. Its remaining helpers
 * launch screens through intents; the two store helpers first check the network and show a toast
 * when offline or when no handler exists. findTemplate searches whichever list setThemeList last
 * installed.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.activities.PrivacyPolicyActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AppUtils {


    public  static       String    TAG ="SmokyPhotos";
    /**
     * setThemeList replaces this list wholesale, and findTemplate reads whichever list is current.
     */
    public  static       ArrayList<SmokeItem> themeList = new ArrayList<>();

    public  static       ArrayList<SmokeCategory>  frameItems;
    public  static       ArrayList<SmokeCategory>  photoItems;
    public  static       ArrayList<String> recentPaths;
    public  static       int             maxBitmapSize=2048;

    /**
     * This is the pixel limit for the longer side in loadScaledBitmap. The field starts at zero,
     * and at zero every image gets scale zero and zero dimensions.
     */
    public  static       int             targetSize;

    public  static       Uri             cachedUri;

    public  static       String          imageApiUrl;
    public  static       String[]        sampleIds;

    public  static       SmokeItem  selectedItem;

    public  static       int             selectedIndex;
    /**
     * enabledFlag and defaultEnabled get values in the static block, but debugFlag stays null, so
     * unboxing it before assignment throws a NullPointerException.
     */
    public  static       Boolean         debugFlag;
    public  static       Boolean         defaultEnabled;
    public  static       Boolean         enabledFlag;

    public  static       ArrayList<SmokeItem>  itemList;

    public static ArrayList<SmokeCategory> getFrameItems() {
        return frameItems;
    }

    public static ArrayList<SmokeCategory> getPhotoItems() {
        return photoItems;
    }






    static{
        // Runs once when the class loads, so getters and addRecentPath find empty, non-null lists
        // from the first access.
        enabledFlag=true;
        defaultEnabled=false;
        recentPaths =new ArrayList<>();
        photoItems = new ArrayList<>();
        frameItems = new ArrayList<>();
        imageApiUrl = "http://images.example/api/Image/getImage" ;
        // Sixteen two-digit strings: the odd numbers from 01 to 31.
        sampleIds = new String[]{"01","03","05","07","09","11","13","15","17","19","21","23","25","27","29","31"};
    }

    /**
     * Appends in call order and keeps duplicates.
     */
    public static void addRecentPath(String path) {
        recentPaths.add(path);
    }

    public static Bitmap loadFileBitmap(String file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // ARGB_8888 keeps full alpha and 8 bits per channel; decodeFile returns null for a missing
        // or undecodable file.
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm;
        bm = BitmapFactory.decodeFile(file,o);
        return bm;
    }

    public static Bitmap loadAssetBitmap(Context context, String asset) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();
        InputStream is;
        // An IOException from opening the asset is swallowed and null is returned, the same result
        // as an undecodable asset.
        try  {
            is = assetManager.open(asset);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch(IOException e)  { }

        return bitmap;
    }

    public static Bitmap loadFileBitmapWithContext(Context context, String file) {
        return loadFileBitmap(file);
    }



    public static Bitmap loadScaledBitmap(Context ctx,Uri u) {
        Bitmap bm;
        InputStream is=null;

        try {
            is=ctx.getContentResolver().openInputStream(u);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels, but it
        // consumes the stream.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        int width = options.outWidth;
        int height = options.outHeight;
        float scale=1;

        try {
            is=ctx.getContentResolver().openInputStream(u);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Example with targetSize 1024: a 3000x4000 portrait gives scale 1024/4000 = 0.256, so
        // 768x1024. A square image takes the else branch. Images already within the limit keep
        // scale 1 and are never enlarged.
        if (width < height) {

            if (height > targetSize) {
                scale =  targetSize / (1.0f * height);
                {
                    Log.d("test"," if width "+targetSize + " imageHeight "+height+" scale "+scale);
                }
            }
        } else {

            if (width > targetSize) {
                scale = targetSize / (1.0f * width);
                {
                    Log.d("test"," else width "+targetSize + " imageWidth "+width+" scale "+scale);
                }
            }
        }

        // The int cast truncates, so a scaled 999.9 becomes 999.
        width=(int)(width*scale);
        height=(int)(height*scale);

        // Only the reduced size and the URI are passed on; the decoder opens the image itself.
        bm=BitmapDecoder.decodeSampledBitmap(ctx, u, width, height);

        return bm;
    }

    /*
        ====================================================================
        GETTING DIRECTORY OF THEMES FILES
        ====================================================================

    */
    public  static String     getThemesDirectory(Context ctx){
            final String  pathName="themes";
            // Lives under the app's private files directory; mkdirs creates it and any missing
            // parents on first use.
            String        themesDir=new File(ctx.getFilesDir().getAbsolutePath(),pathName).getAbsolutePath();
            File         tDir=new File(themesDir);
            if(!tDir.exists()) tDir.mkdirs();

            return tDir.getAbsolutePath();
    }
    /* ================================= CHECK THE INTERNET CONNECTION ================= */

    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only when an active network exists and reports connected or connecting.
        return  connectivityManager.getActiveNetworkInfo()!=null && (connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting() );


    }

    /* ================================= Opens Our Developer Page ================================= */
    public static void  openDeveloperPage(Context context){
        String url = "https://play.google.com/store/apps/developer?id=Example+Developer";
        // Offline, a short toast is shown and no intent is sent; if no app handles the link, a
        // long toast is shown instead.
        if(isNetworkAvailable(context)){

            Uri webpage = Uri.parse(url);
            Intent        intent =  new Intent(Intent.ACTION_VIEW,webpage);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e)
            {
                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText (context, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /* ================================= Opens Privacy Policy Page  =============================== */
    public static void  openPrivacyPolicy(Context ctx){

        Intent  intent=new Intent(ctx,PrivacyPolicyActivity.class);

        ctx.startActivity(intent);
    }
    /* ========================= Opens Play Store Page to Get Rate Review ======================  */
    public static void openPlayStoreListing(Context context) {
        if(isNetworkAvailable(context)){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uses the market: scheme with this app's package name. Any exception from
                // startActivity, not only a missing handler, shows the toast.
                intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context,
                        "Playstore is Not Installed...!", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(context,
                    "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }

    }

    /* ====================================== Share App ============================= */
    public static void shareApp(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The package name is appended right after the string resource, with no separator added
        // here.
        String shareMessage = context.getResources().getString(R.string.tellafriend);
        String appLink = context.getPackageName();
        shareMessage += appLink;
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_banner);
        // Each call writes the banner into the shared MediaStore images collection and attaches
        // the returned content URI as the stream.
        String savedURL = MediaStore.Images.Media.insertImage(context.getContentResolver(), b,"Smoky Photo Editor", null);
        Uri uri = Uri.parse(savedURL);

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

    public static SmokeItem findTemplate(String key){
        // Linear scan that returns the first item whose name equals key exactly, case-sensitive.
        // No match, or a null key, returns null.
        for(int i=0;i<themeList.size();i++){
            if(themeList.get(i).getName().equals(key)){
                return themeList.get(i);
            }
        }
        return null;
    }

    public static void setThemeList(ArrayList<SmokeItem> list){
        // Stores the reference itself, so later changes to the caller's list are seen by
        // findTemplate.
        themeList = list;
    }
}
